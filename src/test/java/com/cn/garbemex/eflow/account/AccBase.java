/*
 * Shared steps for the account and company-centre tests, built on ServerBase: build an activity,
 * click and drain the main looper, fill or read a TextView by id, and wait for a toast or the next
 * screen. Robolectric records every startActivity in a per-activity queue. started and
 * startedForResult consume that queue, dropping the permission-request intents the app puts in
 * front of real navigation. Waiting goes through the inherited await, because server replies
 * arrive on other threads.
 */
package com.cn.garbemex.eflow.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ServerBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账户、企业中心测试共用的操作：点击、填写、选图、等提示
 */
public abstract class AccBase extends ServerBase {
    /**
     * Action of the intent Android starts for a runtime permission request; Robolectric records it
     * like any other started activity.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * setup() drives the activity through create, start and resume, so its views exist on return.
     * A null intent lets Robolectric supply a default one.
     */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 点击后处理主线程消息（ButterKnife 防抖在这之后才放开下一次点击） */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void awaitToast(String text) throws Exception {
        // Only the latest toast is compared. If a toast with the same text is already the latest
        // one, the wait ends at once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 等页面打开下一个页面（权限请求不算），断言是 cls，返回它的 Intent */
    protected static Intent started(Activity activity, Class<?> cls) throws Exception {
        // Waits until a non-permission intent heads the queue; permission intents met along the
        // way are discarded.
        await(() -> skipPermissionRequests(activity) != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** 点对话框（OrdinaryDialog）的确定 */
    protected static void yes() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
    }

    /** 页面为结果打开的下一个页面（它也记在普通的打开列表里，一并取走） */
    protected static Intent startedForResult(Activity activity) {
        // startActivityForResult also records the intent in the plain queue, so that entry and any
        // permission requests ahead of it are removed first.
        skipPermissionRequests(activity);
        shadowOf(activity).getNextStartedActivity();
        Intent next;
        // Permission requests are also started for a result, so entries with that action are
        // skipped in the for-result queue too.
        do {
            next = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** 取走排在前面的权限请求（首页检查更新时申请存储权限），返回下一个打开的页面 */
    private static Intent skipPermissionRequests(Activity activity) {
        // Peeks before taking, so the first real navigation stays queued for the caller.
        while (shadowOf(activity).peekNextStartedActivity() != null
                && PERMISSIONS.equals(shadowOf(activity).peekNextStartedActivity().getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        return shadowOf(activity).peekNextStartedActivity();
    }
}
