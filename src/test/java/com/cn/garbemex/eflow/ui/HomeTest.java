/*
 * Robolectric tests of app launch and the main screen, run against the test server from
 * ServerBase. They cover the first-launch guide and choosing the current city by location, by
 * server default or through the province picker. They also cover paging and destination filtering
 * of the line list, the lists on the other tabs, recruitment search and the update popup. Each
 * test seeds or edits server.store, starts an activity, then polls with await until the views show
 * the expected data, and checks request counts with server.hits. main(), tab() and list() start
 * MainActivity, switch tabs and lay out a RecyclerView so that text() can read its child rows.
 */
package com.cn.garbemex.eflow.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ServerBase;
import com.cn.garbemex.eflow.adapter.AllCompanyAdapter;
import com.cn.garbemex.eflow.adapter.CityLineAdapter;
import com.cn.garbemex.eflow.entity.CityLine;
import com.cn.garbemex.eflow.ui.activity.LocationActivity;
import com.cn.garbemex.eflow.ui.activity.StartAddressActivity;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.BidFragment;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.CompanyFragment;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.ExpressFragment;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.LineFragment;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.RecruitFragment;
import com.cn.garbemex.eflow.utils.Prefs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动与首页：当前城市、五个标签页的数据、版本检查
 */
public class HomeTest extends ServerBase {

