/*
 * Drives the VIP purchase, tipping and history screens through Robolectric against the in-process
 * server, whose store the tests seed and read. Each test logs in, builds each activity from the
 * intent the previous screen started, and picks a channel in the payment chooser with the shared
 * payWith helper. It then waits for rows to appear in the store rather than trusting the screen
 * alone. The VIP flow checks that an order is created for each channel without opening membership,
 * and that membership is written only after a successful WeChat result.
 */
package com.cn.garbemex.eflow.pay;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.ServerBase;
import com.cn.garbemex.eflow.adapter.HistoryAdapter;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.HistoryActivity;
import com.cn.garbemex.eflow.ui.activity.PayVipActivity;
import com.cn.garbemex.eflow.ui.activity.RewardActivity;
import com.cn.garbemex.eflow.ui.activity.TestAlipayActivity;
import com.cn.garbemex.eflow.ui.activity.personal.VipActivity;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.CompanyFragment;
import com.cn.garbemex.eflow.view.ThanksDialog;
import com.cn.garbemex.eflow.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static com.cn.garbemex.eflow.pay.VerificationTest.click;
import static com.cn.garbemex.eflow.pay.VerificationTest.payWith;
import static com.cn.garbemex.eflow.pay.VerificationTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 购买会员与打赏：会员按所选套餐的价格付款，付款成功后才开通；打赏付的是所选金额
 */
public class VipAndTipTest extends ServerBase {

    @Test
    public void buyVipAfterPaidAnswer() throws Exception {
        String userId = loginAs("13800000001", "123456");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // The price list loads asynchronously, so the test waits for the third plan's sum before
        // reading the second plan's label.
        await(() -> ((TextView) vip.findViewById(R.id.vip3_sum)).getText().toString().startsWith("96"));
        assertEquals("54元/6个月", ((TextView) vip.findViewById(R.id.vip2_sum)).getText().toString());
        click(vip, R.id.vip2Btn);
        // Choosing a plan starts the payment screen, and its price extra carries the bare amount
        // without the yuan suffix shown on the button.
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals("54", next.getStringExtra("price"));

        PayVipActivity pay = Robolectric.buildActivity(PayVipActivity.class, next).setup().get();
        // The payment screen fills its time field when its own request returns, so waiting on it
        // makes sure the real-pay amount below has been set.
        await(() -> ((TextView) pay.findViewById(R.id.time)).getText().length() > 0);
        assertEquals("54元", ((TextView) pay.findViewById(R.id.realPay)).getText().toString());
        // 支付宝：订单串由服务端签名，未付款不开通
        click(pay, R.id.payBtn);
        payWith(R.id.aliPay);
        // An Alipay order for 54 must reach the store while no vip row exists yet, because
        // creating an order is not the same as paying it.
        await(() -> server.store.first("payorder", o -> "alipay".equals(Store.str(o, "payorder_channel")) && "54".equals(Store.str(o, "payorder_total"))) != null);
        assertNull(server.store.first("vip", v -> userId.equals(Store.str(v, "user_id"))));
        // 支付宝测试页的用例要找的是它自己那一笔
        server.store.delete("payorder", o -> "alipay".equals(Store.str(o, "payorder_channel")));
        click(pay, R.id.payBtn);
        payWith(R.id.wechatPay);
        // The second attempt goes through WeChat, and again only an unpaid order appears with no
        // vip row.
        await(() -> server.store.first("payorder", o -> "wechat".equals(Store.str(o, "payorder_channel")) && "54".equals(Store.str(o, "payorder_total"))) != null);
        assertNull(server.store.first("vip", v -> userId.equals(Store.str(v, "user_id"))));

        // 测试代替微信把结果交给回调页：先是用户取消，再是付款成功
        deliverWeChatResult(-2);
        // After the cancel code the store still holds no vip row for this user.
        assertNull(server.store.first("vip", v -> userId.equals(Store.str(v, "user_id"))));
        // Code 0 is success, after which the payment screen must finish itself and show the
        // success toast.
        deliverWeChatResult(0);
        await(pay::isFinishing);
        assertEquals("开通VIP成功！", ShadowToast.getTextOfLatestToast());
        JsonObject row = server.store.first("vip", v -> userId.equals(Store.str(v, "user_id")));
        assertEquals("54", Store.str(row, "vip_money"));
        // The new vip row's id must also be written into the user's pers row as pers_vip_id, which
        // links the profile to its membership.
        assertEquals(Store.str(row, "vip_id"), Store.str(server.store.byId("pers", "pers_id", userId), "pers_vip_id"));

        click(vip, R.id.vip_histo);
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
        // The history opened from the VIP screen lists the payment just made, with its amount in
        // yuan.
        await(() -> texts(h).contains("支付费用 54元"));
    }

    /**
     * Builds a fresh callback activity and hands it a PayResp with the given error code, the way
     * the WeChat app delivers a payment result.
     */
    private static void deliverWeChatResult(int errCode) throws Exception {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        await(() -> true);
    }

