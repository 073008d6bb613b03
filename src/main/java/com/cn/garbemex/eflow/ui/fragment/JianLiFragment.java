/*
 * Shows a paged list of records from the compSendRecord endpoint, with XRefreshView refresh and
 * load-more. getData fetches page 1, a main-thread handler swaps the rows in and initView rebuilds
 * the adapter over them, while load-more appends page pageNum + 1 to that adapter. Before Gson
 * parses the body, getData reads data.pageTotal with org.json and stops with a toast when it is
 * the string "0" or when the body is not valid JSON. Callbacks return early once getView() is
 * null.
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
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.JianLiAdapter;
import com.cn.garbemex.eflow.entity.JianLi;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.NoMoreDataFooterView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JianLiFragment extends Fragment {
    /**
     * Set in onCreateView and released in onDestroyView; the bound views are usable only between
     * those calls.
     */
    Unbinder unbinder;
    private static final String TAG = "查看投递简历";
    /**
     * Replaced on every initView call, so load-more inserts into the adapter built for the latest
     * first page.
     */
    private JianLiAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set only from pageCount of a non-empty first page; load-more stops appending once pageNum
     * reaches it.
     */
    private int totalPage;
    /**
     * Load-more sends pageNum + 1 and raises pageNum when that page arrives, so starting at 1 makes
     * the first pull-up request page 2.
     */
    private int pageNum = 1;//定义默认页数
    /**
     * Inflated only once and reused when the view is created again.
     */
    private View view;
    /**
     * Replaced by the page-1 rows when the handler runs; empty until then, so the initView call in
     * onResume can show an empty list.
     */
    private List<JianLi.DataBean.ResultBean> beanList = new ArrayList<>();

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;


    /**
     * Message 1 carries page-1 rows; it replaces beanList and rebuilds the list through initView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    beanList = (List<JianLi.DataBean.ResultBean>) msg.obj;
                    initView();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_jian_li, container, false);
        }
        // getData only starts the request; onResume sends another page-1 request right after
        // creation.
        getData();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Sends page 1 with an empty pageSize. The body goes through two checks, first a raw JSON
     * check of pageTotal and then Gson status and row checks, and only a non-empty status-"1" page
     * reaches the handler.
     */
    private void getData() {
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("pageSize", "");
            map.put("pageIndex", "1");
            OkHttp.post(getActivity(), "https://api.logistics.example/mymvc?mvc_id=compSendRecord", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    if (getView() == null) {
                        return;
                    }
                    Log.e(TAG, "onResponse: " + response);
                    Gson gson = GsonFactory.create();
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject data = object.optJSONObject("data");
                        // A missing data object gives "", so only an explicit pageTotal of "0"
                        // stops here.
                        String pageTotal = data == null ? "" : data.optString("pageTotal");
                        // On this path a toast is shown and the empty view keeps whatever
                        // visibility it had.
                        if ("0".equals(pageTotal)) {
                            ToastUtil.show(getContext(), "暂无信息");
                            return;
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON is reported with the same toast as a failed
                        // request.
                        e.printStackTrace();
                        ToastUtil.noNAR(getContext());
                        return;
                    }
                    JianLi jianLi = gson.fromJson(response, JianLi.class);
                    // Any status other than "1" toasts the server's message and leaves the list
                    // unchanged.
                    if (jianLi.getStatus().equals("1")) {
                        List<JianLi.DataBean.ResultBean> beanList = jianLi.getData().getResult();
                        // Here emptiness is judged by the size of result, not by pageTotal.
                        if (beanList.size()==0){
                            empty.setVisibility(View.VISIBLE);
                        }else {
                            empty.setVisibility(View.GONE);
                            // totalPage is updated only when rows exist, so an empty page keeps
                            // the previous limit.
                            totalPage = jianLi.getData().getPageCount();
                            Message message = new Message();
                            message.what = 1;
                            message.obj = beanList;
                            handler.sendMessage(message);
                        }

                    } else {
                        ToastUtil.show(getContext(), jianLi.getMessage());
                    }
                }

                @Override
                public void fail(String response) {
                    if (getView() == null) {
                        return;
                    }
                    ToastUtil.noNAR(getContext());
                }
            });

        } else {
            ToastUtil.noNetAvailable(getContext());
        }
    }

    /**
     * Resetting pageNum before the new page 1 arrives makes the next pull-up ask for page 2;
     * initView immediately shows the current beanList until the handler replaces it.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        pageNum = 1;
        initView();
    }

    /**
     * Creates a new adapter and layout manager and registers a new refresh listener, so calling it
     * again drops rows added by load-more and shows only beanList.
     */
    private void initView() {
        //固定recyclerView大小
        recycler.setHasFixedSize(true);
        adapter = new JianLiAdapter(beanList, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);
        // The footer view belongs to the adapter, so it is set again for each new adapter.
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
                // Refresh waits 500 ms; stopRefresh runs before the page-1 response arrives.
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
                // Load-more waits 1000 ms, then checks the network before sending the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        if (NetUtil.isNetAvailable(getContext())) {
                            Map<String, String> map = new HashMap<>();
                            map.put("pageSize", "");
                            // Raised only when the page arrives. Example: with totalPage 3, pulls
                            // send pages 2 and 3 and append them; the next pull sends 4 and only
                            // closes the footer.
                            map.put("pageIndex", String.valueOf(pageNum + 1));
                            OkHttp.post(getActivity(), "https://api.logistics.example/mymvc?mvc_id=compSendRecord", map, new OkHttp.HttpCallBack() {
                                @Override
                                public void success(String response) {
                                    if (getView() == null) {
                                        return;
                                    }
                                    // Checked before parsing: once pageNum has reached totalPage
                                    // the response is ignored and only the footer is closed.
                                    if (pageNum >= totalPage) {
                                        xrefreshview.stopLoadMore();
                                    } else {
                                        pageNum++;
                                        Gson gson = GsonFactory.create();
                                        JianLi jianLi = gson.fromJson(response, JianLi.class);
                                        List<JianLi.DataBean.ResultBean> beanList = jianLi.getData().getResult();
                                        // Each row is inserted at the current item count, so the
                                        // server's order is kept.
                                        for (int i = 0; i < beanList.size(); i++) {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the getView checks in pending callbacks keep them away from the
        // released fields.
        unbinder.unbind();
    }
}
