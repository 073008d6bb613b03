/*
 * Pays in two stages. payV2 posts the order parameters to the server and reads back a signed order
 * string. pay then runs PayTask on a new thread and posts the parsed result to the main thread.
 * The singleton keeps the last Activity passed to getInstance and a single AlipayReturn listener,
 * so getInstance with the paying Activity must come before payV2, and setPayReturn must be set
 * before the result arrives.
 */
package com.cn.garbemex.eflow.utils.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.alipay.news.PayResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付：订单参数交服务端签名（getAlipaySignInfo），再在子线程调起 PayTask，结果在主线程回调
 */
public class AlipayUtil {

    private static AlipayUtil instance;

    private Activity activity;
    private AlipayReturn alipayReturn;
    private Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AlipayUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AlipayUtil();
        }
        // Each call overwrites the stored Activity, and the cast requires an Activity context.
        instance.activity = (Activity) context;
        return instance;
    }

    /**
     * @param map 订单参数：total_amount、out_trade_no、body、subject
     */
    public void payV2(Map<String, String> map) {
        // Captured locally, so a later getInstance call with another Activity does not change
        // which one this payment uses.
        final Activity context = activity;
        OkHttp.post(context, NetConfig.ALIPAY_GET_SIGN, map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "1" continues to payment. A missing key throws JSONException,
                    // which is only logged, and no toast is shown.
                    if ("1".equals(jsonObject.getString("status"))) {
                        // data.result 为已签名的订单串
                        pay(context, jsonObject.getJSONObject("data").getString("result"));
                    } else {
                        ToastUtil.show(context, "订单创建失败，请稍候重试！！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {
                // A network or HTTP failure shows the generic retry toast.
                ToastUtil.noNAR(context);
            }
        });
    }

    private void pay(final Activity context, final String orderInfo) {
        // 必须异步调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks this worker thread until the payment flow returns, and its
                // raw result is wrapped in PayResult.
                final PayResult payResult = new PayResult(new PayTask(context).payV2(orderInfo, true));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set, the result is dropped.
                        if (alipayReturn != null) {
                            // resultStatus 为 9000 代表支付成功
                            String status = payResult.getResultStatus();
                            // The raw status is passed along as well, so callers can tell apart
                            // the different non-success outcomes.
                            alipayReturn.payReturn(TextUtils.equals(status, "9000"), status);
                        }
                    }
                });
            }
        }).start();
    }

    public void setPayReturn(AlipayReturn alipayReturn) {
        this.alipayReturn = alipayReturn;
    }

    public interface AlipayReturn {
        void payReturn(boolean success, String resultStatus);
    }
}
