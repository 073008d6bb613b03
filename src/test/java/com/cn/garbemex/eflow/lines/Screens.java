/*
 * Helpers shared by the screen tests, built on ServerBase so that subclasses also get its server
 * tools. Clicks and result delivery idle the main looper, so UI work queued by a click or result
 * has run before the test reads views. next and nextForResult consume the shadow activity's queue
 * of started intents, then build the target activity with setup() from the intent found. This lets
 * the extras the app put on that intent reach the new screen. row, count, withText and popup read
 * what the current views show.
 */
package com.cn.garbemex.eflow.lines;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.ServerBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试里走页面的几个小工具：列表的一行、点击、打开下一个页面、把结果交回上一个页面、弹出窗
 */
public abstract class Screens extends ServerBase {

    /** 列表第 pos 行（RecyclerView 先按屏幕大小排一次版） */
    protected static View row(RecyclerView list, int pos) {
        // An exact 1080 by 5000 measure and layout creates view holders for the rows that fit in
        // that height. For a row outside it, findViewHolderForAdapterPosition gives null and the
        // call below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** ListView 第 pos 行，由它的适配器做出 */
    protected static View row(ListView list, int pos) {
        // The adapter builds a fresh row with no convert view, so this is not the view shown on
        // screen.
        return list.getAdapter().getView(pos, null, list);
    }

    /** 列表的数据行数（不算加载更多的底部） */
    protected static int count(RecyclerView list) {
        // With no adapter yet the count is 0, so waits can poll before the list loads. Any adapter
        // that is not a BaseRecyclerAdapter throws ClassCastException.
        return list.getAdapter() == null ? 0 : ((BaseRecyclerAdapter<?>) list.getAdapter()).getAdapterItemCount();
    }

    /** 点击并处理主线程消息（ButterKnife 的防连点要靠它恢复） */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等 from 打开 cls（跳过其它页面）；建好并返回它 */
    protected static <T extends Activity> T next(final Activity from, final Class<T> cls) throws Exception {
        // A one-element array holds the result, because the lambda cannot assign a captured local.
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent intent;
            // Each poll drains the queue until a match is found. Intents for other classes are
            // taken off and dropped, so a later call will not see them.
            while (found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** from 以请求码 code 打开的页面，应是 cls；建好并返回它 */
    protected static <T extends Activity> T nextForResult(Activity from, Class<T> cls, int code) {
        ShadowActivity.IntentForResult started;
        // This does not wait: the permission requests and the expected start must already be
        // queued.
        do {// 跳过排在前面的权限请求
            started = shadowOf(from).getNextStartedActivityForResult();
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction()));
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        assertEquals(code, started.requestCode);
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** callee 关闭时的结果交回 caller */
    protected static void deliver(Activity caller, Activity callee) {
        // The callee's own starting intent is passed, so the caller's pending request matches it.
        // Result code and data are whatever the callee set.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** root 下文字为 text 的视图 */
    protected static View withText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first matching view is returned; with no match, get(0) throws
        // IndexOutOfBoundsException.
        return found.get(0);
    }

    /** 最近弹出的 PopupWindow 的内容 */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
