package com.cn.garbemex.eflow.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.ChatMessageAdapter;
import com.cn.garbemex.eflow.dao.MessageDAO;
import com.cn.garbemex.eflow.entity.ChatMessageBean;
import com.cn.garbemex.eflow.entity.MessageUser;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.DateUtil;
import com.cn.garbemex.eflow.utils.EventUtil;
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
 * Chat window with the fixed counterpart "customer_service" for messages of type "ts". History is
 * read from the local MessageDAO cache first, then from the server, and new messages are pushed
 * through WebScoketUtil.
 */
public class ComplainFragment extends Fragment {


    @BindView(R.id.rv_chat)
    RecyclerView chat_recycler;
    @BindView(R.id.chat_xrefreshview)
    XRefreshView messageXrefreshview;  // 上拉下拉加载
    @BindView(R.id.btn_send_message)
    Button sendMessage;// 发送按钮
    @BindView(R.id.et_message_input)
    EditText et_input;
    Unbinder unbinder;
    private ChatMessageAdapter messageAdapter = null; // 聊天窗口的消息列表的Adapter
    private List<MessageUser.DataBean.ResultBean> list; // 聊天窗口的消息列表记录的实体类
    private String otherUser; // 聊天中的客服或者卖家的ID


    private SimpleDateFormat sdf; // 输入格式化的时间
    private InputMethodManager imm; // 键盘对象
    /**
     * pageIndex stays 1. pageCount is the offset of the next cache page; it grows with rows read
     * from the cache and rows saved from the server.
     */
    private int pageIndex = 1;
    private int pageCount = 0;
    private int index;
    private String startDate;
    private MessageDAO messageDAO; // 消息记录的工具, 用于缓存
    private ChatMessageBean messageBean; // 消息记录的实体类bean
    private String type; // 消息的类型
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Reuse the inflated view if onCreateView runs again. ButterKnife still binds on every
        // call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_complain, container, false);
        }

        unbinder = ButterKnife.bind(this, view);

        // initView must run before initCacheData and initData, because they append to the list and
        // notify the adapter it creates. init must also run before initCacheData, which reads
        // otherUser, type and messageDAO.
        initView(); // 初始化控件
        init(); // 初始化信息
        initView();
        initCacheData(); // 初始化本地缓存
        initData();  // 初始化要显示的数据
        // 一打开就在这一页时（MessageActivity 的 "index" 为 1），可见的提示先于添加到页面到达，这时才连接
        if (getUserVisibleHint()) {
            initScoket();
        }
        return view;
    }


    public void init() {
        otherUser = "customer_service";
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 客服会话不在留言列表里（MessageActivity 的 "index" 是标签页），-1 表示不对应列表的任何一行
        index = -1;
        type = "ts";


        messageDAO = new MessageDAO();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs each time the tab becomes visible, so the socket connects again and the message
        // callback is replaced on every visit. Before the fragment is added, onCreateView connects.
        if (isVisibleToUser && getActivity() != null) {
            // 当被选中時候需要刷新
            initScoket();//初始化双方消息推送刷新
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化本地聊天信息缓存
     */
    public void initCacheData() {
        Map<String, Object> map = new HashMap<>();
        // The cache query takes counterpart and user as an array, while the server query in
        // initData joins them with a comma.
        map.put("source_target", new String[]{otherUser, AppUtil.getUserUrl(getActivity(), "user_id")});
        map.put("msg_type", type);
        map.put("start", pageCount);
        List<MessageUser.DataBean.ResultBean> tempList = messageDAO.getListByParam(map);
        if (tempList != null && tempList.size() > 0) {
            // The first cached row's date becomes start_date for the server request. "0" is sent
            // when the cache returned nothing.
            startDate = tempList.get(0).getMsg_date();
            list.addAll(tempList);
        } else {
            startDate = "0";
        }
        messageAdapter.notifyDataSetChanged();

        // With the reverse layout, position 0 is the bottom row, so the first load shows the
        // newest message.
        if (pageCount == 0) {
            // 初始化完成后跳至最末
            chat_recycler.scrollToPosition(0);
        }
        pageCount += tempList == null ? 0 : tempList.size();


    }

    /**
     * 初始化要显示的数据
     */
    public void initData() {

        if (NetUtil.isNetAvailable(getActivity())) {

            Map<String, String> map = new HashMap<>();
            // Example: "customer_service,<user id>", one string instead of the array used for the
            // cache.
            map.put("source_target", otherUser + "," + AppUtil.getUserUrl(getActivity(), "user_id"));
            map.put("start_date", startDate);
            map.put("msg_type", type);
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("pageSize", "100");
            OkHttp.post(getActivity(), "https://www.service.example/mymvc?mvc_id=queryListByUser", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    if (response != null) {
                        Gson gson = GsonFactory.create();
                        MessageUser mu = gson.fromJson(response, MessageUser.class);

                        // 把新的列表插入到旧的列表之前
                        if (mu.getData().getResult().size() > 0) {
                            for (MessageUser.DataBean.ResultBean msg : mu.getData().getResult()) {
                                messageDAO.save(msg);
                            }
                            pageCount = pageCount + mu.getData().getResult().size();
                        }

                        // Inserting at index 0 puts server rows at the bottom of the reversed
                        // list, below the cached history.
                        list.addAll(0, mu.getData().getResult());
                        messageAdapter.notifyDataSetChanged();
                        // 点击打开聊天后清除未读
                        EventUtil.getInstance().unreadNumClearEvent.clear(index);


                    }
                }

                @Override
                public void fail(String response) {
                    Log.w("test", response);
                }
            });
        } else {
            ToastUtil.noNetAvailable(getActivity());
        }


    }

    private void initView() {
        list = new ArrayList<>();
        messageAdapter = new ChatMessageAdapter(list, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // stackFromEnd together with reverse layout draws position 0 at the bottom, and older rows
        // stack upward.
        layoutManager.setStackFromEnd(true);

        layoutManager.setReverseLayout(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chat_recycler.setLayoutManager(layoutManager);
        chat_recycler.setAdapter(messageAdapter);
        chat_recycler.setHasFixedSize(true);

        messageXrefreshview.setPinnedTime(1000);
        messageXrefreshview.setMoveForHorizontal(true);
        // Pull-up loading is off, so onLoadMore below stays empty; older history comes only from
        // pull-down refresh.
        messageXrefreshview.setPullLoadEnable(false);
        messageXrefreshview.setCustomHeaderView(new ChatHeadView(getActivity()));
        messageXrefreshview.setAutoLoadMore(false);
        messageXrefreshview.enableReleaseToLoadMore(false);
        messageXrefreshview.enableRecyclerViewPullUp(true);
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
                // After 1 s the next cache page is read and the header is hidden. This reads the
                // cache only, not the server.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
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

    @OnClick({R.id.btn_send_message})
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_message:
                // 发送新的消息
                sendMessage();
                break;
            default:
                break;
        }
    }

    /**
     * 发送消息到服务器
     */
    private void sendMessage() {


        // Input that is empty or whitespace only is rejected with a toast and nothing is sent.
        if (et_input.getText().toString().trim().isEmpty()) {
            ToastUtil.show(getActivity(), getResources().getString(R.string.input_content_null));
        } else {

            if (NetUtil.isNetAvailable(getActivity())) {

                Map<String, String> map = new HashMap<>();
                map.put("msg_target", otherUser);
                map.put("msg_content", et_input.getText().toString().trim());
                map.put("msg_source", AppUtil.getUserUrl(getActivity(), "user_id"));
                map.put("msg_type", type);
                OkHttp.post(getActivity(), "https://www.service.example/mymvc?mvc_id=msg_sign_send", map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        if (getView() == null) {
                            return;
                        }
                        MessageUser.DataBean.ResultBean mu = new MessageUser.DataBean.ResultBean();
                        // The text is read from the field again on success, so clearing the field
                        // must stay after this line.
                        mu.setMsg_content(et_input.getText().toString().trim());
                        mu.setMsg_date(sdf.format(new Date()));
                        mu.setMsg_source(AppUtil.getUserUrl(getActivity(), "user_id"));
                        mu.setMsg_target(otherUser);
                        mu.setMsg_type(type);
                        messageAdapter.addNewMessage(mu);

                        // The sent message is cached locally so it reappears on the next cache
                        // load.
                        messageDAO.save(mu);
                        EventUtil.getInstance().lastInfoEvent.updateLastInfo(index, mu.getMsg_content(), DateUtil.getStr(new Date()));
                        // 清空消息输入框
                        et_input.setText("");
                        // 普通消息发送隐藏键盘
                        imm.hideSoftInputFromWindow(
                                getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    }

                    @Override
                    public void fail(String response) {
                        Log.w("test", response);
                    }
                });
            } else {
                ToastUtil.noNetAvailable(getActivity());
            }


        }

    }

    private WebScoketUtil util;  // webscoket的工具类

    /**
     * 初始化双方消息的推送
     */
    public void initScoket() {
        util = WebScoketUtil.getInstance(getActivity());
        util.connect(AppUtil.getUserUrl(getActivity(), "user_id"));
        util.setMessageCallBack(new WebScoketUtil.MessageCallBack() {
            @Override
            public void getMessage(String message) {
                Gson gson = GsonFactory.create();
                MessageUser.DataBean.ResultBean mu = gson.fromJson(message, MessageUser.DataBean.ResultBean.class);
                // The parsed message goes through addMessageHandler, so the DAO save and the
                // adapter update run on the handler's thread instead of the socket callback's.
                Message msg = addMessageHandler.obtainMessage();
                msg.obj = mu;
                addMessageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment.
     */
    Handler addMessageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            MessageUser.DataBean.ResultBean mu = (MessageUser.DataBean.ResultBean) msg.obj;
            messageDAO.save(mu);
            EventUtil.getInstance().lastInfoEvent.updateLastInfo(index, mu.getMsg_content(), mu.getMsg_date());
            // Every pushed message is cached and updates the last-info event, but only messages of
            // this fragment's type are shown.
            if (type.equals(mu.getMsg_type())) {
                messageAdapter.addNewMessage(mu);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // util is null when the tab was never visible, because initScoket never ran.
        if (util != null) {
            util.close();
        }


    }
}
