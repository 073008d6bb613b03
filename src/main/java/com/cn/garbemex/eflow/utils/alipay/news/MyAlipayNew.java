/*
 * Runs an Alipay payment in three stages. getKey posts the item name and price to a server, which
 * signs the order and returns the order string. A background thread passes that string to the
 * Alipay SDK's PayTask. The result map goes back through the Handler to handleMessage, which shows
 * a toast and reports to the PayListener. The Activity and listener given to the constructor are
 * used at every stage.
 */
package com.cn.garbemex.eflow.utils.alipay.news;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.interfaces.PayListener;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.alipay.news.util.OrderInfoUtil2_0;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAlipayNew implements Handler.Callback {
    // 商户PID
    public static final String PID = "";
    // 商户收款账号
    public static final String TARGET_ID = "";
    public static final String APPID = "<ALIPAY_APP_ID>";

    /**
     * Message code that tags the Alipay result map sent from the pay thread to handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Built with this object as its callback and bound to the Looper of the constructing thread,
     * so pay results are delivered on that thread; constructing on a thread without a Looper makes
     * this initializer throw.
     */
    private Handler handler = new Handler(this);

    private PayListener payListener;
    private Activity activity;
    public MyAlipayNew(Activity context, PayListener payListener) {
        this.activity = context;
        this.payListener = payListener;
    }

    /**
     * Only name and price reach the server: name is sent as both body and subject, and price as
     * total_amount.
     */
    public void pay(final String name, final String des, final String price) {
        getKey(name,price);
    }
    /**
     * 处理SDK支付结果
     *
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                // msg.obj is the Map returned by PayTask.payV2, wrapped by PayResult to read its
                // status and result fields.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                Log.i("alipayTest","status="+resultStatus);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    payListener.paySuccess(resultInfo);
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认\ufffd?", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // Both the pending 8000 case and every other status report failure to the
                    // listener, each with the raw result string.
                    payListener.payFailed(resultInfo);
                }
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well; this plain Handler
        // does nothing further with it.
        return false;
    }
/*支付宝标识*/
    public void getKey(final String name, final String price){
        // With no network nothing happens at all: no request, no toast and no listener call.
        if(NetUtil.isNetAvailable(activity)){
            // Points OkHttpUtils at the app's shared client before the request is built.
            OkHttpUtils.initClient(App.getClient());
            // 订单参数交服务端签名，私钥不下发到客户端
            OkHttpUtils.post().url(NetConfig.ALIPAY_GET_SIGN)
                    .addParams("total_amount", price)
                    .addParams("out_trade_no", OrderInfoUtil2_0.getOutTradeNo())
                    .addParams("body", name)
                    .addParams("subject", name)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request only shows the no-network toast; the PayListener is not
                    // told.
                    ToastUtil.noNetAvailable(activity);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.w("test","pay sign response received");
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing status throws JSONException and ends in the catch below, and
                        // any status other than "1" is dropped without feedback.
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            //返回成功消息
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                // data.result 为服务端签好的订单串
                                final String orderInfo = data.getString("result");
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(activity);
                                        // payV2 blocks until the Alipay flow finishes, which is
                                        // why this runs on its own thread rather than the
                                        // callback's.
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Log.i("msp", result.toString());
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        // Handing the map to the handler moves the toasts and
                                        // listener calls off this worker thread onto the handler's
                                        // thread.
                                        handler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
