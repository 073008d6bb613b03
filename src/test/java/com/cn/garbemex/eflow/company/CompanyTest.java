/*
 * Drives the company-side screens under Robolectric against the in-process server store. Each test
 * logs in as one of the seeded company accounts, seeds or edits rows in server.store, and opens an
 * activity. It then acts on the activity through the inherited helpers and checks views, toasts,
 * started activities and the store rows the app wrote. Rows a screen must show on its first load
 * are seeded before it opens. Later store changes are followed by a refresh, resume or load-more
 * so the screen queries again. The private helpers at the end turn the address picker, the courier
 * list adapter and its footer, and flat key/value lists into reusable steps.
 */
package com.cn.garbemex.eflow.company;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.account.AccBase;
import com.cn.garbemex.eflow.adapter.LineAdapter;
import com.cn.garbemex.eflow.adapter.ManageAdapter;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.AddCourierActivity;
import com.cn.garbemex.eflow.ui.activity.MapAddressActivity;
import com.cn.garbemex.eflow.ui.activity.ReleaseActivity;
import com.cn.garbemex.eflow.ui.activity.company.CompanySettingActivity;
import com.cn.garbemex.eflow.ui.activity.company.CompanyShareActivity;
import com.cn.garbemex.eflow.ui.activity.company.ManageActivity;
import com.cn.garbemex.eflow.ui.activity.company.MyCompanyActivity;
import com.cn.garbemex.eflow.ui.activity.company.RealCompActivity;
import com.cn.garbemex.eflow.ui.activity.company.ShareRuleActivity;
import com.cn.garbemex.eflow.ui.activity.personal.VipActivity;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.view.OrdinaryDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits login, screen opening, waiting, clicking and the server handle from AccBase. Each test
 * pairs its login with the u200x company row whose last digit matches the account, so the account
 * decides which company row the screens read and write.
 */
public class CompanyTest extends AccBase {

    /** 企业中心：名称、认证期、会员期，各入口 */
    @Test
    public void companyCentre() throws Exception {
        // Login comes first, and the auth and vip rows are linked to this account's company before
        // the centre is opened.
        loginAs("13900000002", "123456");
        // 认证、会员记录按支付一方写入的形状放一条
        server.store.insert("auth", record("auth_id", "a9", "auth_state", "shtg",
                "auth_start_date", "2026-01-01 00:00:00", "auth_end_date", "2027-01-01 00:00:00"));
        server.store.insert("vip", record("vip_id", "v9", "vip_start_date", "2026-02-01 00:00:00", "vip_end_date", "2027-02-01 00:00:00"));
        // The company row gets the two new ids, which links it to the certification and membership
        // periods. Without the link the centre shows the prompts checked in vipNeedsVerification.
        JsonObject comp = server.store.byId("comp", "comp_id", "u2002");
        comp.addProperty("comp_auth_id", "a9");
        comp.addProperty("comp_vip_id", "v9");

        MyCompanyActivity centre = open(MyCompanyActivity.class, null);
        // The centre shows only the date part of each stored start and end time, joined by 至, so
        // the awaited strings drop the time of day.
        await(() -> text(centre, R.id.isVip).equals("2026-02-01至2027-02-01")
                && text(centre, R.id.realTime).equals("2026-01-01至2027-01-01"));
        assertEquals("示例快运", text(centre, R.id.name));
        // The manage entry may start hidden, so the test waits for it to become visible before
        // tapping it.
        await(() -> centre.findViewById(R.id.manage).getVisibility() == View.VISIBLE);
        // Each entry is tapped and then immediately checked against the activity the centre
        // launched for it.
        click(centre, R.id.manage);
        started(centre, ManageActivity.class);
        click(centre, R.id.setting);
        started(centre, CompanySettingActivity.class);
        click(centre, R.id.share);
        started(centre, CompanyShareActivity.class);
        click(centre, R.id.vip);
        started(centre, VipActivity.class);
        click(centre, R.id.release);
        started(centre, ReleaseActivity.class);
    }

    /** 没有认证的企业开通会员先去企业认证 */
    @Test
    public void vipNeedsVerification() throws Exception {
        loginAs("13900000001", "123456");
        MyCompanyActivity centre = open(MyCompanyActivity.class, null);
        // An account with no auth or vip link gets both prompt texts instead of date ranges.
        await(() -> text(centre, R.id.realTime).equals("请进行企业认证") && text(centre, R.id.isVip).equals("请充值VIP"));
        click(centre, R.id.vip);
        // Tapping vip brings up a confirmation dialog. Confirming it leads to certification rather
        // than to VipActivity.
        yes();
        started(centre, RealCompActivity.class);
    }

