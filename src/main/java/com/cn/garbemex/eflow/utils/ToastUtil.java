/*
 * Shows short toasts from text or a string resource, plus two fixed messages for no network and a
 * failed request.
 */
package com.cn.garbemex.eflow.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int is treated as a string resource id, so passing an arbitrary number fails to resolve.
     */
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 没有网络
     */
    public static void noNetAvailable(Context context) {
        show(context, "网络不可用");
    }

    /**
     * 请求没有得到正确答复
     */
    public static void noNAR(Context context) {
        show(context, "请求失败，请稍后重试");
    }
}
