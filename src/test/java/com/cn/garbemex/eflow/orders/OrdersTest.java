/*
 * Drives OrdersActivity under Robolectric against the test server's order store and checks the
 * three tabs for row content, paging, refresh, leaving mid-request, and the detail page's QR code.
 * Each test logs in, builds the activity through orders(), finds a tab's list with recycler(), and
 * waits on size() until the row count matches what the store query count() predicts. copy() and
 * sendAs() add orders to the store before the activity is built, so the first query already sees
 * them. PaymentTest reuses these static helpers through static imports.
 */
package com.cn.garbemex.eflow.orders;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ServerBase;
import com.cn.garbemex.eflow.ui.activity.AppraiseActivity;
import com.cn.garbemex.eflow.ui.activity.OrderDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.personal.OrdersActivity;
import com.cn.garbemex.eflow.ui.fragment.PayOrdersFragment;
import com.cn.garbemex.eflow.ui.fragment.PickUpPackageFragment;
import com.cn.garbemex.eflow.ui.fragment.ProceedsFragment;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的订单：付款、收款、物流订单三页的列表与分页，订单详情的二维码
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest extends ServerBase {

    @Test
    public void myOrdersListSentParcelsAndFreight() throws Exception {
        loginAs("13800000001", "123456");
        OrdersActivity activity = orders("kd").get();
        RecyclerView pay = recycler(activity, PayOrdersFragment.class);
        // The first page holds at most 10 rows: with 3 matching orders the list must show 3, with
        // 25 it must show 10. Using count() keeps the check tied to the seed data.
        await(() -> size(pay) == Math.min(10, count("kd", "u1001")));
        // The returned array follows the order of the ids, so first[0] to first[4] are name, type,
        // fromCity, toName and password.
        TextView[] first = texts(pay, 0, R.id.name, R.id.type, R.id.fromCity, R.id.toName, R.id.password);
        assertEquals("示例快运", first[0].getText().toString());
        assertEquals("未收款", first[1].getText().toString());
        assertEquals("北京市", first[2].getText().toString());
        assertEquals("钱女士", first[3].getText().toString());
        assertEquals("135790", first[4].getText().toString());

        // 第三页是自己发出的物流订单：评价的是物流公司
        ((ViewPager) activity.findViewById(R.id.orders_viewpager)).setCurrentItem(2);
        // recycler() waits until a PickUpPackageFragment is attached, because after setCurrentItem
        // the fragment may not exist yet.
        RecyclerView freight = recycler(activity, PickUpPackageFragment.class);
        await(() -> size(freight) == Math.min(10, count("wl", "u1001")));
        texts(freight, 0, R.id.appraise)[0].performClick();
        // The click only records the started intent; the test reads it back from the shadow and
        // does not launch AppraiseActivity.
        Intent appraise = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppraiseActivity.class.getName(), appraise.getComponent().getClassName());
        // The id passed is u2001 rather than an order number, and type is wl, matching the
        // appraisal target of a freight order.
        assertEquals("u2001", appraise.getExtras().getString("order_id"));
        assertEquals("wl", appraise.getExtras().getString("type"));
    }

    @Test
    public void orderDetailsShowTheOrderAndItsQrCode() throws Exception {
        loginAs("13800000001", "123456");
        OrdersActivity activity = orders("kd").get();
        RecyclerView pay = recycler(activity, PayOrdersFragment.class);
        await(() -> size(pay) > 0);
        pay.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("o1", intent.getExtras().getString("order_id"));

        // The captured intent is replayed into a new OrderDetailsActivity, so the details page
        // gets the same order_id extra the click put there.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        TextView psw = details.findViewById(R.id.mPsw);
        // The password view filling in is taken as the sign that the detail answer has arrived;
        // company and price are asserted right after without their own wait.
        await(() -> psw.length() > 0);
        assertEquals("135790", psw.getText().toString());
        assertEquals("示例快运", ((TextView) details.findViewById(R.id.mCompany)).getText().toString());
        assertEquals("¥ 12.0", ((TextView) details.findViewById(R.id.mPrice)).getText().toString());
        // 二维码的内容就是收款扫码要读的 {"order_id":...}
        Bitmap code = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.mCode)).getDrawable()).getBitmap();
        // getPixels with stride = width writes the bitmap row by row into one ARGB array, the
        // layout RGBLuminanceSource expects; a 200 by 200 code gives 40000 entries.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns luminance into black and white before MultiFormatReader looks for
        // a code; decode throws NotFoundException when none is found, which fails the test.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("{\"order_id\":\"o1\"}", text);
    }

    @Test
    public void loadMoreContinuesTheFreightListAndAddsRows() throws Exception {
        loginAs("13800000001", "123456");
        // copy() keeps o3's kind and sender, so each copy adds one to count("wl", "u1001") and the
        // list gets more than one page.
        for (int i = 0; i < 10; i++) {
            copy("o3", "1");
        }
        // 第一页没有取到，仍可下拉刷新
        offline();
        // The type extra is wl here, and the first tab's list is checked against count("wl", ...)
        // below, so the extra selects which kind that list shows.
        OrdersActivity activity = orders("wl").get();
        RecyclerView pay = recycler(activity, PayOrdersFragment.class);
        drainRequests();
        // The list's parent is the XRefreshView that wraps it; pulling it is how the list fetches
        // page one again after the failed first query.
        XRefreshView refresh = (XRefreshView) pay.getParent();
        refresh.startRefresh();
        await(() -> size(pay) == 10);
        // A failed load-more comes first; the following startLoadMore must still reach the full
        // count, so the failure must not skip or lose page two.
        failedLoadMore(refresh);
        refresh.startLoadMore(false);
        // One successful load-more must bring the list to every wl order of u1001, so the seed
        // orders plus the 10 copies are expected to fit in two pages.
        await(() -> size(pay) == count("wl", "u1001"));
        // 下拉刷新回到第一页
        refresh.startRefresh();
        // A refresh replaces the rows rather than appending, so the count drops back to 10.
        await(() -> size(pay) == 10);
    }

    @Test
    public void proceedsLoadMoreAddsThePageAfterTheShownRows() throws Exception {
        loginAs("13900000002", "123456");
        for (int i = 0; i < 10; i++) {
            // The copies keep o1's order_cour_id, which puts them on this login's proceeds list.
            copy("o1", "1");
        }
        OrdersActivity activity = orders("kd").get();
        RecyclerView proceeds = recycler(activity, ProceedsFragment.class);
        await(() -> size(proceeds) == 10);
        failedLoadMore((XRefreshView) proceeds.getParent());
        ((XRefreshView) ((View) proceeds.getParent())).startLoadMore(false);
        // all counts every order whose order_cour_id is c1, whatever its kind or state, and the
        // list must match it after a single load-more.
        int all = server.store.find("order", o -> "c1".equals(Store.str(o, "order_cour_id"))).size();
        await(() -> size(proceeds) == all);
    }

    /** 换到别的标签页再回来，付款订单与物流订单都从第一页显示；物流订单上拉失败后再上拉接上第二页 */
    @Test
    public void tabsShownAgainStartFromTheFirstPage() throws Exception {
        String me = loginAs("13800000003", "123456");
        // 15 copies each of o1 and o3 give this user 10 rows on page one and 15 after one
        // load-more on both tabs.
        sendAs(me, "o1", 15);
        sendAs(me, "o3", 15);
        OrdersActivity activity = orders("kd").get();
        ViewPager pager = activity.findViewById(R.id.orders_viewpager);
        RecyclerView pay = recycler(activity, PayOrdersFragment.class);
        await(() -> size(pay) == 10);
        ((XRefreshView) pay.getParent()).startLoadMore(false);
        await(() -> size(pay) == 15);
        // 下拉或上拉后马上换走：回来时从第一页显示，还能上拉
        ((XRefreshView) pay.getParent()).startRefresh();
        // The page is switched away before the refresh's answer lands, so the pay list must come
        // back in a state that can still load more.
        pager.setCurrentItem(2, false);
        RecyclerView freight = recycler(activity, PickUpPackageFragment.class);
        await(() -> size(freight) == 10);
        failedLoadMore((XRefreshView) freight.getParent());
        ((XRefreshView) freight.getParent()).startLoadMore(false);
        await(() -> size(freight) == 15);
        ((XRefreshView) freight.getParent()).startLoadMore(false);
        // The load-more above was started without waiting; on return the pay list must show page
        // one, 10 rows, not 15.
        pager.setCurrentItem(0, false);
        await(() -> size(pay) == 10);
        ((XRefreshView) pay.getParent()).startLoadMore(false);
        await(() -> size(pay) == 15);
        pager.setCurrentItem(2, false);
        await(() -> size(freight) == 10);
        ((XRefreshView) freight.getParent()).startLoadMore(false);
        await(() -> size(freight) == 15);
    }

    /** 回答到达前、下拉刷新的延时里离开订单页，不再显示，也不出错 */
    @Test
    public void leavingBeforeTheAnswersArriveIsQuiet() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<OrdersActivity> controller = orders("kd");
        // The second attached fragment is taken as the proceeds page; its view is kept so a
        // refresh can be started on it while the pager shows page 2.
        Fragment proceeds = controller.get().getSupportFragmentManager().getFragments().get(1);
        ViewPager pager = controller.get().findViewById(R.id.orders_viewpager);
        pager.setCurrentItem(2, false);
        drainRequests();
        // 回到第一页又马上换走：付款订单、物流订单的视图重建并发出查询，随即销毁
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(2, false);
        ((XRefreshView) proceeds.getView().findViewById(R.id.xrefreshview)).startRefresh();
        // The activity is torn down while the refresh delay and the queries started by the page
        // switches are still pending.
        controller.pause().stop().destroy();
        // Idling the main looper for 2 seconds runs delayed work such as the refresh delay, and
        // drainRequests lets the outstanding answers arrive after destroy; the test passes when
        // neither throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drainRequests();
    }

    /** 以 sender 的名义照 orderId 再下 n 单（没有快递员来收款） */
    static void sendAs(String sender, String orderId, int n) {
        for (int i = 0; i < n; i++) {
            // Each copy is inserted in state 1 and then given the new sender; order_cour_id is
            // blanked so no courier is set on it.
            JsonObject row = server.store.byId("order", "order_id", copy(orderId, "1"));
            row.addProperty("order_sender_user_id", sender);
            row.addProperty("order_cour_id", "");
        }
    }

    static ActivityController<OrdersActivity> orders(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // setup() takes the activity through create, start and resume, so the tabs are laid out;
        // the controller is returned so tests can pause, resume or destroy it.
        return Robolectric.buildActivity(OrdersActivity.class, new Intent().putExtras(bundle)).setup();
    }

    static RecyclerView recycler(OrdersActivity activity, Class<? extends Fragment> page) throws Exception {
        // Waits for the fragment before the loop, so the AssertionError below is reached only if
        // no fragment of that class is attached.
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(page::isInstance));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.recycler);
            }
        }
        throw new AssertionError(page);
    }

    /** 列表第 row 行里的这些控件（等该行排好版） */
    static TextView[] texts(RecyclerView list, int row, int... ids) throws Exception {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into view and the wait repeats until its holder exists.
        list.scrollToPosition(row);
        await(() -> list.findViewHolderForAdapterPosition(row) != null);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = item.findViewById(ids[i]);
        }
        return views;
    }

    /** 列表的行数（不算底部的加载更多） */
    static int size(RecyclerView list) {
        // A list with no adapter yet counts as 0 rows, so await predicates can poll it before the
        // fragment has set one.
        return list.getAdapter() == null ? 0 : ((BaseRecyclerAdapter<?>) list.getAdapter()).getAdapterItemCount();
    }

    static long count(String kind, String sender) {
        return server.store.find("order", o -> kind.equals(Store.str(o, "order_kind"))
                && sender.equals(Store.str(o, "order_sender_user_id"))).size();
    }

    /** 照着一个种子订单再下一单，返回新订单号 */
    static String copy(String orderId, String state) {
        // deepCopy leaves the seed row untouched; order_id is removed so insert gives the copy its
        // own id, which is read back from the inserted row.
        JsonObject row = server.store.byId("order", "order_id", orderId).deepCopy();
        row.remove("order_id");
        row.addProperty("order_state", state);
        // The pick-up code is 100000 plus the number of orders: with 12 orders stored it is
        // 100012, so each copy gets a different code as long as no order is removed in between.
        row.addProperty("order_pwd", String.valueOf(100000 + server.store.all("order").size()));
        return Store.str(server.store.insert("order", row), "order_id");
    }
}
