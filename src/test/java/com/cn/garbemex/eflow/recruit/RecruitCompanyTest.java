/*
 * Drives the company side of recruiting through Robolectric-built activities and checks both the
 * rendered rows and the records in server.store. Each test logs in as a company account, opens
 * CompanyRecruitActivity, and works on either the positions tab (ZhiWeiFragment) or the
 * received-resumes tab (JianLiFragment). A click that starts another screen does not run it.
 * next(...) takes the intent the earlier screen launched, and a new activity is built from that
 * intent. refuseNext and answerNext are always set up before the action whose request they target.
 * drainRequests is called beforehand, so a pending earlier request does not use up the canned
 * reply.
 */
package com.cn.garbemex.eflow.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.ChatActivity;
import com.cn.garbemex.eflow.ui.activity.company.AddPositionActivity;
import com.cn.garbemex.eflow.ui.activity.company.CompanyRecruitActivity;
import com.cn.garbemex.eflow.ui.activity.company.NatureActivity;
import com.cn.garbemex.eflow.ui.activity.company.ResumeDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.company.TypeActivity;
import com.cn.garbemex.eflow.ui.activity.company.WageActivity;
import com.cn.garbemex.eflow.ui.fragment.JianLiFragment;
import com.cn.garbemex.eflow.ui.fragment.ZhiWeiFragment;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.RecruitFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 企业：职位的发布、修改、删除，收到的简历
 */
public class RecruitCompanyTest extends Screens {

    @Test
    public void positionsAddedEditedAndDeleted() throws Exception {
        // The wait for two rows assumes this company starts with two positions in the store; after
        // the add below, the same list is expected to show three.
        loginAs("13900000001", "123456");
        CompanyRecruitActivity recruit = Robolectric.buildActivity(CompanyRecruitActivity.class).setup().get();
        final RecyclerView list = positions(recruit);
        await(() -> rows(list) == 2);
        // The FAB only starts AddPositionActivity, and idling the main looper flushes that click
        // so next() can find the started intent.
        recruit.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The form is built from the exact intent the FAB sent, so whatever extras put it in add
        // mode reach it unchanged.
        AddPositionActivity add = Robolectric.buildActivity(AddPositionActivity.class, next(recruit, AddPositionActivity.class)).setup().get();
        set(add, R.id.companyContent, "专业物流公司");
        set(add, R.id.name, "调度员");
        set(add, R.id.address, "北京");
        set(add, R.id.skill, "熟悉车辆调度");
        set(add, R.id.experience, "2年以上");
        set(add, R.id.education, "大专");
        set(add, R.id.describe, "安排车辆与线路");
        // Each choose() call opens a picker activity, taps one option and feeds the picker's
        // result back; the asserts below tie rbtA to 物流运输, quan to 全职 and btnE to 8000-12000.
        choose(add, R.id.type, TypeActivity.class, R.id.rbtA);
        choose(add, R.id.nature, NatureActivity.class, R.id.quan);
        choose(add, R.id.wage, WageActivity.class, R.id.btnE);
        ((CheckBox) add.findViewById(R.id.welfare1)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.welfare4)).setChecked(true);
        // The store lookup right after relies on the form finishing only once the publish round
        // trip is over.
        add.findViewById(R.id.button).performClick();
        await(add::isFinishing);
        // The new record is found by job name, and comp_id u2001 shows it is filed under the
        // logged-in company. The edit checks later read this same object again, so they rely on
        // the store updating the record in place.
        final JsonObject saved = server.store.first("recr", r -> "调度员".equals(Store.str(r, "recr_job_name")));
        assertEquals("u2001", Store.str(saved, "comp_id"));
        assertEquals("物流运输", Store.str(saved, "recr_job_type"));
        assertEquals("全职", Store.str(saved, "recr_work_nature"));
        assertEquals("8000-12000", Store.str(saved, "recr_salary"));
        // The checked welfare1 and welfare4 come back as one bracketed string in that order.
        assertEquals("[五险一金, 周末双休]", Store.str(saved, "recr_welfare"));

        // 招聘页上搜得到新职位
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The logistics tab hosts RecruitFragment; waiting for its first rows keeps the initial
        // page load from being mistaken for the search result.
        main.findViewById(R.id.logistics).performClick();
        await(() -> fragment(main, RecruitFragment.class) != null);
        final View page = fragment(main, RecruitFragment.class).getView();
        final RecyclerView all = page.findViewById(R.id.recycler);
        await(() -> rows(all) > 0);
        ((TextView) page.findViewById(R.id.keyword)).setText("调度");
        page.findViewById(R.id.search).performClick();
        // Only one position matches 调度, and the row's name view must exist before its text is
        // read.
        await(() -> rows(all) == 1 && row(all, 0, R.id.name) != null);
        assertEquals("调度员", ((TextView) row(all, 0, R.id.name)).getText().toString());

