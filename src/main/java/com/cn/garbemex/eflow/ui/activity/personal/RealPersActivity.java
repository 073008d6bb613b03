/*
 * Runs the personal identity verification screen: on create it fetches the verification fee, then
 * chains a second request for the current verification period and its fee, and shows both. The
 * user sets front and back ID card images through a popup, then opens a payment sheet and pays the
 * fee through Alipay or WeChat Pay. A successful payment calls submit(), which Base64-encodes both
 * images and posts them with the fee and period. realMoney, start_date and end_date are shared
 * state written by the two fetch callbacks and read by payment and submission, so their values
 * depend on which fetches have succeeded.
 */
package com.cn.garbemex.eflow.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.interfaces.PayListener;
import com.cn.garbemex.eflow.ui.activity.HistoryActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.PhotoUtils;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.alipay.news.MyAlipayNew;
import com.cn.garbemex.eflow.utils.weixn.MyWXPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealPersActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.front)
    ImageView front;
    @BindView(R.id.real)
    TextView real;
    @BindView(R.id.require)
    TextView require;
    @BindView(R.id.award)
    TextView award;
    @BindView(R.id.thanks)
    TextView thanks;
    @BindView(R.id.frontBtn)
    Button frontBtn;
    @BindView(R.id.backBtn)
    Button backBtn;
    @BindView(R.id.time)
    TextView time;
    /**
     * Used as the log tag and, in onStart, as the screen title; the payment subject and body use
     * the same literal text.
     */
    private static final String TAG = "个人认证";
    /**
     * Held in a field so the anonymous callbacks can pass the activity without writing
     * RealPersActivity.this.
     */
    private Activity currtActivity = this;
    private PopupWindow popupWindow;
    /**
     * bitmap1 and bitmap2 take the front and back images in submit just before Base64 encoding.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    /**
     * Starts as "0", is replaced by the getPara value in queryMoney, then by pers_auth_yf_money in
     * getData; whatever it holds at click time is the amount charged and sent as auth_real_money.
     */
    private String realMoney = "0";
    private String requireMoney = "0";
    private String awardMoney = "0";
    private String thankMoney = "0";
    /**
     * Both stay null until getData succeeds; submit puts them into the request map as they are.
     */
    private String start_date, end_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_real_pers);
        // Binding must follow setContentView so the ids resolve in the inflated layout, and
        // precede queryMoney, whose callbacks write to real and time.
        ButterKnife.bind(this);
        queryMoney();
    }

    /**
     * Posts para_id pers.Auth.Money to getPara and reads the fee from the "data" string. getData
     * is started only from here, so if this request fails or its JSON is unreadable the period is
     * never loaded. The fail callback is empty: no retry and no message.
     */
    private void queryMoney() {
        Map<String, String> map = new HashMap<>();
        map.put("para_id","pers.Auth.Money");
        OkHttp.post(currtActivity, "https://www.freight.example/mymvc?mvc_id=getPara", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    realMoney = jsonObject.getString("data");
                    real.setText(realMoney+"元");
                    // Called after the fee is stored, so getData's pers_auth_yf_money later
                    // overwrites it.
                    getData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String response) {

            }
        });
    }

    /**
     * Posts with an empty parameter map. The response's "data" value is parsed again as an object
     * holding start_date, end_date and pers_auth_yf_money. Only time is updated on screen, so the
     * real label keeps the getPara value while payment and submission use this one.
     */
    private void getData()
    {
        Map<String, String> map = new HashMap<>();


        OkHttp.post(currtActivity, "https://www.freight.example/mymvc?mvc_id=persAuthInfo", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");

                    JSONObject object = new JSONObject(data);
                    start_date = object.getString("start_date");
                    end_date = object.getString("end_date");
                    realMoney = object.getString("pers_auth_yf_money");

                    // Shows the period as start_date, the character 至, then end_date.
                    time.setText(start_date+"至"+end_date);

                } catch (JSONException e) {
                    // A missing key aborts here, so fields read before it keep their new values
                    // and the rest keep old ones.
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String response) {

            }
        });
    }
    /**
     * One handler for four views. frontBtn and backBtn pass the matching ImageView to
     * showPopupIcon with a null third argument, add opens the payment sheet, and history starts
     * HistoryActivity with no extras.
     */
    @OnClick({R.id.frontBtn, R.id.backBtn, R.id.add, R.id.history})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.history: {

                intent = new Intent(RealPersActivity.this, HistoryActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.backBtn: {
                showPopupIcon(RealPersActivity.this, back, null);
            }
            break;
            case R.id.frontBtn: {
                showPopupIcon(RealPersActivity.this, front, null);
            }
            break;
            case R.id.add:
                showPayPopop();
                break;


        }
    }

    /**
     * Called only from the payment success callbacks. Images are read with getSrc and
     * Base64-encoded. auth_money, auth_platform_money and auth_ds_money are fixed at "0", so only
     * auth_real_money carries the fee.
     */
    private void submit() {
        if(getBitmap(front)==null && getBitmap(back)==null ) {
            bitmap1 = getSrc(front);
            bitmap2 = getSrc(back);
            String sFront = PhotoUtils.bitmapToBase64(bitmap1);
            String sBack = PhotoUtils.bitmapToBase64(bitmap2);

            Map<String, String> map = new HashMap<>();


            map.put("user_id", AppUtil.getUserUrl(currtActivity, "user_id"));
            map.put("auth_type", "pers");
            map.put("idcardfront", sFront);
            map.put("idcardverso", sBack);
            map.put("auth_money", "0");
            map.put("auth_real_money", realMoney);
            map.put("auth_platform_money", "0");
            map.put("auth_ds_money", "0");
            map.put("auth_start_date", start_date);
            map.put("auth_end_date", end_date);

            OkHttp.post(this, "https://www.freight.example/mymvc?mvc_id=increasePersAuth", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.i(TAG, "onResponse: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status "1" shows a toast and closes the screen with the right
                        // transition; any other status shows the server's message. A response
                        // without "status" throws JSONException and only prints the trace.
                        if ("1".equals(jsonObject.getString("status"))) {
                            ToastUtil.show(currtActivity, "提交成功");
                            JumpUtil.newInstance().finishRightTrans(currtActivity);
                        } else {
                            ToastUtil.show(currtActivity, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    // Network failures show the generic notice from ToastUtil.noNAR.
                    ToastUtil.noNAR(currtActivity);
                }
            });
        }else{
            ToastUtil.show(currtActivity, "请先上传身份证");
        }
    }

    /**
     * Title and back handler are set again on every start; the back icon closes the screen with
     * the right transition.
     */
    @Override
    protected void onStart() {
        super.onStart();

        setTitle(TAG);
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JumpUtil.newInstance().finishRightTrans(currtActivity);
            }
        });
    }


    /**
     * Each call inflates a new full-screen, focusable popup and replaces the popupWindow field, so
     * the dismiss listeners always close the latest one.
     */
    public void showPayPopop() {
        if( getBitmap(front)!=null) {
            ToastUtil.show(this, "请上传身份证正面");
        }else if( getBitmap(back)!=null) {
            ToastUtil.show(this, "请上传身份证反面");
        } else {
            View payView = LayoutInflater.from(this).inflate(R.layout.popup_pay, null);
            popupWindow = new PopupWindow(payView,
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(payView, Gravity.BOTTOM, 0, 0);
            RelativeLayout rlBg = (RelativeLayout) payView.findViewById(R.id.rl_pay_popup);
            RelativeLayout aliPay = (RelativeLayout) payView.findViewById(R.id.aliPay);
            RelativeLayout wechatPay = (RelativeLayout) payView.findViewById(R.id.wechatPay);
            TextView cancel = (TextView) payView.findViewById(R.id.pay_cancel);


            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            // The popup fills the screen, so taps on the backdrop land on rl_pay_popup, not
            // outside the window; this listener is what closes the sheet on a backdrop tap.
            rlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            aliPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the payment SDK opens, so it is not left over
                    // the payment flow.
                    popupWindow.dismiss();

                    // paySuccess runs submit; payFailed is empty, so a failed or cancelled payment
                    // shows nothing and uploads nothing.
                    MyAlipayNew alipay = new MyAlipayNew(currtActivity, new PayListener() {
                        @Override
                        public void paySuccess(String info) {
                            submit();
                        }

                        @Override
                        public void payFailed(String info) {

                        }
                    });

                    // Charges realMoney as it stands when the button is tapped.
                    alipay.pay("个人认证", "个人认证", realMoney);
                }
            });
            wechatPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    MyWXPay wxPay = new MyWXPay(currtActivity, new PayListener() {
                        @Override
                        public void paySuccess(String info) {
                            submit();
                        }

                        @Override
                        public void payFailed(String info) {

                        }
                    });
                    try {
                        // Unlike the Alipay path, subject and body are URL-encoded first. Java
                        // requires UTF-8 support, so the catch is not reached in practice.
                        wxPay.wxPay(URLEncoder.encode("个人认证", "UTF-8"), URLEncoder.encode("个人认证", "UTF-8"), realMoney);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
