/*
 * Broadcast receiver that, on each broadcast it gets, creates a WeChat API object and registers
 * the app's WeChat app ID with it.
 */
package com.cn.garbemex.eflow.utils.weixn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(Constants.APP_ID);
    }
}