        // 修改：表单带出原来的内容，福利勾选回来
        CompanyRecruitActivity again = Robolectric.buildActivity(CompanyRecruitActivity.class).setup().get();
        final RecyclerView mine = positions(again);
        await(() -> rows(mine) == 3 && row(mine, 2, R.id.edit) != null);
        row(mine, 2, R.id.edit).performClick();
        AddPositionActivity edit = Robolectric.buildActivity(AddPositionActivity.class, next(again, AddPositionActivity.class)).setup().get();
        final TextView name = edit.findViewById(R.id.name);
        // The edit form fills itself after the activity is set up, so a non-empty name field marks
        // that loading is done.
        await(() -> name.length() > 0);
        assertEquals(true, ((CheckBox) edit.findViewById(R.id.welfare4)).isChecked());
        set(edit, R.id.name, "车辆调度员");
        edit.findViewById(R.id.button).performClick();
        await(edit::isFinishing);
        // Both checks go through saved; the welfare list must stay the same even though no
        // checkbox was touched during the edit.
        assertEquals("车辆调度员", Store.str(saved, "recr_job_name"));
        assertEquals("[五险一金, 周末双休]", Store.str(saved, "recr_welfare"));

        // 删除：服务端不认时职位留着，对话框还在，再确定一次才删掉
        refuseNext("recruitmentDelete", "职位不存在");
        row(mine, 2, R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(() -> "职位不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(mine));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The accepted delete takes the list from 3 rows to 2, and the record is gone from the
        // store by its recr_id.
        assertEquals(2, rows(mine));
        assertNull(server.store.byId("recr", "recr_id", Store.str(saved, "recr_id")));
    }

    @Test
    public void receivedResumeDetailsAndChat() throws Exception {
        loginAs("13900000001", "123456");
        CompanyRecruitActivity recruit = Robolectric.buildActivity(CompanyRecruitActivity.class).setup().get();
        // 先等职位页加载完，再切到收到的简历
        drainRequests();
        recruit.findViewById(R.id.jianli).performClick();
        await(() -> fragment(recruit, JianLiFragment.class) != null);
        final RecyclerView list = fragment(recruit, JianLiFragment.class).getView().findViewById(R.id.recycler);
        await(() -> row(list, 0, R.id.name) != null);
        // The first received resume is expected to come from u1001 for the 仓库管理员 position, as held
        // in the store before the test.
        assertEquals("张三", ((TextView) row(list, 0, R.id.name)).getText().toString());
        assertEquals("仓库管理员", ((TextView) row(list, 0, R.id.type)).getText().toString());

        // The row's chat button starts ChatActivity directly, with the sender's user id as target
        // and the shown name as nickname.
        row(list, 0, R.id.chat).performClick();
        Intent chat = next(recruit, ChatActivity.class);
        assertEquals("u1001", chat.getStringExtra("target"));
        assertEquals("张三", chat.getStringExtra("nickname"));

        // The details screen is built from the intent the row started, so it gets the same extras
        // the list passed.
        row(list, 0, R.id.details).performClick();
        ResumeDetailsActivity details = Robolectric.buildActivity(ResumeDetailsActivity.class, next(recruit, ResumeDetailsActivity.class)).setup().get();
        final TextView name = details.findViewById(R.id.name);
        await(() -> name.length() > 0);
        assertEquals("张三", name.getText().toString());
        assertEquals("男", ((TextView) details.findViewById(R.id.sex)).getText().toString());
        assertEquals("全职", ((TextView) details.findViewById(R.id.want)).getText().toString());
        assertEquals("13800000001", ((TextView) details.findViewById(R.id.phone)).getText().toString());
        // 详情页的聊天同样找投递人
        details.findViewById(R.id.chat).performClick();
        await(() -> true);
        // The detail screen's chat must reach the same sender, u1001, as the list row did.
        assertEquals("u1001", next(details, ChatActivity.class).getStringExtra("target"));
    }

    @Test
    public void positionAndResumeListsPageAgainAfterRefresh() throws Exception {
        // This account is u2002. Adding 11 positions and 11 resumes makes both lists longer than
        // the page size of 10 that pagesRestart is given.
        loginAs("13900000002", "123456");
        addPositions(11);
        addResumes(11);
        CompanyRecruitActivity recruit = Robolectric.buildActivity(CompanyRecruitActivity.class).setup().get();
        RecyclerView list = positions(recruit);
        ZhiWeiFragment positions = fragment(recruit, ZhiWeiFragment.class);
        // pagesRestart gets the fragment, its list, its XRefreshView, the page size and two store
        // edits: one deletes 职位0 and one adds 11 more positions. Going by the test name, it checks
        // that paging starts again from page one after a refresh.
        pagesRestart(positions, list, positions.getView().findViewById(R.id.xRefreshview), 10,
                () -> server.store.delete("recr", r -> "u2002".equals(Store.str(r, "comp_id")) && "职位0".equals(Store.str(r, "recr_job_name"))),
                () -> addPositions(11));

        recruit.findViewById(R.id.jianli).performClick();
        await(() -> fragment(recruit, JianLiFragment.class) != null);
        JianLiFragment resumes = fragment(recruit, JianLiFragment.class);
        // The first edit removes the one resume sent by u1002, which addResumes always makes the
        // first record of each batch.
        pagesRestart(resumes, resumes.getView().findViewById(R.id.recycler), resumes.getView().findViewById(R.id.xrefreshview), 10,
                () -> server.store.delete("send_log", l -> "u2002".equals(Store.str(l, "comp_id")) && "u1002".equals(Store.str(l, "user_id"))),
                () -> addResumes(11));
    }

    /** 职位加载更多被拒、断网后停下，下一次仍取第二页；下拉刷新后马上离开页面不出错 */
    @Test
    public void positionsLoadMoreAfterAFailureAndLeaveDuringRefresh() throws Exception {
        loginAs("13900000002", "123456");
        addPositions(11);
        // all counts every u2002 position, seeded ones included, so the final target is min(all,
        // 20): with only the 11 added it is 11, with 25 it would be 20.
        final int all = server.store.find("recr", r -> "u2002".equals(Store.str(r, "comp_id"))).size();
        ActivityController<CompanyRecruitActivity> controller = Robolectric.buildActivity(CompanyRecruitActivity.class).setup();
        final RecyclerView list = positions(controller.get());
        final XRefreshView refresh = fragment(controller.get(), ZhiWeiFragment.class).getView().findViewById(R.id.xRefreshview);
        await(() -> rows(list) == 10);
        // Draining after the first page lands makes sure the refusal is spent on the load-more
        // request, not on a still-pending first load.
        drainRequests();
        refuseNext("recruitmentComp", "请先登录");
        refresh.startLoadMore(false);
        // The XRefreshView private loading flag turning false shows the footer stopped after the
        // refusal.
        await(() -> !(Boolean) field(refresh, "loading"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A second failure, this time with no network, must also stop the footer without moving on
        // to a later page.
        offline();
        refresh.startLoadMore(false);
        await(() -> !(Boolean) field(refresh, "loading"));
        online();
        // After both failures the third load-more must still fetch page two.
        refresh.startLoadMore(false);
        await(() -> rows(list) == Math.min(all, 20));

        // A refresh is started and the activity is torn down at once. Idling for a second lets
        // late callbacks run against the destroyed screen, and the test passes as long as nothing
        // throws.
        refresh.startRefresh();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** 收到的简历上拉时没有网络或请求失败：底部停下，再上拉取的仍是第二页 */
    @Test
    public void resumesLoadMoreAgainAfterAFailure() throws Exception {
        loginAs("13900000002", "123456");
        // Clearing every u2002 send_log row first leaves exactly the 11 added resumes: 10 after
        // page one, 11 after page two.
        server.store.delete("send_log", l -> "u2002".equals(Store.str(l, "comp_id")));
        addResumes(11);
        JianLiFragment resumes = resumes(Robolectric.buildActivity(CompanyRecruitActivity.class).setup().get());
        RecyclerView list = resumes.getView().findViewById(R.id.recycler);
        XRefreshView pull = resumes.getView().findViewById(R.id.xrefreshview);
        await(() -> rows(list) == 10);
        // Losing the network is done by clearing the shadow ConnectivityManager's active network.
        // The earlier NetworkInfo is kept so it can be put back.
        ConnectivityManager net = (ConnectivityManager) resumes.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        pull.startLoadMore(false);
        await(() -> !(Boolean) field(pull, "loading"));
        shadowOf(net).setActiveNetworkInfo(connected);
        // With the network back, failedLoadMore adds another failed pull, and the next pull must
        // still ask for page two, so the count reaches 11 and not more.
        failedLoadMore(pull);
        pull.startLoadMore(false);
        await(() -> rows(list) == 11);
        // The added resumes are removed again at the end.
        server.store.delete("send_log", l -> "u2002".equals(Store.str(l, "comp_id")));
    }

    /** 收到的简历：服务端拒绝时提示它的话，答复不是 JSON 对象时提示请求失败 */
    @Test
    public void resumesShowARefusalOrABadAnswer() throws Exception {
        loginAs("13900000001", "123456");
        // The refusal is armed before the activity is built, so it answers the resumes tab's first
        // load, and its text must appear as the toast.
        refuseNext("compSendRecord", "无权查看");
        JianLiFragment resumes = resumes(Robolectric.buildActivity(CompanyRecruitActivity.class).setup().get());
        await(() -> "无权查看".equals(ShadowToast.getTextOfLatestToast()));
        drainRequests();
        // The next compSendRecord reply is a bare string rather than a JSON object; the manual
        // refresh sends that request and must fall back to the generic failure message.
        answerNext("compSendRecord", req -> "系统维护中");
        ((XRefreshView) resumes.getView().findViewById(R.id.xrefreshview)).startRefresh();
        await(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedDeleteKeepsThePosition() throws Exception {
        loginAs("13900000001", "123456");
        // The inserted position carries only comp_id and job name and is expected as the third
        // row, after the two existing u2001 positions.
        JsonObject gone = new JsonObject();
        gone.addProperty("comp_id", "u2001");
        gone.addProperty("recr_job_name", "临时职位");
        server.store.insert("recr", gone);
        CompanyRecruitActivity recruit = Robolectric.buildActivity(CompanyRecruitActivity.class).setup().get();
        final RecyclerView list = positions(recruit);
        await(() -> row(list, 2, R.id.delete) != null);
        drainRequests();
        // 别处已经删掉了它
        server.store.delete("recr", r -> r == gone);
        row(list, 2, R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The server's answer for the missing record shows as 该职位不存在, and the stale row is kept,
        // so the count stays 3.
        await(() -> "该职位不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(list));
    }

    @Test
    public void incompletePositionIsNotSent() throws Exception {
        loginAs("13900000001", "123456");
        // The 哪个 extra set to 新增 opens the form in add mode without going through
        // CompanyRecruitActivity.
        Intent intent = new Intent().putExtra("哪个", "新增");
        AddPositionActivity add = Robolectric.buildActivity(AddPositionActivity.class, intent).setup().get();
        set(add, R.id.name, "调度员");
        // With only the name filled, publishing is refused before any request: the toast is there
        // right after the click, and nothing reaches the store.
        add.findViewById(R.id.button).performClick();
        assertEquals("请填写完整后发布", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.first("recr", r -> "调度员".equals(Store.str(r, "recr_job_name"))));
    }

    /** u2002 的职位：职位0、职位1…… */
    private static void addPositions(int n) {
        // Names start again at 职位0 on every call, so repeated calls add positions with the same
        // names.
        for (int i = 0; i < n; i++) {
            JsonObject recr = new JsonObject();
            recr.addProperty("comp_id", "u2002");
            recr.addProperty("recr_job_name", "职位" + i);
            server.store.insert("recr", recr);
        }
    }

    /** 投给 u2002 的简历，第一份来自 u1002 */
    private static void addResumes(int n) {
        for (int i = 0; i < n; i++) {
            JsonObject log = new JsonObject();
            // All records point at resume rs1 and position r2, so rows differ only by sender, and
            // only index 0 comes from u1002.
            log.addProperty("user_id", i == 0 ? "u1002" : "u1001");
            log.addProperty("resu_id", "rs1");
            log.addProperty("recr_id", "r2");
            log.addProperty("comp_id", "u2002");
            server.store.insert("send_log", log);
        }
    }

    /** 等职位页加载完，再切到收到的简历页 */
    private JianLiFragment resumes(CompanyRecruitActivity activity) throws Exception {
        // Draining before the tab switch lets the positions tab finish its requests first.
        drainRequests();
        activity.findViewById(R.id.jianli).performClick();
        await(() -> fragment(activity, JianLiFragment.class) != null);
        return fragment(activity, JianLiFragment.class);
    }

    /** 职位管理页的列表 */
    private RecyclerView positions(CompanyRecruitActivity activity) throws Exception {
        await(() -> fragment(activity, ZhiWeiFragment.class) != null);
        // This fragment's list id is R.id.Recycler with a capital R, unlike the recycler id used
        // on the other pages.
        return fragment(activity, ZhiWeiFragment.class).getView().findViewById(R.id.Recycler);
    }

    /**
     * The view found by id is cast to TextView, so the id must name a TextView or a subclass such
     * as EditText.
     */
    private static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** 点开选择页，点其中一项，把它的结果交回来 */
    private static void choose(Activity activity, int id, Class<? extends Activity> picker, int option) {
        // The click must be flushed by idling the main looper before the started-for-result intent
        // can be read. The picker is built from that same intent, and its result code and data are
        // delivered back as if it had finished.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        Activity chooser = Robolectric.buildActivity(picker, forResult.intent).setup().get();
        chooser.findViewById(option).performClick();
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }
}
