/*
 * Tests the personal and company verification pages, where a fee is paid through a popup of
 * payment channels before the verification is submitted. The WeChat channel's result is given by
 * the test calling MyWXPay.payListener directly, so the auth row must appear only after that call,
 * never on the prepay order alone. The steps are: wait for the fee, click add until the photo
 * checks pass, choose a channel with payWith, wait for the payorder row, answer paid, then check
 * the auth rows and the links to them. failsVisibly runs each submission once offline and once
 * refused by the server, and click() and payWith() let the main thread settle after each step.
 */
package com.cn.garbemex.eflow.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ServerBase;
import com.cn.garbemex.eflow.ui.activity.HistoryActivity;
import com.cn.garbemex.eflow.ui.activity.PayRealActivity;
import com.cn.garbemex.eflow.ui.activity.company.RealCompActivity;
import com.cn.garbemex.eflow.ui.activity.company.RealCompanyActivity;
import com.cn.garbemex.eflow.ui.activity.personal.RealNameActivity;
import com.cn.garbemex.eflow.ui.activity.personal.RealPersActivity;
import com.cn.garbemex.eflow.utils.weixn.MyWXPay;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 实名认证与企业认证：付款没有成功就不记认证；测试代替支付渠道答“已付款”后，应用自己提交认证
 */
public class VerificationTest extends ServerBase {

    @Test
    public void personalVerificationAfterPaidAnswer() throws Exception {
        String userId = loginAs("13800000001", "123456");
        RealPersActivity a = Robolectric.buildActivity(RealPersActivity.class).setup().get();
        TextView time = a.findViewById(R.id.time);
        // The time text filling in marks the fee answer as shown before anything is clicked.
        await(() -> time.getText().length() > 0);
        assertEquals("30元", ((TextView) a.findViewById(R.id.real)).getText().toString());

        click(a, R.id.add);
        // The first add with no photos must stop at the front ID check.
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        pickFromAlbum(a, a.findViewById(R.id.frontBtn));
        pickFromAlbum(a, a.findViewById(R.id.backBtn));

        // 支付宝：这里没有支付宝，SDK 答未付款，应用提示支付失败，不记认证
        click(a, R.id.add);
        payWith(R.id.aliPay);
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // 微信：服务端下了预支付单，这里没有微信，没有结果回来
        click(a, R.id.add);
        payWith(R.id.wechatPay);
        // The WeChat channel leaves a payorder row with body 个人认证; with no payment answer yet
        // there must be no auth row.
        await(() -> server.store.first("payorder", o -> "个人认证".equals(Store.str(o, "payorder_body"))) != null);
        assertNull(server.store.first("auth", r -> userId.equals(Store.str(r, "user_id"))));
        JsonObject order = server.store.first("payorder", o -> "个人认证".equals(Store.str(o, "payorder_body")));
        // The prepay total matches the 30元 fee shown on the page.
        assertEquals("30", Store.str(order, "payorder_total"));

        // paySuccess is the listener the app waits on; after it the app submits the verification
        // itself and closes the page.
        MyWXPay.payListener.paySuccess("0");
        await(a::isFinishing);
        JsonObject auth = server.store.first("auth", r -> userId.equals(Store.str(r, "user_id")));
        assertEquals("30", Store.str(auth, "auth_real_money"));
        assertEquals("shz", Store.str(auth, "auth_state"));
        // The user's pers row must point to the new auth row.
        assertEquals(Store.str(auth, "auth_id"), Store.str(server.store.byId("pers", "pers_id", userId), "pers_auth_id"));

        click(a, R.id.history);
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Waits for the 审核中 state text, then expects the fee 30.0 among the history page's texts.
        await(() -> texts(h).contains("审核中"));
        assertTrue(texts(h).contains("30.0"));
    }

