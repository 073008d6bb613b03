/*
 * Starts and finishes activities with paired slide animations. Forward navigation slides the new
 * page in from the right, while finishing and jumpLeft slide in from the left and out to the
 * right. The jumpRight overloads only build the Intent (plain, with a Bundle, or with a string
 * under extra "string") and pass it to start or startForResult. The finishRightTrans overloads
 * optionally set a result, then call finish. Instances hold no state.
 */
package com.cn.garbemex.eflow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cn.garbemex.eflow.R;

/**
 * 页面跳转：新页面从右边进入，关闭时向右退出
 */
public class JumpUtil {

    /**
     * Each call returns a new instance; there is no state to share.
     */
    public static JumpUtil newInstance() {
        return new JumpUtil();
    }

    public void jumpRight(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    public void jumpRight(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        start(context, intent);
    }

    /**
     * 字符串放在 extra "string" 里
     */
    public void jumpRight(Context context, Class<?> cls, String s) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("string", s);
        start(context, intent);
    }

    /**
     * The for-result overloads go through startForResult, which casts context to Activity, so they
     * need an Activity context or they throw ClassCastException.
     */
    public void jumpRight(Context context, Class<?> cls, int requestCode) {
        startForResult(context, new Intent(context, cls), requestCode);
    }

    public void jumpRight(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        startForResult(context, intent, requestCode);
    }

    /**
     * 字符串放在 extra "string" 里
     */
    public void jumpRight(Context context, Class<?> cls, int requestCode, String s) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("string", s);
        startForResult(context, intent, requestCode);
    }

    /**
     * 新页面从左边进入（返回到前面的页面：已打开的该页面之上的页面都关闭）
     */
    public void jumpLeft(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The animation is applied only when called from an Activity; any other Context starts the
        // page without overriding the transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * 关闭页面
     */
    public void finishRightTrans(Context context) {
        // context must be an Activity; the cast fails otherwise.
        finish((Activity) context);
    }

    /**
     * 返回结果码后关闭页面
     */
    public void finishRightTrans(Context context, int resultCode) {
        Activity activity = (Activity) context;
        // setResult has to come before finish, because finish is what delivers the result to the
        // caller's onActivityResult.
        activity.setResult(resultCode);
        finish(activity);
    }

    /**
     * 带着 bundle 返回结果后关闭页面，bundle 可为空
     */
    public void finishRightTrans(Context context, Bundle bundle, int resultCode) {
        Activity activity = (Activity) context;
        Intent intent = new Intent();
        // With a null bundle an empty Intent is still sent, so the caller receives non-null data.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.setResult(resultCode, intent);
        finish(activity);
    }

    private void start(Context context, Intent intent) {
        context.startActivity(intent);
        // Same rule as jumpLeft: a non-Activity Context opens the page with the default
        // transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    private void startForResult(Context context, Intent intent, int requestCode) {
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
        // overridePendingTransition must follow startActivityForResult immediately to affect that
        // transition.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void finish(Activity activity) {
        activity.finish();
        // Called right after finish so the exit slide replaces the default close animation.
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