    @Test
    public void tipACompany() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching to the company tab adds a CompanyFragment, whose view and reward button exist
        // only once it is attached, hence the wait below.
        main.findViewById(R.id.tab_bottom).findViewById(R.id.company).performClick();
        await(() -> companyTab(main) != null && companyTab(main).findViewById(R.id.reward) != null);
        companyTab(main).findViewById(R.id.reward).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The reward intent carries the seeded company's id.
        assertEquals("u2001", intent.getStringExtra("comp_id"));
        RewardActivity a = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        await(() -> "示例物流有限公司".equals(((TextView) a.findViewById(R.id.name)).getText().toString()));
        assertEquals("2", ((TextView) a.findViewById(R.id.number)).getText().toString());
        // The chicken option is a fixed tip, and paying it by WeChat must yield an order whose
        // body marks it as a tip and whose total is 6.
        click(a, R.id.chicken);
        payWith(R.id.wechatPay);
        await(() -> server.store.first("payorder", o -> "打赏".equals(Store.str(o, "payorder_body"))) != null);
        assertEquals("6", Store.str(server.store.first("payorder", o -> "打赏".equals(Store.str(o, "payorder_body"))), "payorder_total"));
    }

    @Test
    public void authHistoryLoadsMorePages() throws Exception {
        loginAs("13900000001", "123456");
        // Seeds 21 approved auth rows for u2001, one per day, giving one full page of 20 and a
        // second page holding one row.
        for (int i = 1; i <= 21; i++) {
            JsonObject auth = new JsonObject();
            auth.addProperty("user_id", "u2001");
            auth.addProperty("auth_state", "shtg");
            // %02d zero-pads the day so every date string has the same fixed width.
            auth.addProperty("auth_create_date", String.format("2025-01-%02d 10:00:00", i));
            server.store.insert("auth", auth);
        }
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        HistoryAdapter adapter = (HistoryAdapter) ((RecyclerView) h.findViewById(R.id.recycler)).getAdapter();
        // The first page holds 20 entries.
        await(() -> adapter.getAdapterItemCount() == 20);
        // 上拉失败：提示，再上拉还取第 2 页
        XRefreshView refresh = h.findViewById(R.id.xrefreshview);
        offline();
        refresh.startLoadMore(false);
        await(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        online();
        // Back online, the retry must bring the count to exactly 21, which shows the failed
        // attempt did not advance the page.
        refresh.startLoadMore(false);
        await(() -> adapter.getAdapterItemCount() == 21);
        // The list is newest first: item 0 is the last seeded day and item 20 the first, with the
        // time part dropped and the shtg state shown with the approved label.
        assertEquals("2025-01-21", adapter.getItem(0).getApplyTime());
        assertEquals("审核通过", adapter.getItem(0).getStatus());
        assertEquals("2025-01-01", adapter.getItem(20).getApplyTime());
    }

    @Test
    public void testAlipayScreenAnswersUnpaid() throws Exception {
        loginAs("13800000001", "123456");
        TestAlipayActivity a = Robolectric.buildActivity(TestAlipayActivity.class).setup().get();
        click(a, R.id.add);
        // The add button creates an Alipay order that must be stored with a total of 0.01 and the
        // unpaid state.
        await(() -> server.store.first("payorder", o -> "alipay".equals(Store.str(o, "payorder_channel"))) != null);
        JsonObject order = server.store.first("payorder", o -> "alipay".equals(Store.str(o, "payorder_channel")));
        assertEquals("0.01", Store.str(order, "payorder_total"));
        assertEquals("unpaid", Store.str(order, "payorder_state"));
    }

    /**
     * Returns the view of the CompanyFragment held by the activity's support fragment manager, or
     * null while no such fragment has been added, which is why tipACompany polls it.
     */
    private static View companyTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CompanyFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** 打赏金额对话框：自己建的或先建的那个，链式设置和显示的都是它自己 */
    @Test
    public void tipDialogSetsAndShowsItself() throws Exception {
        // A plain Activity is enough as the dialog's context.
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ThanksDialog own = new ThanksDialog(a);
        ThanksDialog first = ThanksDialog.newInstance(a);
        ThanksDialog.newInstance(a);
        // Each setter returns its receiver, so chained calls keep working on the same instance.
        assertSame(own, own.setNoOnclickListener(null).setYesOnclickListener(null));
        // showDialog returns the instance it was called on and actually puts it on screen.
        assertSame(first, first.showDialog());
        assertTrue(first.isShowing());
    }

    @Test
    public void customTipAmountIsLimited() throws Exception {
        loginAs("13800000001", "123456");
        Intent intent = new Intent().putExtra("type", "快递员").putExtra("cour_id", "c1");
        RewardActivity a = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        // The latest dialog Robolectric recorded is the custom amount dialog this click opened.
        click(a, R.id.showDialog);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.money)).setText("188.5");
        dialog.findViewById(R.id.yes).performClick();
        // 188.5 is refused with the range toast, and the dialog stays open so the user can try
        // again.
        assertEquals("请输入范围内的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // 不成数的金额同样提示，不闪退
        for (String typed : new String[]{".", "99999999999"}) {
            ((EditText) dialog.findViewById(R.id.money)).setText(typed);
            // A lone dot and an eleven-digit number are both refused with the same toast, without
            // an exception.
            dialog.findViewById(R.id.yes).performClick();
            assertEquals("请输入范围内的金额", ShadowToast.getTextOfLatestToast());
        }
        ((EditText) dialog.findViewById(R.id.money)).setText("20");
        // 20 passes the check, so confirming opens the payment chooser and a WeChat order for 20
        // is created.
        dialog.findViewById(R.id.yes).performClick();
        payWith(R.id.wechatPay);
        await(() -> server.store.first("payorder", o -> "20".equals(Store.str(o, "payorder_total"))) != null);
    }
}