    @Test
    public void companyVerificationAfterPaidAnswer() throws Exception {
        loginAs("13900000001", "123456");
        RealCompActivity a = Robolectric.buildActivity(RealCompActivity.class).setup().get();
        await(() -> ((TextView) a.findViewById(R.id.time)).getText().length() > 0);
        click(a, R.id.add);
        // The photo checks run in order: business licence, ID front, ID back, so picking two
        // photos moves the toast on to the back side.
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        pickFromAlbum(a, a.findViewById(R.id.bussinessBtn));
        pickFromAlbum(a, a.findViewById(R.id.frontBtn));
        click(a, R.id.add);
        assertEquals("请上传身份证反面", ShadowToast.getTextOfLatestToast());
        pickFromAlbum(a, a.findViewById(R.id.backBtn));

        click(a, R.id.add);
        payWith(R.id.wechatPay);
        await(() -> server.store.first("payorder", o -> "企业认证".equals(Store.str(o, "payorder_body"))) != null);
        // Before the payment answer the company's comp_auth_id is still blank.
        assertEquals("", Store.str(server.store.byId("comp", "comp_id", "u2001"), "comp_auth_id"));

        MyWXPay.payListener.paySuccess("0");
        await(a::isFinishing);
        // The auth row is found through the id the company row now points to.
        JsonObject auth = server.store.byId("auth", "auth_id", Store.str(server.store.byId("comp", "comp_id", "u2001"), "comp_auth_id"));
        assertEquals("comp", Store.str(auth, "auth_type"));
        assertEquals("300", Store.str(auth, "auth_money"));
        assertFalse(Store.str(auth, "auth_businessLicense_file_id").isEmpty());
    }

    @Test
    public void olderVerificationPath() throws Exception {
        loginAs("13900000002", "123456");
        // invited_by is set before the page is built, so the fees and rewards it loads include the
        // inviter.
        server.store.byId("user", "user_id", "u2002").addProperty("invited_by", "B2001");
        PayRealActivity a = Robolectric.buildActivity(PayRealActivity.class).setup().get();
        TextView time = a.findViewById(R.id.time);
        // 先显示费用，再显示付款详情里的有效期（只有日期）
        await(() -> time.getText().length() > 0 && !time.getText().toString().contains(":"));
        assertEquals("300元", ((TextView) a.findViewById(R.id.real)).getText().toString());
        assertEquals("50元", ((TextView) a.findViewById(R.id.award)).getText().toString());
        click(a, R.id.payBtn);
        payWith(R.id.wechatPay);
        await(() -> server.store.first("payorder", o -> "实名认证".equals(Store.str(o, "payorder_body"))) != null);
        assertEquals("300", Store.str(server.store.first("payorder", o -> "实名认证".equals(Store.str(o, "payorder_body"))), "payorder_total"));

        MyWXPay.payListener.paySuccess("0");
        // The next page is started during paySuccess itself, so no wait comes before reading it.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RealCompanyActivity.class.getName(), next.getComponent().getClassName());
        // 平台奖励记入本人的平台钱包，致谢金记入邀请人的余额
        await(() -> detail("u2001", "认证致谢") != null);
        assertEquals("+50.00", Store.str(detail("u2002", "认证奖励"), "detail"));
        assertEquals("+30.00", Store.str(detail("u2001", "认证致谢"), "detail"));

        // The intent started by PayRealActivity opens the company page, which submits on add
        // without a second payment.
        RealCompanyActivity c = Robolectric.buildActivity(RealCompanyActivity.class, next).setup().get();
        pickFromAlbum(c, c.findViewById(R.id.bussinessBtn));
        pickFromAlbum(c, c.findViewById(R.id.frontBtn));
        pickFromAlbum(c, c.findViewById(R.id.backBtn));
        click(c, R.id.add);
        await(c::isFinishing);
        JsonObject auth = server.store.byId("auth", "auth_id", Store.str(server.store.byId("comp", "comp_id", "u2002"), "comp_auth_id"));
        // The auth row carries both amounts: 300 paid and the 50 platform reward.
        assertEquals("300", Store.str(auth, "auth_real_money"));
        assertEquals("50", Store.str(auth, "auth_platform_money"));
    }

