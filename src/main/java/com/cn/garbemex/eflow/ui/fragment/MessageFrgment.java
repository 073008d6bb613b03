/*
 * Shows the current user's message conversations as a paged list in a RecyclerView, wrapped by an
 * XRefreshView that handles pull-down refresh and pull-up load-more. onCreateView binds the views,
 * then initView builds a fresh list and adapter and getData requests the page held in pageIndex.
 * Refresh resets pageIndex to 1 and clears the list before fetching. Load-more raises pageIndex
 * first, and a failed or offline fetch steps it back so the same page is asked for again. Two
 * EventUtil callbacks let other code clear a row's unread count or update its last message by list
 * position.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.MessageAdapter;
import com.cn.garbemex.eflow.entity.MessageUser;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.EventUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFrgment extends Fragment{

    private View view;
    Unbinder unbinder;
    @BindView(R.id.message_recycler)
    RecyclerView messageRecycler;
    @BindView(R.id.message_xrefreshview)
    XRefreshView messageXrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;
    private LinearLayoutManager layoutManager;
    /**
     * Rows fetched so far, in page order. Each successful fetch appends one page's result, and
     * positions given to the EventUtil callbacks index into this list.
     */
    private List<MessageUser.DataBean.ResultBean> list = new ArrayList<>();
    private MessageAdapter adapter;
    private int mLoadCount = 0;
    /**
     * pageIndex is the 1-based page the next getData call asks for. For example, after page 1
     * loads a pull-up makes it 2, and if that request fails it goes back to 1.
     */
    private int pageIndex = 1, pageCount = 0;
    /**
     * Last parsed response, replaced on each successful fetch.
     */
    private MessageUser mu;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is held in a field, so a later onCreateView on the same fragment
        // instance reuses it instead of inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_message, container, false);
        }
        // Binding is redone on every creation, even when the view is reused, because onDestroyView
        // unbinds and the binder sets the fields to null.
        unbinder = ButterKnife.bind(this, view);
        // 视图离开时没做完的下拉已不再回来，重建时结束掉（上拉由 getData 结束）
        messageXrefreshview.stopRefresh();
        initView();
        getData();
        return view;
    }

    private void initView() {
        // Setup always makes a new list and adapter, so earlier rows are dropped, and the first
        // fetch starts again from page 1.
        list = new ArrayList<>();
        pageIndex = 1;
        messageRecycler.setHasFixedSize(true);
        adapter = new MessageAdapter(list, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        messageRecycler.setLayoutManager(layoutManager);
        messageRecycler.setAdapter(adapter);

        messageXrefreshview.setPinnedTime(1000);
        messageXrefreshview.setMoveForHorizontal(true);
        messageXrefreshview.setPullLoadEnable(true);
        // Load-more is not started on its own when the end is reached; with release-to-load
        // enabled it starts only when the user pulls up and lets go.
        messageXrefreshview.setAutoLoadMore(false);
        messageXrefreshview.setPinnedContent(true);
        XRefreshViewHeader headerView = new XRefreshViewHeader(getContext(), null);
        messageXrefreshview.setCustomHeaderView(headerView);
        XRefreshViewFooter footview = new XRefreshViewFooter(getContext(), null);
        messageXrefreshview.setCustomFooterView(footview);

        messageXrefreshview.enableReleaseToLoadMore(true);
        messageXrefreshview.enableRecyclerViewPullUp(true);
        messageXrefreshview.setHideFooterWhenComplete(true);
        messageXrefreshview.enablePullUpWhenLoadCompleted(true);

        messageXrefreshview.setSilenceLoadMore(false);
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
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 页面已离开（视图已解绑）就不再刷新
                        if (getView() == null) {
                            return;
                        }
                        // The list is cleared and the adapter notified before the fetch, so old
                        // rows disappear at once. stopRefresh runs right after the request is
                        // sent, not when the reply arrives.
                        pageIndex = 1;
                        list.clear();
                        adapter.notifyDataSetChanged();
                        getData();
                        messageXrefreshview.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        // Raised before the fetch, so getData's failure paths can lower it again.
                        pageIndex++;
                        getData();
                    }
                }, 1000);
            }
        });

        EventUtil.getInstance().setMessageUnreadNumClearEvent(new EventUtil.MessageUnreadNumClearEvent() {
            @Override
            public void clear(int position) {
                // Positions come from outside this fragment. -1 (a chat that is no row of this list)
                // or an index at or past the end of the list is ignored instead of throwing.
                if (list != null && position >= 0 && list.size() > position) {
                    list.get(position).setUnread(0);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        EventUtil.getInstance().setMessageLastInfoEvent(new EventUtil.MessageLastInfoEvent() {
            @Override
            public void updateLastInfo(int position, String msg, String date) {
                // Same bounds rule as the unread-clear callback. Only the row's message text and
                // date change.
                if (list != null && position >= 0 && list.size() > position) {
                    MessageUser.DataBean.ResultBean resultBean = list.get(position);
                    resultBean.setMsg_content(msg);
                    resultBean.setMsg_date(date);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void getData() {
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> map = new HashMap<>();
            // The request carries the id that AppUtil returns for "user_id", the "ly" message type
            // and the current pageIndex.
            map.put("target_user_id", AppUtil.getUserUrl(getContext(), "user_id"));
            map.put("msg_type", "ly");
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("pageSize", "");
            OkHttp.post(getActivity(), "https://www.service.example/mymvc?mvc_id=getMsgUserList", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String s) {
                    Log.w("test", s);
                    // The reply can arrive after the view is gone. In that case the bound fields
                    // are null, so nothing is touched.
                    if (getView() == null) {
                        return;
                    }
                    if (s != null) {
                        Gson gson = GsonFactory.create();
                        mu = gson.fromJson(s, MessageUser.class);
                        // Appending instead of replacing lets pages build up in the order they
                        // were requested. The refresh path clears the list first.
                        list.addAll(mu.getData().getResult());
                        adapter.notifyDataSetChanged();
                    }
                    // Also runs when the body is null, so the footer never stays in its loading
                    // state after a reply.
                    messageXrefreshview.stopLoadMore();
                }

                @Override
                public void fail(String s) {
                    Log.w("test", s);
                    if (getView() == null) {
                        return;
                    }
                    // 这一页没有取到，下次上拉再取同一页
                    pageIndex = Math.max(1, pageIndex - 1);
                    messageXrefreshview.stopLoadMore();
                }
            });
        } else {
            ToastUtil.noNetAvailable(getContext());
            // Offline is handled like a failed request. For example, pageIndex 3 becomes 2, 1
            // stays 1, and the footer is released.
            pageIndex = Math.max(1, pageIndex - 1);
            messageXrefreshview.stopLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null. The delayed and network callbacks check getView()
        // before using them.
        unbinder.unbind();
    }
}
