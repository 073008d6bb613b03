/*
 * Covers appraisal, refund requests and collecting payment, each from a logged-in user who drives
 * an activity, then checks toasts and the rows written to the server store. The refund and
 * pick-up-code tests find their copied order on the orders list with row(), click it, and start
 * the next activity from the intent the click recorded. The scan test writes a QR image of the
 * order JSON to a temp file, names it through a system property read by CaptureActivity, and feeds
 * that activity's result back to MainActivity through scan().
 */
package com.cn.garbemex.eflow.orders;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ServerBase;
import com.cn.garbemex.eflow.adapter.PayOrdersAdapter;
import com.cn.garbemex.eflow.adapter.ProceedsOrdersAdapter;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.AppraiseActivity;
import com.cn.garbemex.eflow.ui.activity.DrawbackActivity;
import com.cn.garbemex.eflow.ui.activity.ProceedsActivity;
import com.cn.garbemex.eflow.ui.activity.personal.OrdersActivity;
import com.cn.garbemex.eflow.ui.fragment.PayOrdersFragment;
import com.cn.garbemex.eflow.ui.fragment.ProceedsFragment;
import com.cn.garbemex.eflow.zxing.encode.CodeCreator;
import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.Store;

import static com.cn.garbemex.eflow.orders.OrdersTest.copy;
import static com.cn.garbemex.eflow.orders.OrdersTest.orders;
import static com.cn.garbemex.eflow.orders.OrdersTest.recycler;
import static com.cn.garbemex.eflow.orders.OrdersTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 评价、申请退款、收款（取件码与扫订单二维码）
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentTest extends ServerBase {

    @Test
    public void appraiseTheLogisticsCompany() throws Exception {
        loginAs("13800000001", "123456");
        // Type wl with id u2001 targets the logistics company, whose name the page loads.
        AppraiseActivity activity = appraise("wl", "u2001");
        TextView name = activity.findViewById(R.id.mName);
        await(() -> name.length() > 0);
        assertEquals("示例物流有限公司", name.getText().toString());
        // The fourth star becomes grade "4.0" in the saved eval row.
        tapStar(activity.findViewById(R.id.mStar), 4);
        ((EditText) activity.findViewById(R.id.mContent)).setText("准时送达");
        activity.findViewById(R.id.mSubmit).performClick();
        await(activity::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject eval = server.store.first("eval", e -> "u2001".equals(Store.str(e, "eval_target")));
        assertEquals("4.0", Store.str(eval, "grade"));
        // log_from is the logged-in user's id, so the eval records who gave it.
        assertEquals("u1001", Store.str(eval, "log_from"));
    }

    @Test
    public void appraiseNeedsTextAndStars() throws Exception {
        loginAs("13800000001", "123456");
        // 还没有评分：服务端给的评分为空
        answerNext("getPersStarLevel", req -> {
            JsonObject answer = (JsonObject) server.action("getPersStarLevel").handle(req);
            answer.getAsJsonObject("data").addProperty("pers_eval_level", "");
            return answer;
        });
        AppraiseActivity activity = appraise("kd", "c1");
        TextView name = activity.findViewById(R.id.mName);
        await(() -> name.length() > 0);
        assertEquals("张师傅", name.getText().toString());
        // Submitting with no text must stop at the content check before the star check; the second
        // submit, with text but no stars, reaches the star check.
        activity.findViewById(R.id.mSubmit).performClick();
        await(() -> "请填写内容再提交".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.mContent)).setText("还行");
        activity.findViewById(R.id.mSubmit).performClick();
        await(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // Neither failed submit may write an eval row for c1.
        assertTrue(server.store.find("eval", e -> "c1".equals(Store.str(e, "eval_target"))).isEmpty());
    }

    @Test
    public void askForARefundWithReasonAndPhoto() throws Exception {
        loginAs("13800000001", "123456");
        // The copy in state 1 is this user's newest order, and row() finds its position on the pay
        // list.
        String id = copy("o1", "1");
        OrdersActivity orders = orders("kd").get();
        RecyclerView list = recycler(orders, PayOrdersFragment.class);
        int row = row(list, id);
        texts(list, row, R.id.refund)[0].performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        DrawbackActivity activity = Robolectric.buildActivity(DrawbackActivity.class, intent).setup().get();
        TextView number = activity.findViewById(R.id.orderNumber);
        await(() -> number.length() > 0);
        assertEquals(id, number.getText().toString());

        // 从相册选一张凭证
        pickFromAlbum(activity, activity.findViewById(R.id.pic1));

        ((EditText) activity.findViewById(R.id.content)).setText("不想寄了");
        activity.findViewById(R.id.ok).performClick();
        await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = server.store.byId("order", "order_id", id);
        // A refund request moves the order to state 3.
        assertEquals("3", Store.str(order, "order_state"));
        JsonObject refund = server.store.first("refund", r -> id.equals(Store.str(r, "order_id")));
        assertEquals("不想寄了", Store.str(refund, "refund_reason"));
        // The picked photo must have been uploaded, since the refund row holds a file id.
        assertFalse(Store.str(refund, "refund_pic_file_id").isEmpty());

        // 同一订单不能再申请
        DrawbackActivity again = Robolectric.buildActivity(DrawbackActivity.class, intent).setup().get();
        ((EditText) again.findViewById(R.id.content)).setText("再申请一次");
        again.findViewById(R.id.ok).performClick();
        await(() -> "该订单已在退款中".equals(ShadowToast.getTextOfLatestToast()));
        // Still one refund row for the order after the refused second request.
        assertEquals(1, server.store.find("refund", r -> id.equals(Store.str(r, "order_id"))).size());
    }

    @Test
    public void collectPaymentWithThePickUpCode() throws Exception {
        loginAs("13900000002", "123456");
        String id = copy("o1", "1");
        // The correct code is read from the store, since copy() derived it from the order count.
        String pwd = Store.str(server.store.byId("order", "order_id", id), "order_pwd");
        ActivityController<OrdersActivity> controller = orders("kd");
        RecyclerView list = recycler(controller.get(), ProceedsFragment.class);
        int row = row(list, id);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.proceeds).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        ProceedsActivity activity = Robolectric.buildActivity(ProceedsActivity.class, intent).setup().get();
        EditText password = activity.findViewById(R.id.password);
        // copy() codes start at 100000, so "000000" can never match.
        password.setText("000000");
        activity.findViewById(R.id.ok).performClick();
        await(() -> "取件码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        password.setText(pwd);
        activity.findViewById(R.id.ok).performClick();
        await(activity::isFinishing);
        assertEquals("收款成功", ShadowToast.getTextOfLatestToast());
        // 回到收款订单，该单显示已收款
        controller.pause().resume();
        await(() -> "已收款".equals(texts(list, row, R.id.state)[0].getText().toString()));
    }

    @Test
    public void collectPaymentByScanningTheOrderQrCode() throws Exception {
        // The order is copied before any login; only the sender and the courier logins are tried
        // below.
        String id = copy("o1", "1");
        File image = File.createTempFile("order", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The QR carries the same {"order_id":...} text the details page encodes, rendered at
            // 300 pixels and saved as PNG.
            CodeCreator.createQRCode("{\"order_id\":\"" + id + "\"}", 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, image.getPath());
        // Camera and storage permissions are granted up front so the scan can go on to
        // CaptureActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // One MainActivity serves both logins, so the scan result is judged by whoever is logged
        // in at that moment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // 付款人自己扫不能收款
        loginAs("13800000001", "123456");
        scan(main);
        await(() -> "不是您的订单".equals(ShadowToast.getTextOfLatestToast()));
        // A refused scan leaves the order in state 1; the courier's scan moves it to state 2.
        assertEquals("1", Store.str(server.store.byId("order", "order_id", id), "order_state"));

        loginAs("13900000002", "123456");
        scan(main);
        await(() -> "收款成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", Store.str(server.store.byId("order", "order_id", id), "order_state"));
        assertFalse(main.isFinishing());
        System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
    }

    private static void scan(MainActivity main) throws Exception {
        main.findViewById(R.id.scan).performClick();
        // Lets the main thread run what the click posted before the started activities are read.
        await(() -> true);
        ShadowActivity.IntentForResult camera;
        do {// 跳过排在前面的权限请求
            camera = shadowOf(main).getNextStartedActivityForResult();
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(camera.intent.getAction()));
        // CaptureActivity is built with the captured intent; the code and intent it finishes with
        // are handed to MainActivity as the activity result.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera.intent).setup().get();
        shadowOf(main).receiveResult(camera.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    private static AppraiseActivity appraise(String type, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("order_id", id);
        return Robolectric.buildActivity(AppraiseActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    /** 点评分条上的第 n 颗星 */
    private static void tapStar(View bar, int n) {
        // x is the centre of the nth of five equal-width stars: with a 250-pixel bar and n = 4, x
        // = 250 * 3.5 / 5 = 175.
        float x = bar.getWidth() * (n - 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched, so the rating bar must take the rating on touch down.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
    }

    /** 列表里该订单所在的行 */
    private static int row(RecyclerView list, String orderId) throws Exception {
        // Only rows already loaded are searched, so the order must be on the first page; an
        // AssertionError names the id when it is not found.
        await(() -> OrdersTest.size(list) > 0);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < OrdersTest.size(list); i++) {
            // The adapter type picks the getter: pay lists use PayOrdersAdapter, proceeds lists
            // ProceedsOrdersAdapter.
            String id = adapter instanceof PayOrdersAdapter ? ((PayOrdersAdapter) adapter).getItem(i).getOrder_id()
                    : ((ProceedsOrdersAdapter) adapter).getItem(i).getOrder_id();
            if (orderId.equals(id)) {
                return i;
            }
        }
        throw new AssertionError(orderId);
    }
}
