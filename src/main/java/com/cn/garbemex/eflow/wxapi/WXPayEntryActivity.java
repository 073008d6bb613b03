/*
 * Receives WeChat pay results. Each arriving intent goes to the WeChat API, which calls onResp,
 * and the page finishes either way. Pay responses are passed to the listener held in
 * MyWXPay.payListener.
 */
package com.cn.garbemex.eflow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cn.garbemex.eflow.utils.weixn.Constants;
import com.cn.garbemex.eflow.utils.weixn.MyWXPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：把结果交给发起支付的 MyWXPay 的监听，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "微信支付结果";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        //不是微信的回调就直接关闭
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * errCode：0 成功，-1 错误，-2 用户取消
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Only pay responses are forwarded, and only when a listener is set. errCode 0 calls
        // paySuccess with the text "0"; any other code calls payFailed with that code as text.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && MyWXPay.payListener != null) {
            if (resp.errCode == 0) {
                MyWXPay.payListener.paySuccess(String.valueOf(resp.errCode));
            } else {
                MyWXPay.payListener.payFailed(String.valueOf(resp.errCode));
            }
        }
        // Finishes for every response, whether forwarded or not.
        finish();
    }
}
