/*
 * Exercises the freight-line screens: the home card list inside MainActivity, the company line
 * page opened with a comp_id extra, paging of that page's line list, and the send-logistics flow.
 * That flow uses address, cargo and pricing steps, and the address and cargo screens are started
 * for results with request codes 1, 2 and 3. Assertions check both the widgets and the records the
 * test server keeps in server.store, such as line counters, collection records and created orders.
 * The lineDetail helper starts the company line page directly, so those tests skip the home
 * screen.
 */
package com.cn.garbemex.eflow.lines;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.CargoDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.LineDetailActivity;
import com.cn.garbemex.eflow.ui.activity.PickUpAddressActivity;
import com.cn.garbemex.eflow.ui.activity.SendAddressActivity;
import com.cn.garbemex.eflow.ui.activity.SendLogisticsActivity;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.LineFragment;
import com.cn.garbemex.eflow.utils.Prefs;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 专线详情（首页卡片 → 企业专线页）与在专线上发物流
 */
public class LinesTest extends Screens {

    /**
     * Builds and fully sets up the company line page for one company id passed as the comp_id
     * extra.
     */
    private static LineDetailActivity lineDetail(String compId) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), LineDetailActivity.class);
        intent.putExtra("comp_id", compId);
        return Robolectric.buildActivity(LineDetailActivity.class, intent).setup().get();
    }

    @Test
    public void lineDetailsFromHomeCard() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fragment of the main activity must be the line list whose cards come from the
        // server.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof LineFragment);
        final RecyclerView cards = home.getView().findViewById(R.id.recycler);
        await(() -> count(cards) >= 2);
        // The first card is the one for line l1, since its like and visit counters are read from
        // the store below.
        View card = row(cards, 0);
        // 点赞：回答新的次数；同一用户再赞被拒绝，次数不变
        final TextView like = card.findViewById(R.id.like);
        click(like);
        await(() -> "1".equals(like.getText().toString()));
        click(like);
        // The pause gives the refused second like time to answer, so the await that follows checks
        // the count after that answer instead of passing at once.
        Thread.sleep(500);
        await(() -> "1".equals(like.getText().toString()));
        assertEquals("1", Store.str(server.store.byId("line", "line_id", "l1"), "line_favour_count"));
        // 详情：先记一次浏览，再打开企业专线页
        click(card.findViewById(R.id.detail));
        final LineDetailActivity detail = next(main, LineDetailActivity.class);
        // This is checked right after the page opens, with no wait, so the visit must already be
        // counted on the server before the company page starts.
        assertEquals("1", Store.str(server.store.byId("line", "line_id", "l1"), "line_visit_count"));
        assertEquals("u2001", Prefs.with(detail).read("企业id"));
        final TextView name = detail.findViewById(R.id.comp_name);
        final RecyclerView lines = detail.findViewById(R.id.line_detail_recycler);
        await(() -> name.getText().length() > 0 && count(lines) == 2);
        assertEquals("示例物流有限公司", name.getText().toString());
        assertEquals("北京", ((TextView) row(lines, 0).findViewById(R.id.start)).getText().toString());
        // 收藏与取消收藏
        final TextView collect = detail.findViewById(R.id.collect);
        click(collect);
        await(() -> "已收藏".equals(collect.getText().toString()));
        // A collection record with coll_content_id u2001 must appear after the first tap and
        // disappear after the second.
        assertNotNull(server.store.first("coll", c -> "u2001".equals(Store.str(c, "coll_content_id"))));
        click(collect);
        await(() -> "收藏".equals(collect.getText().toString()));
        assertNull(server.store.first("coll", c -> "u2001".equals(Store.str(c, "coll_content_id"))));
    }

    /** 回答到达前离开企业专线页，不再显示，也不出错 */
    @Test
    public void leavingBeforeTheAnswerArrivesIsQuiet() throws Exception {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), LineDetailActivity.class);
        intent.putExtra("comp_id", "u2001");
        // Creates, starts, stops and destroys the page without ever resuming it; drainRequests
        // then lets the pending request answer, and the test passes when nothing throws.
        Robolectric.buildActivity(LineDetailActivity.class, intent).create().start().stop().destroy();
        drainRequests();
    }

    @Test
    public void loadMoreStopsAtTheLastPage() throws Exception {
        // Eleven lines for one company give a first page of 10 and a second page of 1, which pins
        // the page size at 10.
        for (int i = 0; i < 11; i++) {
            JsonObject line = new JsonObject();
            line.addProperty("comp_id", "u2002");
            line.addProperty("line_source", "天津");
            line.addProperty("line_target", "城市" + i);
            server.store.insert("line", line);
        }
        LineDetailActivity detail = lineDetail("u2002");
        final RecyclerView lines = detail.findViewById(R.id.line_detail_recycler);
        XRefreshView refresh = detail.findViewById(R.id.line_detail_xrefreshview);
        await(() -> count(lines) == 10);
        // 上拉失败：底部停下，再上拉仍问第 2 页
        failedLoadMore(refresh);
        refresh.startLoadMore(false);
        await(() -> count(lines) == 11);
        // 第 3 页为空：提示没有更多；再上拉仍问第 3 页，不会把第 2 页再加一遍
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            refresh.startLoadMore(false);
            await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(11, count(lines));
    }

    @Test
    public void shipFreightOnALinePayingOffline() throws Exception {
        // The value loginAs returns is compared with order_sender_user_id at the end to find this
        // user's orders.
        String me = loginAs("13800000001", "123456");
        LineDetailActivity detail = lineDetail("u2001");
        final RecyclerView lines = detail.findViewById(R.id.line_detail_recycler);
        await(() -> count(lines) == 2);
        click(row(lines, 0).findViewById(R.id.button));
        final SendLogisticsActivity send = next(detail, SendLogisticsActivity.class);
        final TextView company = send.findViewById(R.id.company);
        await(() -> company.getText().length() > 0);
        assertEquals("示例物流有限公司", company.getText().toString());
        // 发货人、收货人从地址簿选
        click(send.findViewById(R.id.usual_addressA));
        // The sender book is started with request code 1; its single entry is tapped and delivered
        // back, and the sender text must then begin with that contact's name.
        SendAddressActivity senders = nextForResult(send, SendAddressActivity.class, 1);
        final ListView sendList = senders.findViewById(R.id.addressList);
        await(() -> sendList.getAdapter().getCount() == 1);
        click(row(sendList, 0));
        deliver(send, senders);
        assertTrue(((TextView) send.findViewById(R.id.send_message)).getText().toString().startsWith("赵先生"));
        click(send.findViewById(R.id.usual_addressB));
        // The receiver book uses request code 2; its single entry becomes order_target_addr_id a2
        // below, while the sender entry becomes a1.
        PickUpAddressActivity receivers = nextForResult(send, PickUpAddressActivity.class, 2);
        final ListView pickList = receivers.findViewById(R.id.addressList);
        await(() -> pickList.getAdapter().getCount() == 1);
        click(row(pickList, 0));
        deliver(send, receivers);
        // 货物：泡货，输入的数量计价
        click(send.findViewById(R.id.cargo));
        // The cargo page uses request code 3 and waits until the added field shows text before the
        // inputs are set.
        CargoDetailsActivity cargo = nextForResult(send, CargoDetailsActivity.class, 3);
        final TextView bulk = cargo.findViewById(R.id.added);
        await(() -> bulk.getText().length() > 0);
        ((RadioButton) cargo.findViewById(R.id.volume)).setChecked(true);
        ((EditText) cargo.findViewById(R.id.name)).setText("家具");
        ((EditText) cargo.findViewById(R.id.number)).setText("3");
        // Choosing volume with quantity 3 prices the cargo at 240.0 with no further tap; the
        // summary then reads the name, two spaces, the quantity and the volume unit.
        assertEquals("240.0", ((TextView) cargo.findViewById(R.id.price)).getText().toString());
        click(cargo.findViewById(R.id.ok));
        deliver(send, cargo);
        assertEquals("家具  3方", ((TextView) send.findViewById(R.id.cargo)).getText().toString());
        // 线下付款后可以提交
        Button submit = send.findViewById(R.id.button);
        // Submit stays disabled until a payment choice is made in the price popup; choosing
        // offline enables it.
        assertFalse(submit.isEnabled());
        click(send.findViewById(R.id.price));
        ((RadioButton) popup().findViewById(R.id.offline)).setChecked(true);
        click(popup().findViewById(R.id.ok));
        assertTrue(submit.isEnabled());
        click(submit);
        await(() -> "下单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isFinishing());
        List<JsonObject> mine = server.store.find("order", o -> me.equals(Store.str(o, "order_sender_user_id")));
        // The last matching order is taken as the new one. It must carry kind wl, the company,
        // both address ids, offline pay type xx, the cargo price, state 1 and a six-digit
        // order_pwd.
        JsonObject order = mine.get(mine.size() - 1);
        assertEquals("wl", Store.str(order, "order_kind"));
        assertEquals("u2001", Store.str(order, "order_comp_id"));
        assertEquals("a1", Store.str(order, "order_source_addr_id"));
        assertEquals("a2", Store.str(order, "order_target_addr_id"));
        assertEquals("xx", Store.str(order, "order_pay_type"));
        assertEquals("240.0", Store.str(order, "order_res_price"));
        assertEquals("1", Store.str(order, "order_state"));
        assertTrue(Store.str(order, "order_pwd").matches("\\d{6}"));
    }

    /** 货物页读不到专线：提示服务端的原因，加减数量照常 */
    @Test
    public void cargoDetailsWithoutTheLine() throws Exception {
        // The next getLine call is refused; the cargo page for line l1, passed in the string
        // extra, must toast the server's reason.
        refuseNext("getLine", "专线不存在");
        CargoDetailsActivity cargo = Robolectric.buildActivity(CargoDetailsActivity.class,
                new android.content.Intent().putExtra("string", "l1")).setup().get();
        await(() -> "专线不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Even with the line missing, one tap of add must turn the quantity into 2.0.
        click(cargo.findViewById(R.id.add));
        assertEquals("2.0", ((EditText) cargo.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void onlinePrepaymentUnpaidAndLinesWithoutOnlineOrders() throws Exception {
        loginAs("13800000001", "123456");
        LineDetailActivity detail = lineDetail("u2001");
        final RecyclerView lines = detail.findViewById(R.id.line_detail_recycler);
        await(() -> count(lines) == 2);
        // l2 未开通在线下单：只提示打电话
        click(row(lines, 1).findViewById(R.id.button));
        assertEquals("该专线未开通在线下单功能，请拨打电话联系该专线负责人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // 在线预付：支付没有成功，不能下单
        click(row(lines, 0).findViewById(R.id.button));
        SendLogisticsActivity send = next(detail, SendLogisticsActivity.class);
        // The order count is taken before any submit, so an equal count later shows that the
        // unpaid submit wrote no order.
        int orders = server.store.all("order").size();
        ((TextView) send.findViewById(R.id.send_message)).setText("赵先生");
        ((TextView) send.findViewById(R.id.pick_up)).setText("钱女士");
        ((TextView) send.findViewById(R.id.cargo)).setText("家具  3吨");
        click(send.findViewById(R.id.price));
        ((EditText) popup().findViewById(R.id.money)).setText("10");
        click(popup().findViewById(R.id.ok));
        ((RadioButton) popup().findViewById(R.id.aliPay)).setChecked(true);
        click(popup().findViewById(R.id.ok));
        Button submit = send.findViewById(R.id.button);
        // Two seconds of main-looper time let any delayed payment outcome arrive before submit is
        // checked to still be disabled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(submit.isEnabled());
        // Clicking the disabled submit still gives the pay-first toast, and no order is written.
        click(submit);
        assertEquals("请支付后提交", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.store.all("order").size());
        // 改选线下付款后再打开计费框又取消：仍是线下付款；服务端拒绝（没有地址）时提示原因，页面不关
        click(send.findViewById(R.id.price));
        ((RadioButton) popup().findViewById(R.id.offline)).setChecked(true);
        click(popup().findViewById(R.id.ok));
        click(send.findViewById(R.id.price));
        click(popup().findViewById(R.id.no));
        // Offline payment survives the cancelled popup, so submit now reaches the server, which
        // refuses because the parties were typed as text and no address was picked.
        click(submit);
        await(() -> "请选择寄件人和收件人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isFinishing());
        // 改选在线预付又取消：没有支付，不能提交
        click(send.findViewById(R.id.price));
        ((RadioButton) popup().findViewById(R.id.prepay)).setChecked(true);
        // Choosing prepay and then cancelling still leaves submit blocked, with the pay-first
        // toast.
        click(popup().findViewById(R.id.no));
        click(submit);
        assertEquals("请支付后提交", ShadowToast.getTextOfLatestToast());
    }
}
