/*
 * Covers the personal centre and the screens reached from it: profile and avatar settings, courier
 * registration, sharing the invitation code, and the favourites lists with paging, deletion and
 * reload. Each test starts from a store with no pers rows, no favourites and no user-owned courier
 * rows, and seeds what it needs through row. It then drives activities with Robolectric and waits
 * on screen text or store contents. Navigation is checked by clicking and reading the next started
 * intent through the next helpers. Several tests make requests fail or arrive late with offline,
 * refuseNext and holdAnswers, then check that lists and pages recover.
 */
package com.cn.garbemex.eflow.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ServerBase;
import com.cn.garbemex.eflow.adapter.CollectionAdapter;
import com.cn.garbemex.eflow.ui.LoginActivity;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.CollectionActivity;
import com.cn.garbemex.eflow.ui.activity.CourierDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.LineDetailActivity;
import com.cn.garbemex.eflow.ui.activity.MapAddressActivity;
import com.cn.garbemex.eflow.ui.activity.company.ShareRuleActivity;
import com.cn.garbemex.eflow.ui.activity.personal.AddExpressActivity;
import com.cn.garbemex.eflow.ui.activity.personal.PersonalActivity;
import com.cn.garbemex.eflow.ui.activity.personal.PersonalSettingActivity;
import com.cn.garbemex.eflow.ui.activity.personal.RealPersActivity;
import com.cn.garbemex.eflow.ui.activity.personal.ShareActivity;
import com.cn.garbemex.eflow.ui.activity.personal.VipActivity;
import com.cn.garbemex.eflow.ui.fragment.CompanyCollectionFragment;
import com.cn.garbemex.eflow.ui.fragment.ExpressCollectionFragment;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.Prefs;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;
import okhttp3.Response;
import server.Store;

import static com.cn.garbemex.eflow.message.MessageTest.fragment;
import static com.cn.garbemex.eflow.message.MessageTest.texts;
import static com.cn.garbemex.eflow.recruit.Screens.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends ServerBase for logging in, the shared server and its store, and the await and
 * request-control helpers used throughout.
 */
public class PersonalTest extends ServerBase {

    /** 各测试从没有个人资料、个人快递员和收藏开始 */
    @Before
    public void freshProfile() {
        server.store.delete("pers", r -> true);
        server.store.delete("coll", r -> true);
        // Only courier rows with a non-empty user_id are removed, so c1, which the favourites
        // tests rely on, survives.
        server.store.delete("cour", c -> !Store.str(c, "user_id").isEmpty());
    }

