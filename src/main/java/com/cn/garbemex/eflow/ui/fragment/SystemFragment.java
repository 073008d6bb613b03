/*
 * Shows a chat with the fixed peer customer_service for messages of type xt. It combines locally
 * cached rows from MessageDAO, rows fetched from the server, messages the user sends and messages
 * pushed over a WebSocket. onCreateView builds the list, sets fixed values in init, reads the
 * first cached page and then asks the server for more; the server step depends on the startDate
 * that the cache step leaves behind. The list, its adapter and pageCount are shared by all these
 * paths, and pulling down the header reads the next cached page. Every row the fragment fetches,
 * sends or receives is also saved through MessageDAO.
 */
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

public class SystemFragment extends Fragment {

    @BindView(R.id.rv_chat)
    RecyclerView chat_recycler;
    @BindView(R.id.chat_xrefreshview)
    XRefreshView messageXrefreshview;
    @BindView(R.id.btn_send_message)
    Button sendMessage;
    @BindView(R.id.et_message_input)
    EditText et_input;
    Unbinder unbinder;

    /**
     * Adapter over list; initView replaces both together whenever it runs.
     */
    private ChatMessageAdapter messageAdapter = null;
    private List<MessageUser.DataBean.ResultBean> list;
    private WebScoketUtil util;
    /**
     * index is the row this chat reports to EventUtil, set to -1 in init. pageIndex is sent to the
     * server as the page and is not changed after its declaration. pageCount is how many rows have
     * been read so far and is passed to the DAO as start for the next cached page.
     */
    private int index, pageIndex = 1,pageCount = 0;
    private String otherUser;
    /**
     * Date of the first row of the latest cached page, or "0" when that page was empty; initData
     * sends it as start_date.
     */
    private String startDate;
    private ChatMessageBean messageBean;
    private SimpleDateFormat sdf;
    private InputMethodManager imm;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated only once per fragment
     * instance.
     */
    private View view;
    private String type;
    private MessageDAO messageDAO;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_complain, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        initView();
        init();
        initView();
        // The cache must be read before initData, because initData sends the startDate that
        // initCacheData sets.
        initCacheData();
        initData();
        // 一打开就在这一页时，可见的提示先于添加到页面到达，这时才连接
        if (getUserVisibleHint()) {
            initScoket();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The socket is connected each time the page becomes visible; before the fragment is
        // added, onCreateView connects.
        if (isVisibleToUser && getActivity() != null) {
            initScoket();
        }
    }

    public void init() {
        otherUser = "customer_service";
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 客服会话不在留言列表里（MessageActivity 的 "index" 是标签页），-1 表示不对应列表的任何一行
        index = -1;
        type = "xt";
        messageDAO = new MessageDAO();
    }