    /** 企业设置：没设置时发布先去设置；填好资料、位置、图片后保存，之后能发布，再打开时显示已存的资料 */
    @Test
    public void companySettings() throws Exception {
        // This account starts with no saved settings, so release from the main screen asks for
        // settings first.
        loginAs("13900000003", "123456");
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.release);
        // The dialog is awaited by its type, so yes() answers the settings prompt.
        await(() -> ShadowDialog.getLatestDialog() instanceof OrdinaryDialog);
        yes();
        // The settings page is opened from the intent the main screen started, as a real
        // navigation would.
        CompanySettingActivity setting = open(CompanySettingActivity.class, started(main, CompanySettingActivity.class));
        type(setting, R.id.companyName, "新华物流");
        type(setting, R.id.linkman, "赵经理");
        type(setting, R.id.phone, "13900000003");
        type(setting, R.id.address, "18号");
        type(setting, R.id.content, "北京至天津专线");
        // The location is picked through MapAddressActivity, and its result is handed back by
        // pickAddress.
        click(setting, R.id.location);
        pickAddress(setting, "海淀区", "中关村大街");
        pickFromAlbum(setting, setting.findViewById(R.id.work));
        pickFromAlbum(setting, setting.findViewById(R.id.pic1));
        // Each album pick is uploaded, and its id is kept in Prefs under a slot key. Both uploads
        // must finish before saving, so the test waits until both slot keys hold an id.
        await(() -> !Prefs.with(setting).read("第一张").isEmpty() && !Prefs.with(setting).read("工作照").isEmpty());
        // The first picture id is kept to compare with what the save writes to the store.
        String picture = Prefs.with(setting).read("第一张");
        click(setting, R.id.ok);
        // The page finishing marks a successful save.
        await(setting::isFinishing);

