/*
 * Shows a paged list of couriers for the company whose id is read from Prefs, fetched by POST,
 * with XRefreshView pull-down refresh and pull-up load-more. getData requests page 1 and, when the
 * list is non-empty, hands the rows through the main-thread handler to initView, which builds a
 * fresh CourierListAdapter over them and wires the refresh listener. Load-more requests pageNum +
 * 1 and inserts the returned rows into the current adapter, while pull-down refresh resets pageNum
 * and repeats getData. Every network callback returns early once getView() is null, so bound views
 * are not touched after the view is destroyed.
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
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.CourierListAdapter;
import com.cn.garbemex.eflow.entity.CourierList;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.NoMoreDataFooterView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能描述：企业下的快递员列表页面
 */

public class CourierFragment extends Fragment {
    /**
     * Set in onCreateView and released in onDestroyView; the ButterKnife fields below are usable
     * only between those two calls.
     */
    Unbinder unbinder;
    /**
     * Replaced on every initView call, so load-more always inserts into the adapter built for the
     * most recent first page.
     */
    private CourierListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String comp_id;

    private static final String TAG = "企业下的快递员列表";
    /**
     * Set from pageCount of a non-empty first-page response; load-more stops appending once
     * pageNum reaches it.
     */
    private int totalPage;//总页数
    /**
     * Load-more sends pageNum + 1 and raises pageNum when that page arrives, so starting at 1 makes
     * the first pull-up request page 2.
     */
    private int pageNum = 1;//定义默认页数
    /**
     * Kept across view re-creation: onCreateView inflates only while this is null and otherwise
     * rebinds ButterKnife to the same view.
     */
    private View view;
    /**
     * Empty until the handler receives the first page, so the initView call in onResume can show
     * an empty list before any response arrives.
     */
    private List<CourierList.DataBean.ResultBean> beanList = new ArrayList<>();

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;


    /**
     * Runs on the thread that constructed the fragment; message 1 carries page-1 rows, replaces
     * beanList with them and rebuilds the list through initView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    beanList = (List<CourierList.DataBean.ResultBean>) msg.obj;
                    initView();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only once lets a returning fragment reuse its earlier view tree.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_courier, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        // First-page and load-more requests both use this Prefs value.
        comp_id = Prefs.with(getContext()).read("企业id");
        // getData only starts the request; onResume sends another page-1 request right after
        // creation.
        getData();
        return view;
    }

    /**
     * Fetches page 1 with an empty pageSize. A status of "1" with pageTotal 0 shows the empty view
     * and leaves the list as it is; otherwise totalPage is stored and the rows go to the handler.
     * Any other status toasts the server's message, and a failed call toasts a network error.
     */
    private void getData() {
        if (NetUtil.isNetAvailable(getContext().getApplicationContext())) {
            OkHttpUtils.initClient(App.getClient());
            OkHttpUtils.post().url("https://api.logistics.example/mymvc?mvc_id=compCour")
                    .addParams("comp_id", comp_id)
                    .addParams("pageIndex", "1")
                    .addParams("pageSize", "")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The response can arrive after onDestroyView; returning here keeps the toast
                    // and bound views from being used on a fragment without a view.
                    if (getView() == null) {
                        return;
                    }
                    ToastUtil.noNAR(getContext().getApplicationContext());
                }

                @Override
                public void onResponse(String response, int id) {
                    if (getView() == null) {
                        return;
                    }
                    Log.d(TAG, "onResponse: " + response);
                    Gson gson = GsonFactory.create();
                    CourierList courierList = gson.fromJson(response, CourierList.class);
                    if ("1".equals(courierList.getStatus())) {
                        // This local shadows the field; the field changes only when the handler
                        // processes the message.
                        List<CourierList.DataBean.ResultBean> beanList = courierList.getData().getResult();
                        // The empty check reads pageTotal, while the load-more limit is taken from
                        // pageCount.
                        if (courierList.getData().getPageTotal() == 0) {
                            empty.setVisibility(View.VISIBLE);
                        } else {
                            empty.setVisibility(View.GONE);
                            totalPage = courierList.getData().getPageCount();
                            Message message = new Message();
                            message.what = 1;
                            message.obj = beanList;
                            handler.sendMessage(message);
                        }
                    } else {
                        ToastUtil.show(getContext(), courierList.getMessage());
                    }
                }
            });
        } else {
            ToastUtil.noNetAvailable(getContext().getApplicationContext());
        }
    }

    /**
     * getData is asynchronous, so the initView call here immediately rebuilds the adapter from the
     * current beanList, and the handler rebuilds it again when page 1 arrives. Resetting pageNum
     * here makes the next pull-up ask for page 2.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        pageNum = 1;//页数初始化
        initView();
    }

    /**
     * Creates a new adapter and layout manager on each call and registers a new refresh listener,
     * so calling it again discards rows added by load-more and shows only beanList.
     */
    private void initView() {
        //固定recyclerView大小
        recycler.setHasFixedSize(true);
        adapter = new CourierListAdapter(beanList, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);
        // The footer view belongs to the adapter, so it must be set again for each newly created
        // adapter.
        adapter.setCustomLoadMoreView(new NoMoreDataFooterView(getContext()));
        //设置上下拉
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
            public void onRefresh(boolean isPullDown) {
                // Refresh waits 500 ms; stopRefresh is called as soon as getData has started,
                // before its response arrives.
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

            //上拉加载
            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more waits 1000 ms before checking the network and sending the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        if (NetUtil.isNetAvailable(getContext())) {
                            OkHttpUtils.initClient(App.getClient());
                            // pageNum is raised only when the page arrives. Example: with
                            // totalPage 3, pulls send pages 2 and 3 and append them; the next pull
                            // sends 4 and only closes the footer.
                            OkHttpUtils.post().url("https://api.logistics.example/mymvc?mvc_id=compCour")
                                    .addParams("comp_id", comp_id)
                                    .addParams("pageSize", "")
                                    .addParams("pageIndex", String.valueOf(pageNum + 1))
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    if (getView() == null) {
                                        return;
                                    }
                                    xrefreshview.stopLoadMore();
                                    ToastUtil.noNAR(getContext());
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    if (getView() == null) {
                                        return;
                                    }
                                    Log.d(TAG, "onResponse: 上拉加载" + response);
                                    Log.e(TAG, "onResponse: 看看有几页" + pageNum);
                                    // Checked before parsing: once pageNum has reached totalPage
                                    // the response is dropped and only the footer is closed.
                                    if (pageNum >= totalPage) {
                                        xrefreshview.stopLoadMore();
                                    } else {
                                        pageNum++;
                                        Gson gson = GsonFactory.create();
                                        CourierList courierList = gson.fromJson(response, CourierList.class);
                                        List<CourierList.DataBean.ResultBean> beanList = courierList.getData().getResult();
                                        // Each row is inserted at the current item count, so rows
                                        // keep the order the server returned.
                                        for (int i = 0; i < beanList.size(); i++) {
                                            adapter.insert(beanList.get(i), adapter.getAdapterItemCount());
                                            adapter.notifyDataSetChanged();
                                        }
                                        xrefreshview.stopLoadMore();
                                    }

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
     * @param context
     * @param cls
     * @function 从右面跳转进入该页面
     */
    public void jumpRight(Context context, Class<?> cls) {
        // Starts cls from the given context in a new task and plays the slide animation on the
        // hosting activity, so getActivity must not be null when this is called.
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setClass(context, cls);
        context.startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.out_to_left, R.anim.in_from_right);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the getView checks in the pending callbacks keep them away from the
        // released fields.
        unbinder.unbind();
    }
}
