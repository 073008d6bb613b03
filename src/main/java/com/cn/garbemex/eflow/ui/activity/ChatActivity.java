/*
 * Shows one conversation between the signed-in user and the target user from the intent, merging
 * locally cached messages, a server history query and live socket pushes into one list drawn by a
 * reversed RecyclerView. onCreate runs setup in a fixed order: intent values first, then the list
 * and adapter, then the first cache page, which sets startDate, then the server query that sends
 * startDate, and finally the socket. Server results, sent messages and pushed messages are all
 * written through MessageDAO, so later cache reads include them. pageCount is shared by the cache
 * and server paths as the offset of the next cache page.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.ChatMessageAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.dao.MessageDAO;
import com.cn.garbemex.eflow.entity.ChatMessageBean;
import com.cn.garbemex.eflow.entity.MessageUser;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.DateUtil;
import com.cn.garbemex.eflow.utils.EventUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.WebScoketUtil;
import com.cn.garbemex.eflow.view.ChatHeadView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity {

    @BindView(R.id.btn_send_message)
    Button sendMessage;

    @BindView(R.id.et_message_input)
    EditText et_input;

    @BindView(R.id.rv_chat)
    RecyclerView chat_recycler;

    @BindView(R.id.chat_xrefreshview)
    XRefreshView messageXrefreshview;

    /**
     * 当前对话的消息集合
     */
    private List<MessageUser.DataBean.ResultBean> list;

    /**
     * Created in initView over the same list object, so each change to list needs a notify call
     * before it reaches the screen.
     */
    private ChatMessageAdapter messageAdapter = null;

    /**
     * 当前回话目标用户
     */
    private String otherUser;

    // 调用系统输入法
    private InputMethodManager imm;

    /**
     * 标记发出的消息
     */
    private SimpleDateFormat sdf;

    private ChatMessageBean messageBean;

    private MessageDAO messageDAO;

    /**
     * 页码
     */
    private int pageIndex = 1;

    /**
     * 已加载的消息条数
     */
    private int pageCount = 0;

    /**
     * 当前对话起始日期
     */
    private String startDate;

    /**
     * 接受本地数据传来的position
     */
    private int index;

    /**
     * 消息类型
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_system);
        ButterKnife.bind(this);
        // The order matters: initView must create list and messageAdapter before initCacheData
        // uses them, and initCacheData must set startDate before initData sends it.
        init();
        initView();
        initCacheData();
        initData();
        initScoket();
    }

    /**
     * 初始化
     */
    public void init() {
        otherUser = getIntent().getStringExtra("target");
        // Formats the date stamped on a sent message, as year-month-day and 24-hour
        // hours:minutes:seconds.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // index is the position passed to the conversation-list callbacks. It is -1 (no row) when
        // the chat was not opened from the list.
        index = getIntent().getIntExtra("index", -1);
        // type falls back to "ly" when the intent carries none, so it is never null and the
        // type.equals call in addMessageHandler cannot fail on it.
        type = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "ly";
        messageDAO = new MessageDAO();
    }

    /**
     * 初始化缓存数据
     */
    public void initCacheData() {
        Map<String, Object> map = new HashMap<>();
        // Here the user pair goes to the DAO as a two-element array, while initData sends the same
        // pair to the server as one comma-joined string.
        map.put("source_target", new String[]{otherUser, AppUtil.getUserUrl(this, "user_id")});
        map.put("msg_type", type);

        // The page starts at offset pageCount, so each call reads the rows after those already
        // counted.
        map.put("start", pageCount);
        List<MessageUser.DataBean.ResultBean> tempList = messageDAO.getListByParam(map);

        if (tempList != null && tempList.size() > 0) {
            // startDate is reassigned on every call from the first row of the page just read, and
            // an empty or null page sets it to "0".
            startDate = tempList.get(0).getMsg_date();
            list.addAll(tempList);
        } else {
            startDate = "0";
        }
        messageAdapter.notifyDataSetChanged();
        // Only the first page jumps to position 0, which the reversed layout draws at the bottom;
        // pages loaded by pull-down skip the jump.
        if (pageCount == 0) {
            chat_recycler.scrollToPosition(0);
        }
        // Worked example: pageCount 0 and 20 cached rows give offset 0 now and offset 20 on the
        // next pull-down; a null result adds 0.
        pageCount += tempList == null ? 0 : tempList.size();
    }

    /**
     * 初始化消息内容数据
     */
    public void initData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("source_target", otherUser + "," + AppUtil.getUserUrl(this, "user_id"));
            map.put("start_date", startDate);
            map.put("msg_type", type);
            map.put("pageIndex", String.valueOf(pageIndex));
            // Asks for at most 100 messages of this pair and type, on page pageIndex, starting
            // from the startDate taken from the cache.
            map.put("pageSize", "100");

            OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=queryListByUser", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    if (null != response) {
                        Gson gson = GsonFactory.create();
                        MessageUser mu = gson.fromJson(response, MessageUser.class);
                        if (mu.getData().getResult().size() > 0) {

                            //服务器获取的消息保存本地
                            for (MessageUser.DataBean.ResultBean msg : mu.getData().getResult()) {
                                // Saving each server row puts it in the cache that later pull-down
                                // pages read.
                                messageDAO.save(msg);
                            }
                            // pageCount grows by the server rows because they now sit in the
                            // cache, e.g. 20 cached plus 5 fetched makes the next cache offset 25.
                            pageCount = pageCount + mu.getData().getResult().size();
                        }
                        // Server rows go in at index 0, the bottom of the reversed list, ahead of
                        // the cached rows that initCacheData appends at the end.
                        list.addAll(0, mu.getData().getResult());
                        messageAdapter.notifyDataSetChanged();

                        // The conversation list is told to clear the unread count for row index
                        // only when it has registered a listener.
                        if (EventUtil.getInstance().unreadNumClearEvent != null) {
                            EventUtil.getInstance().unreadNumClearEvent.clear(index);
                        }
                    }
                }

                @Override
                public void fail(String response) {
                    Log.w("test", response);
                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    private void initView() {
        list = new ArrayList<>();
        messageAdapter = new ChatMessageAdapter(list, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout draws list index 0 at the bottom, and stacking from the end keeps a short
        // list pinned to the bottom of the view.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chat_recycler.setLayoutManager(layoutManager);
        chat_recycler.setAdapter(messageAdapter);
        chat_recycler.setHasFixedSize(true);
        messageXrefreshview.setPinnedTime(1000);
        messageXrefreshview.setMoveForHorizontal(true);
        // 禁止加载更多
        messageXrefreshview.setPullLoadEnable(false);
        // Pull-down is the only enabled gesture, and this header is what it shows while the next
        // cache page loads.
        messageXrefreshview.setCustomHeaderView(new ChatHeadView(this));
        // 禁止滚动到底部自动加载更多
        messageXrefreshview.setAutoLoadMore(false);
        // 设置 释放后马上加载更多
        messageXrefreshview.enableReleaseToLoadMore(false);
        // 设置 是否可以在RecyclerView上面进行滑动操作
        messageXrefreshview.enableRecyclerViewPullUp(true);
        // 设置 加载更多完成之后 隐藏底部
        messageXrefreshview.enablePullUpWhenLoadCompleted(false);
        messageXrefreshview.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        messageXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                //加载缓存数据

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 1000 ms delay the next cache page at offset pageCount is
                        // appended and the header is closed; the server is not queried again here.
                        initCacheData();
                        messageXrefreshview.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title is the nickname extra from the intent that opened the chat.
        setTitle(getIntent().getStringExtra("nickname"));
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(ChatActivity.this);
            }
        });
    }

    /**
     * 注解点击事件listener
     *
     * @param view
     */
    @OnClick(value = {R.id.btn_send_message})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_message:
                sendMessage();
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        // Blank or whitespace-only input is rejected; the text is trimmed both in the request and
        // in the local copy.
        if (et_input.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this, getResources().getString(R.string.input_content_null));
        } else {
            //获取网络状态
            if (NetUtil.isNetAvailable(this)) {
                Log.w("test", "otherUser:" + otherUser);
                Map<String, String> map = new HashMap<>();
                map.put("msg_target", otherUser);
                map.put("msg_content", et_input.getText().toString().trim());
                map.put("msg_source", AppUtil.getUserUrl(this, "user_id"));
                map.put("msg_type", type);

                // Nothing is shown or saved until the server call succeeds; on failure only a log
                // line is written and the text stays in the box.
                OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=msg_sign_send", map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {

                        MessageUser.DataBean.ResultBean mu = new MessageUser.DataBean.ResultBean();
                        // The content is read from the input box again here, so clearing the box
                        // must stay after this read.
                        mu.setMsg_content(et_input.getText().toString().trim());
                        mu.setMsg_date(sdf.format(new Date()));
                        mu.setMsg_source(AppUtil.getUserUrl(ChatActivity.this, "user_id"));
                        mu.setMsg_target(otherUser);
                        mu.setMsg_type(type);

                        messageAdapter.addNewMessage(mu);

                        messageDAO.save(mu);

                        // 更新会话列表
                        if (EventUtil.getInstance().lastInfoEvent != null) {
                            // The summary row at index gets the sent text and the current time
                            // formatted by DateUtil.
                            EventUtil.getInstance().lastInfoEvent.updateLastInfo(index, mu.getMsg_content(), DateUtil.getStr(new Date()));
                        }

                        et_input.setText("");
                        // Flag 0 hides the keyboard unconditionally once the message is sent.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                    }

                    @Override
                    public void fail(String response) {
                        Log.w("test", response);
                    }
                });
            } else {
                ToastUtil.noNetAvailable(this);
            }
        }
    }

    private WebScoketUtil util;

    public void initScoket() {
        // The socket is opened with the user id, and each pushed message is parsed and passed
        // through addMessageHandler, whose no-argument constructor ties it to the main thread
        // where the activity is built, so list changes run there.
        util = WebScoketUtil.getInstance(this);
        util.connect(AppUtil.getUserUrl(this, "user_id"));
        util.setMessageCallBack(new WebScoketUtil.MessageCallBack() {
            @Override
            public void getMessage(String message) {

                Gson gson = GsonFactory.create();
                MessageUser.DataBean.ResultBean mu = gson.fromJson(message, MessageUser.DataBean.ResultBean.class);

                Message msg = addMessageHandler.obtainMessage();
                msg.obj = mu;
                addMessageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Every incoming message is saved. It is shown here, and updates the conversation summary at
     * index, only if it matches this chat.
     */
    Handler addMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            MessageUser.DataBean.ResultBean mu = (MessageUser.DataBean.ResultBean) msg.obj;

            // 本地保存对话
            messageDAO.save(mu);


            // Both type and sender must match; type is compared first because it is never null.
            if (type.equals(mu.getMsg_type()) && otherUser.equals(mu.getMsg_source())) {
                messageAdapter.addNewMessage(mu);
                if (EventUtil.getInstance().lastInfoEvent != null) {
                    // Unlike a sent message, the summary takes the pushed message's own date text.
                    EventUtil.getInstance().lastInfoEvent.updateLastInfo(index, mu.getMsg_content(), mu.getMsg_date());
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // util is set in initScoket during onCreate, so this closes the connection opened for this
        // user.
        util.close();
    }

}