    /** 首页“我的”打开个人中心：昵称、会员和实名认证的有效期；已认证可开通会员，退出后去登录 */
    @Test
    public void personalCentre() throws Exception {
        String me = loginAs("13800000001", "123456");
        // Seeds an approved personal auth and a vip row, and the pers row links to both through
        // pers_auth_id and pers_vip_id.
        server.store.insert("auth", row("auth_id", "a1", "user_id", me, "auth_type", "pers", "auth_state", "shtg",
                "auth_start_date", "2026-01-01 00:00:00", "auth_end_date", "2027-01-01 00:00:00"));
        server.store.insert("vip", row("vip_id", "v1", "user_id", me, "vip_start_date", "2026-06-01 00:00:00", "vip_end_date", "2099-06-01 00:00:00"));
        server.store.insert("pers", row("pers_id", me, "pers_nickname", "小李", "pers_head_file_id", "", "pers_auth_id", "a1", "pers_vip_id", "v1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.personal).performClick();
        await(() -> true);
        // The personal tab starts the centre as its own activity, so the centre is built from the
        // intent the main screen started.
        PersonalActivity centre = Robolectric.buildActivity(PersonalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> text(centre, R.id.realTime).length() > 0 && text(centre, R.id.isVip).length() > 0);
        assertEquals("小李", text(centre, R.id.nike));
        assertEquals("2026-06-01 至 2099-06-01", text(centre, R.id.isVip));
        // Each validity period is shown as start and end date joined by a separator, with the time
        // part dropped.
        assertEquals("2026-01-01 至 2027-01-01", text(centre, R.id.realTime));

        assertEquals(VipActivity.class.getName(), next(centre, R.id.vip));
        assertEquals(PersonalSettingActivity.class.getName(), next(centre, R.id.setting));
        assertEquals(LoginActivity.class.getName(), next(centre, R.id.quit));
        // Quitting opens login and clears the stored user, which then reads back as an empty
        // string.
        assertEquals("", AppUtil.getUser(centre));
    }

    /** 会员已过期、未实名认证：显示提示，开通会员先去实名认证 */
    @Test
    public void unverifiedUserIsSentToVerification() throws Exception {
        String me = loginAs("13800000001", "123456");
        // The vip end date has passed and pers_auth_id is empty, so the centre shows prompts in
        // place of date ranges.
        server.store.insert("vip", row("vip_id", "v2", "user_id", me, "vip_start_date", "2025-01-01 00:00:00", "vip_end_date", "2025-12-31 00:00:00"));
        server.store.insert("pers", row("pers_id", me, "pers_nickname", "小王", "pers_head_file_id", "", "pers_auth_id", "", "pers_vip_id", "v2"));
        PersonalActivity centre = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        await(() -> "请实名认证".equals(text(centre, R.id.realTime)));
        assertEquals("请充值VIP", text(centre, R.id.isVip));
        centre.findViewById(R.id.vip).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Tapping VIP only opens a dialog and starts nothing, and confirming it leads to real-name
        // verification.
        assertEquals(null, shadowOf(centre).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(RealPersActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    /** 设置页：换头像（上传）、填昵称和城市后保存；再次进来（没选过头像）只改电话，保存不会清掉头像 */
    @Test
    public void profileAndAvatar() throws Exception {
        String me = loginAs("13800000001", "123456");
        PersonalSettingActivity setting = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        // Before any profile is saved, the nickname field shows the login phone number.
        await(() -> "13800000001".equals(text(setting, R.id.userNike)));
        pickFromAlbum(setting, setting.findViewById(R.id.userIcon));
        // The avatar upload stores its file id in Prefs under the 个人头像 key, which the test waits
        // for and keeps as head.
        await(() -> !Prefs.with(setting).read("个人头像").isEmpty());
        String head = Prefs.with(setting).read("个人头像");
        edit(setting, R.id.userNike_rl, "小李");
        edit(setting, R.id.city, "北京");
        setting.findViewById(R.id.save).performClick();
        await(() -> "信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject pers = server.store.byId("pers", "pers_id", me);
        assertEquals("小李", Store.str(pers, "pers_nickname"));
        // The saved pers row must reference the uploaded file id, and fetching that file from the
        // server must return a non-empty body.
        assertEquals(head, Store.str(pers, "pers_head_file_id"));
        try (Response r = App.getClient().newCall(new Request.Builder().url("https://www.freight-app.example/myres?id=" + head).build()).execute()) {
            assertTrue(r.body().bytes().length > 0);
        }

        ShadowToast.reset();
        Prefs.with(setting).remove("个人头像"); // 像换了一台没选过头像的手机
        PersonalSettingActivity again = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        await(() -> "小李".equals(text(again, R.id.userNike)));
        edit(again, R.id.tel, "13800000011");
        again.findViewById(R.id.save).performClick();
        await(() -> "信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000011", Store.str(pers, "pers_phone"));
        // The head file id survives a save made without a locally chosen avatar.
        assertEquals(head, Store.str(pers, "pers_head_file_id"));
        again.findViewById(R.id.add).performClick();
        await(() -> true);
        // The add button passes the stored head file id on to the screen it opens.
        assertEquals(head, shadowOf(again).getNextStartedActivity().getStringExtra("file_id"));
    }

    /** 注册成为快递员：填表、选位置后保存，快递页列出他；再次进来修改，未重选位置时城市不变 */
    @Test
    public void registerAsCourier() throws Exception {
        String me = loginAs("13800000001", "123456");
        AddExpressActivity add = courierForm();
        add.findViewById(R.id.save).performClick();
        // An empty form is refused with an immediate toast and no request.
        assertEquals("请填写完整后保存", ShadowToast.getTextOfLatestToast());
        fill(add, R.id.companyName, "顺丰速运");
        fill(add, R.id.name, "李四");
        fill(add, R.id.phone, "13800000001");
        fill(add, R.id.address, "3号楼");
        fill(add, R.id.weightA, "12");
        fill(add, R.id.weightB, "2");
        add.findViewById(R.id.location).performClick();
        await(() -> true);
        // The location row starts the map picker for a result, and the test answers it with result
        // code 1 and a Bundle of place fields instead of running the map.
        Intent map = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MapAddressActivity.class.getName(), map.getComponent().getClassName());
        Bundle place = new Bundle();
        place.putString("address", "北京市海淀区中关村大街1号");
        place.putString("city", "北京市");
        place.putString("s", "海淀区");
        place.putString("经度", "116.31");
        place.putString("纬度", "39.98");
        shadowOf(add).receiveResult(map, 1, new Intent().putExtras(place));
        add.findViewById(R.id.save).performClick();
        await(add::isFinishing);
        JsonObject cour = server.store.first("cour", c -> me.equals(Store.str(c, "user_id")));
        assertEquals("北京市", Store.str(cour, "cour_city"));
        // Saving stores the picked city and joins the picked address and the typed detail with a
        // comma in cour_addr.
        assertEquals("北京市海淀区中关村大街1号,3号楼", Store.str(cour, "cour_addr"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.express)).setChecked(true);
        // The express tab's view pager must now list the new courier's company name.
        await(() -> texts(main.findViewById(R.id.view_pager)).contains("顺丰速运"));

        AddExpressActivity edit = courierForm();
        // Opening the form again loads the existing courier, so saving updates it rather than
        // creating another.
        await(() -> "李四".equals(text(edit, R.id.name)));
        fill(edit, R.id.weightA, "15");
        edit.findViewById(R.id.save).performClick();
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("15", Store.str(cour, "cour_price_first"));
        // The first-weight price becomes 15, while the city from the earlier pick is kept because
        // no new location was chosen.
        assertEquals("北京市", Store.str(cour, "cour_city"));
    }

    /** 快递员资料的地址里没有逗号（只存了位置）时修改页照样打开，位置显示整段 */
    @Test
    public void courierAddressWithoutComma() throws Exception {
        String me = loginAs("13800000001", "123456");
        // cour_addr holds only the map address, with no comma-separated detail.
        server.store.insert("cour", row("user_id", me, "cour_id", "c9", "cour_comp_name", "顺丰速运", "cour_tel", "13800000001",
                "cour_name", "李四", "cour_addr_lon", "116.31", "cour_addr_lat", "39.98", "cour_addr", "北京市海淀区中关村大街1号",
                "cour_price_first", "12", "cour_price_added", "2", "cour_online_pay", "1"));
        AddExpressActivity edit = courierForm();
        assertEquals("北京市海淀区中关村大街1号", text(edit, R.id.location));
        // The whole value goes to the location field and the detail field stays empty.
        assertEquals("", text(edit, R.id.address));
    }

    /** 分享页显示自己的邀请码；这里没有分享应用，提示分享失败；活动规则可打开 */
    @Test
    public void shareTheInvitationCode() throws Exception {
        loginAs("13800000001", "123456");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The invitation code comes from the seeded account.
        assertEquals("A1001", text(share, R.id.invite_code));
        share.findViewById(R.id.share).performClick();
        await(() -> true);
        // No app can handle the share intent under Robolectric, so the share fails and shows its
        // toast.
        assertEquals("分享失败：没有可用的分享应用", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareRuleActivity.class.getName(), next(share, R.id.rule));
    }

    /** 我的收藏：物流公司和快递员两页，点一行打开专线页或快递员页，取消收藏后从列表和服务端消失（服务端拒绝时留下） */
    @Test
    public void favourites() throws Exception {
        String me = loginAs("13800000001", "123456");
        server.store.insert("coll", row("user_id", me, "coll_type", "comp", "coll_content_id", "u2001"));
        // One favourite of each type is seeded: a company (comp) and a courier (cour).
        server.store.insert("coll", row("user_id", me, "coll_type", "cour", "coll_content_id", "c1"));
        PersonalActivity centre = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        centre.findViewById(R.id.collection).performClick();
        await(() -> true);
        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        RecyclerView comps = fragment(page, CompanyCollectionFragment.class).findViewById(R.id.recycler);
        RecyclerView cours = fragment(page, ExpressCollectionFragment.class).findViewById(R.id.recycler);
        // Company rows show the name directly followed by the address, and courier rows show the
        // courier's name.
        await(() -> texts(comps).contains("示例物流有限公司北京市朝阳区物流园,1号") && texts(cours).contains("张师傅"));
        // Tapping a row's detail view opens the line page or the courier page, carrying the
        // matching id extra.
        assertEquals(LineDetailActivity.class.getName(), next(comps.getChildAt(0), page, "comp_id", "u2001"));
        assertEquals(CourierDetailsActivity.class.getName(), next(cours.getChildAt(0), page, "cour_id", "c1"));

        for (RecyclerView list : new RecyclerView[]{comps, cours}) {
            // 服务端拒绝时这一行留下，显示服务端的说明
            refuseNext("deletecoll", "收藏不存在");
            list.getChildAt(0).findViewById(R.id.delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            await(() -> "收藏不存在".equals(ShadowToast.getTextOfLatestToast()));
            // The refused row stays, so the count is still 1.
            assertEquals(1, list.getAdapter().getItemCount());
            list.getChildAt(0).findViewById(R.id.delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            // The second attempt succeeds, and the toast is reset afterwards so the next list's
            // wait cannot match a stale success toast.
            await(() -> list.getAdapter().getItemCount() == 0 && "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        // Both deletes reached the server, so no coll rows remain.
        assertEquals(null, server.store.first("coll", c -> true));
    }

    /** 快递员收藏翻页（每页 10 条）：上拉加载第二页后下拉刷新，列表回到第一页 */
    @Test
    public void courierFavouritesRefreshFromPageOne() throws Exception {
        String me = loginAs("13800000001", "123456");
        // 12 courier favourites make one full page of 10 and a second page of 2.
        for (int i = 0; i < 12; i++) {
            server.store.insert("coll", row("user_id", me, "coll_type", "cour", "coll_content_id", "c1"));
        }
        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View tab = fragment(page, ExpressCollectionFragment.class);
        RecyclerView cours = tab.findViewById(R.id.recycler);
        XRefreshView pull = tab.findViewById(R.id.xrefreshview);
        await(() -> cours.getAdapter().getItemCount() == 10);
        pull.startLoadMore(false);
        await(() -> cours.getAdapter().getItemCount() == 12);
        pull.startRefresh();
        // Refreshing reloads from page one and replaces the list instead of appending to it,
        // bringing the count back from 12 to 10.
        await(() -> cours.getAdapter().getItemCount() == 10);
    }

    /** 第一条的删除应答回来之前又删了第二条：两条都按自己移除，留下第三条 */
    @Test
    public void twoQuickDeletesRemoveTheirOwnFavourites() throws Exception {
        String me = loginAs("13800000001", "123456");
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            // Each inserted row's coll_id is kept, so the survivor can be checked by id rather
            // than by position.
            ids[i] = Store.str(server.store.insert("coll", row("user_id", me, "coll_type", "cour", "coll_content_id", "c1")), "coll_id");
        }
        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView cours = fragment(page, ExpressCollectionFragment.class).findViewById(R.id.recycler);
        await(() -> cours.getChildCount() >= 3);
        for (int i = 0; i < 2; i++) {
            cours.getChildAt(i).findViewById(R.id.delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            // 等服务端删掉这一条，应答还没在主线程处理
            for (int t = 0; t < 500 && server.store.byId("coll", "coll_id", ids[i]) != null; t++) {
                Thread.sleep(10);
            }
        }
        CollectionAdapter adapter = (CollectionAdapter) cours.getAdapter();
        await(() -> adapter.getAdapterItemCount() == 1);
        drainRequests();
        // The survivor must be the third row by id, which shows each reply removed the row it was
        // sent for.
        assertEquals(ids[2], adapter.getItem(0).getColl_id());
    }

    /** 收藏翻页时上拉加载失败：底部停下，再上拉取的仍是第二页；翻过最后一页不显示“暂无收藏” */
    @Test
    public void favouritesLoadMoreAgainAfterAFailure() throws Exception {
        String me = loginAs("13800000001", "123456");
        for (int i = 0; i < 12; i++) {
            // 12 rows of each type give both tabs a full first page and a two-row second page.
            server.store.insert("coll", row("user_id", me, "coll_type", "comp", "coll_content_id", "u2001"));
            server.store.insert("coll", row("user_id", me, "coll_type", "cour", "coll_content_id", "c1"));
        }
        CollectionActivity page = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        for (Class<?> type : new Class<?>[]{CompanyCollectionFragment.class, ExpressCollectionFragment.class}) {
            View tab = fragment(page, type);
            RecyclerView list = tab.findViewById(R.id.recycler);
            XRefreshView pull = tab.findViewById(R.id.xrefreshview);
            await(() -> list.getAdapter().getItemCount() == 10);
            failedLoadMore(pull);
            pull.startLoadMore(false);
            // After the failed load-more, the next one still fetches page two, taking the count
            // from 10 to 12.
            await(() -> list.getAdapter().getItemCount() == 12);
            pull.startLoadMore(false);
            // A load past the last page must end the loading state, read from XRefreshView's
            // loading field through field, without adding rows or showing the empty view.
            await(() -> !(Boolean) field(pull, "loading"));
            assertEquals(12, list.getAdapter().getItemCount());
            assertEquals(View.GONE, tab.findViewById(R.id.empty).getVisibility());
        }
    }

    /** 回到收藏页时重新加载失败：列表不再显示已清掉的行 */
    @Test
    public void favouritesReloadFailsOnReturn() throws Exception {
        String me = loginAs("13800000001", "123456");
        server.store.insert("coll", row("user_id", me, "coll_type", "comp", "coll_content_id", "u2001"));
        server.store.insert("coll", row("user_id", me, "coll_type", "cour", "coll_content_id", "c1"));
        // The controller is kept so the same activity can later be paused and resumed.
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        RecyclerView comps = fragment(controller.get(), CompanyCollectionFragment.class).findViewById(R.id.recycler);
        RecyclerView cours = fragment(controller.get(), ExpressCollectionFragment.class).findViewById(R.id.recycler);
        await(() -> comps.getChildCount() == 1 && cours.getChildCount() == 1);
        offline();
        // Resuming reloads both lists, and because the reload fails, both must end with no rows
        // instead of keeping the earlier ones.
        controller.pause().resume();
        drainRequests();
        assertEquals(0, comps.getChildCount());
        assertEquals(0, cours.getChildCount());
    }

    /** 收藏的答复到达之前就离开了收藏页：答复来时页面已经解绑，不再改它 */
    @Test
    public void leavingFavouritesBeforeTheListArrives() throws Exception {
        loginAs("13800000001", "123456");
        // The queryAllColl reply is held until the page is destroyed, and the test passes when
        // delivering it afterwards throws nothing.
        Runnable answer = holdAnswers("queryAllColl");
        Robolectric.buildActivity(CollectionActivity.class).setup().pause().stop().destroy();
        answer.run();
        drainRequests();
    }

    private static AddExpressActivity courierForm() throws Exception {
        AddExpressActivity add = Robolectric.buildActivity(AddExpressActivity.class, new Intent().putExtra("file_id", "")).setup().get();
        // Waits until save has a click listener, so the first click made by the caller is handled.
        await(() -> add.findViewById(R.id.save).hasOnClickListeners());
        return add;
    }

    /** 点开一项，在弹出的输入框里填写并确定 */
    private static void edit(Activity activity, int id, String value) throws Exception {
        activity.findViewById(id).performClick();
        await(() -> true);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_notes_content)).setText(value);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_notes_confirm).performClick();
    }

    private static void fill(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 点列表一行，返回随后打开的页面，并核对带过去的 extra */
    private static String next(View row, Activity activity, String key, String value) throws Exception {
        row.findViewById(R.id.detail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(value, intent.getStringExtra(key));
        return intent.getComponent().getClassName();
    }

    /** 点一下，返回随后打开的页面 */
    static String next(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        await(() -> true);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Builds a JsonObject from alternating key and value arguments, so an odd count throws
     * ArrayIndexOutOfBoundsException on the last key. For example, row("a", "1", "b", "2") gives
     * {"a":"1","b":"2"}.
     */
    static JsonObject row(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }
}
