/*
 * Exercises the public company and courier detail pages as seen by a sender account. Each test
 * logs in and reaches a page either by tapping through the main screen's express tab or by
 * building the activity with its ids. It then checks what the page shows and what its likes,
 * collections and list paging write to server.store. Some tests refuse, hold or cut off particular
 * requests through inherited helpers to check the pages after failures and after late answers. The
 * private helpers find a courier row, build a courier page for company u2002, and test whether a
 * collection row exists.
 */
package com.cn.garbemex.eflow.express;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.lines.Screens;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.ComplaintActivity;
import com.cn.garbemex.eflow.ui.activity.CourierDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.ExpressCompanyDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.RewardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 快递公司页与快递员页
 */
public class ExpressPagesTest extends Screens {

    /** 首页“快递”标签里附近快递员中姓 surname 的一行 */
    private static View courierRow(MainActivity main, String surname) throws Exception {
        // The express tab's fragment is second in the fragment manager, and its list must hold at
        // least two couriers before the scan starts.
        click(main.findViewById(R.id.express));
        final RecyclerView list = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler);
        await(() -> count(list) >= 2);
        // The caller must ask for a surname present in the loaded rows; the scan returns the first
        // row whose name starts with it.
        for (int i = 0; ; i++) {
            if (((TextView) row(list, i).findViewById(R.id.name)).getText().toString().startsWith(surname)) {
                return row(list, i);
            }
        }
    }

    private static CourierDetailsActivity courier(String courId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourierDetailsActivity.class);
        intent.putExtra("cour_id", courId);
        // Every page built here belongs to company u2002, so the courier id passed in should be
        // one of its couriers.
        intent.putExtra("comp_id", "u2002");
        return Robolectric.buildActivity(CourierDetailsActivity.class, intent).setup().get();
    }

    private static boolean collected(String contentId) {
        // True when any collection row points at the content id, whoever made it.
        return server.store.first("coll", c -> contentId.equals(Store.str(c, "coll_content_id"))) != null;
    }

    @Test
    public void companyPage() throws Exception {
        // The company's couriers are topped up to eleven; for example, 2 in the seed means 9 are
        // added. Eleven gives a full first page of ten and one row on page two.
        int others = server.store.find("cour", c -> "u2002".equals(Store.str(c, "comp_id"))).size();
        for (int i = others; i < 11; i++) {
            com.google.gson.JsonObject cour = new com.google.gson.JsonObject();
            cour.addProperty("comp_id", "u2002");
            cour.addProperty("cour_name", "快递员" + i);
            server.store.insert("cour", cour);
        }
        loginAs("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The company link in the courier's row opens that courier's company page.
        click(courierRow(main, "刘").findViewById(R.id.company));
        ExpressCompanyDetailsActivity page = next(main, ExpressCompanyDetailsActivity.class);
        final TextView name = page.findViewById(R.id.comp_name);
        await(() -> name.getText().length() > 0);
        assertEquals("示例快运", name.getText().toString());
        final RecyclerView couriers = page.findViewById(R.id.recycler);
        final TextView intro = page.findViewById(R.id.content);
        await(() -> count(couriers) == 10 && intro.getText().length() > 0);
        assertEquals("同城及全国快递", intro.getText().toString());
        // 上拉加载第 2 页：仍按本企业查询
        ((com.andview.refreshview.XRefreshView) page.findViewById(R.id.xrefreshview)).startLoadMore(false);
        // Page two must still be limited to this company and adds one row, taking the count from
        // 10 to 11.
        await(() -> count(couriers) == 11);
        // 赞一次；再赞被拒绝
        final TextView up = page.findViewById(R.id.up);
        click(up);
        // One like raises the shown count to 1. The store's favour count must still be 1 after the
        // refused second tap.
        await(() -> "1".equals(up.getText().toString()));
        click(up);
        await(() -> "您已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Store.str(server.store.byId("comp", "comp_id", "u2002"), "comp_favour_count"));
        // 收藏，再点取消
        click(page.findViewById(R.id.collect));
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.store.first("coll", c -> "u2002".equals(Store.str(c, "coll_content_id"))));
        // Collecting stores a value in Prefs under the company id. The test waits for it before
        // tapping again, because that second tap is expected to cancel the collection.
        await(() -> !"".equals(com.cn.garbemex.eflow.utils.Prefs.with(page).read("u2002")));
        click(page.findViewById(R.id.collect));
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.first("coll", c -> "u2002".equals(Store.str(c, "coll_content_id"))));
    }

    /** 快递员列表翻页：上拉失败后底部停下、再上拉仍取第二页；翻到第三页后下拉刷新，再上拉取第二页 */
    @Test
    public void courierListPagesAfterAFailureAndARefresh() throws Exception {
        // Twenty-one couriers give pages of 10, 10 and 1 for u2001, so the counts go 10, 20, 21.
        for (int i = 0; i < 21; i++) {
            com.google.gson.JsonObject cour = new com.google.gson.JsonObject();
            cour.addProperty("comp_id", "u2001");
            cour.addProperty("cour_name", "快递员" + i);
            server.store.insert("cour", cour);
        }
        loginAs("13800000001", "123456");
        ExpressCompanyDetailsActivity page = Robolectric.buildActivity(ExpressCompanyDetailsActivity.class,
                new Intent().putExtra("comp_id", "u2001")).setup().get();
        RecyclerView couriers = page.findViewById(R.id.recycler);
        XRefreshView pull = page.findViewById(R.id.xrefreshview);
        await(() -> count(couriers) == 10);
        // After a failed load-more, the next one must still fetch page two and reach 20, not skip
        // ahead.
        failedLoadMore(pull);
        pull.startLoadMore(false);
        await(() -> count(couriers) == 20);
        pull.startLoadMore(false);
        await(() -> count(couriers) == 21);
        // Refresh brings the list back to page one. The next load-more fetches page two again and
        // reaches 20, rather than continuing from page three.
        pull.startRefresh();
        await(() -> count(couriers) == 10);
        pull.startLoadMore(false);
        await(() -> count(couriers) == 20);
    }

    /** 快递员列表和公司介绍的答复到达之前就离开了公司页：答复来时页面已经解绑，不再改它 */
    @Test
    public void leavingTheCompanyPageBeforeItsListsArrive() throws Exception {
        loginAs("13800000001", "123456");
        // Answers to the two named requests are held until the returned runnable runs.
        Runnable answer = holdAnswers("compCour", "compDetail");
        Robolectric.buildActivity(ExpressCompanyDetailsActivity.class, new Intent().putExtra("comp_id", "u2002"))
                .setup().pause().stop().destroy();
        // Releasing the answers and draining the pending requests makes them reach the destroyed
        // page. The test passes if nothing throws.
        answer.run();
        drainRequests();
    }

    /** 公司介绍查询被拒（如公司已不存在）：页面只显示服务端的说明，不崩溃 */
    @Test
    public void refusedCompanyIntroduction() throws Exception {
        loginAs("13800000001", "123456");
        // 页头和公司介绍各查一次
        refuseNext("compDetail", "企业不存在");
        refuseNext("compDetail", "企业不存在");
        Robolectric.buildActivity(ExpressCompanyDetailsActivity.class, new Intent().putExtra("comp_id", "u2001")).setup();
        await(() -> ShadowToast.showedToast("企业不存在"));
    }

    @Test
    public void courierPage() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The details link of the row opens the courier's own page.
        click(courierRow(main, "刘").findViewById(R.id.details));
        CourierDetailsActivity page = next(main, CourierDetailsActivity.class);
        final TextView name = page.findViewById(R.id.name);
        await(() -> name.getText().length() > 0);
        assertEquals("刘师傅", name.getText().toString());
        assertEquals("示例快运", ((TextView) page.findViewById(R.id.company)).getText().toString());
        // The last time is shown exactly as stored, including seconds.
        assertEquals("2026-12-01 09:30:00", ((TextView) page.findViewById(R.id.lastTime)).getText().toString());
        // 点赞后重新读出次数
        final TextView like = page.findViewById(R.id.like);
        click(like);
        await(() -> "1".equals(like.getText().toString()));
        // 收藏、取消收藏（每次先查询收藏状态）
        View collect = page.findViewById(R.id.collect);
        await(() -> collect.hasOnClickListeners());
        click(collect);
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()) && collected("c2"));
        click(collect);
        // The sleep and main-looper idle let the second tap's work settle before the third tap.
        // The third tap is expected to leave the courier uncollected.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(collect);
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.first("coll", c -> "c2".equals(Store.str(c, "coll_content_id"))));
        // 投诉与打赏拿到快递员id
        click(page.findViewById(R.id.complaint));
        // Complaint and reward both receive courier id c2 in their intent.
        assertEquals("c2", next(page, ComplaintActivity.class).getIntent().getStringExtra("cour_id"));
        click(page.findViewById(R.id.reward));
        assertEquals("c2", next(page, RewardActivity.class).getIntent().getStringExtra("cour_id"));
        // 聊天的对象是快递员自己的用户id
        click(page.findViewById(R.id.message));
        // Chat targets the courier's user id u1002, not the courier id c2.
        assertEquals("u1002", shadowOf(page).getNextStartedActivity().getStringExtra("target"));
    }

    @Test
    public void unregisteredCourierCannotBeLiked() throws Exception {
        loginAs("13800000001", "123456");
        // Courier c1 has no registered user, so liking it is refused.
        CourierDetailsActivity page = courier("c1");
        final TextView name = page.findViewById(R.id.name);
        await(() -> name.getText().length() > 0);
        click(page.findViewById(R.id.like));
        // The toast is read right after the tap without waiting. Below, the store's favour count
        // must still be 0.
        assertEquals("当前用户没有注册", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Store.str(server.store.byId("cour", "cour_id", "c1"), "pers_favour_count"));
    }
}
