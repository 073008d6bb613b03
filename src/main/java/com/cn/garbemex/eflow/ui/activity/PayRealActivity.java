/*
 * Shows the real-name verification fee for the current user and lets them pay it through Alipay or
 * WeChat Pay. On each resume it posts to a personal or company info endpoint, chosen by the stored
 * user_type. It fills the four amount labels and validity dates, then passes the paid amount to
 * paymentDetails, which overwrites those labels and fields with its own response. The fields
 * realMoney, awardMoney, thankMoney and datas carry the latest values into the payment popup. The
 * charge is realMoney. On success, the user is sent to the personal or company verification screen
 * with datas, and addmember posts the award and thanks amounts.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.interfaces.PayListener;
import com.cn.garbemex.eflow.ui.activity.company.RealCompanyActivity;
import com.cn.garbemex.eflow.ui.activity.personal.RealNameActivity;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.alipay.news.MyAlipayNew;
import com.cn.garbemex.eflow.utils.weixn.MyWXPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRealActivity extends BaseActivity {


    @BindView(R.id.award)
    TextView award;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.real)
    TextView real;
    @BindView(R.id.require)
    TextView require;
    @BindView(R.id.thanks)
    TextView thanks;
    @BindView(R.id.howLong)
    TextView howLong;
    @BindView(R.id.payBtn)
    Button payBtn;
    @BindView(R.id.time)
    TextView validTime;
    private String vip_end_date, vip_start_date;
    private static final String TAG = "实名认证";
    /**
     * Amounts are kept as the server's strings. Whichever response arrives last sets them, so
     * after paymentDetails they hold its values rather than those from the info endpoint. datas
     * holds the raw response text that is handed to the next screen after payment.
     */
    private String realMoney, thankMoney, awardMoney, requireMoney, datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_real);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same user_type check picks the title here, the info endpoint in queryMoney, and the
        // screen opened after payment.
        if ("pers".equals(AppUtil.getUserUrl(this, "user_type"))) {
            setTitle("个人认证");
        } else {
            setTitle("企业认证");
        }

        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(PayRealActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a payment screen, so the amounts are
        // reloaded each time.
        queryMoney();

    }

    @OnClick(R.id.payBtn)
    public void onViewClicked() {
        showPayPopop();
    }


    private void queryMoney() {
        // The info request is sent with an empty parameter map; only the endpoint changes with
        // user_type.
        Map<String, String> map = new HashMap<>();
        //个人
        if ("pers".equals(AppUtil.getUserUrl(this, "user_type"))) {
            OkHttp.post(this, "https://api.logistics.example/mymvc?mvc_id=persAuthInfo", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.i(TAG, "success个人: " + response);


                    try {
                        //data
                        JSONObject jsonObject = new JSONObject(response);
                        // getString on a nested object returns its JSON text, which is then parsed
                        // again into its own JSONObject.
                        String object = jsonObject.getString("data");
                        JSONObject jsAuthData = new JSONObject(object);

                        // Pattern "0" prints no decimal digits, so 12.0 shows as 12 and 12.7 as
                        // 13.
                        DecimalFormat df1 = new DecimalFormat("0");


                        realMoney = jsAuthData.getString("pers_auth_sf_money");//实付
                        thankMoney = jsAuthData.getString("pers_auth_ds_money");//致谢
                        awardMoney = jsAuthData.getString("pers_auth_jl_money");//奖励
                        requireMoney = jsAuthData.getString("pers_auth_yf_money");//应付


                        real.setText(df1.format(Double.parseDouble(realMoney)) + "元");
                        thanks.setText(df1.format(Double.parseDouble(thankMoney)) + "元");
                        award.setText(df1.format(Double.parseDouble(awardMoney)) + "元");
                        require.setText(df1.format(Double.parseDouble(requireMoney)) + "元");
                        vip_start_date = jsAuthData.getString("start_date");
                        vip_end_date = jsAuthData.getString("end_date");

                        //个人的起始-结束时间
                        validTime.setText(vip_start_date+"至"+vip_end_date);
                        // Starts the second request with the paid amount. If parsing throws before
                        // this line, that request is never sent.
                        paymentDetails(realMoney);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {

                }
            });
        } else {//企业
            // The company branch reads the same four amounts and dates, but under comp_ keys.
            OkHttp.post(this, "https://api.logistics.example/mymvc?mvc_id=compAuthInfo", map, new OkHttp.HttpCallBack() {

                @Override
                public void success(String response) {

                    Log.i(TAG, "success企业: " + response);

                    try {
                        //data
                        JSONObject jsonObject = new JSONObject(response);
                        String object = jsonObject.getString("data");

                        JSONObject jsAuthData = new JSONObject(object);

                        DecimalFormat df1 = new DecimalFormat("0");


                        realMoney = jsAuthData.getString("comp_auth_sf_money");//实付
                        thankMoney = jsAuthData.getString("comp_auth_ds_money");//致谢
                        awardMoney = jsAuthData.getString("comp_auth_jl_money");//奖励
                        requireMoney = jsAuthData.getString("comp_auth_yf_money");//应付


                        real.setText(df1.format(Double.parseDouble(realMoney)) + "元");
                        thanks.setText(df1.format(Double.parseDouble(thankMoney)) + "元");
                        award.setText(df1.format(Double.parseDouble(awardMoney)) + "元");
                        require.setText(df1.format(Double.parseDouble(requireMoney)) + "元");

                        vip_start_date = jsAuthData.getString("start_date");
                        vip_end_date = jsAuthData.getString("end_date");

                        //企业的起始-结束时间
                        validTime.setText(vip_start_date+"至"+vip_end_date);
                        paymentDetails(realMoney);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void fail(String response) {

                }
            });
        }
    }






    /**
     * Asks for payment details for this user and amount, then overwrites the four amounts, their
     * labels and the validity dates with the answer.
     */
    private void paymentDetails(final String money) {
        Map<String, String> map = new HashMap<>();
        //用户id
        map.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        map.put("money", money);
        //付款详情
        OkHttp.post(this, "https://api.logistics.example/mymvc?mvc_id=authPaymentDetails", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i("onResponse", "onResponse: " + response);

                //解析js数据
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");


                    // datas is set before the data object is read, so it keeps this response even
                    // if later parsing throws.
                    datas = response;

                    // org.json's getJSONObject throws when data is missing or not an object, which
                    // sends that case to the catch.
                    JSONObject jsAuthData = jsonObject.getJSONObject("data");


                    if (jsAuthData != null) {

                        DecimalFormat df1 = new DecimalFormat("0");//格式化为整数


                        realMoney = jsAuthData.getString("shifu_money");//实付
                        thankMoney = jsAuthData.getString("dsMoney");//致谢
                        awardMoney = jsAuthData.getString("platformMoney");//奖励
                        requireMoney = jsAuthData.getString("yingfu_money");//应付

                        real.setText(df1.format(Double.parseDouble(realMoney)) + "元");
                        thanks.setText(df1.format(Double.parseDouble(thankMoney)) + "元");
                        award.setText(df1.format(Double.parseDouble(awardMoney)) + "元");
                        require.setText(df1.format(Double.parseDouble(requireMoney)) + "元");

                        // Only the text before the first space of each date is shown, so a value
                        // with a date and a time shows just the date.
                        vip_start_date = jsAuthData.getString("auth_start_date");
                        vip_end_date = jsAuthData.getString("auth_end_date");


                        //设置认证起始-结束时间
                        validTime.setText(vip_start_date.split(" ")[0] + "至" + vip_end_date.split(" ")[0]);
                    }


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
     * Holds the popup that is showing, so the cancel, backdrop and payment handlers can dismiss
     * it. Each tap on the pay button builds a new one.
     */
    PopupWindow popupWindow;

    public void showPayPopop() {
        View v = LayoutInflater.from(this).inflate(R.layout.popup_pay, null);
        // The popup fills the screen and takes focus. rl_pay_popup acts as the backdrop, and
        // tapping it dismisses the popup.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        RelativeLayout rl_PayPopup = (RelativeLayout) v.findViewById(R.id.rl_pay_popup);
        RelativeLayout aliPay = (RelativeLayout) v.findViewById(R.id.aliPay);
        RelativeLayout wechatPay = (RelativeLayout) v.findViewById(R.id.wechatPay);
        TextView cancelTxt = (TextView) v.findViewById(R.id.pay_cancel);

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        rl_PayPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


        //支付宝支付
        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The popup is dismissed first. Payment then starts with the title label's text as
                // both subject and body, and realMoney as the amount.
                MyAlipayNew aliPay = new MyAlipayNew(PayRealActivity.this, new PayListener() {
                    @Override
                    public void paySuccess(String info) {

                        //个人实名认证
                        if("pers".equals(AppUtil.getUserUrl(PayRealActivity.this,"user_type"))){
                            // datas is passed as it stands when payment succeeds, which is the
                            // latest info or details response.
                            JumpUtil.newInstance().jumpRight(PayRealActivity.this, RealNameActivity.class, datas);
                        }else{
                            //企业认证中
                            JumpUtil.newInstance().jumpRight(PayRealActivity.this,RealCompanyActivity.class,datas);
                        }
                        // Sends whatever amounts were last loaded into awardMoney and thankMoney.
                        addmember(awardMoney, thankMoney);
                    }

                    @Override
                    public void payFailed(String msg) {

                    }
                });
                aliPay.pay(title.getText().toString(), title.getText().toString(), realMoney);
            }


        });


        //微信支付
        wechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                MyWXPay wxPay = new MyWXPay(PayRealActivity.this, new PayListener() {
                    @Override
                    public void paySuccess(String info) {

                        //个人实名认证
                        if("pers".equals(AppUtil.getUserUrl(PayRealActivity.this,"user_type"))){
                            JumpUtil.newInstance().jumpRight(PayRealActivity.this, RealNameActivity.class, datas);
                        }else {//企业认证
                            JumpUtil.newInstance().jumpRight(PayRealActivity.this,RealCompanyActivity.class,datas);
                        }

                        addmember(awardMoney, thankMoney);
                    }

                    @Override
                    public void payFailed(String msg) {

                    }
                });
                try {
                    // The WeChat path URL-encodes the title as UTF-8 before paying. UTF-8 is
                    // always supported, so the catch is not expected to run.
                    wxPay.wxPay(URLEncoder.encode(title.getText().toString(), "UTF-8"), URLEncoder.encode(title.getText().toString(), "UTF-8"), realMoney);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Posts the award amount as ptjlmoney and the thanks amount as dsmoney, with wallet_log_desc
     * set to auth, for the stored user.
     */
    private void addmember(String psMoney, String dsMoney) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        map.put("wallet_log_desc", "auth");
        map.put("ptjlmoney", psMoney);
        map.put("dsmoney", dsMoney);
        OkHttp.post(this, NetConfig.ADDMEMBER, map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i("onResponse", "onResponse: " + response);

                //解析js数据
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    // Overwrites datas with this response. The next screen already received the
                    // earlier value when the jump was made.
                    datas = response;
                    JSONObject jsAuthData = jsonObject.getJSONObject("data");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {

            }
        });

    }


    private void addxj(String money) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        map.put("wallet_log_desc", "auth");
        map.put("money", money);
        OkHttp.post(this, "https://api.logistics.example/mymvc?mvc_id=addxj", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i("onResponse", "onResponse: " + response);


            }

            @Override
            public void fail(String response) {
            }
        });
    }


}
