/*
 * Tender (zhaobiao) scenarios against the server Store, driven through MainActivity's bid tab,
 * ReleaseActivity's own-tender tab and ReleaseBidActivity. Tests seed data directly: member writes
 * an approved auth row and a vip row, and addTenders inserts transport-type tenders. Inherited
 * helpers such as rows, row, position, next, fragment and field read list rows, queued intents and
 * private view flags. Paging checks rest on the page sizes the assertions use: 10 rows per page on
 * the bid tab and 15 on the company's own list. Every wait goes through await, because replies
 * arrive on other threads.
 */
package com.cn.garbemex.eflow.bid;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.recruit.Screens;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.ArerSelectActivity;
import com.cn.garbemex.eflow.ui.activity.BidDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.ProtocolActivity;
import com.cn.garbemex.eflow.ui.activity.ReleaseActivity;
import com.cn.garbemex.eflow.ui.activity.ReleaseBidActivity;
import com.cn.garbemex.eflow.ui.fragment.ReleaseBindFragment;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.BidFragment;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.Prefs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.Request;
import okhttp3.Response;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 招标：会员才能看详情，企业发布、修改、删除招标
 */
public class BidTest extends Screens {

    @Test
    public void detailsOnlyForMembers() throws Exception {
        final String user = loginAs("13800000001", "123456");
        JsonObject z1 = server.store.byId("zhaobiao", "zb_id", "z1");
        // zb_file_id_cn holds id=name. The details screen must pass the id and the extension doc,
        // taken from 招标文件.doc, to ProtocolActivity.
        String fileId = server.storeFile("招标文件".getBytes(StandardCharsets.UTF_8));
        z1.addProperty("zb_file_id", fileId);
        z1.addProperty("zb_file_id_cn", fileId + "=招标文件.doc");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = tenders(main);
        row(list, 0, R.id.details).performClick();
        // This account has no member records yet, so details only shows the refusal toast and
        // opens nothing.
        await(() -> "普通会员，无查看权限！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(main, BidDetailsActivity.class));

        // 认证有效、会员已过期：仍然不能看
        member(user, "2001-01-01 00:00:00");
        // The refusal text is already the latest toast, so the test waits for the toast count to
        // grow to prove a second refusal.
        final int toasts = ShadowToast.shownToastCount();
        row(list, 0, R.id.details).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("普通会员，无查看权限！", ShadowToast.getTextOfLatestToast());
        assertNull(next(main, BidDetailsActivity.class));

        // 种子数据里的会员账号：认证通过、会员未到期
        loginAs("13800000003", "123456");
        row(list, 0, R.id.details).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        BidDetailsActivity details = Robolectric.buildActivity(BidDetailsActivity.class, next(main, BidDetailsActivity.class)).setup().get();
        final ListView files = details.findViewById(R.id.file_listview);
        // Waits for the single file row and for zb_count on z1 to read 1, recorded on the server
        // once details are opened.
        await(() -> files.getAdapter().getCount() == 1 && "1".equals(Store.str(z1, "zb_count")));
        assertEquals("年度运输服务招标", ((TextView) details.findViewById(R.id.announcement)).getText().toString());
        assertEquals("示例物流有限公司", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("2026-12-01 至 2027-01-31", ((TextView) details.findViewById(R.id.date)).getText().toString());

        // Clicks position 0 using a freshly inflated row view as the clicked view.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        Intent protocol = next(details, ProtocolActivity.class);
        assertEquals(fileId, protocol.getStringExtra(ProtocolActivity.FILE_ID_KEY));
        assertEquals("doc", protocol.getStringExtra(ProtocolActivity.FILE_EXT));
    }

    @Test
    public void memberCompanyReleasesATender() throws Exception {
        member(loginAs("13900000001", "123456"), "2099-12-31 23:59:59");
        ReleaseBindFragment mine = bidTab(Robolectric.buildActivity(ReleaseActivity.class).setup().get());
        final RecyclerView list = mine.getView().findViewById(R.id.recycler);
        // Existing rows must have loaded before the add button is pressed.
        await(() -> rows(list) > 0);
        mine.getView().findViewById(R.id.fab).performClick();
        // Drains the looper so the click's startActivity is recorded before next reads it.
        shadowOf(Looper.getMainLooper()).idle();

        ReleaseBidActivity release = Robolectric.buildActivity(ReleaseBidActivity.class,
                next(mine.getActivity(), ReleaseBidActivity.class)).setup().get();
        final TextView number = release.findViewById(R.id.bidId);
        // The tender number arrives asynchronously; the form is filled only after it appears.
        await(() -> number.length() > 0);
        ((TextView) release.findViewById(R.id.bidName)).setText("冷链运输招标");
        ((TextView) release.findViewById(R.id.bidTel)).setText("13900000001");
        ((TextView) release.findViewById(R.id.bidContent)).setText("北京至天津冷链运输");
        // DatePicker months are zero-based. 2026, 11, 20 is 20 December, which the store must hold
        // as 2026-12-20 00:00:00. The end date 2027, 1, 28 is 28 February.
        date(release, R.id.bidStart, 2026, 11, 20);
        date(release, R.id.bidEnd, 2027, 1, 28);
        release.findViewById(R.id.show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting transportation must be stored as zb_type 交通运输.
        release.findViewById(R.id.transportation).performClick();

        // 招标地区：第一个省的第一个市
        release.findViewById(R.id.bidaddress).performClick();
        // The area screen is built from the for-result intent. Its result code and intent are fed
        // back through receiveResult, as the system would do on finish.
        ShadowActivity.IntentForResult forArea = shadowOf(release).getNextStartedActivityForResult();
        ArerSelectActivity area = Robolectric.buildActivity(ArerSelectActivity.class, forArea.intent).setup().get();
        ListView citys = area.findViewById(R.id.shi_gridview);
        citys.getAdapter().getView(0, null, citys).findViewById(R.id.tv_city_address).performClick();
        area.findViewById(R.id.tv_finish).performClick();
        shadowOf(release).receiveResult(forArea.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals("北京市", ((TextView) release.findViewById(R.id.bidaddress)).getText().toString());

        // 招标文件：选一个文件，上传
        Uri uri = Uri.parse("content://files/标书.doc");
        byte[] content = "招标文件正文".getBytes(StandardCharsets.UTF_8);
        // The app's ContentResolver returns these bytes when it opens uri, so the upload reads
        // known content.
        shadowOf(release.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        release.findViewById(R.id.tv_send_zhaopiao_file).performClick();
        ShadowActivity.IntentForResult forFile = shadowOf(release).getNextStartedActivityForResult();
        // Stands in for the file picker returning uri with RESULT_OK. The stored display name
        // 标书.doc must come from the uri's last path segment.
        shadowOf(release).receiveResult(forFile.intent, Activity.RESULT_OK, new Intent().setData(uri));
        final ListView files = release.findViewById(R.id.lv_select_files);
        await(() -> files.getAdapter().getCount() == 1);

        release.findViewById(R.id.bidBtn).performClick();
        // The screen finishing marks a successful publish. The stored row is then checked for the
        // shown number, owner u2001, type, start date and file contents.
        await(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject zb = server.store.byId("zhaobiao", "zb_notice_name", "冷链运输招标");
        assertEquals(number.getText().toString(), Store.str(zb, "zb_number"));
        assertEquals("u2001", Store.str(zb, "comp_id"));
        assertEquals("交通运输", Store.str(zb, "zb_type"));
        assertEquals("2026-12-20 00:00:00", Store.str(zb, "zb_start_date"));
        String fileId = Store.str(zb, "zb_file_id");
        assertEquals(fileId + "=标书.doc", Store.str(zb, "zb_file_id_cn"));
        assertEquals("招标文件正文", read(fileId));

        // 招标页上搜得到新招标
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView tab = tenders(main);
        View page = fragment(main, BidFragment.class).getView();
        ((TextView) page.findViewById(R.id.type)).setText("冷链");
        page.findViewById(R.id.search).performClick();
        // Searching the bid tab for 冷链 must return exactly the new tender, at row 0.
        await(() -> rows(tab) == 1 && position(tab, R.id.name, "冷链运输招标") == 0);
    }

    @Test
    public void memberCompanyEditsAndDeletesItsTender() throws Exception {
        member(loginAs("13900000001", "123456"), "2099-12-31 23:59:59");
        JsonObject zb = new JsonObject();
        for (String[] column : new String[][]{{"comp_id", "u2001"}, {"zb_number", "ZB0009"}, {"zb_notice_name", "仓储服务招标"},
                {"zb_type", "交通运输"}, {"zb_city", "北京"}, {"zb_linkphone", "13900000001"}, {"zb_content", "仓库租赁"}, {"zb_start_date", "2026-12-01 00:00:00"}, {"zb_end_date", "2027-01-31 00:00:00"}}) {
            zb.addProperty(column[0], column[1]);
        }
        // zb_id is set explicitly so that the delete can later be checked by id.
        zb.addProperty("zb_id", "z9");
        server.store.insert("zhaobiao", zb);
        ReleaseBindFragment mine = bidTab(Robolectric.buildActivity(ReleaseActivity.class).setup().get());
        final RecyclerView list = mine.getView().findViewById(R.id.recycler);
        await(() -> position(list, R.id.bindId, "ZB0009") >= 0);
        // The row position and the total row count are captured before editing, because the delete
        // check reuses both.
        final int at = position(list, R.id.bindId, "ZB0009");
        final int count = rows(list);
        row(list, at, R.id.change).performClick();

        ReleaseBidActivity edit = Robolectric.buildActivity(ReleaseBidActivity.class,
                next(mine.getActivity(), ReleaseBidActivity.class)).setup().get();
        final TextView name = edit.findViewById(R.id.bidName);
        await(() -> name.length() > 0);
        // The edit form shows only the date part of zb_start_date, and checks the radio button
        // that matches zb_type.
        assertEquals("2026-12-01", ((TextView) edit.findViewById(R.id.bidStart)).getText().toString());
        assertEquals(true, ((RadioButton) edit.findViewById(R.id.transportation)).isChecked());
        name.setText("仓储配送服务招标");
        edit.findViewById(R.id.bidBtn).performClick();
        await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // These read the zb object inserted above, so they pass only if the store updates that
        // object in place.
        assertEquals("仓储配送服务招标", Store.str(zb, "zb_notice_name"));
        assertEquals("ZB0009", Store.str(zb, "zb_number"));

        // Deletes the row at the same position, then confirms in the dialog.
        row(list, at, R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count - 1, rows(list));
        assertNull(server.store.byId("zhaobiao", "zb_id", "z9"));
    }

    @Test
    public void tenderTabPagesThroughTheSameQuery() throws Exception {
        addTenders("u2009", 10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = tenders(main);
        // The first page holds exactly 10 rows even though there are more tenders.
        await(() -> rows(list) == 10);
        final int all = server.store.find("zhaobiao", z -> "交通运输".equals(Store.str(z, "zb_type"))).size();
        XRefreshView refresh = fragment(main, BidFragment.class).getView().findViewById(R.id.xrefreshview);
        refresh.startLoadMore(false);
        // all counts every transport tender. Loading more adds one page of 10, so the expected
        // count is min(all, 20); for example, all = 14 gives 14 and all = 25 gives 20.
        await(() -> rows(list) == Math.min(all, 20));
        // 下拉刷新回到第一页
        refresh.startRefresh();
        await(() -> rows(list) == 10 && row(list, 0, R.id.name) != null
                && "年度运输服务招标".equals(((TextView) row(list, 0, R.id.name)).getText().toString()));
    }

    /** 加载更多断网后停下并提示，再拉仍取第二页；搜索结果的加载更多也一样 */
    @Test
    public void failedLoadMoreKeepsItsPage() throws Exception {
        // Eleven tenders named 运输招标0 to 运输招标10 guarantee a second page, both unfiltered and when
        // searching 运输招标.
        addTenders("u2010", 11);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = tenders(main);
        View page = fragment(main, BidFragment.class).getView();
        final XRefreshView refresh = page.findViewById(R.id.xrefreshview);
        // First pass uses the unfiltered list; second pass first searches 运输招标 and repeats the
        // same checks on the search results.
        for (final String name : new String[]{"", "运输招标"}) {
            if (!name.isEmpty()) {
                ((TextView) page.findViewById(R.id.type)).setText(name);
                page.findViewById(R.id.search).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            await(() -> rows(list) == 10);
            drainRequests();
            offline();
            refresh.startLoadMore(false);
            // field reads the XRefreshView's private loading flag; false means the load-more
            // attempt has ended.
            await(() -> !(Boolean) field(refresh, "loading"));
            assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            online();
            // 服务端拒绝下一页：提示它的说明，再上拉仍取第二页
            refuseNext("queryZhaobiao", "请先登录");
            refresh.startLoadMore(false);
            await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()) && !(Boolean) field(refresh, "loading"));
            // Uses the same filter as the screen. For the empty name, contains("") matches every
            // tender.
            final int all = server.store.find("zhaobiao", z -> "交通运输".equals(Store.str(z, "zb_type"))
                    && Store.str(z, "zb_notice_name").contains(name)).size();
            refresh.startLoadMore(false);
            // Two failed attempts must not advance the page, so this load still brings page two:
            // min(all, 20) rows.
            await(() -> rows(list) == Math.min(all, 20));
        }
    }

    /** 招标页的答复在离开首页之后才到（有招标、所在城市没有招标）：不出错 */
    @Test
    public void answerAfterLeavingTheTenderTab() throws Exception {
        // One city has tenders and one has none. After refreshing, the activity is destroyed and
        // then pending replies are drained. The test passes if nothing throws.
        for (String city : new String[]{"北京", "拉萨"}) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            tenders(controller.get());
            Prefs.with(controller.get()).write("定位城市", city);
            drainRequests();
            XRefreshView refresh = fragment(controller.get(), BidFragment.class).getView().findViewById(R.id.xrefreshview);
            refresh.startRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            controller.pause().stop().destroy();
            drainRequests();
        }
    }

    @Test
    public void myTendersStartAgainFromPageOne() throws Exception {
        member(loginAs("13900000002", "123456"), "2099-12-31 23:59:59");
        addTenders("u2002", 16);
        ActivityController<ReleaseActivity> controller = Robolectric.buildActivity(ReleaseActivity.class).setup();
        ReleaseBindFragment mine = bidTab(controller.get());
        final RecyclerView list = mine.getView().findViewById(R.id.recycler);
        XRefreshView refresh = mine.getView().findViewById(R.id.xrefreshview);
        // The company's own list loads 15 rows per page, so its 16 tenders need two pages.
        await(() -> rows(list) == 15);
        refuseNext("getZhaobiaoListByComp_id", "请先登录");
        refresh.startLoadMore(false);
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()) && !(Boolean) field(refresh, "loading"));
        refresh.startLoadMore(false);
        await(() -> rows(list) == 16);
        // 翻过最后一页、没有网络时加载结束，之后不再接上第二页
        refresh.startLoadMore(false);
        await(() -> !(Boolean) field(refresh, "loading"));
        ConnectivityManager manager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // The current network info is saved so it can be restored afterwards.
        shadowOf(manager).setActiveNetworkInfo(null);
        refresh.startLoadMore(false);
        await(() -> !(Boolean) field(refresh, "loading"));
        shadowOf(manager).setActiveNetworkInfo(network);
        refresh.startLoadMore(false);
        await(() -> !(Boolean) field(refresh, "loading"));
        assertEquals(16, rows(list));
        refresh.startRefresh();
        // A refresh resets to the first page of 15; one load-more brings back the 16th row.
        await(() -> !(Boolean) field(refresh, "refreshing") && rows(list) == 15);
        refresh.startLoadMore(false);
        await(() -> rows(list) == 16);
        // 断网时回到页面，已加载的两页都还在
        offline();
        controller.pause().resume();
        assertEquals(16, rows(list));
        drainRequests();
        controller.pause().resume();
        await(() -> rows(list) == 15);
    }

    @Test
    public void onlyATenderNotYetStartedIsGreyedOut() throws Exception {
        addTenders("u2008", 2);
        // Of the two renamed tenders, the one starting in 2099 has not started and the one from
        // 2020 has. Only the first must show a disabled name.
        for (String[] t : new String[][]{{"0", "冻品招标一", "2099-01-01 00:00:00"}, {"1", "冻品招标二", "2020-06-30 00:00:00"}}) {
            JsonObject zb = server.store.byId("zhaobiao", "zb_id", "ztu2008" + t[0]);
            zb.addProperty("zb_notice_name", t[1]);
            zb.addProperty("zb_start_date", t[2]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = tenders(main);
        View page = fragment(main, BidFragment.class).getView();
        ((TextView) page.findViewById(R.id.type)).setText("冻品");
        // Searching 冻品 isolates the two renamed tenders.
        page.findViewById(R.id.search).performClick();
        await(() -> rows(list) == 2 && position(list, R.id.name, "冻品招标一") >= 0 && position(list, R.id.name, "冻品招标二") >= 0);
        assertEquals(false, row(list, position(list, R.id.name, "冻品招标一"), R.id.name).isEnabled());
        assertEquals(true, row(list, position(list, R.id.name, "冻品招标二"), R.id.name).isEnabled());
    }

    /** 给企业加 n 条交通运输类的招标 */
    private static void addTenders(String comp, int n) {
        // Ids are zt + comp + i; for example, comp u2008 and i = 0 give ztu20080, which the
        // greyed-out test looks up. Every row is transport type in 北京, with the same start and end
        // dates.
        for (int i = 0; i < n; i++) {
            JsonObject zb = new JsonObject();
            zb.addProperty("comp_id", comp);
            zb.addProperty("zb_number", "ZB9" + comp + i);
            zb.addProperty("zb_notice_name", "运输招标" + i);
            zb.addProperty("zb_type", "交通运输");
            zb.addProperty("zb_city", "北京");
            zb.addProperty("zb_start_date", "2026-12-01 00:00:00");
            zb.addProperty("zb_end_date", "2027-01-31 00:00:00");
            zb.addProperty("zb_id", "zt" + comp + i);
            server.store.insert("zhaobiao", zb);
        }
    }

    /** 等发布页的招标标签出来（会员才有），切过去 */
    private ReleaseBindFragment bidTab(ReleaseActivity release) throws Exception {
        // Waits for the tender tab to become visible, clicks it, and then waits for its fragment
        // to attach.
        final View tab = release.findViewById(R.id.releaseBid);
        await(() -> tab.getVisibility() == View.VISIBLE);
        tab.performClick();
        await(() -> fragment(release, ReleaseBindFragment.class) != null);
        return fragment(release, ReleaseBindFragment.class);
    }

    /** 点日期框，在日期对话框里选 year-month-day */
    private static void date(Activity activity, int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The values are applied to the picker, and the positive button then commits them to the
        // date field.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** 服务端 /myres 上的文件内容 */
    private static String read(String fileId) throws Exception {
        // Builds the file URL from NetConfig.S by replacing mymvc?mvc_id= with myres?id= and
        // appending the file id.
        try (Response response = App.getClient().newCall(new Request.Builder().url(NetConfig.S.replace("mymvc?mvc_id=", "myres?id=") + fileId).build()).execute()) {
            return response.body().string();
        }
    }

    /** 招标页的列表，等第一行出来 */
    private RecyclerView tenders(MainActivity main) throws Exception {
        // Opens the bid tab and returns only once the first row's details button exists, so the
        // list is non-empty.
        main.findViewById(R.id.bid).performClick();
        await(() -> fragment(main, BidFragment.class) != null);
        final RecyclerView list = fragment(main, BidFragment.class).getView().findViewById(R.id.recycler);
        await(() -> row(list, 0, R.id.details) != null);
        return list;
    }

    /** 测试里直接写入：有效的认证记录和到 vipEnd 为止的会员记录（#12 在支付成功后写这两种记录） */
    static void member(String user, String vipEnd) {
        JsonObject auth = new JsonObject();
        auth.addProperty("user_id", user);
        auth.addProperty("auth_type", "pers");
        auth.addProperty("auth_state", "shtg");
        auth.addProperty("auth_start_date", "2000-01-01 00:00:00");
        auth.addProperty("auth_end_date", "2099-12-31 23:59:59");
        server.store.insert("auth", auth);
        JsonObject vip = new JsonObject();
        vip.addProperty("user_id", user);
        vip.addProperty("vip_start_date", "2000-01-01 00:00:00");
        vip.addProperty("vip_end_date", vipEnd);
        server.store.insert("vip", vip);
    }
}
