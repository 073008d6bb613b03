/*
 * Exercises the job-seeker side of recruiting with Robolectric: browsing positions, opening one
 * and sending a resume, creating and editing the user's own resume, and the applications list
 * under MyResumeActivity. Tests log in as a personal account and build screens from the intents
 * earlier clicks started. They check both the views and the records in server.store. The paging
 * tests seed eleven send_log rows, so lists span two pages of ten. One test tears screens down
 * before their replies arrive.
 */
package com.cn.garbemex.eflow.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.activity.ChatActivity;
import com.cn.garbemex.eflow.ui.activity.RecruitDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.company.WageActivity;
import com.cn.garbemex.eflow.ui.activity.personal.MyResumeActivity;
import com.cn.garbemex.eflow.ui.fragment.RecordFragment;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.RecruitFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 个人用户：看职位、投递简历、我的简历、投递记录
 */
public class RecruitPersonTest extends Screens {

    @Test
    public void jobDetailsAndSendResume() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.logistics).performClick();
        await(() -> fragment(main, RecruitFragment.class) != null);
        final RecyclerView list = fragment(main, RecruitFragment.class).getView().findViewById(R.id.recycler);
        await(() -> row(list, 1, R.id.name) != null);
        // Row 1 of the main recruit list is expected to be the 货车司机 position held in the store
        // before the test.
        assertEquals("货车司机", ((TextView) row(list, 1, R.id.name)).getText().toString());
        row(list, 1, R.id.details).performClick();

        final RecruitDetailsActivity details = Robolectric.buildActivity(RecruitDetailsActivity.class, next(main, RecruitDetailsActivity.class)).setup().get();
        final TextView name = details.findViewById(R.id.name);
        // The test waits for both the job text and the private resu_id field before pressing send,
        // because the send_log row must carry resume rs1.
        await(() -> name.length() > 0 && field(details, "resu_id") != null);
        assertEquals("6000-8000", ((TextView) details.findViewById(R.id.wage)).getText().toString());
        details.findViewById(R.id.send).performClick();
        await(() -> "简历投递成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send writes a send_log row linking position r1 and resume rs1.
        assertNotNull(server.store.first("send_log", l -> "r1".equals(Store.str(l, "recr_id")) && "rs1".equals(Store.str(l, "resu_id"))));

        // comp_name is looked up again inside the wait and null-checked, because that view may
        // only exist once the company details are shown.
        details.findViewById(R.id.companyDetailes).performClick();
        await(() -> details.findViewById(R.id.comp_name) != null
                && ((TextView) details.findViewById(R.id.comp_name)).length() > 0);
        assertEquals("示例物流有限公司", ((TextView) details.findViewById(R.id.comp_name)).getText().toString());

        details.findViewById(R.id.chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = next(details, ChatActivity.class);
        // Chat from the job screen targets the company's id, u2001, with the company name as
        // nickname.
        assertEquals("u2001", chat.getStringExtra("target"));
        assertEquals("示例物流有限公司", chat.getStringExtra("nickname"));
    }

    @Test
    public void sendingWithoutAResumeAsksForOne() throws Exception {
        // This account is expected to have no resume, so send is refused with a request to fill
        // one in first.
        loginAs("13800000003", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecruitDetailsActivity.class)
                .putExtra("recr_id", "r1").putExtra("comp_id", "u2001").putExtra("comp_name", "示例物流有限公司");
        RecruitDetailsActivity details = Robolectric.buildActivity(RecruitDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先填写简历", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myResumeCreatedThenModified() throws Exception {
        // loginAs returns the user id, which is used below to find the saved resume. The form is
        // filled only once save has a listener attached, which the test takes as the screen being
        // ready.
        final String user = loginAs("13800000002", "123456");
        MyResumeActivity resume = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        await(() -> ((View) resume.findViewById(R.id.save)).hasOnClickListeners());
        set(resume, R.id.resumeTitle, "求职仓管");
        set(resume, R.id.name, "李四");
        set(resume, R.id.experience, "2年");
        set(resume, R.id.year, "28");
        set(resume, R.id.phone, "13800000002");
        set(resume, R.id.email, "lisi@example.com");
        set(resume, R.id.appraise, "认真负责");
        // pick chooses by list position: sex index 1 is stored as nv, education index 2 as 高中, and
        // want index 0 as qz.
        pick(resume, R.id.sex, 1);
        pick(resume, R.id.education, 2);
        pick(resume, R.id.want, 0);
        // The city choice takes two list dialogs, first province then city; item 0 in each yields
        // 北京市 北京市.
        resume.findViewById(R.id.city).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // The wage picker is an activity for result handled as in choose(), and btnD maps to
        // 5000-8000.
        resume.findViewById(R.id.wage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult forWage = shadowOf(resume).getNextStartedActivityForResult();
        WageActivity wage = Robolectric.buildActivity(WageActivity.class, forWage.intent).setup().get();
        wage.findViewById(R.id.btnD).performClick();
        shadowOf(resume).receiveResult(forWage.intent, shadowOf(wage).getResultCode(), shadowOf(wage).getResultIntent());
        resume.findViewById(R.id.save).performClick();
        await(() -> resume.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.store.first("resume", r -> user.equals(Store.str(r, "user_id")));
        assertEquals("nv", Store.str(saved, "resu_user_sex"));
        assertEquals("高中", Store.str(saved, "resu_max_ebg"));
        assertEquals("qz", Store.str(saved, "resu_type"));
        assertEquals("北京市 北京市", Store.str(saved, "resu_city"));
        assertEquals("5000-8000", Store.str(saved, "resu_salary"));

        // Reopening loads the saved resume and shows the stored nv as 女.
        MyResumeActivity again = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        final TextView name = again.findViewById(R.id.name);
        await(() -> name.length() > 0);
        assertEquals("女", ((TextView) again.findViewById(R.id.sex)).getText().toString());
        set(again, R.id.name, "李小四");
        // The second save must update the same record, read again through saved, and leave exactly
        // one resume for the user instead of adding another.
        again.findViewById(R.id.save).performClick();
        await(() -> again.isFinishing());
        assertEquals("李小四", Store.str(saved, "resu_user_name"));
        assertEquals(1, server.store.find("resume", r -> user.equals(Store.str(r, "user_id"))).size());
    }

    @Test
    public void myApplicationsOpenTheJob() throws Exception {
        loginAs("13800000001", "123456");
        MyResumeActivity resume = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        resume.findViewById(R.id.record).performClick();
        await(() -> fragment(resume, RecordFragment.class) != null);
        final RecyclerView list = fragment(resume, RecordFragment.class).getView().findViewById(R.id.recycler);
        await(() -> row(list, 0, R.id.type) != null);
        // The applications row shows the position type and the send time cut down to month and
        // day.
        assertEquals("仓库管理员", ((TextView) row(list, 0, R.id.type)).getText().toString());
        assertEquals("12-02", ((TextView) row(list, 0, R.id.time)).getText().toString());
        // Opening an application starts RecruitDetailsActivity with the applied position r2 and
        // company u2001 as extras.
        row(list, 0, R.id.details).performClick();
        Intent job = next(resume, RecruitDetailsActivity.class);
        assertEquals("r2", job.getStringExtra("recr_id"));
        assertEquals("u2001", job.getStringExtra("comp_id"));
    }

    @Test
    public void resumeFormRefusesBadEntries() throws Exception {
        loginAs("13800000001", "123456");
        MyResumeActivity resume = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        final TextView name = resume.findViewById(R.id.name);
        // The stored resume for this account must load before the fields are changed.
        await(() -> name.length() > 0);
        set(resume, R.id.want, "长期");
        resume.findViewById(R.id.save).performClick();
        assertEquals("请输入正确的求职意向格式", ShadowToast.getTextOfLatestToast());
        set(resume, R.id.want, "全职");
        set(resume, R.id.name, "");
        resume.findViewById(R.id.save).performClick();
        assertEquals("请填写完整后保存", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", Store.str(server.store.byId("resume", "resu_id", "rs1"), "resu_user_name"));
    }

    @Test
    public void applicationsPageAgainAfterRefresh() throws Exception {
        // The first store edit removes the u1002 application to r1, which addApplications always
        // makes the first of each batch; the second adds 11 more.
        RecordFragment record = records("13800000002");
        pagesRestart(record, record.getView().findViewById(R.id.recycler), record.getView().findViewById(R.id.xrefreshview), 10,
                () -> server.store.delete("send_log", l -> "u1002".equals(Store.str(l, "user_id")) && "r1".equals(Store.str(l, "recr_id"))),
                () -> addApplications("u1002", 11));
    }

    @Test
    public void applicationsLoadMoreAfterAFailure() throws Exception {
        // This account starts with just the 11 added applications: 10 on page one, and after one
        // failed pull the next must fetch page two.
        RecordFragment record = records("13800000003");
        RecyclerView list = record.getView().findViewById(R.id.recycler);
        XRefreshView refresh = record.getView().findViewById(R.id.xrefreshview);
        await(() -> rows(list) == 10);
        // 上拉失败：底部停下，再上拉仍取第二页
        failedLoadMore(refresh);
        refresh.startLoadMore(false);
        await(() -> rows(list) == 11);
    }

    /** 回答到达前离开职位详情和我的简历（简历、投递记录、留言三页），不再显示，也不出错 */
    @Test
    public void leavingBeforeTheAnswersArriveIsQuiet() throws Exception {
        loginAs("13800000001", "123456");
        // The two screens are only created and started, so their first requests are still
        // unanswered.
        ActivityController<RecruitDetailsActivity> job = Robolectric.buildActivity(RecruitDetailsActivity.class,
                new Intent().putExtra("recr_id", "r1").putExtra("comp_id", "u2001")).create().start();
        ActivityController<MyResumeActivity> resume = Robolectric.buildActivity(MyResumeActivity.class).create().start();
        // executePendingTransactions attaches each tab's fragment at once, so the record and
        // message pages also send their requests before teardown.
        for (int tab : new int[]{R.id.record, R.id.message}) {
            resume.get().findViewById(tab).performClick();
            resume.get().getSupportFragmentManager().executePendingTransactions();
        }
        job.stop().destroy();
        resume.stop().destroy();
        // Requests are drained only after both screens are destroyed, so every reply arrives at a
        // dead screen, and the test passes if nothing throws.
        drainRequests();
    }

    /** 以 phone 登录，加 11 条投递记录，打开我的简历里的投递记录页 */
    private static RecordFragment records(String phone) throws Exception {
        // loginAs returns the user id, and the added records belong to that user.
        addApplications(loginAs(phone, "123456"), 11);
        MyResumeActivity resume = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        resume.findViewById(R.id.record).performClick();
        await(() -> fragment(resume, RecordFragment.class) != null);
        return fragment(resume, RecordFragment.class);
    }

    /** user 的投递记录，第一条投的是 r1 */
    private static void addApplications(String user, int n) {
        // All records use resume rs2, company u2001 and one fixed time; only index 0 goes to r1,
        // the rest to r2.
        for (int i = 0; i < n; i++) {
            JsonObject log = new JsonObject();
            log.addProperty("user_id", user);
            log.addProperty("resu_id", "rs2");
            log.addProperty("recr_id", i == 0 ? "r1" : "r2");
            log.addProperty("comp_id", "u2001");
            log.addProperty("send_log_time", "2026-12-03 08:00:00");
            server.store.insert("send_log", log);
        }
    }

    /**
     * The id must name a TextView or a subclass, because of the cast.
     */
    private static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** 点开选择框，选第 which 项 */
    private static void pick(Activity activity, int id, int which) {
        // performItemClick uses which as both position and id, picking that entry in the latest
        // dialog as if it had been tapped.
        activity.findViewById(id).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }
}
