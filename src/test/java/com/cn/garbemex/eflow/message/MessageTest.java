/*
 * Tests for chat and the message centre, run against the test server and its WebSocket chat
 * endpoint. The local MessageDAO cache is emptied before each test. Connections on the server are
 * read through reflection to see who is online. post sends server actions through App's client as
 * the current session, and texts, fragment and row read what the screens show. The tests cover
 * pushes to an open chat, unread counts and long press in the conversation list, and system and
 * complaint tabs. They also cover cache types and paging, late answers after a page is gone, and
 * list paging after failures.
 */
package com.cn.garbemex.eflow.message;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ServerBase;
import com.cn.garbemex.eflow.dao.MessageDAO;
import com.cn.garbemex.eflow.entity.MessageUser;
import com.cn.garbemex.eflow.ui.activity.ChatActivity;
import com.cn.garbemex.eflow.ui.activity.MessageActivity;
import com.cn.garbemex.eflow.ui.MainActivity;
import com.cn.garbemex.eflow.ui.fragment.ComplainFragment;
import com.cn.garbemex.eflow.ui.fragment.SystemFragment;
import com.cn.garbemex.eflow.utils.Prefs;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.server.WebSocketServer;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import server.EflowServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends ServerBase {

    @Before
    public void clearCache() {
        // The cache outlives a single test, so it is cleared to keep rows from one test out of the
        // next.
        new MessageDAO().removeAll(MessageUser.DataBean.ResultBean.class);
    }

    /** 一人发出的消息推到对方打开的聊天页；对方在页上回复，发信人的留言列表里有这段会话和未读数 */
    @Test
    public void chatReachesTheOtherOpenChatAndTheList() throws Exception {
        loginAs("13900000001", "123456");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("target", "u1001").putExtra("nickname", "个人用户")).setup().get();
        // The test waits until the server holds a chat connection for u2001, the receiver of the
        // message posted next, so the push has an open page to reach.
        await(() -> online("u2001"));
        post("msg_sign_send", "msg_source", "u1001", "msg_target", "u2001", "msg_type", "ly", "msg_content", "明天有车去上海吗");
        await(() -> texts(chat.findViewById(R.id.rv_chat)).contains("明天有车去上海吗"));

        ((EditText) chat.findViewById(R.id.et_message_input)).setText("有，上午八点发车");
        chat.findViewById(R.id.btn_send_message).performClick();
        await(() -> texts(chat.findViewById(R.id.rv_chat)).contains("有，上午八点发车"));
        // The reply must be stored addressed to u1001, the chat target passed in the intent.
        assertNotNull(server.store.first("msg", m -> "有，上午八点发车".equals(Store.str(m, "msg_content"))
                && "u1001".equals(Store.str(m, "msg_target"))));

        loginAs("13800000001", "123456");
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // After switching to the personal user, the conversation row shows the reply as its last
        // message.
        await(() -> texts(centre.findViewById(R.id.message_recycler)).contains("有，上午八点发车"));
        String row = texts(centre.findViewById(R.id.message_recycler));
        // The row text is the assertion message, so a failure shows what was on screen; the "1" is
        // the unread count.
        assertTrue(row, row.contains("示例物流有限公司") && row.contains("1"));

        // 长按这一行问是否删除，抬起手指时不再打开聊天页
        View detail = ((RecyclerView) centre.findViewById(R.id.message_recycler)).getChildAt(0).findViewById(R.id.detail);
        long down = SystemClock.uptimeMillis();
        // The down and up events share one down time. Idling past the long-press timeout between
        // them makes the long press fire before the finger lifts.
        detail.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        detail.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No started activity means the up event after the long press did not also open the chat.
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    /** 首页的消息按钮打开消息中心：自己的头像 id 存下备用，系统页显示客服发来的系统消息 */
    @Test
    public void messageCentreFromTheMainScreen() throws Exception {
        String me = loginAs("13900000001", "123456");
        // The company row gets a head file id, and the message centre must copy it into Prefs
        // under head_file_id.
        server.store.byId("comp", "comp_id", me).addProperty("comp_head_file_id", "head7");
        post("msg_sign_send", "msg_source", "customer_service", "msg_target", me, "msg_type", "xt", "msg_content", "您的企业资料已通过审核");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.leave_a_message).performClick();
        await(() -> true);
        // The centre is built from the intent the main screen's message button started.
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> "head7".equals(Prefs.with(centre).read("head_file_id")));
        ((TabLayout) centre.findViewById(R.id.message_tabLayout)).getTabAt(2).select();
        await(() -> texts(fragment(centre, SystemFragment.class)).contains("您的企业资料已通过审核"));
    }

    /** 投诉页（"index" 为标签页 1）收到消息不改留言列表；从列表打开的聊天只清自己那一行的未读 */
    @Test
    public void chatTouchesOnlyItsOwnConversation() throws Exception {
        String me = loginAs("13800000001", "123456");
        post("msg_sign_send", "msg_source", "u2002", "msg_target", me, "msg_type", "ly", "msg_content", "快件已到");
        // Sleeping more than a second makes the second message newer; the rows checked below list
        // the newer conversation first.
        Thread.sleep(1100);
        post("msg_sign_send", "msg_source", "u2001", "msg_target", me, "msg_type", "ly", "msg_content", "货已装车");
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("index", 1)).setup().get();
        RecyclerView list = centre.findViewById(R.id.message_recycler);
        await(() -> texts(list).contains("快件已到") && online(me));
        // A "ts" message from customer service belongs to the complaint tab, so the conversation
        // rows must stay as they were.
        post("msg_sign_send", "msg_source", "customer_service", "msg_target", me, "msg_type", "ts", "msg_content", "投诉已受理");
        await(() -> texts(fragment(centre, ComplainFragment.class)).contains("投诉已受理"));
        assertEquals("货已装车 1", row(list, 0));
        assertEquals("快件已到 1", row(list, 1));

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(centre).getNextStartedActivity();
        // The connections are captured before the chat opens, so the wait can tell them apart from
        // the chat's new one.
        Set<WebSocket> tab = connections(me);
        Robolectric.buildActivity(ChatActivity.class, opened).setup();
        // 聊天页换上自己的连接（投诉页的那个关掉）
        await(() -> row(list, 1).equals("快件已到 ") && online(me) && Collections.disjoint(tab, connections(me)));
        assertEquals("货已装车 1", row(list, 0));
        // 打开着的聊天收到别人的消息：存下，不改自己那一行
        post("msg_sign_send", "msg_source", "u2001", "msg_target", me, "msg_type", "ly", "msg_content", "又装了一车");
        // The message from u2001 arrives while the chat with u2002 is open. It is only cached and
        // leaves row 1's text and count alone.
        await(() -> cached("u2001", me, "ly").contains("又装了一车"));
        assertEquals("快件已到 ", row(list, 1));
    }

    /** 投诉页发出的消息按 ts 存进本地缓存；缓存里较早的消息下拉逐页接上，不跳过 */
    @Test
    public void cacheKeepsTypeAndPagesOlderMessages() throws Exception {
        String me = loginAs("13800000001", "123456");
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("index", 1)).setup().get();
        View complain = fragment(centre, ComplainFragment.class);
        ((EditText) complain.findViewById(R.id.et_message_input)).setText("快递员态度不好");
        complain.findViewById(R.id.btn_send_message).performClick();
        await(() -> texts(complain.findViewById(R.id.rv_chat)).contains("快递员态度不好"));
        // A message sent from the complaint tab is cached under type "ts".
        assertTrue(cached("customer_service", me, "ts").contains("快递员态度不好"));
        // 以别的类型打开的聊天，发出的消息也按那个类型存
        ChatActivity xt = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("target", "customer_service").putExtra("type", "xt")).setup().get();
        ((EditText) xt.findViewById(R.id.et_message_input)).setText("已收到");
        xt.findViewById(R.id.btn_send_message).performClick();
        await(() -> texts(xt.findViewById(R.id.rv_chat)).contains("已收到"));
        assertTrue(cached("customer_service", me, "xt").contains("已收到"));

        // i runs from 10 to 49, which gives 40 messages with two-digit numbers.
        for (int i = 10; i < 50; i++) {
            message("u2002", me, i);
        }
        Intent intent = new Intent().putExtra("target", "u2002").putExtra("nickname", "示例快运");
        RecyclerView first = Robolectric.buildActivity(ChatActivity.class, intent).setup().get().findViewById(R.id.rv_chat);
        // The first open shows all 40 messages.
        await(() -> first.getAdapter().getItemCount() == 40);
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        RecyclerView rv = again.findViewById(R.id.rv_chat);
        XRefreshView pull = again.findViewById(R.id.chat_xrefreshview);
        // The second open shows a page of 15. Each pull adds up to 15 more, giving 15, 30, and
        // then 40 once the last 10 are added.
        await(() -> rv.getAdapter().getItemCount() == 15);
        pull.startRefresh();
        await(() -> rv.getAdapter().getItemCount() == 30);
        pull.startRefresh();
        await(() -> rv.getAdapter().getItemCount() == 40);
    }

    /** 系统页切走再切回：缓存里最近的消息还在；发出消息后离开消息中心，答复到了也不出错 */
    @Test
    public void systemPageComesBackWithRecentCacheAndSurvivesLeaving() throws Exception {
        String me = loginAs("13800000001", "123456");
        // Sixteen system messages numbered 10 to 25 are saved straight into the cache, and number
        // 25 has the latest time.
        for (int i = 10; i < 26; i++) {
            MessageUser.DataBean.ResultBean m = new MessageUser.DataBean.ResultBean();
            m.setMsg_source("customer_service");
            m.setMsg_target(me);
            m.setMsg_type("xt");
            m.setMsg_content("系统消息" + i);
            m.setMsg_date("2026-12-02 10:00:" + i);
            new MessageDAO().save(m);
        }
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity centre = controller.get();
        TabLayout tabs = centre.findViewById(R.id.message_tabLayout);
        tabs.getTabAt(2).select();
        await(() -> texts(fragment(centre, SystemFragment.class)).contains("系统消息25"));
        tabs.getTabAt(0).select();
        // On tab 0 the system fragment is not attached, so coming back builds it again from the
        // cache.
        assertNull(fragment(centre, SystemFragment.class));
        tabs.getTabAt(2).select();
        await(() -> texts(fragment(centre, SystemFragment.class)).contains("系统消息25"));
        drainRequests();

        View system = fragment(centre, SystemFragment.class);
        ((EditText) system.findViewById(R.id.et_message_input)).setText("收到");
        system.findViewById(R.id.btn_send_message).performClick();
        // The page is torn down right after the send, so the answer drained next reaches a
        // destroyed page. The test passes when nothing throws.
        controller.pause().stop().destroy();
        drainRequests();
    }

    /** 本地缓存里这两人之间该类型的消息内容（同一测试类的各测试共用这个缓存） */
    private static List<String> cached(String other, String me, String type) {
        Map<String, Object> q = new HashMap<>();
        // The pair of user ids is how the DAO is asked for messages between these two users.
        q.put("source_target", new String[]{other, me});
        q.put("msg_type", type);
        return new MessageDAO().getListByParam(q).stream()
                .map(MessageUser.DataBean.ResultBean::getMsg_content).collect(Collectors.toList());
    }

    /** 投诉页发出消息、答复到达之前就离开了消息中心：答复来时页面已经解绑，不再改它 */
    @Test
    public void leavingTheComplaintChatBeforeTheSendAnswer() throws Exception {
        loginAs("13800000001", "123456");
        ActivityController<MessageActivity> centre = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("index", 1)).setup();
        drainRequests();
        View complain = fragment(centre.get(), ComplainFragment.class);
        ((EditText) complain.findViewById(R.id.et_message_input)).setText("快递员态度不好");
        // The send's answer is held until the centre has been destroyed, then released and
        // drained.
        Runnable answer = holdAnswers("msg_sign_send");
        complain.findViewById(R.id.btn_send_message).performClick();
        centre.pause().stop().destroy();
        answer.run();
        drainRequests();
    }

    /** 留言列表：上拉失败后再上拉接上第二页；换标签页回来从第一页显示；下拉刷新失败时不留旧行 */
    @Test
    public void conversationPagesAfterFailuresAndComingBack() throws Exception {
        String me = loginAs("13800000003", "123456");
        // Eleven senders, x10 to x20, give 11 conversations. The first page shows 10, and one load
        // more brings the 11th.
        for (int i = 10; i < 21; i++) {
            message("x" + i, me, i);
        }
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.message_recycler);
        XRefreshView pull = centre.findViewById(R.id.message_xrefreshview);
        await(() -> rows(list) == 10);
        // A failed load more must not stop the next load more from adding the second page.
        failedLoadMore(pull);
        pull.startLoadMore(false);
        await(() -> rows(list) == 11);

        // 下拉后马上换走，回来时从第一页显示
        pull.startRefresh();
        ViewPager pager = centre.findViewById(R.id.message_viewpager);
        // Moving to page 2 right after the pull, then idling and draining, lets the refresh finish
        // while the list is off screen.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drainRequests();
        pager.setCurrentItem(0, false);
        await(() -> rows(list) == 10);

        // 下拉刷新失败：旧行不再显示
        offline();
        // With the server offline, the failed refresh must leave no laid-out rows.
        pull.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drainRequests();
        await(() -> list.getChildCount() == 0);
    }

    /** source 发给 target 的第 i 条未读留言（i 为两位数） */
    static void message(String source, String target, int i) {
        JsonObject m = new JsonObject();
        m.addProperty("msg_source", source);
        m.addProperty("msg_target", target);
        m.addProperty("msg_type", "ly");
        // i should have two digits, because it also forms the seconds of the message time.
        m.addProperty("msg_content", "第" + i + "条");
        m.addProperty("msg_date", "2026-12-02 10:00:" + i);
        m.addProperty("msg_read", "0");
        server.store.insert("msg", m);
    }

    static int rows(RecyclerView list) {
        // Unlike Screens.count, this casts without a null check and needs the adapter to be set.
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getAdapterItemCount();
    }

    static boolean online(String userId) throws Exception {
        return !connections(userId).isEmpty();
    }

    /** 服务端上该用户的聊天连接 */
    static Set<WebSocket> connections(String userId) throws Exception {
        // The server's private chat field is read by reflection. Each connection's attachment
        // holds the id of the user it belongs to.
        Field f = EflowServer.class.getDeclaredField("chat");
        f.setAccessible(true);
        return ((WebSocketServer) f.get(server)).getConnections().stream()
                .filter(c -> userId.equals(c.getAttachment())).collect(Collectors.toSet());
    }

    /** 以 App 的客户端（当前会话）发一个动作，键值成对给出 */
    static String post(String mvcId, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Keys and values alternate, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url("https://www.freight-app.example/mymvc?mvc_id=" + mvcId).post(form.build()).build();
        try (Response response = App.getClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** 列表第 i 行：最后一条消息和未读数 */
    static String row(RecyclerView list, int i) {
        // getChildAt counts laid-out children, not adapter positions. A missing child gives "",
        // and an empty unread count leaves a trailing space.
        View row = list.getChildAt(i);
        return row == null ? "" : texts(row.findViewById(R.id.content)) + " " + texts(row.findViewById(R.id.message_unread_num));
    }

    /** 页面里某类 fragment 的视图 */
    public static View fragment(FragmentActivity activity, Class<?> type) {
        // Only the first fragment of that type counts. The result is null when none is attached or
        // its view is not created.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** 视图下所有可见文字连在一起 */
    public static String texts(View view) {
        // A null view, or one that is invisible or gone, adds nothing. This keeps hidden unread
        // badges and hidden rows out of text checks.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // Children are joined in order with no separator, so contains checks can match text within
        // any row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
