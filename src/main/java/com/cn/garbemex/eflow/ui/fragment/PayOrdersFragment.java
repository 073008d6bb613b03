/*
 * Lists the current user's paid orders for the type read from the host OrdersActivity: "kd" loads
 * the sendOrder list and any other value loads the sendOrderForWl list. The first page is fetched
 * when the view is created and again on each pull-down. That page replaces the list that initView
 * hands to a newly built adapter. A pull-up asks for the next page of the same list and adds its
 * rows straight into the current adapter. pageNum, totalPage and list are shared by the first-page
 * requests and the load-more callback, and the success callbacks, and the fail callbacks that show
 * a toast, return early once the view is gone.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.app.Activity;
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
import com.cn.garbemex.eflow.adapter.PayOrdersAdapter;
import com.cn.garbemex.eflow.entity.PayOrders;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.personal.OrdersActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 付款订单Fragment
 */
public class PayOrdersFragment extends Fragment {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Set on every onCreateView and released in onDestroyView, so each bind is paired with one
     * unbind.
     */
    Unbinder unbinder;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;

    private final static String TAG = "付款订单";
    /**
     * Inflated only once; later onCreateView calls bind and reuse this same layout instead of
     * inflating again.
     */
    private View view;
    private LinearLayoutManager layoutManager;
    private PayOrdersAdapter adapter;
    /**
     * Last page whose rows are shown, counted from 1; reset to 1 for each new view and each
     * pull-down.
     */
    private int pageNum = 1;
    /**
     * Read from the host activity in onAttach, before onCreateView uses it to pick which list to
     * load.
     */
    private String type;
    /**
     * Rows of the latest first page; a successful first-page response replaces this reference and
     * initView wraps it in a new adapter.
     */
    private List<PayOrders.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Page count from the latest successful response; the load-more callback compares pageNum
     * against it.
     */
    private int totalPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_payorders, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        // 视图离开时没做完的下拉、上拉已不再回来，重建时结束掉
        xrefreshview.stopRefresh();
        xrefreshview.stopLoadMore();
        // The list and the pull listeners are set up before the first page arrives, so a failed
        // first page can still be pulled to refresh. A new view starts again from page 1.
        initView();
        pageNum = 1;
        // A null type takes the logistics branch, as does any value other than "kd".
        if (type != null && type.equals("kd")) {
            getData();
        } else {
            getWuLiuPayList();
        }

