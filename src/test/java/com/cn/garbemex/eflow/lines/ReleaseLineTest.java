/*
 * Robolectric tests for how a company publishes, edits and deletes freight lines, run against the
 * test server's store. Each test logs in, opens the release screen from the main screen or builds
 * a screen directly, and drives it through the Screens helpers. The tests then check both the
 * store rows and what the lists show. The release, myLines and pickHotCity helpers open the
 * release screen, reach the recycler in its first fragment, and pick a city from a picker's
 * hot-city grid. The tests also cover a refused save that keeps the form open, recreation that
 * adds no second fragment, leaving before the list answer arrives, the rule that bars personal
 * users and unnamed companies, and an edit that keeps the online flag.
 */
package com.cn.garbemex.eflow.lines;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.EndAddressActivity;
import com.cn.garbemex.eflow.ui.activity.ReleaseActivity;
import com.cn.garbemex.eflow.ui.activity.ReleaseLineActivity;
import com.cn.garbemex.eflow.ui.activity.StartAddressActivity;
import com.cn.garbemex.eflow.ui.activity.company.CompanySettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 企业发布专线，修改与删除专线
 */
public class ReleaseLineTest extends Screens {

    /** 首页点“发布”，得到发布页 */
    private static ReleaseActivity release() throws Exception {
        // setup() runs the full create, start and resume cycle, so the release button is attached
        // and can take a click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // next skips any other activity the main screen started and builds the first
        // ReleaseActivity it finds.
        click(main.findViewById(R.id.release));
        return next(main, ReleaseActivity.class);
    }

    private static RecyclerView myLines(ReleaseActivity release) {
        // Index 0 is taken as the my-lines fragment; the recreate test checks that only one
        // fragment is attached, which keeps this index valid.
        Fragment lines = release.getSupportFragmentManager().getFragments().get(0);
        return lines.getView().findViewById(R.id.recycler);
    }

    /** 地点页的热门城市里点第 pos 个 */
    private static void pickHotCity(android.app.Activity picker, int pos) throws Exception {
        // The test waits until the grid has an adapter, because building row pos before that would
        // fail. getView with a null convert view makes a fresh row, and pos is passed as both the
        // position and the id.
        final GridView hot = picker.findViewById(R.id.hotCity);
        await(() -> hot.getAdapter() != null);
        hot.performItemClick(hot.getAdapter().getView(pos, null, hot), pos, pos);
    }

