/*
 * Opens the dialer with the number already filled in through ACTION_DIAL, which leaves placing the
 * call to the user.
 */
package com.cn.garbemex.eflow.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打电话：打开拨号界面并填好号码
 */
public class CallPhoneUtil {

    public static void call(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        context.startActivity(intent);
    }
}