        return view;
    }

    //获取物流订单
    private void getWuLiuPayList() {
        Map<String, String> map = new HashMap<>();
        // The user id is read through AppUtil under the key "user_id" and sent as the order
        // sender; the page size is fixed at 10.
        map.put("order_sender", AppUtil.getUserUrl(getContext(), "user_id"));
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageNum));
        OkHttp.post(getActivity(), "https://www.logistics.example/mymvc?mvc_id=sendOrderForWl",
                map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.d(TAG, "onResponse付款订单: " + response);
                        // The response can arrive after onDestroyView, when the bound views are
                        // released, so the result is dropped.
                        if (getView() == null) {
                            return;
                        }
                        Gson gson = GsonFactory.create();
                        PayOrders payOrders = gson.fromJson(response, PayOrders.class);
                        // The list is replaced, not extended, because this request is only sent
                        // with pageNum at 1, on create and on refresh.
                        list = payOrders.getData().getResult();
                        totalPage = payOrders.getData().getPageCount();
                        initView();
                    }

                    @Override
                    public void fail(String response) {
                        if (getView() == null) {
                            return;
                        }
                        // On failure only a toast is shown, and the rows already on screen stay as
                        // they were.
                        ToastUtil.noNAR(getContext());
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast needs the host to be OrdersActivity; any other host throws ClassCastException
        // here.
        type = ((OrdersActivity) activity).getType();
        Log.e(TAG, "onAttach类型: " + type);
    }

    //快递数据
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(pageNum));
        map.put("order_sender", AppUtil.getUserUrl(getContext(), "user_id"));
        // Same paging parameters as getWuLiuPayList, sent to the sendOrder list used for type
        // "kd"; the response is handled the same way.
        OkHttp.post(getActivity(), "https://www.logistics.example/mymvc?mvc_id=sendOrder",
                map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.d(TAG, "onResponse付款订单: " + response);
                        if (getView() == null) {
                            return;
                        }
                        Gson gson = GsonFactory.create();
                        PayOrders payOrders = gson.fromJson(response, PayOrders.class);
                        list = payOrders.getData().getResult();
                        totalPage = payOrders.getData().getPageCount();
                        initView();
                    }

                    @Override
                    public void fail(String response) {
                        if (getView() == null) {
                            return;
                        }
                        ToastUtil.noNAR(getContext());
                    }
                });
    }

    /**
     * Each call creates a new adapter and layout manager and sets the refresh listeners again. It
     * runs when the view is created and once per successful first-page response.
     */
    private void initView() {
        recycler.setHasFixedSize(true);
        // Load-more later adds rows to this adapter through adapter.insert. The next initView
        // drops it and builds a new one from list.
        adapter = new PayOrdersAdapter(getContext(), list);
        // The type is passed on so the adapter matches the list that was loaded.
        adapter.setType(type);
        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        //设置刷新完成以后，headerview固定的时间
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        // The pull-up has to be released before a page loads; nothing loads by itself when the end
        // of the list is reached.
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
                // After a 500 ms delay the current type's list is requested again from page 1.
                // stopRefresh runs as soon as the request is sent, not when its response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 页面已离开（视图已解绑）就不再刷新
                        if (getView() == null) {
                            return;
                        }
                        // Refresh takes the same path as onCreateView: pageNum goes back to 1 and
                        // the chosen request replaces list with page 1.
                        pageNum = 1;
                        if (type != null && type.equals("kd")) {
                            getData();
                        } else {
                            getWuLiuPayList();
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
                        Map<String, String> map = new HashMap<>();
                        map.put("pageSize", "10");
                        // The next page is asked for; pageNum moves on only when its rows arrive,
                        // so a failed request is asked for again on the next pull-up.
                        map.put("pageIndex", String.valueOf(pageNum + 1));
                        // Unlike the first-page requests, load-more also sends order_type with the
                        // current type.
                        map.put("order_type", type);
                        map.put("order_sender", AppUtil.getUserUrl(getContext(), "user_id"));
                        // Load-more continues the list that was loaded first: sendOrder for "kd",
                        // sendOrderForWl otherwise.
                        OkHttp.post(getActivity(), "kd".equals(type) ? "https://www.logistics.example/mymvc?mvc_id=sendOrder"
                                        : "https://www.logistics.example/mymvc?mvc_id=sendOrderForWl",
                                map, new OkHttp.HttpCallBack() {
                                    @Override
                                    public void success(String response) {
                                        Log.i(TAG, "onResponse付款订单: " + response);
                                        if (getView() == null) {
                                            return;
                                        }
                                        // Past the last page the response body is ignored. For
                                        // example, with totalPage 3, a pull-up after page 3 only
                                        // stops the footer.
                                        if (pageNum >= totalPage) {
                                            xrefreshview.stopLoadMore();
                                        } else {
                                            // Example: with pageNum 1 and totalPage 3, page 2 was
                                            // requested; pageNum becomes 2 and its rows are added.
                                            pageNum++;
                                            Gson gson = GsonFactory.create();
                                            PayOrders payOrders = gson.fromJson(response, PayOrders.class);
                                            List<PayOrders.DataBean.ResultBean> beanList = payOrders.getData().getResult();
                                            for (int i = 0; i < beanList.size(); i++) {
                                                // Each row is inserted at the adapter's current item
                                                // count, so new rows follow the ones shown, in
                                                // server order.
                                                adapter.insert(beanList.get(i), adapter.getAdapterItemCount());
                                                adapter.notifyDataSetChanged();
                                                xrefreshview.stopLoadMore();

                                            }
                                        }
                                    }

                                    @Override
                                    public void fail(String response) {
                                        if (getView() == null) {
                                            return;
                                        }
                                        // Only the footer is stopped; a failed load-more shows no
                                        // message.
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
        // Releases the bindings. The view field is kept, so the next onCreateView binds the same
        // layout again.
        unbinder.unbind();
    }
}