    @Test
    public void releaseALineThatShowsOnTheHomeTab() throws Exception {
        // loginAs returns the user id, and the store uses that id as comp_id for this company's
        // lines.
        String me = loginAs("13900000001", "123456");
        ReleaseActivity release = release();
        final RecyclerView mine = myLines(release);
        // The test waits until the list shows exactly as many rows as the store holds lines for
        // this company, so the first load has finished before the form opens.
        await(() -> count(mine) == server.store.find("line", l -> me.equals(Store.str(l, "comp_id"))).size());
        click(release.findViewById(R.id.fab));
        ReleaseLineActivity form = next(release, ReleaseLineActivity.class);
        click(form.findViewById(R.id.start));
        // The start picker must be started for result with request code 2; nextForResult asserts
        // both the class and the code.
        StartAddressActivity start = nextForResult(form, StartAddressActivity.class, 2);
        // Grid position 0 gives the start city checked below, and position 5 later gives the end
        // city.
        pickHotCity(start, 0);
        // The picker's result goes back to the form and the looper is idled, so the start field
        // shows the chosen city before the next click.
        deliver(form, start);
        click(form.findViewById(R.id.end));
        EndAddressActivity end = nextForResult(form, EndAddressActivity.class, 3);
        pickHotCity(end, 5);
        deliver(form, end);
        assertEquals("北京市", ((TextView) form.findViewById(R.id.start)).getText().toString());
        assertEquals("成都市", ((TextView) form.findViewById(R.id.end)).getText().toString());
        ((EditText) form.findViewById(R.id.priceA)).setText("300");
        ((EditText) form.findViewById(R.id.priceB)).setText("90");
        ((EditText) form.findViewById(R.id.advantage)).setText("三天到达");
        ((EditText) form.findViewById(R.id.name)).setText("王经理");
        ((EditText) form.findViewById(R.id.tel)).setText("13900000001");
        ((EditText) form.findViewById(R.id.address)).setText("北京市朝阳区物流园1号");
        // The test waits for the success toast before reading the store, since the save goes
        // through the server.
        click(form.findViewById(R.id.lineSave));
        await(() -> "专线发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new line is found by its target city, and first returns the first matching row.
        JsonObject line = server.store.first("line", l -> "成都市".equals(Store.str(l, "line_target")));
        assertEquals(me, Store.str(line, "comp_id"));
        // A newly released line is stored with line_orderflag "1".
        assertEquals("1", Store.str(line, "line_orderflag"));
        // 首页专线（按所在城市北京）里有这条
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fresh main screen's first fragment holds the home line cards, loaded for the city
        // the user is in.
        final RecyclerView cards = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
        // The test waits for at least two cards, then scans every row. The |= keeps shown true
        // once any card's end city matches the new target.
        await(() -> count(cards) >= 2);
        boolean shown = false;
        for (int i = 0; i < count(cards); i++) {
            shown |= "成都市".equals(((TextView) row(cards, i).findViewById(R.id.end)).getText().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void refusedReleaseOrEditKeepsTheFormOpen() throws Exception {
        loginAs("13900000001", "123456");
        // The form is built on its own, without the release screen, and every field is set to "1"
        // so that none of them is empty when saving.
        ReleaseLineActivity form = Robolectric.buildActivity(ReleaseLineActivity.class).setup().get();
        for (int id : new int[]{R.id.start, R.id.end, R.id.priceA, R.id.priceB, R.id.advantage, R.id.name, R.id.tel, R.id.address}) {
            ((TextView) form.findViewById(id)).setText("1");
        }
        // The refused call's message is expected back as the toast text.
        refuseNext("addLine", "专线发布失败");
        click(form.findViewById(R.id.lineSave));
        await(() -> "专线发布失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed save the activity must not be finishing, so the user keeps what was
        // typed.
        assertFalse(form.isFinishing());
        // A line_id extra opens the form for editing line l1; a filled priceA shows that the
        // existing line has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseLineActivity.class).putExtra("line_id", "l1");
        ReleaseLineActivity edit = Robolectric.buildActivity(ReleaseLineActivity.class, intent).setup().get();
        final EditText priceA = edit.findViewById(R.id.priceA);
        await(() -> priceA.getText().length() > 0);
        refuseNext("updateLine", "修改失败");
        click(edit.findViewById(R.id.lineSave));
        await(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void recreatedReleaseScreenAddsNoSecondLineTab() throws Exception {
        loginAs("13900000001", "123456");
        // The controller is kept rather than the activity, so that recreate can run on it.
        ActivityController<ReleaseActivity> release = Robolectric.buildActivity(ReleaseActivity.class).setup();
        // The first load's requests are finished before recreating, so that no answer is still
        // pending during recreation.
        drainRequests();
        release.recreate();
        // After recreation the fragment manager restores the earlier fragment. A count of 1 shows
        // the screen did not add another one on top of it.
        assertEquals(1, release.get().getSupportFragmentManager().getFragments().size());
    }

    /** 我的专线的答复到达之前就离开了发布页：答复来时列表已经解绑，不再改它 */
    @Test
    public void leavingTheReleaseScreenBeforeMyLinesArrive() throws Exception {
        loginAs("13900000001", "123456");
        // The list answer is held back until answer.run(). By then the screen has gone through
        // pause, stop and destroy, so the answer arrives at a torn-down screen. The test has no
        // assertion and passes when handling that late answer throws nothing.
        Runnable answer = holdAnswers("getLineListByComp_id");
        Robolectric.buildActivity(ReleaseActivity.class).setup().pause().stop().destroy();
        answer.run();
        drainRequests();
    }

    @Test
    public void onlyACompanyWithSettingsMayRelease() throws Exception {
        // This account is a personal user; the release button only shows a toast.
        loginAs("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.release));
        assertEquals("个人用户无权访问", ShadowToast.getTextOfLatestToast());
        // 没有企业名称的企业：先去企业设置
        JsonObject user = new JsonObject();
        // The same id is used as user_id here and as comp_id in the comp row, which links the
        // login to the company record.
        user.addProperty("user_id", "u2009");
        user.addProperty("phone_number", "13900000009");
        user.addProperty("pwd", "123456");
        user.addProperty("user_type", "comp");
        server.store.insert("user", user);
        JsonObject comp = new JsonObject();
        comp.addProperty("comp_id", "u2009");
        // An empty company name is the case that should send the user to company settings instead
        // of the release screen.
        comp.addProperty("comp_name", "");
        server.store.insert("comp", comp);
        loginAs("13900000009", "123456");
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(again.findViewById(R.id.release));
        // The test waits for the dialog to be showing. Its yes button must start
        // CompanySettingActivity, which next waits for.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.yes));
        next(again, CompanySettingActivity.class);
    }

    @Test
    public void editKeepsTheOnlineFlagAndDeleteRemovesTheLine() throws Exception {
        loginAs("13900000001", "123456");
        ReleaseActivity release = release();
        final RecyclerView mine = myLines(release);
        // This company starts with two lines, l1 and l2, and row 1 is l2.
        await(() -> count(mine) == 2);
        // l2 未开通在线下单：修改价格后仍是 0
        click(row(mine, 1).findViewById(R.id.change));
        ReleaseLineActivity form = next(release, ReleaseLineActivity.class);
        final EditText priceA = form.findViewById(R.id.priceA);
        // The test waits for priceA to be filled before checking the checkbox, because the line's
        // data loads after the form opens.
        await(() -> priceA.getText().length() > 0);
        assertFalse(((CheckBox) form.findViewById(R.id.isOnline)).isChecked());
        priceA.setText("350");
        click(form.findViewById(R.id.lineSave));
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The edited price is stored as line_price_weight. The order flag stays "0" because the
        // online box stayed unchecked.
        JsonObject l2 = server.store.byId("line", "line_id", "l2");
        assertEquals("350", Store.str(l2, "line_price_weight"));
        assertEquals("0", Store.str(l2, "line_orderflag"));
        // 删除 l2
        click(row(mine, 1).findViewById(R.id.delete));
        // The delete button opens a confirm dialog, and the store row is removed only after its
        // yes is clicked.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store.byId("line", "line_id", "l2"));
        // The list drops to one row without being reopened, and l1 is untouched.
        assertEquals(1, count(mine));
        assertTrue(server.store.byId("line", "line_id", "l1") != null);
    }
}
