/*
 * Collects three photos for company verification (business licence, ID front and ID back), charges
 * a fee through Alipay or WeChat Pay, and sends the photos to the backend only after a payment
 * success callback. onCreate calls queryMoney, which sends two independent POSTs: one fills the
 * fee shown in real and stored in yingfu_money, the other fills the verification start and end
 * dates. The add button runs showPayPopop, which checks and Base64-encodes the three images into
 * s1, s2 and s3 before opening the payment sheet. submit later reads those strings, the fee and
 * the dates, so it depends on both earlier steps.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

public class RealCompActivity extends BaseActivity {

    /**
     * Log tag for the request and payment callbacks below.
     */
    private static final String TAG = "个人 企业 认证";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.front)
    ImageView front;
    @BindView(R.id.business)
    ImageView business;

    @BindView(R.id.real)
    TextView real;
    @BindView(R.id.require)
    TextView require;
    @BindView(R.id.award)
    TextView award;
    @BindView(R.id.thanks)
    TextView thanks;
    @BindView(R.id.time)
    TextView tv_time;
    /**
     * Index 1 is the business licence, 2 the ID front and 3 the ID back; showPayPopop writes these
     * fields and submit reads the Base64 strings.
     */
    private Bitmap bitmap1, bitmap2, bitmap3;
    private String s1, s2, s3;
    /**
     * realMoney shows "0" until the fee response arrives, but yingfu_money is only set inside that
     * callback and stays null until then.
     */
    private String realMoney = "0";
    private String requireMoney = "0";
    private String datas = "";
    private String shifu_money;
    private String yingfu_money;
    private String platformMoney;
    private String dsMoney;
    private String auth_end_date, auth_start_date;

    /**
     * Kept as a field so the click listeners created in showPayPopop can dismiss the same window.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_comp);
        ButterKnife.bind(this);
        // Runs once per activity instance, unlike the title setup in onStart, which runs again
        // each time the screen becomes visible.
        queryMoney();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("企业认证");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(RealCompActivity.this);
            }
        });
    }

    private void queryMoney() {
        Map<String, String> map = new HashMap<>();
        // para_id selects which parameter getPara returns; the response's "data" value is taken as
        // the fee string, for example "50" is shown as "50元".
        map.put("para_id", "comp.Auth.Money");
        OkHttp.post(this, "https://www.app-backend.example/mymvc?mvc_id=getPara", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    realMoney = jsonObject.getString("data");
                    real.setText(realMoney + "元");
                    yingfu_money = realMoney;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {

            }
        });
        // Posted with an empty map; the two responses may arrive in either order because each
        // writes its own fields.
        Map<String, String> map1 = new HashMap<>();
        OkHttp.post(this, "https://www.app-backend.example/mymvc?mvc_id=compAuthInfo", map1, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success: " + response);
                try {
                    JSONObject dataString = new JSONObject(response).getJSONObject("data");
                    // optString returns an empty string for a missing key, so without dates the
                    // label shows only the "至" separator.
                    tv_time.setText(dataString.optString("start_date") + "至" + dataString.optString("end_date"));
                    auth_start_date = dataString.optString("start_date");
                    auth_end_date = dataString.optString("end_date");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks the licence, then the ID front, then the ID back, and stops at the first failing
     * check with a toast naming that image. The images are encoded here, before payment, so submit
     * sends them as they were when the sheet opened.
     */
    public void showPayPopop() {

        if (getBitmap(business) == null) {
            bitmap1 = getSrc(business);
            s1 = PhotoUtils.bitmapToBase64(bitmap1);
        } else {
            ToastUtil.show(this, "请上传营业执照");
            return;
        }
        if (getBitmap(front) == null) {
            bitmap2 = getSrc(front);
            s2 = PhotoUtils.bitmapToBase64(bitmap2);
        } else {
            ToastUtil.show(this, "请上传身份证正面");
            return;
        }
        if (getBitmap(back) == null) {
            bitmap3 = getSrc(back);
            s3 = PhotoUtils.bitmapToBase64(bitmap3);
        } else {
            ToastUtil.show(this, "请上传身份证反面");
            return;
        }

        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_pay, null);
        // Full-screen and focusable; the rl_pay_popup root fills the window, so a tap anywhere
        // outside the payment rows reaches its listener.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

        RelativeLayout linearLayout = popupView.findViewById(R.id.rl_pay_popup);
        RelativeLayout aliPay = popupView.findViewById(R.id.aliPay);
        RelativeLayout wechatPay = popupView.findViewById(R.id.wechatPay);
        TextView payCancel = popupView.findViewById(R.id.pay_cancel);

        payCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A tap on the background closes the sheet, the same as the cancel text.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed before the payment client starts, so it is not left open
                // behind the payment screen.
                popupWindow.dismiss();
                MyAlipayNew alipay = new MyAlipayNew((RealCompActivity) RealCompActivity.this, new PayListener() {
                    @Override
                    public void paySuccess(String success) {
                        Log.d(TAG, success);
                        // submit runs only from paySuccess; payFailed only logs, and s1 to s3 stay
                        // encoded so the user can pay again.
                        submit();
                    }

                    @Override
                    public void payFailed(String failed) {
                        Log.d(TAG, failed);
                    }
                });
                // The amount is yingfu_money from queryMoney; the subject and body use the same
                // text.
                alipay.pay("企业认证", "企业认证", yingfu_money);
            }
        });
        wechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MyWXPay wxPay = new MyWXPay((RealCompActivity) RealCompActivity.this, new PayListener() {
                    @Override
                    public void paySuccess(String success) {
                        submit();
                    }

                    @Override
                    public void payFailed(String failed) {
                        Log.d(TAG, failed);
                    }
                });

                try {
                    // The WeChat path URL-encodes the subject and body as UTF-8, which the Alipay
                    // path does not. UTF-8 is always supported, so the catch is not expected to
                    // run.
                    wxPay.wxPay(URLEncoder.encode("企业认证", "UTF-8"), URLEncoder.encode("企业认证", "UTF-8"), yingfu_money);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * add starts the payment flow; each of the three image buttons opens showPopupIcon for its own
     * ImageView; history opens HistoryActivity.
     */
    @OnClick({R.id.add, R.id.backBtn, R.id.bussinessBtn, R.id.frontBtn, R.id.history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                showPayPopop();
                break;

            case R.id.backBtn:
                showPopupIcon(RealCompActivity.this, back, null);
                break;
            case R.id.bussinessBtn:
                showPopupIcon(RealCompActivity.this, business, null);

                break;
            case R.id.frontBtn:
                showPopupIcon(RealCompActivity.this, front, null);

                break;
            case R.id.history:
                JumpUtil.newInstance().jumpRight(RealCompActivity.this, HistoryActivity.class);
                break;
        }
    }

    private void submit() {
        // Repeats the image check; if any string is null or empty, nothing is sent and no message
        // is shown.
        if (s1 != null && s2 != null && s3 != null
                && !s1.isEmpty() && !s2.isEmpty() && !s3.isEmpty()) {
            Map<String, String> map = new HashMap<>();
            // user_id and auth_type are read through AppUtil.getUserUrl using the keys "user_id"
            // and "user_type".
            map.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
            map.put("auth_type", AppUtil.getUserUrl(getApplicationContext(), "user_type"));
            map.put("idcardfront", s2);
            map.put("idcardverso", s3);
            map.put("businessLicense", s1);
            // Only auth_money carries the fetched fee; the real, platform and ds amounts are sent
            // as a fixed "0".
            map.put("auth_money", yingfu_money);
            map.put("auth_real_money", "0");
            map.put("auth_platform_money", "0");
            map.put("auth_ds_money", "0");
            // The dates come from the compAuthInfo response and are null if it has not arrived or
            // could not be parsed.
            map.put("auth_start_date", auth_start_date);
            map.put("auth_end_date", auth_end_date);
            OkHttp.post(this, "https://www.app-backend.example/mymvc?mvc_id=increaseCompAuth", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG, "success实名认证: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status "1" shows a success toast and closes the screen; any other status
                        // shows the server's "message" text.
                        if ("1".equals(jsonObject.getString("status"))) {
                            ToastUtil.show(RealCompActivity.this, "提交成功");
                            JumpUtil.newInstance().finishRightTrans(RealCompActivity.this);
                        } else {
                            ToastUtil.show(RealCompActivity.this, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    Log.d(TAG, response);
                    // A network failure logs the response and shows the generic toast from
                    // ToastUtil.noNAR.
                    ToastUtil.noNAR(RealCompActivity.this);
                }
            });
        }
    }
}
