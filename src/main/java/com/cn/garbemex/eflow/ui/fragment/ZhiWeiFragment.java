/*
 * Lists the company's job positions in a paged RecyclerView with pull-to-refresh and load-more,
 * and opens AddPositionActivity from the floating button. getData always fetches page 1; on
 * success it hands the rows to handler, which replaces beanList and calls initView to build a new
 * adapter and wire the refresh listeners. Load-more fetches page pageNum + 1 and appends its rows
 * to that adapter, while pageNum and totalPage decide when to stop. onResume fetches page 1 again
 * and rebuilds the view each time the fragment resumes.
 */
package com.cn.garbemex.eflow.ui.fragment;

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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.ZhiWeiAdapter;
import com.cn.garbemex.eflow.entity.ZhiWei;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.company.AddPositionActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.NoMoreDataFooterView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司职位
 */

public class ZhiWeiFragment extends Fragment {
    private static final String TAG = "职位列表";

    @BindView(R.id.Recycler)
    RecyclerView recycler;
    @BindView(R.id.xRefreshview)
    XRefreshView xrefreshview;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.empty)
    LinearLayout empty;
    /**
     * Opens AddPositionActivity through JumpUtil, passing 哪个 = 新增 in the bundle.
     */
    @OnClick(R.id.fab)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("哪个","新增");
        JumpUtil.newInstance().jumpRight(getContext(),AddPositionActivity.class,bundle);
    }
    Unbinder unbinder;

    /**
     * Rows the current adapter was built from; handler replaces this list with each first page.
     */
    private List<ZhiWei.DataBean.ResultBean> beanList = new ArrayList<>();
    private ZhiWeiAdapter adapter;
    private View view;
    /**
     * This is the last page loaded; load-more asks for the next one. It is reset to 1 in onResume
     * and on refresh.
     */
    private int pageNum = 1;
    /**
     * Page count from the last non-empty first-page response; an empty first page leaves it
     * unchanged.
     */
    private int totalPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_zhi_wei, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        getData();
        return view;
    }

    private void getData() {
        if (NetUtil.isNetAvailable(getContext())){
            Map<String, String> map = new HashMap<>();
            // pageSize is sent as an empty string and pageIndex as 1, whatever pageNum holds.
            map.put("pageSize", "");
            map.put("pageIndex", "1");
            OkHttp.post(getActivity(), "https://www.logistics.example/mymvc?mvc_id=recruitmentComp", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    // The response can arrive after the view is gone; the bound views are not
                    // touched then.
                    if (getView() == null) {
                        return;
                    }
                    Log.i(TAG, "onResponse: " + response);
                    Gson gson = GsonFactory.create();
                    ZhiWei zhiWei = gson.fromJson(response, ZhiWei.class);
                    // Status "0" shows the server's message, "1" is the only status that updates
                    // the list, and any other status is ignored.
                    if (zhiWei.getStatus().equals("0")) {
                        ToastUtil.show(getContext(), zhiWei.getMessage());
                    } else if (zhiWei.getStatus().equals("1")) {
                        List<ZhiWei.DataBean.ResultBean> beanList = zhiWei.getData().getResult();
                        //为0时布局为空
                        if (beanList.size() == 0) {
                            empty.setVisibility(View.VISIBLE);
                        } else {
                            // totalPage is stored only for a non-empty page, and the rows reach
                            // the list through handler rather than directly.
                            empty.setVisibility(View.GONE);
                            totalPage = zhiWei.getData().getPageCount();

                            Message message = new Message();
                            message.what = 1;
                            message.obj = beanList;
                            handler.sendMessage(message);

                        }
                    }
                }

                @Override
                public void fail(String response) {

                }
            });
        }else {
            ToastUtil.noNetAvailable(getContext());
        }

    }

    /**
     * Created with the fragment and tied to that thread's looper. A message with what 1 carries a
     * first-page list and rebuilds the list view around it; the getView check drops messages that
     * arrive after the view is destroyed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getView() == null) {
                return;
            }
            if (msg.what == 1) {
                beanList = (List<ZhiWei.DataBean.ResultBean>) msg.obj;
                initView();
            }
        }
    };

    /**
     * Each call makes a new adapter over beanList, which replaces the previous adapter, and
     * registers the refresh listeners again.
     */
    private void initView() {
        recycler.setHasFixedSize(true);
        adapter = new ZhiWeiAdapter(beanList, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        // Load-more is on and starts automatically near the bottom, with NoMoreDataFooterView as
        // the adapter's footer.
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);
        NoMoreDataFooterView footerView = new NoMoreDataFooterView(getContext());
        adapter.setCustomLoadMoreView(footerView);

        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.setHideFooterWhenComplete(true);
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
            public void onRefresh(boolean isPullDown) {//刷新
                // After half a second, pageNum goes back to 1 and page 1 is fetched again;
                // stopRefresh runs right away, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        pageNum = 1;
                        getData();
                        xrefreshview.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {//加载更多
                // Waits one second, then requests the page after pageNum.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("pageSize", "");
                        // pageNum counts up only when the next page arrives.
                        map.put("pageIndex", String.valueOf(pageNum + 1));
                        OkHttp.post(getActivity(), "https://www.logistics.example/mymvc?mvc_id=recruitmentComp", map, new OkHttp.HttpCallBack() {
                            @Override
                            public void success(String response) {
                                if (getView() == null) {
                                    return;
                                }
                                Log.i(TAG, "onResponse: " + response);
                                // Checked before parsing, against the page already loaded. With
                                // totalPage 3, pageNum 1 and 2 let pages 2 and 3 be appended, and
                                // the request for page 4 finds pageNum 3 and is dropped without
                                // being read.
                                if (pageNum >= totalPage) {
                                    xrefreshview.stopLoadMore();
                                } else {
                                    Gson gson = GsonFactory.create();
                                    ZhiWei zhiWei = gson.fromJson(response, ZhiWei.class);
                                    // A status other than "1" shows the message and ends loading
                                    // without advancing pageNum, so the next load-more asks for
                                    // the same page again.
                                    if (!zhiWei.getStatus().equals("1")) {
                                        ToastUtil.show(getContext(), zhiWei.getMessage());
                                        xrefreshview.stopLoadMore();
                                        return;
                                    }
                                    pageNum++;
                                    List<ZhiWei.DataBean.ResultBean> beanList = zhiWei.getData().getResult();

                                    for (int i = 0; i < beanList.size(); i++) {
                                        // Each row is inserted at the current item count, so it
                                        // lands after the existing rows, in reply order.
                                        adapter.insert(beanList.get(i), adapter.getAdapterItemCount());
                                        adapter.notifyDataSetChanged();
                                    }
                                    xrefreshview.stopLoadMore();
                                }
                            }

                            @Override
                            public void fail(String response) {
                                if (getView() == null) {
                                    return;
                                }
                                // A failed request only ends the loading state; pageNum stays as
                                // it was, so the same page is requested next time.
                                xrefreshview.stopLoadMore();
                            }
                        });
                    }
                }, 1000);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs after onCreateView has already fetched page 1, and every
        // later resume fetches page 1 again.
        getData();
        //重置底部加载刷新控件
        pageNum = 1;
        // initView rebuilds the adapter from the current beanList right away, and handler rebuilds
        // it again once the page-1 reply arrives.
        initView();
    }
}
