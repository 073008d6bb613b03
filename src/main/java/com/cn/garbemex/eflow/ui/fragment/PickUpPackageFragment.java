/*
 * Lists the user's sent logistics orders from sendOrderForWl, ten per page, in a PayOrdersAdapter
 * fixed to type "wl". initData asks for the page in pageNum and, when the status is "1", merges it
 * into list and calls initView. initView rebuilds the adapter and the pull listeners around the
 * merged rows. Pull-down resets pageNum to 1 before requesting, and pull-up increments it first,
 * so initData fetches whatever page pageNum names. Failed or empty later pages step pageNum back,
 * so the next pull-up asks for the same page again.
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
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.PayOrdersAdapter;
import com.cn.garbemex.eflow.entity.PayOrders;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the user's sent logistics orders (sendOrderForWl) in PayOrdersAdapter with type "wl".
 */
public class PickUpPackageFragment extends Fragment {
    private static final String TAG = "我收到的快递";
    private LinearLayoutManager layoutManager;
    /**
     * Inflated once and kept when the view is re-created; each onCreateView binds this same
     * layout.
     */
    private View view;
    private PayOrdersAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;
    /**
     * Page that initData requests, counted from 1; pull-up has already advanced it by the time the
     * request goes out.
     */
    private int pageNum = 1;
    private int totalPage;
    /**
     * All rows shown so far, in order: page 1 replaces it and later pages are added after it.
     */
    private List<PayOrders.DataBean.ResultBean> list = new ArrayList<>();
    private int mLoadCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_send_package, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        // 视图离开时没做完的下拉、上拉已不再回来，重建时结束掉
        xrefreshview.stopRefresh();
        xrefreshview.stopLoadMore();
        // initView runs first so the recycler has an adapter, empty at this point, before any
        // response. A successful response calls initView again with the fetched rows. A new view
        // starts again from page 1.
        initView();
        pageNum = 1;
        initData();
        return view;
    }

    private void initData() {
        // With no network nothing is sent: there is no request and no toast, and pageNum keeps its
        // current value.
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> params = new HashMap<>();
            params.put("order_sender", AppUtil.getUserUrl(getContext(), "user_id"));
            params.put("pageSize", "10");
            params.put("pageIndex", String.valueOf(pageNum));
            OkHttp.post(getContext(), "https://www.logistics.example/mymvc?mvc_id=sendOrderForWl",
                    params, new OkHttp.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            Log.d(TAG, "onResponse付款订单: " + response);
                            // 页面已离开（视图已解绑）就不再显示
                            if (getView() == null) {
                                return;
                            }
                            Gson gson = GsonFactory.create();
                            PayOrders payOrders = gson.fromJson(response, PayOrders.class);
                            // Any status other than "1" shows the server's message and leaves
                            // list, pageNum and the adapter unchanged.
                            if (payOrders.getStatus().equals("1")) {
                                // Page 1 replaces the shown rows; a later page is added after
                                // them, and an empty later page steps pageNum back.
                                List<PayOrders.DataBean.ResultBean> page = payOrders.getData().getResult();
                                if (pageNum > 1 && page.isEmpty()) {
                                    // Example: page 3 comes back with no rows, so pageNum returns
                                    // to 2 and the 20 rows already shown stay.
                                    pageNum--;
                                } else {
                                    if (pageNum > 1) {
                                        // Example: with 10 rows shown and pageNum 2, a 10-row page
                                        // gets the old rows put in front of its own, so list
                                        // becomes 20 rows in order.
                                        page.addAll(0, list);
                                    }
                                    list = page;
                                }
                                totalPage = payOrders.getData().getPageCount();
                                initView();
                            } else {
                                ToastUtil.show(getContext(), payOrders.getMessage());
                            }

                        }

                        @Override
                        public void fail(String response) {
                            Log.d(TAG, "fail: " + response);
                            // 这一页没有取到，下次上拉再取同一页
                            pageNum = Math.max(1, pageNum - 1);
                        }
                    });
        }

    }

    private void initView() {
        recycler.setHasFixedSize(true);
        // A new adapter is built from list on every call, so each arriving page redraws the whole
        // merged list.
        adapter = new PayOrdersAdapter(getContext(), list);
        // 这里是物流订单（sendOrderForWl），评价要用物流公司的 id
        adapter.setType("wl");
        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
//         设置刷新完成以后，headerview固定的时间
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(false);
        // The footer is set again on each call because every call makes a new adapter.
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.enablePullUpWhenLoadCompleted(true);
        xrefreshview.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        // The header stops before the request is sent, so it does not wait for the
                        // response.
                        xrefreshview.stopRefresh();
                        pageNum = 1;
                        initData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                //pageNum 当前页数, totalPage 服务器总页数
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        // Moves to the next page, for example from 1 to 2 (rows 11–20). initData
                        // then adds that page after the shown rows.
                        pageNum++;
                        //刷新完成
                        xrefreshview.stopLoadMore();
                        xrefreshview.stopRefresh();

                        initData();

                    }
                }, 1000);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; the kept view is bound again on the next onCreateView.
        unbinder.unbind();
    }
}
