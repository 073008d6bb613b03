/*
 * Starts a WeChat Pay payment. wxPay registers the app ID, then posts a random trade number, the
 * note and the total to the server. On a status "1" reply it copies the signed fields into a
 * PayReq and sends that through the WeChat API. The listener is kept in a static field, so every
 * instance shares it and each new instance replaces it.
 */
package com.cn.garbemex.eflow.utils.weixn;

import android.app.Activity;
import android.util.Log;

import com.cn.garbemex.eflow.interfaces.PayListener;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWXPay {
    /**
     * Created fresh in each wxPay call and filled inside the server callback just before
     * sendPayReq sends it.
     */
    PayReq req;
    final IWXAPI msgApi;
    Activity activity;

    public static PayListener payListener;

    public MyWXPay(Activity activity, PayListener listener) {
        this.activity = activity;
        msgApi = WXAPIFactory.createWXAPI(activity, null);
        payListener = listener;
    }

    /**
     * 支付
     *
     * @param rmk   备注
     * @param total 总额
     */
    public void wxPay(String rmk, String usr, String total) {
        Log.w("test", total + "price");

        // Registered on every call, so the API object carries the app ID when sendReq later runs.
        msgApi.registerApp(Constants.APP_ID);
        req = new PayReq();
        if (NetUtil.isNetAvailable(activity)) {
            Map<String, String> map = new HashMap<>();
            map.put("code", genOutTradNo());
            map.put("body", rmk);
            map.put("total", total);
            // The note goes out as body, and the total is sent as given.
            OkHttp.post(activity, "https://api.example/mymvc?mvc_id" +
                    "=startPay", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String result) {
                    Log.w("weixinpay",result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject != null) {
                            // Any status other than "1" shows the order-creation-failed toast; a
                            // missing status throws JSONException and only prints the trace.
                            if ("1".equals(jsonObject.getString("status"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The signed fields sit under data.result, and each getString
                                // throws if its key is missing, so sendPayReq runs only when all
                                // seven keys are present.
                                JSONObject result1 = data.getJSONObject("result");
                                if (result1 != null) {
                                    req.appId = result1.getString("appid");
                                    req.partnerId = result1.getString("partnerid");
                                    req.packageValue = result1.getString("package");
                                    req.prepayId = result1.getString("prepayid");
                                    req.nonceStr = result1.getString("noncestr");
                                    req.timeStamp = result1.getString("timestamp");
                                    req.sign = result1.getString("sign");
                                    sendPayReq();
                                }
                            }else {
                                ToastUtil.show(activity, "订单创建失败，请稍候重试！！");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String error) {
                    // Request failures only show a toast; the listener is not notified here.
                    ToastUtil.noNAR(activity);
                }
            });
        } else {
            ToastUtil.noNetAvailable(activity);
        }
    }

    /**
     * 生成随机商户订单号
     *
     * @return 商户订单号
     */
    private String genOutTradNo() {
        // Passes the bytes of a random UUID string through MD5.getMessageDigest, so each call
        // yields a new trade number.
        return MD5.getMessageDigest(UUID.randomUUID().toString().getBytes());
    }

    /**
     * 发起微信支付请求
     */
    private void sendPayReq() {
        // Hands the filled request to the WeChat client through the API object registered in
        // wxPay.
        msgApi.sendReq(req);

    }

}