        JsonObject comp = server.store.byId("comp", "comp_id", "u2003");
        // The stored address joins the picked city, district and street, then a comma and the
        // house number typed in the address field.
        assertEquals("北京市海淀区中关村大街,18号", Store.str(comp, "comp_addr"));
        assertEquals(picture, Store.str(comp, "comp_pic_file_id"));
        assertEquals(0, comp.get("comp_lon").getAsDouble(), 0);
        // With settings saved, release now opens ReleaseActivity directly instead of the prompt.
        click(main, R.id.release);
        started(main, ReleaseActivity.class);
        // A fresh settings page reloads the saved row: the name, and the house number split back
        // out after the comma.
        CompanySettingActivity again = open(CompanySettingActivity.class, null);
        await(() -> text(again, R.id.companyName).equals("新华物流"));
        assertEquals("18号", text(again, R.id.address));
    }

    /** 企业设置：以前留下的图片位 id（放弃的编辑、别的账号）不随保存提交 */
    @Test
    public void settingsSaveOnlyLoadedPictures() throws Exception {
        loginAs("13900000001", "123456");
        JsonObject comp = server.store.byId("comp", "comp_id", "u2001");
        // The company already has work and first-picture ids on the server.
        comp.addProperty("comp_img_work_file_id", "w1");
        comp.addProperty("comp_pic_file_id", "p1");
        // The stale value sits under the second picture slot key, which the loaded row does not
        // fill.
        Prefs.with(RuntimeEnvironment.getApplication()).write("第二张", "旧图");
        CompanySettingActivity setting = open(CompanySettingActivity.class, null);
        // Seeing the house number shows the row has loaded before saving.
        await(() -> text(setting, R.id.address).equals("1号"));
        click(setting, R.id.ok);
        await(setting::isFinishing);
        // The saved picture ids must be exactly the loaded first picture, with the stale second
        // slot left out.
        assertEquals("p1", Store.str(comp, "comp_pic_file_id"));
    }

    /** 企业地址里没有逗号（只存了位置）时设置页照样打开，门牌号为空 */
    @Test
    public void settingsAddressWithoutComma() throws Exception {
        loginAs("13900000002", "123456");
        // With no comma, the whole address goes to the location field and nothing is left for the
        // house number.
        server.store.byId("comp", "comp_id", "u2002").addProperty("comp_addr", "北京市海淀区快递站");
        CompanySettingActivity setting = open(CompanySettingActivity.class, null);
        await(() -> text(setting, R.id.location).equals("北京市海淀区快递站"));
        assertEquals("", text(setting, R.id.address));
    }

    /** 快递员管理：列表、添加（已是快递员的手机号不能再加）、删除 */
    @Test
    public void couriers() throws Exception {
        loginAs("13900000002", "123456");
        // The controller is kept so the list can be paused and resumed later, which makes the page
        // query again after the new courier is added.
        ActivityController<ManageActivity> controller = Robolectric.buildActivity(ManageActivity.class).setup();
        ManageActivity manage = controller.get();
        await(() -> names(manage).contains("张师傅"));
        click(manage, R.id.add);
        AddCourierActivity add = open(AddCourierActivity.class, started(manage, AddCourierActivity.class));
        type(add, R.id.name, "李师傅");
        type(add, R.id.phone, "13700000001");
        click(add, R.id.address);
        pickAddress(add, "海淀区", "学院路");
        type(add, R.id.addressB, "学院路5号");
        type(add, R.id.weightA, "12");
        type(add, R.id.weightB, "3");
        pickFromAlbum(add, add.findViewById(R.id.userIcon));
        // The first save uses a phone already registered as a courier, so it is rejected with a
        // toast and the form stays open.
        click(add, R.id.save);
        awaitToast("该手机号已注册为快递员");
        // Only the phone is changed before saving again; the other fields and the uploaded head
        // picture are reused.
        type(add, R.id.phone, "13700000002");
        click(add, R.id.save);
        await(add::isFinishing);
        // The new courier row is found by phone. It must belong to the logged-in company, take its
        // city from the picked address, and have a head-picture id from the upload.
        JsonObject cour = server.store.first("cour", c -> "13700000002".equals(Store.str(c, "cour_tel")));
        assertEquals("u2002", Store.str(cour, "comp_id"));
        assertEquals("北京市", Store.str(cour, "cour_city"));
        assertNotEquals("", Store.str(cour, "cour_head_file_id"));

        // Pause then resume reloads the list so the new courier appears.
        controller.pause().resume();
        await(() -> names(manage).contains("李师傅"));
        RecyclerView recycler = manage.findViewById(R.id.recycler);
        // A row's view holder exists only once RecyclerView has laid it out, so the test waits for
        // it before tapping its delete button.
        await(() -> recycler.findViewHolderForAdapterPosition(names(manage).indexOf("李师傅")) != null);
        click(((ManageAdapter.ViewHolder) recycler.findViewHolderForAdapterPosition(names(manage).indexOf("李师傅"))).mDelete);
        // Delete asks for confirmation. After yes, the row must leave both the list and the store.
        yes();
        await(() -> !names(manage).contains("李师傅"));
        assertNull(server.store.byId("cour", "cour_id", Store.str(cour, "cour_id")));
    }

    /** 快递员列表分页：刷新后从第一页重新加载；空的一页也结束加载，之后还能刷新 */
    @Test
    public void courierPaging() throws Exception {
        loginAs("13900000001", "123456");
        // Twelve couriers give a full first page of ten and a second page of two, so load-more
        // takes the count from 10 to 12.
        for (int i = 1; i <= 12; i++) {
            server.store.insert("cour", record("comp_id", "u2001", "cour_name", "快递员" + i, "cour_tel", "1360000" + (1000 + i)));
        }
        ManageActivity manage = open(ManageActivity.class, null);
        XRefreshView list = manage.findViewById(R.id.xrefreshview);
        await(() -> names(manage).size() == 10);
        list.startLoadMore(false);
        await(() -> names(manage).size() == 12);
        // Each refresh restarts from page one: the count drops back to 10, and the next load-more
        // must fetch page two again rather than page three.
        list.startRefresh();
        await(() -> names(manage).size() == 10);
        list.startLoadMore(false);
        await(() -> names(manage).size() == 12);
        list.startRefresh();
        await(() -> names(manage).size() == 10);
        // matches tests the whole name, so only the first and second couriers go. That leaves ten
        // rows, all on page one, and page two is now empty.
        server.store.delete("cour", c -> Store.str(c, "cour_name").matches("快递员[12]"));
        // This load-more on the empty page must end the load so later refreshes are still
        // accepted. The await keeps refreshing until the eleventh courier, now on page one, shows
        // up.
        list.startLoadMore(false);
        await(() -> {
            list.startRefresh();
            return names(manage).contains("快递员11");
        });
    }

    /** 快递员列表出错：加载更多被拒绝或断网时结束加载，再加载还是下一页；快递员都删掉后刷新，列表清空 */
    @Test
    public void courierListFailuresAndEmptying() throws Exception {
        loginAs("13900000003", "123456");
        // As in courierPaging, twelve rows make pages of 10 and 2 for this company.
        for (int i = 1; i <= 12; i++) {
            server.store.insert("cour", record("comp_id", "u2003", "cour_name", "快递员" + i, "cour_tel", "1350000" + (1000 + i)));
        }
        ManageActivity manage = open(ManageActivity.class, null);
        XRefreshView list = manage.findViewById(R.id.xrefreshview);
        await(() -> names(manage).size() == 10);
        // Only the next list request is refused with that message, and the app shows the message
        // as a toast.
        refuseNext("courierManagement", "查询失败");
        list.startLoadMore(false);
        awaitToast("查询失败");
        // Offline, load-more fails without a server message. The footer returning to its idle
        // prompt shows the load has ended.
        offline();
        list.startLoadMore(false);
        await(() -> footer(manage).equals("上拉加载更多"));
        online();
        // Back online, load-more still fetches page two, taking the count to 12, so neither
        // failure advanced the page.
        list.startLoadMore(false);
        await(() -> names(manage).size() == 12);
        // With every courier of this company deleted, refresh gets an empty first page, which must
        // clear the list rather than keep the old rows.
        server.store.delete("cour", c -> Store.str(c, "comp_id").equals("u2003"));
        list.startRefresh();
        await(() -> names(manage).isEmpty());
    }

    /** 企业分享页：列出本企业的专线（不是上次看过的企业），分享栏和活动规则 */
    @Test
    public void sharePage() throws Exception {
        loginAs("13900000001", "123456");
        // Another company's id is written under the key for the last viewed company. The share
        // page must ignore it and list the logged-in company's own lines.
        Prefs.with(RuntimeEnvironment.getApplication()).write("企业id", "u2002");
        CompanyShareActivity share = open(CompanyShareActivity.class, null);
        RecyclerView lines = share.findViewById(R.id.line_detail_recycler);
        await(() -> lines.getAdapter() instanceof LineAdapter && ((LineAdapter) lines.getAdapter()).getAdapterItemCount() == 2);
        assertEquals("B2001", text(share, R.id.invite_code));
        click(share, R.id.share);
        // The test environment has no app to share to, so sharing reports failure with a toast.
        awaitToast("分享失败：没有可用的分享应用");
        click(share, R.id.rule);
        started(share, ShareRuleActivity.class);
    }

    /** 在选地址页（请求码1）选北京市、填区县和详细地址，把它交回的结果给 activity */
    private static void pickAddress(Activity activity, String area, String street) {
        // The picker is opened from the intent the activity started for a result, so the answer
        // goes back under the same request.
        Intent request = startedForResult(activity);
        MapAddressActivity map = open(MapAddressActivity.class, request);
        click(map, R.id.map_city);
        // The first item is chosen in each of two list dialogs, which the tests expect to yield
        // 北京市 as the city.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(map, R.id.map_area, area);
        type(map, R.id.map_address, street);
        click(map, R.id.map_sure);
        // The picker's result code and intent are delivered to the caller by hand; the test does
        // this itself rather than relying on Robolectric to pass one activity's result to another.
        shadowOf(activity).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    /**
     * Reads courier names from the list adapter by position. An adapter not yet set gives an empty
     * list, so the helper can be polled inside await.
     */
    private static List<String> names(ManageActivity manage) {
        List<String> names = new ArrayList<>();
        ManageAdapter adapter = (ManageAdapter) ((RecyclerView) manage.findViewById(R.id.recycler)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getAdapterItemCount(); i++) {
            names.add(adapter.getItem(i).getCour_name());
        }
        return names;
    }

    /** 列表底部加载更多的提示 */
    private static String footer(ManageActivity manage) {
        // The custom load-more footer is a ViewGroup whose first child is the prompt text, and the
        // casts depend on that layout.
        View footer = ((ManageAdapter) ((RecyclerView) manage.findViewById(R.id.recycler)).getAdapter()).getCustomLoadMoreView();
        return ((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString();
    }

    /**
     * Builds a row from alternating arguments, key first then value, so callers pass an even
     * number of strings.
     */
    private static JsonObject record(String... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        return row;
    }
}
