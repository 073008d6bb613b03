/*
 * Shows a paged list from the getZhaobiaoListByComp_id endpoint, filtered by the user_id read
 * through AppUtil, with 15 rows per page, and opens ReleaseBidActivity from a floating button.
 * onCreateView only inflates and binds. onResume resets pageNum, starts getData and calls
 * initView; getData's reply goes through handler, whose handleMessage replaces beanList and calls
 * initView again to build a new adapter. Load-more appends the page after pageNum until pageNum
 * reaches totalPage, which only getData sets. Async callbacks return early once getView() is null
 * after onDestroyView.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.cn.garbemex.eflow.adapter.ReleaseBidAdapter;
import com.cn.garbemex.eflow.entity.ReleaseBid;
import com.cn.garbemex.eflow.ui.activity.ReleaseBidActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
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
 * Desc：发布竞标
 */
public class ReleaseBindFragment extends Fragment {

    private static final String TAG = "招标列表";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;
    Unbinder unbinder;
    private List<ReleaseBid.DataBean.ResultBean> beanList = new ArrayList<>();
    private ReleaseBidAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last page loaded. onResume and pull-down reset it to 1, and load-more raises it only after a
     * page with status "1" arrives.
     */
    private int pageNum = 1;
    /**
     * The host activity, taken in onCreateView; the user id lookups and initView use it, while the
     * other calls use getContext().
     */
    private Context context;
    /**
     * Inflated once and kept, so a later onCreateView returns the same view and binds it again.
     */
    private View view;
    /**
     * Page count from the last first page whose result was not null. It stays 0 until then, so
     * load-more drops every reply before that.
     */
    private int totalPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_release_bid, container, false);
        }

        context = getActivity();

        // Binding readies the views and the fab click handler; no request is sent here, and the
        // first fetch starts from onResume.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Creates a new adapter over the current beanList and registers the scroll and refresh
     * listeners. onResume calls it with whatever list the field holds, and handleMessage calls it
     * again when page 1 arrives.
     */
    private void initView() {
        //优化固定不必要的样式变化
        recycler.setHasFixedSize(true);
        adapter = new ReleaseBidAdapter(beanList, context);
        layoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        xrefreshview.setPinnedTime(1000);//设置头部刷新时间
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);//允许上拉加载
        xrefreshview.setAutoLoadMore(true);//设置是否自动加载
        adapter.setCustomLoadMoreView(new NoMoreDataFooterView(getContext()));
        xrefreshview.enableReleaseToLoadMore(true); //设置可以在释放是加载数据
        xrefreshview.enableRecyclerViewPullUp(true);// 这行代码job在有其它item如header或者footer的时候起作用，表示允许触发加载
        xrefreshview.setHideFooterWhenComplete(true);//当加载完成时候，是否隐藏底部布局
        xrefreshview.enablePullUpWhenLoadCompleted(true);// 设置是否允许加载完成时上拉并显示item)，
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

            /**
             * 刷新数据监听
             * @param isPullDown true为下拉刷新数据
             */
            @Override
            public void onRefresh(boolean isPullDown) {
                // After 500 ms, refetches from page 1; stopRefresh follows the send at once rather
                // than the reply.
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
            public void onLoadMore(boolean isSilence) {
                // After 1000 ms, requests the next page. When offline or on fail, the footer is
                // closed and pageNum is unchanged, so the next pull-up asks for the same page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        if (NetUtil.isNetAvailable(getContext())) {
                            Map<String, String> params = new HashMap<>();
                            params.put("comp_id", AppUtil.getUserUrl(context, "user_id"));
                            // The page after the last one loaded, so after page 1 this asks for "2";
                            // pageNum counts up only when that page arrives. Pages hold 15 items,
                            // the same as in getData.
                            params.put("pageIndex", String.valueOf(pageNum + 1));
                            params.put("pageSize", "15");
                            OkHttp.post(getContext(), "https://www.eflow.example/mymvc?mvc_id=getZhaobiaoListByComp_id", params, new OkHttp.HttpCallBack() {

                                @Override
                                public void success(String response) {
                                    if (getView() == null) {
                                        return;
                                    }
                                    Log.d(TAG, "onResponse:上拉加载 " + response);
                                    // Past the last page the reply is dropped. For example, with
                                    // totalPage 2, a request for page 3 lands here, and the next
                                    // load-more asks for page 3 again.
                                    if (pageNum >= totalPage) {
                                        xrefreshview.stopLoadMore();
                                    } else {
                                        Gson gson = new Gson();
                                        // Its items are appended to the adapter, and so to the
                                        // field's list, one by one.
                                        ReleaseBid releaseBid = gson.fromJson(response, ReleaseBid.class);
                                        // A reply with a status other than "1" shows its message
                                        // and returns before pageNum moves, so that page is asked
                                        // for again.
                                        if (!"1".equals(releaseBid.getStatus())) {
                                            ToastUtil.show(getContext(), releaseBid.getMessage());
                                            xrefreshview.stopLoadMore();
                                            return;
                                        }
                                        List<ReleaseBid.DataBean.ResultBean> beanList = releaseBid.getData().getResult();
                                        pageNum++;
                                        for (int i = 0; i < beanList.size(); i++) {
                                            adapter.insert(beanList.get(i), adapter.getAdapterItemCount());
                                        }
                                        xrefreshview.stopLoadMore();
                                    }
                                }

                                @Override
                                public void fail(String response) {
                                    if (getView() == null) {
                                        return;
                                    }
                                    xrefreshview.stopLoadMore();
                                    ToastUtil.noNAR(getContext());
                                }
                            });

                        } else {
                            xrefreshview.stopLoadMore();
                            ToastUtil.noNetAvailable(getContext());
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Requests the page held in pageNum for the stored user id. A status "1" reply with a non-null
     * result goes to handler, a null result shows the empty layout, and any other status is
     * ignored. A non-null but empty list still hides the empty layout and reaches the adapter.
     */
    private void getData() {
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> params = new HashMap<>();
            params.put("comp_id", AppUtil.getUserUrl(context, "user_id"));
            // Uses the current counter; onResume and refresh reset it to 1 first.
            params.put("pageIndex", String.valueOf(pageNum));
            params.put("pageSize", "15");
            OkHttp.post(getContext(), "https://www.eflow.example/mymvc?mvc_id=getZhaobiaoListByComp_id", params, new OkHttp.HttpCallBack() {

                @Override
                public void success(String response) {
                    if (getView() == null) {
                        return;
                    }
                    Log.i(TAG, "onResponse: " + response);
                    Gson gson = new Gson();
                    ReleaseBid releaseBid = gson.fromJson(response, ReleaseBid.class);
                    if (releaseBid.getStatus().equals("1")) {
                        List<ReleaseBid.DataBean.ResultBean> beanList = releaseBid.getData().getResult();
                        if (beanList == null) {
                            empty.setVisibility(View.VISIBLE);
                        } else {
                            empty.setVisibility(View.GONE);
                            // Set only here, and read by load-more to stop paging.
                            totalPage = releaseBid.getData().getPageCount();
                            Message message = new Message();
                            // 2 is the only value this fragment's handleMessage acts on.
                            message.what = 2;
                            message.obj = beanList;
                            handler.sendMessage(message);
                        }
                    }
                }

                @Override
                public void fail(String response) {
                    ToastUtil.noNAR(getContext());
                }
            });
        } else {
            ToastUtil.noNetAvailable(getContext());
        }
    }

    /**
     * No-argument constructor, so messages are handled on the looper of the thread that creates
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getView() == null) {
                return;
            }
            if (msg.what == 2) {
                // Replaces the field with the fetched page, then rebuilds the adapter over it,
                // dropping rows appended earlier.
                beanList = (List<ReleaseBid.DataBean.ResultBean>) msg.obj;
                initView();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Paging restarts at 1 on every resume. getData only sends the request, so initView first
        // shows the field's current list, and handleMessage rebuilds it when the reply comes.
        pageNum = 1;
        getData();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, getView() returns null, which every async callback checks before using the
        // bound views.
        unbinder.unbind();
    }

    /**
     * 发布招标，跳转界面
     */
    @OnClick(R.id.fab)
    public void onViewClicked() {
        // Bound to R.id.fab through ButterKnife.bind in onCreateView.
        jumpRight(getContext(), ReleaseBidActivity.class);
    }

    /**
     * Starts cls with an explicit Intent from the given context, then sets the slide animations on
     * the host activity. overridePendingTransition has to come right after startActivity to apply
     * to that transition.
     */
    public void jumpRight(Context context, Class<?> cls) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, cls);
        context.startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.out_to_left, R.anim.in_from_right);
    }

}