    /** 企业认证出错：认证信息被拒绝时页面照常；付款后提交断网或被拒绝时提示，页面不关（旧认证页同样） */
    @Test
    public void companyVerificationErrors() throws Exception {
        loginAs("13900000001", "123456");
        // The next compAuthInfo answer is a refusal; the page must still show the 300元 fee and go
        // on.
        refuseNext("compAuthInfo", "没有认证信息");
        RealCompActivity a = Robolectric.buildActivity(RealCompActivity.class).setup().get();
        await(() -> "300元".equals(((TextView) a.findViewById(R.id.real)).getText().toString()));
        pickFromAlbum(a, a.findViewById(R.id.bussinessBtn));
        pickFromAlbum(a, a.findViewById(R.id.frontBtn));
        pickFromAlbum(a, a.findViewById(R.id.backBtn));
        click(a, R.id.add);
        payWith(R.id.wechatPay);
        // Waits until OkHttp's dispatcher has no running calls, so the prepay request is done
        // before failsVisibly switches to offline.
        await(() -> App.getClient().dispatcher().runningCallsCount() == 0);
        failsVisibly(a, "increaseCompAuth", () -> MyWXPay.payListener.paySuccess("0"));

        // An empty JSON object as the string extra is enough to open the older company page for
        // the same two failures.
        RealCompanyActivity c = Robolectric.buildActivity(RealCompanyActivity.class, new Intent().putExtra("string", "{}")).setup().get();
        pickFromAlbum(c, c.findViewById(R.id.bussinessBtn));
        pickFromAlbum(c, c.findViewById(R.id.frontBtn));
        pickFromAlbum(c, c.findViewById(R.id.backBtn));
        failsVisibly(c, "increaseCompAuth", () -> c.findViewById(R.id.add).performClick());
    }

    /** 个人认证付款后提交断网或被拒绝时提示，页面不关（旧认证页同样） */
    @Test
    public void personalVerificationErrors() throws Exception {
        loginAs("13800000001", "123456");
        RealPersActivity a = Robolectric.buildActivity(RealPersActivity.class).setup().get();
        await(() -> ((TextView) a.findViewById(R.id.time)).getText().length() > 0);
        pickFromAlbum(a, a.findViewById(R.id.frontBtn));
        pickFromAlbum(a, a.findViewById(R.id.backBtn));
        click(a, R.id.add);
        payWith(R.id.wechatPay);
        await(() -> App.getClient().dispatcher().runningCallsCount() == 0);
        failsVisibly(a, "increasePersAuth", () -> MyWXPay.payListener.paySuccess("0"));

        RealNameActivity b = Robolectric.buildActivity(RealNameActivity.class, new Intent().putExtra("string", "{}")).setup().get();
        pickFromAlbum(b, b.findViewById(R.id.frontBtn));
        pickFromAlbum(b, b.findViewById(R.id.backBtn));
        failsVisibly(b, "increasePersAuth", () -> b.findViewById(R.id.add).performClick());
    }

    /** 断网时提交一次、服务端拒绝时再提交一次：各有提示，页面不关 */
    private static void failsVisibly(Activity a, String mvcId, Runnable submit) throws Exception {
        // Toasts are reset so a toast left from an earlier step cannot satisfy the first wait.
        ShadowToast.reset();
        offline();
        submit.run();
        await(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Back online, the next submission is refused with a message, which the page must show as
        // given.
        online();
        refuseNext(mvcId, "证件照片不清晰");
        submit.run();
        await(() -> "证件照片不清晰".equals(ShadowToast.getTextOfLatestToast()));
        // Both failed submissions leave the page open, so the user can retry.
        assertFalse(a.isFinishing());
    }

    private static JsonObject detail(String userId, String use) {
        // Returns the first wallet row for that user and use, or null when there is none, which
        // lets await poll on it.
        return server.store.first("wallet_detail", d -> userId.equals(Store.str(d, "user_id")) && use.equals(Store.str(d, "use")));
    }

    /** 点一下，并让主线程处理完（ButterKnife 的防连点要靠它恢复） */
    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        await(() -> true);
    }

    /** 在弹出的支付方式里选一种 */
    static void payWith(int channel) throws Exception {
        // The channel buttons live in the latest popup window, not in the activity's view tree.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(channel).performClick();
        await(() -> true);
    }

    /** 页面上所有文字 */
    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Walks the views depth first, so texts come back in layout order; a view that is both a
     * TextView and a ViewGroup would add its text and then its children.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
