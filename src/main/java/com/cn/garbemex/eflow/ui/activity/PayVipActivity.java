/*
 * Shows the price and validity period of a VIP purchase of 3, 6 or 12 months and lets the user pay
 * for it through Alipay or WeChat. On every resume, initData reads the chosen term and price from
 * the intent extras. It then calls paymentDetails, which asks the server for the amount due and
 * the start and end dates and stores them in realMoney, vip_start_date and vip_end_date. The pay
 * button opens a popup whose two options start a payment for realMoney. A reported success calls
 * openVip, which sends those same stored fields to the server and closes the screen once the reply
 * parses as JSON.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.interfaces.PayListener;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.alipay.news.MyAlipayNew;
import com.cn.garbemex.eflow.utils.weixn.MyWXPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayVipActivity extends BaseActivity {

    private static final String TAG = "VIP支付";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.realPay)
    TextView realPay;
    @BindView(R.id.requiredPay)
    TextView requiredPay;
    @BindView(R.id.thanks)
    TextView thanks;
    @BindView(R.id.award)
    TextView award;
    @BindView(R.id.howLong)
    TextView howLong;
    @BindView(R.id.time)
    TextView validTime;
    @BindView(R.id.ps)
    TextView ps;
    PopupWindow popupWindow;
    /**
     * This is the amount both payment providers charge and the amount openVip reports. It stays
     * "0" until a paymentDetails response sets it from yingfu_money.
     */
    String realMoney = "0"; //实付金额

    private String type;
    private String price;
    /**
     * Only a successful paymentDetails response fills these, and openVip reads them; until then
     * both are null.
     */
    String vip_start_date, vip_end_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_vip);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from a payment app, so the details
        // request is sent again each time and the amounts on screen are reloaded.
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("num");
        // The "num" extra picks the term: "3", "6" and "12" map to the time values "three", "six"
        // and "twelve" sent to the server. Any other value leaves the term labels unset and sends
        // no request.
        switch (type) {
            case "3":
                price = bundle.getString("price");
                Log.d(TAG, "paymentDetails: " + price);
                howLong.setText("3个月");
                ps.setText(R.string.vip1);
                paymentDetails(price, "three");
                // If paymentDetails' success callback has not run yet, this raw price shows until
                // the callback writes the server's amount with a "元" suffix into the same view.
                realPay.setText(price);
                break;
            case "6":
                price = bundle.getString("price");
                Log.d(TAG, "paymentDetails: " + price);
                howLong.setText("6个月");
                ps.setText(R.string.vip2);
                paymentDetails(price, "six");
                realPay.setText(price);
                break;
            case "12":
                price = bundle.getString("price");
                Log.d(TAG, "paymentDetails: " + price);
                howLong.setText("12个月");
                ps.setText(R.string.vip3);
                paymentDetails(price, "twelve");
                realPay.setText(price);
                break;
        }
    }

    @OnClick(R.id.payBtn)
    public void onViewClicked() {
        showPayPopop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("支付");
        // onStart runs each time the screen becomes visible, so the title and the back handler are
        // set again each time. The back image closes the screen with the right-slide transition.
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(PayVipActivity.this);
            }
        });
    }

    /**
     * Posts the user id and user type with the money and term. It then reads the reply's "data"
     * field, which holds a JSON string that is parsed a second time to get the amount due and the
     * VIP dates. A parse error or a failed request leaves realMoney and the dates as they were.
     */
    private void paymentDetails(final String money, final String time) {
        Map<String, String> mparams = new HashMap<>();
        mparams.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        mparams.put("money", money);
        mparams.put("time", time);
        mparams.put("user_type", AppUtil.getUserUrl(getApplicationContext(), "user_type"));
        OkHttp.post(this, "https://www.freight.example/mymvc?mvc_id=paymentDetails", mparams, new OkHttp.HttpCallBack() {
            @Override
            public void success(String result) {
                Log.d(TAG, "success: " + result);
                try {
                    JSONObject response = new JSONObject(result);
                    String data = response.getString("data");
                    JSONObject data1 = new JSONObject(data);
                    // From here on, realMoney is what both payment options charge.
                    realMoney = data1.getString("yingfu_money");
                    realPay.setText(realMoney + "元");
                    vip_start_date = data1.getString("vip_start_date");
                    vip_end_date = data1.getString("vip_end_date");
                    validTime.setText(vip_start_date + "至" + vip_end_date);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String result) {

            }
        });
    }

    /**
     * Reports the purchase using the amount and dates last stored by paymentDetails, sending the
     * user type as vip_type and "0" for the three remaining money fields. Only a reply that parses
     * as a JSON object shows the success toast and closes the screen; otherwise the exception is
     * printed and the screen stays open.
     */
    private void openVip() {
        Map<String, String> mparams = new HashMap<>();
        mparams.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        mparams.put("vip_type", AppUtil.getUserUrl(getApplicationContext(), "user_type"));
        mparams.put("vip_money", realMoney);
        mparams.put("vip_start_date", vip_start_date);
        mparams.put("vip_end_date", vip_end_date);
        mparams.put("vip_real_money", "0");
        mparams.put("vip_platform_money", "0");
        mparams.put("vip_ds_money", "0");
        Log.d(TAG, "openVip: " + mparams.toString());
        OkHttp.post(this, "https://www.freight.example/mymvc?mvc_id=openVip", mparams, new OkHttp.HttpCallBack() {
            @Override
            public void success(String result) {
                Log.i("onResponse", "onResponse: " + result);
                try {
                    JSONObject response = new JSONObject(result);
                    ToastUtil.show(PayVipActivity.this, "开通VIP成功！");
                    JumpUtil.newInstance().finishRightTrans(PayVipActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String result) {

            }
        });
    }

    /**
     * 显示支付方式
     */
    public void showPayPopop() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.popup_pay, null);
        // The PopupWindow is built once, around the view inflated on the first call, and is reused
        // on later calls.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        popupWindow.setOutsideTouchable(true); //设置是否点击外部隐藏popupWindow
        //设置popupwindow的位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_pay_popup);
        RelativeLayout ailPay = (RelativeLayout) view.findViewById(R.id.aliPay);  //支付宝支付
        RelativeLayout wechatPay = (RelativeLayout) view.findViewById(R.id.wechatPay);  //微信支付
        TextView cancel = (TextView) view.findViewById(R.id.pay_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ailPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option dismisses the popup before starting its payment. Only a paySuccess
                // callback leads to openVip; a failure does nothing.
                popupWindow.dismiss();
                MyAlipayNew aliPay = new MyAlipayNew(PayVipActivity.this, new PayListener() {
                    @Override
                    public void paySuccess(String msg) {
                        Log.i("aliapy", "info=" + msg);
                        openVip();
                    }

                    @Override
                    public void payFailed(String msg) {
                    }
                });
                // Alipay gets the term label plus "VIP" as both text arguments, for example
                // "3个月VIP", and realMoney as the amount.
                aliPay.pay(howLong.getText().toString() + "VIP", howLong.getText().toString() + "VIP", realMoney);
            }
        });
        wechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MyWXPay wxPay = new MyWXPay(PayVipActivity.this, new PayListener() {
                    @Override
                    public void paySuccess(String msg) {
                        openVip();
                    }

                    @Override
                    public void payFailed(String msg) {
                    }
                });
                try {
                    // The WeChat texts are built from the title view and URL-encoded as UTF-8.
                    // Every Java platform supports UTF-8, so the catch below is not expected to
                    // run.
                    wxPay.wxPay(URLEncoder.encode(title.getText().toString() + "VIP", "UTF-8"), URLEncoder.encode(title.getText().toString() + "VIP", "UTF-8"), realMoney);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posts the two given money values for the user under the "vip" wallet description. The reply
     * is only logged, and a failure is ignored.
     */
    private void addmember(String ptjlmoney, String dsmoney) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        map.put("wallet_log_desc", "vip");
        map.put("ptjlmoney", ptjlmoney);
        map.put("dsmoney", dsmoney);
        OkHttp.post(this, NetConfig.ADDMEMBER, map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String result) {
                Log.i("onResponse", "onResponse: " + result);
            }

            @Override
            public void fail(String result) {

            }
        });
    }

    /**
     * Posts one money value for the user under the "vip" wallet description; both the success and
     * failure callbacks are empty.
     */
    private void addxj(String money) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        map.put("wallet_log_desc", "vip");
        map.put("money", money);
        OkHttp.post(this, "https://www.freight.example/mymvc?mvc_id=addxj", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String result) {

            }

            @Override
            public void fail(String result) {

            }
        });

    }


    /**
     * Opens ProtocolActivity with a fixed file id and the "doc" extension in the bundle.
     */
    @OnClick(R.id.service)
    public void protocol() {
        Bundle bundle = new Bundle();
        bundle.putString("file_id", "b571728d2f6b4a75971e029b97b60911");
        bundle.putString("file_ext", "doc");
        JumpUtil.newInstance().jumpRight(this, ProtocolActivity.class, bundle);
    }
}