    /**
     * setup() takes the activity through create, start and resume; the wait lasts until the
     * location label is neither empty nor the locating placeholder, that is, until a city is
     * shown.
     */
    private MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView location = main.findViewById(R.id.location);
        await(() -> location.getText().length() > 0 && !"定位中".contentEquals(location.getText()));
        return main;
    }

    /** 切到某个标签，返回该标签的碎片 */
    private static View tab(MainActivity main, int tabId, Class<? extends Fragment> type) {
        main.findViewById(tabId).performClick();
        // Commits the tab's fragment transaction at once, so the fragment the click shows is
        // already in getFragments() when the loop scans it.
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " 没有显示");
    }

    private static RecyclerView list(View page) throws Exception {
        RecyclerView recycler = page.findViewById(R.id.recycler);
        await(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        // measure(0, 0) passes an UNSPECIFIED spec, and the fixed 1080 by 4000 layout makes the
        // list create child views for its rows, which getChildAt in text() relies on; callers lay
        // out again after the data changes.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        return recycler;
    }

    /** 列表的数据行数（不计加载更多的底栏） */
    private static int rows(RecyclerView recycler) {
        // Assumes the adapter is set, as list() has already waited for it.
        return ((BaseRecyclerAdapter<?>) recycler.getAdapter()).getAdapterItemCount();
    }

    private static String text(RecyclerView recycler, int row, int id) {
        // row is a child index of the laid-out list, which equals the adapter position only while
        // the list sits at its top.
        return ((TextView) recycler.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsGuideOnceThenWelcomeLeadsToHome() throws Exception {
        IndexActivity first = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.index_guide).getVisibility());
        ViewPager pages = first.findViewById(R.id.guide_ViewPager);
        // Moving to the last page makes its enter button the visible one that enter() looks for.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        enter(pages).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // This second launch in the same test comes after the first launch, so it skips the guide,
        // starts MainActivity and finishes itself.
        IndexActivity later = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.index_guide).getVisibility());
        await(() -> later.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /** 引导页最后一页上的“立即体验” */
    public static View enter(ViewPager pages) {
        // Checks each page view the ViewPager currently holds and returns the first whose
        // guide_enter is visible, failing when none is.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View enter = pages.getChildAt(i).findViewById(R.id.guide_enter);
            if (enter.getVisibility() == View.VISIBLE) {
                return enter;
            }
        }
        throw new AssertionError("没有“立即体验”");
    }

    @Test
    public void cityFallsBackToServerDefaultAndIsPickedFromProvinceList() throws Exception {
        // Sets the server default city to 上海 and adds an extra line from 深圳 to 武汉; the finally
        // block sets the default to 北京 again even if startup fails.
        server.store.para.addProperty("default.city", "上海");
        JsonObject line = server.store.byId("line", "line_id", "l1").deepCopy();
        line.addProperty("line_id", "sz");
        line.addProperty("line_source", "深圳");
        line.addProperty("line_target", "武汉");
        server.store.insert("line", line);
        MainActivity main;
        try {
            main = main();
            // 定位成功却没有城市（只有 GPS）时同样取默认城市
            ShadowToast.reset();
            AMapLocation gpsOnly = new AMapLocation("gps");
            gpsOnly.setCity("");
            main.onLocationChanged(gpsOnly);
            // Lets the requests started by this location callback finish before the label and
            // toast are checked.
            drainRequests();
        } finally {
            server.store.para.addProperty("default.city", "北京");
        }
        assertEquals("上海", ((TextView) main.findViewById(R.id.location)).getText().toString());
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        // 首页随取到的默认城市从第一页重新查询：只有到上海的专线
        RecyclerView lines = list(main.getSupportFragmentManager().getFragments().get(0).getView());
        await(() -> rows(lines) == 1 && "上海".equals(first(lines).getLine_target()));

        main.findViewById(R.id.location).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), started.intent.getComponent().getClassName());
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, started.intent).setup().get();
        GridView provinces = picker.findViewById(R.id.girdView);
        // More than 30 entries means the province list has loaded, not just an empty or partial
        // adapter.
        await(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 30);
        // 先点北京市，它的城市答复到了还没处理时再点广东省：显示广东省的城市 → 深圳市
        int beijing = position(provinces, "北京市");
        int guangdong = position(provinces, "广东省");
        // awaitPosted returns once the main looper has a queued task, and runOneTask runs just one
        // of them. The second awaitPosted waits for the next task, so the Guangdong click happens
        // while a Beijing reply is still queued. The grid must still end up showing Guangdong's
        // cities.
        drainRequests();
        provinces.performItemClick(null, beijing, beijing);
        awaitPosted();
        shadowOf(Looper.getMainLooper()).runOneTask();
        awaitPosted();
        provinces.performItemClick(null, guangdong, guangdong);
        await(() -> position(provinces, "深圳市") >= 0);
        int shenzhen = position(provinces, "深圳市");
        provinces.performItemClick(null, shenzhen, shenzhen);
        await(picker::isFinishing);

        // Hands the picker's result code and intent to MainActivity's result handling, as the
        // framework would when the picker finishes.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.location)).getText().toString());
        assertEquals("深圳市", Prefs.with(main).read("定位城市"));
        // 回到首页：深圳的专线
        await(() -> rows(lines) == 1 && "深圳".equals(first(lines).getLine_source()));
    }

    /** 等网络答复排进主线程（还不处理它） */
    private static void awaitPosted() throws Exception {
        // Polls every 10 ms while the main looper is idle, meaning nothing is queued, and fails
        // the assertion after 10 seconds; queued tasks are left unrun.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static CityLine.DataBean.ResultBean first(RecyclerView lines) {
        return ((CityLineAdapter) lines.getAdapter()).getItem(0);
    }

    private static int position(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Adapter items are compared with equals, so this finds entries whose item is the name
            // string itself; the first match wins, and -1 means none.
            if (name.equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void homeTabListsLinesNarrowedByStartAndEndAndPagesByPullingUp() throws Exception {
        // Twelve copies of line l1 bound for 天津; with the store's other lines, the list is
        // expected to reach 14 rows over a first page of 10 and a second page.
        for (int i = 0; i < 12; i++) {
            JsonObject line = server.store.byId("line", "line_id", "l1").deepCopy();
            line.addProperty("line_id", "p" + i);
            line.addProperty("line_target", "天津");
            server.store.insert("line", line);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // 取到默认城市后首页重新查询第一页，等它回来再上拉
        await(() -> Prefs.with(main).read("定位城市").length() > 0);
        drainRequests();
        View page = tab(main, R.id.line, LineFragment.class);
        RecyclerView recycler = list(page);
        await(() -> rows(recycler) >= 10);
        // 第一页 10 条，上拉加载第二页后 14 条都在
        ((XRefreshView) page.findViewById(R.id.xrefreshview)).startLoadMore(false);
        await(() -> rows(recycler) == 14);

        // 目的地经 MainActivity 的请求码 3 选“上海市”，回到首页后只剩去上海的专线
        controller.pause();
        page.findViewById(R.id.line_end).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The end-city picker must be started with request code 3; the picker activity is then
        // built from that same intent.
        assertEquals(3, started.requestCode);
        Activity picker = Robolectric.buildActivity(com.cn.garbemex.eflow.ui.activity.EndAddressActivity.class, started.intent).setup().get();
        GridView hot = picker.findViewById(R.id.hotCity);
        await(() -> hot.getAdapter() != null && position(hot, "上海市") >= 0);
        int shanghai = position(hot, "上海市");
        hot.performItemClick(null, shanghai, shanghai);
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        await(() -> rows(recycler) == 1);
        // Lays the list out again so its one remaining row has a child view for text().
        recycler.layout(0, 0, 1080, 4000);
        assertEquals("上海", text(recycler, 0, R.id.end));
        // The 市 suffix is stripped so that 上海 and 上海市 both match.
        assertEquals("上海", ((TextView) page.findViewById(R.id.line_end)).getText().toString().replace("市", ""));
    }

    @Test
    public void otherTabsListTheServersCouriersJobsTendersAndCompanies() throws Exception {
        // 示例物流有限公司在企业设置里传过头像
        server.store.byId("comp", "comp_id", "u2001").addProperty("comp_head_file_id", "3454769184034b56bf5cd650ce2bd893");
        MainActivity main = main();
        RecyclerView couriers = list(tab(main, R.id.express, ExpressFragment.class));
        assertEquals("示例快运", text(couriers, 0, R.id.company));

        View recruit = tab(main, R.id.logistics, RecruitFragment.class);
        RecyclerView jobs = list(recruit);
        // The two jobs may come back in either order, so their names are joined and the joined
        // text must contain 货车司机; the same text serves as the failure message.
        assertTrue(text(jobs, 0, R.id.name) + text(jobs, 1, R.id.name), (text(jobs, 0, R.id.name) + text(jobs, 1, R.id.name)).contains("货车司机"));

        RecyclerView tenders = list(tab(main, R.id.bid, BidFragment.class));
        assertEquals("年度运输服务招标", text(tenders, 0, R.id.name));

        View page = tab(main, R.id.company, CompanyFragment.class);
        RecyclerView companies = list(page);
        assertEquals(2, rows(companies));
        // Company order is not fixed, so logo is the child index of 示例物流有限公司, the row with a head
        // image; 1 - logo is the other row, which must have no image.
        int logo = text(companies, 0, R.id.company).equals("示例物流有限公司") ? 0 : 1;
        ImageView icon = companies.getChildAt(logo).findViewById(R.id.icon);
        await(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        assertNull(((ImageView) companies.getChildAt(1 - logo).findViewById(R.id.icon)).getDrawable());

        // 企业去掉头像后下拉刷新：重用的行不再留着旧头像
        server.store.byId("comp", "comp_id", "u2001").addProperty("comp_head_file_id", "");
        // Counts getBase64 calls so far. The wait below lays the list out on every poll so rows
        // are rebound after the refresh, until two more getBase64 calls arrive. drainRequests then
        // lets their replies be applied before the icon is checked.
        int asked = server.hits("getBase64");
        ((XRefreshView) page.findViewById(R.id.xrefreshview)).startRefresh();
        await(() -> {
            companies.measure(0, 0);
            companies.layout(0, 0, 1080, 4000);
            return server.hits("getBase64") >= asked + 2;
        });
        drainRequests();
        assertNull(((ImageView) companies.getChildAt(logo).findViewById(R.id.icon)).getDrawable());

        // 加上头部：头部占第一行，企业行依次后移
        String first = text(companies, 0, R.id.company);
        ((AllCompanyAdapter) companies.getAdapter()).setHeaderView(new TextView(main));
        companies.getAdapter().notifyDataSetChanged();
        list(page);
        assertEquals(3, rows(companies));
        assertEquals(first, text(companies, 1, R.id.company));
    }

    @Test
    public void recruitmentSearchAsksSeekWithTheKeyword() throws Exception {
        MainActivity main = main();
        View recruit = tab(main, R.id.logistics, RecruitFragment.class);
        RecyclerView jobs = list(recruit);
        // Both jobs are listed before searching, so the drop to one row comes from the keyword
        // search.
        await(() -> rows(jobs) == 2);
        ((TextView) recruit.findViewById(R.id.keyword)).setText("仓库");
        recruit.findViewById(R.id.search).performClick();
        // Exactly one seek request and exactly one remaining row are awaited together.
        await(() -> server.hits("seek") == 1 && rows(jobs) == 1);
        jobs.layout(0, 0, 1080, 4000);
        assertEquals("仓库管理员", text(jobs, 0, R.id.name));
    }

    @Test
    public void updateCheckShowsThePopupOnlyForANewerVersion() throws Exception {
        main();
        // After the version-id request, 300 ms and an empty await give a popup the chance to
        // appear before the test asserts that none did with the unchanged version.
        await(() -> server.hits("getMaxApp_version_id") == 1);
        Thread.sleep(300);
        await(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Raising the server's app.version.code to 2 makes the next launch find a newer version
        // and show the popup.
        server.store.para.addProperty("app.version.code", 2);
        main();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(popup.isShown() || popup.getVisibility() == View.VISIBLE);
        assertEquals(1, server.hits("getMaxSys_app_version"));

        // 立即更新：服务端的安装包下载到 100%，安装一步不认没有本应用签名的包，把它删掉
        popup.findViewById(R.id.upgrade_ok).performClick();
        ProgressBar progress = popup.findViewById(R.id.upgrade_progress);
        // The download lands at upgrade/upgrade.apk under the external cache directory; the test
        // waits for progress 100 and a dismissed popup, then for that file to be deleted.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "upgrade/upgrade.apk");
        await(() -> progress.getProgress() == 100 && !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        await(() -> !apk.exists());
    }
}