    public void initCacheData() {
        Map<String, Object> map = new HashMap<>();
        // The cache query takes the two ids as an array, and start carries pageCount, the number
        // of rows already read.
        map.put("source_target", new String[]{otherUser, AppUtil.getUserUrl(getActivity(), "user_id")});
        map.put("msg_type", type);
        map.put("start",pageCount);
        List<MessageUser.DataBean.ResultBean> tempList = messageDAO.getListByParam(map);
        // A null or empty page leaves the list as it is and sets startDate to "0".
        if (tempList != null && tempList.size() > 0) {
            startDate = tempList.get(0).getMsg_date();
            // Cached rows are appended at the end of the list, which the reversed layout shows at
            // the top, so each further page appears above the rows already shown.
            list.addAll(tempList);
        } else {
            startDate = "0";
        }
        messageAdapter.notifyDataSetChanged();
        // Only the first page scrolls to position 0, which is the bottom row in the reversed
        // layout; later pages do not scroll.
        if (pageCount ==0) {
            chat_recycler.scrollToPosition(0);
        }
        // tempList can be null here, so its size is guarded. Example: a first page of 20 rows
        // makes pageCount 20, so the next pull-down asks the DAO for start 20.
        pageCount +=tempList == null ? 0 : tempList.size();
    }
    public void initData() {
        if (NetUtil.isNetAvailable(getActivity())) {
            Map<String, String> map = new HashMap<>();
            // Unlike the cache query, the server takes both ids as one comma-joined string.
            map.put("source_target", otherUser + "," + AppUtil.getUserUrl(getActivity(), "user_id"));
            map.put("start_date", startDate);
            map.put("msg_type", type);
            map.put("pageIndex", pageIndex + "");
            map.put("pageSize", "100");
            OkHttp.post(getActivity(), "https://www.logistics.example/mymvc?mvc_id=queryListByUser", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    if (response != null) {
                        Gson gson = GsonFactory.create();
                        MessageUser mu = gson.fromJson(response, MessageUser.class);
                        // Each server row is saved to the DAO and counted into pageCount, the same
                        // offset the cache query uses.
                        if (mu.getData().getResult().size()>0) {
                            for (MessageUser.DataBean.ResultBean msg : mu.getData().getResult()) {
                                messageDAO.save(msg);
                            }
                            pageCount = pageCount+mu.getData().getResult().size();
                        }
                        // Server rows go in at index 0, the bottom of the reversed list, below the
                        // cached rows.
                        list.addAll(0, mu.getData().getResult());
                        messageAdapter.notifyDataSetChanged();
                        // Clears the unread count for index through EventUtil after every non-null
                        // response, even one with no rows.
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
        // A fresh list and adapter are made on each call, which drops any rows loaded before.
        list = new ArrayList<>();
        // 列表重建后缓存从第一页读起
        pageCount = 0;
        messageAdapter = new ChatMessageAdapter(list, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout together with stack-from-end puts list position 0 at the bottom, so rows
        // inserted at index 0 show lowest, the way a chat reads.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chat_recycler.setLayoutManager(layoutManager);
        chat_recycler.setAdapter(messageAdapter);
        chat_recycler.setHasFixedSize(true);

        messageXrefreshview.setPinnedTime(1000);
        messageXrefreshview.setMoveForHorizontal(true);
        // Only pull-down is used: load-more at the bottom is off, and ChatHeadView serves as the
        // header.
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
                // Reads the next cached page after a one-second pause, and skips it if the
                // fragment has left its activity by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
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

    /**
     * The binding class calls this from the send button's debounced click listener.
     */
    @OnClick(R.id.btn_send_message)
    public void bindClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_message:
                sendMessage();
                break;
        }
    }

    private void sendMessage() {
        // Blank or whitespace-only input only shows a toast, and nothing is sent.
        if (et_input.getText().toString().trim().isEmpty()) {
            ToastUtil.show(getActivity(), getResources().getString(R.string.input_content_null));
        } else {
            if (NetUtil.isNetAvailable(getActivity())) {
                Map<String, String> map = new HashMap<>();
                map.put("msg_target", otherUser);
                map.put("msg_content", et_input.getText().toString().trim());
                map.put("msg_source", AppUtil.getUserUrl(getActivity(), "user_id"));
                map.put("msg_type", type);
                OkHttp.post(getActivity(), "https://www.logistics.example/mymvc?mvc_id=msg_sign_send", map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        // The reply arrives after the request, so the fragment may be detached by
                        // then; the row is built only while getActivity is non-null.
                        if (getActivity() == null) {
                            return;
                        }

                        // The shown row is built locally from the input box and the current time,
                        // not from the server reply. The text is read before setText("") clears
                        // the box, so the clear has to stay after it.
                        MessageUser.DataBean.ResultBean mu = new MessageUser.DataBean.ResultBean();
                        mu.setMsg_content(et_input.getText().toString().trim());
                        mu.setMsg_date(sdf.format(new Date()));
                        mu.setMsg_source(AppUtil.getUserUrl(getActivity(), "user_id"));
                        mu.setMsg_target(otherUser);
                        mu.setMsg_type(type);
                        messageAdapter.addNewMessage(mu);
                        messageDAO.save(mu);
                        EventUtil.getInstance().lastInfoEvent.updateLastInfo(index, mu.getMsg_content(), DateUtil.getStr(new Date()));
                        et_input.setText("");

                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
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

    /**
     * Takes rows parsed in the socket callback and handles them on the thread that created this
     * handler, which is the one that constructed the fragment. Every row is saved and reported to
     * EventUtil, but only rows whose msg_type equals xt are added to this chat.
     */
    Handler addMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MessageUser.DataBean.ResultBean mu = (MessageUser.DataBean.ResultBean) msg.obj;
            messageDAO.save(mu);
            EventUtil.getInstance().lastInfoEvent.updateLastInfo(index, mu.getMsg_content(), mu.getMsg_date());
            if (type.equals(mu.getMsg_type())) {
                messageAdapter.addNewMessage(mu);
            }
        }
    };

    /**
     * Runs on creation and each time the page becomes visible; every call asks the shared
     * WebScoketUtil to connect with the user id and installs this callback.
     */
    public void initScoket() {
        util = WebScoketUtil.getInstance(getActivity());
        util.connect(AppUtil.getUserUrl(getActivity(), "user_id"));
        util.setMessageCallBack(new WebScoketUtil.MessageCallBack() {
            @Override
            public void getMessage(String message) {
                Gson gson = GsonFactory.create();
                MessageUser.DataBean.ResultBean mu = gson.fromJson(message, MessageUser.DataBean.ResultBean.class);
                // Handing the row to addMessageHandler moves the DAO and adapter work onto the
                // handler's thread.
                Message msg = addMessageHandler.obtainMessage();
                msg.obj = mu;
                addMessageHandler.sendMessage(msg);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // util stays null if the page never became visible, so close is skipped in that case.
        if (util != null) {
            util.close();
        }
    }
}
