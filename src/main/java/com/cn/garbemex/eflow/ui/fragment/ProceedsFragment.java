/*
 * Lists orders received by the user for the type read from the host OrdersActivity. "kd" uses
 * receiveOrder keyed by user_id, and "wl" uses receiveOrderForWl keyed by comp_id. Loading starts
 * in onResume, so every return to the screen rebuilds the list from page 1. Each non-empty page
 * goes through addPage, which replaces or extends list and then rebuilds the adapter and pull
 * listeners in initView. Pull-down resets pageNum to 1, pull-up increments it before requesting,
 * and empty or failed pages step it back.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.ProceedsOrdersAdapter;
import com.cn.garbemex.eflow.entity.PayOrders;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.personal.OrdersActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收款订单Fragment
 */
public class ProceedsFragment extends Fragment {


    Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;

    private final static String TAG = "收款订单";
    /**
     * Inflated once and reused; onCreateView only binds it, and loading waits for onResume.
     */
    private View view;

    private ProceedsOrdersAdapter adapter;
    /**
     * Page the next request asks for, counted from 1; onResume and pull-down set it to 1.
     */
    private int pageNum = 1;
    private String type;
    /**
     * Rows shown so far, in page order; addPage replaces or extends it and initView wraps it in a
     * new adapter.
     */
    private List<PayOrders.DataBean.ResultBean> list = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    private int totalPage;
    private Context context;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_payorders, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        // No request is sent here; the first page is requested in onResume, which runs after the
        // view exists.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView must run before adapter.setType because initView creates the adapter. Skipping
        // it would make setType hit a null adapter on the first resume. The list reloads from
        // page 1, so an order collected meanwhile shows its new state.
        pageNum = 1;
        initView();
        // A type that is neither "kd" nor "wl", null included, keeps the list initView just showed
        // and sends no request.
        if (type != null && type.equals("kd")) {
            adapter.setType(type);
            getData();
        } else if ("wl".equals(type)) {
            adapter.setType(type);
            getWuLiuProList();
        }
    }
    //获取物流订单
    private void getWuLiuProList(){
        Map<String, String> map = new HashMap<>();
        // This list is keyed by comp_id, which carries the same stored user id that getData sends
        // as user_id.
        map.put("comp_id", AppUtil.getUserUrl(getContext(), "user_id"));
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageNum));
        OkHttp.post(getActivity(), "https://www.logistics.example/mymvc?mvc_id=receiveOrderForWl",
                map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.d(TAG, "onResponse收款订单: " + response);
                        if (getView() == null) {
                            return;
                        }
                        Gson gson = GsonFactory.create();
                        PayOrders payOrders = gson.fromJson(response, PayOrders.class);
                        totalPage = payOrders.getData().getPageCount();
                        // An empty page steps pageNum back and leaves the shown rows as they are.
                        if (payOrders.getData().getResult().isEmpty()) {
                            // Example: an empty page 3 sets pageNum back to 2, so the next pull-up
                            // asks for page 3 again; at pageNum 1 it stays 1.
                            pageNum = Math.max(1, pageNum - 1);
                        } else {
                            addPage(payOrders.getData().getResult());
                        }

                    }

                    @Override
                    public void fail(String response) {
                        // 这一页没有取到，下次上拉再取同一页
                        pageNum = Math.max(1, pageNum - 1);
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast needs the host to be OrdersActivity. It sets type before onResume reads it.
        type = ((OrdersActivity) activity).getType();
        Log.e(TAG, "onAttach类型: " + type);
    }

    //获取快递数据
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(getContext(), "user_id"));
        map.put("pageSize", "10");
        // Fixed page size of 10; pageIndex is the current pageNum, already advanced on pull-up.
        map.put("pageIndex", String.valueOf(pageNum));
        OkHttp.post(getActivity(), "https://www.logistics.example/mymvc?mvc_id=receiveOrder",
                map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.d(TAG, "onResponse收款订单: " + response);
                        if (getView() == null) {
                            return;
                        }
                        Gson gson = GsonFactory.create();
                        PayOrders payOrders = gson.fromJson(response, PayOrders.class);
                        totalPage = payOrders.getData().getPageCount();
                        // An empty page steps pageNum back and leaves the shown rows as they are.
                        if (payOrders.getData().getResult().isEmpty()) {
                            pageNum = Math.max(1, pageNum - 1);
                        } else {
                            addPage(payOrders.getData().getResult());
                        }
                    }

                    @Override
                    public void fail(String response) {
                        // 这一页没有取到，下次上拉再取同一页
                        pageNum = Math.max(1, pageNum - 1);
                    }
                });
    }

    /**
     * 第1页替换显示的行，之后的页接在后面
     */
    private void addPage(List<PayOrders.DataBean.ResultBean> page) {
        if (pageNum > 1) {
            // Example: with pageNum 2 and 10 rows shown, a 10-row page gets the old rows put in
            // front, so list becomes 20 rows.
            page.addAll(0, list);
        }
        list = page;
        // initView builds a new adapter from the merged list, so the whole list is shown again,
        // not only the new page.
        initView();
    }

    private void initView() {
        recycler.setHasFixedSize(true);
        adapter = new ProceedsOrdersAdapter(list, getContext());
        // The type is set here as well, so the adapter matches type even when onResume sends no
        // request.
        adapter.setType(type);
        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
//         设置刷新完成以后，headerview固定的时间
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(false);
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
                        // 页面已离开（视图已解绑）就不再刷新
                        if (getView() == null) {
                            return;
                        }
                        pageNum = 1;
                       // Any type other than "kd", null included, refreshes from the logistics
                       // list here, while onResume only loads it for "wl".
                       if (type !=null && type.equals("kd")){
                           getData();
                       }else {
                           getWuLiuProList();
                       }
                        xrefreshview.stopRefresh();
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
                        // Moves to the next page, whose rows are added after the shown ones when
                        // they arrive. A pull-up past the last page gets an empty page.
                        pageNum++;
                        if (type != null && type.equals("kd")) {
                            getData();
                        } else {
                            getWuLiuProList();
                        }
                        // The footer stops as soon as the request is sent, before its response
                        // arrives.
                        xrefreshview.stopLoadMore();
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
