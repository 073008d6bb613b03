/*
 * Shows the signed-in user's history as pages of 20 rows fetched over HTTP POST. Each time the
 * activity starts, the page counter is reset to 1. If the intent carries an "isVipHi" extra, the
 * VIP list is loaded into the ListView; otherwise the authentication list is loaded into the
 * RecyclerView. Pull-down refresh and pull-up load-more in XRefreshView change the shared page
 * counter and then call the authentication loader again. That loader either replaces or extends
 * the shared row list and its adapter, depending on the page number.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.HistoryAdapter;
import com.cn.garbemex.eflow.adapter.VipHistoryAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.History;
import com.cn.garbemex.eflow.entity.RenzhengHistory;
import com.cn.garbemex.eflow.entity.VipHistoryBean;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The RecyclerView with pull-to-refresh holds the authentication history. The ListView receives
 * the VIP history only after a successful VIP request.
 */
public class HistoryActivity extends BaseActivity {
    /**
     * Used as the log tag when either request fails.
     */
    private static final String TAG = "TAG";
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Backs HistoryAdapter. Page 1 clears it and later pages append to it, so it holds every row
     * loaded since the last page-1 response.
     */
    private List<History> list = new ArrayList<>();
    private HistoryAdapter adapter;
    private VipHistoryAdapter vipHistoryAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page index sent as pageIndex. onStart and refresh set it to 1, and load-more
     * raises it by one before each request.
     */
    private int mLoadCount = 0;
    /**
     * Replaced by the parsed list on each successful VIP response, so VIP results are never
     * appended across pages.
     */
    private List<VipHistoryBean> vipList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Binding has to happen before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        vipList = new ArrayList<>();
        // This adapter is not attached to anything here; listView only receives an adapter inside
        // the VIP success callback.
        vipHistoryAdapter = new VipHistoryAdapter(vipList, this);
        recycler.setHasFixedSize(true);
        adapter = new HistoryAdapter(this, list);
        layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(false);
        // The load-more footer is supplied through the adapter, so it is attached only to the
        // RecyclerView.
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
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
                // The Handler belongs to the main thread's looper, so after 500 ms the refresh
                // indicator stops and page 1 of the authentication list is requested, even when
                // the screen was opened for VIP history.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrefreshview.stopRefresh();
                        mLoadCount = 1;

                        initData();

                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // After one second the page counter goes up and the next authentication page is
                // requested. For example, if pages 1 and 2 are already shown, this requests page
                // 3.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrefreshview.setLoadComplete(false);
                        mLoadCount++;

                        initData();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("历史记录");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(HistoryActivity.this);
            }
        });
        // onStart also runs when the user returns to this screen, so the data reloads from page 1.
        // In the authentication path, page 1 clears the old rows, so no duplicates appear.
        mLoadCount = 1;
        if (getIntent().getStringExtra("isVipHi") != null) {
            initVipData();

        } else initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initVipData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", AppUtil.getUserUrl(this, "user_id"));
            // Both loaders share mLoadCount, but refresh and load-more only ever call initData, so
            // this request always goes out with whatever page onStart set.
            params.put("pageIndex", String.valueOf(mLoadCount));
            params.put("pageSize", "20");
            String vipHi_url = "https://www.server.example/mymvc?mvc_id=getVipListByUser_id";
            OkHttp.post(this, vipHi_url, params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    JSONObject jsonObject = null;
                    Log.i("onResponse", "onResponse: " + response);
                    try {
                        jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // optString returns an empty string when "result" is missing, so this
                            // branch is skipped and the screen is left unchanged.
                            if (data != null && data.optString("result").length() != 0) {
                                // The recycler area is hidden so that only the ListView shows the
                                // VIP rows.
                                recycler.setVisibility(View.GONE);
                                xrefreshview.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // The "result" string is parsed as a JSON array into a new list. A
                                // new adapter is then built on that list and set on the ListView.
                                vipList = gson.fromJson(data.optString("result"), new TypeToken<List<VipHistoryBean>>() {
                                }.getType());
                                vipHistoryAdapter = new VipHistoryAdapter(vipList, HistoryActivity.this);
                                vipHistoryAdapter.notifyDataSetChanged();
                                listView.setAdapter(vipHistoryAdapter);


                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void fail(String response) {
                    Log.d(TAG, response);
                    ToastUtil.noNAR(HistoryActivity.this);

                }
            });
        } else ToastUtil.noNetAvailable(this);
    }

    /**
     * Requests page mLoadCount of the authentication history and maps each returned record to a
     * History row in the shared list. Success and failure arrive through OkHttp.HttpCallBack, and
     * a failure restores the page counter.
     */
    private void initData() {

        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", AppUtil.getUserUrl(this, "user_id"));
            params.put("pageIndex", String.valueOf(mLoadCount));
            params.put("pageSize", "20");
            String renzheng_url = "https://www.server.example/mymvc?mvc_id=getAuthListByUser_id";
            OkHttp.post(this, renzheng_url, params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    JSONObject jsonObject = null;
                    Log.i("onResponse", "onResponse: " + response);
                    try {
                        jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            // getJSONObject throws JSONException when "data" is missing or is not
                            // an object. The exception is caught below and no rows change.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                Gson gson = GsonFactory.create();
                                // Gson parses the whole response again, this time into the typed
                                // RenzhengHistory model, and result items are read through
                                // getData().getResult().
                                RenzhengHistory renzhengHistory = gson.fromJson(response, RenzhengHistory.class);
                                List<RenzhengHistory.DataBean.ResultBean> resultBeans = renzhengHistory.getData().getResult();
                                // An empty page keeps whatever the list already holds; the empty
                                // view shows only when there are no rows at all.
                                if (resultBeans.size() == 0) {
                                    empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                                } else {
                                        empty.setVisibility(View.GONE);
                                        // Page 1 replaces the shown rows; a later page is added
                                        // after them.
                                        if (mLoadCount == 1) {
                                            list.clear();
                                        }
                                        for (RenzhengHistory.DataBean.ResultBean resultBean : resultBeans) {
                                        String auth_state = "";
                                        History history = new History();
                                        history.setStart(resultBean.getAuth_start_date());
                                        history.setEnd(resultBean.getAuth_end_date());
                                        // Appending an empty string turns each amount into its
                                        // text form for the row.
                                        history.setSum(resultBean.getAuth_money() + "");
                                        history.setSale(resultBean.getAuth_platform_money() + "");
                                        history.setPay(resultBean.getAuth_real_money() + "");
                                        history.setThank(resultBean.getAuth_ds_money() + "");
                                        // Only the text before the first space is kept. For
                                        // example, "A B" becomes "A", so a date followed by a time
                                        // shows just the date.
                                        history.setApplyTime(resultBean.getAuth_create_date().split(" ")[0]);
                                        // Codes 1 to 4 map to labels meaning under review,
                                        // approved, expired and rejected. Any other code leaves
                                        // the status as an empty string.
                                        switch (resultBean.getAuth_state()) {
                                            case "1":
                                                auth_state = "审核中";
                                                break;
                                            case "2":
                                                auth_state = "审核通过";
                                                break;
                                            case "3":
                                                auth_state = "审核失效";
                                                break;
                                            case "4":
                                                auth_state = "审核不通过";
                                                break;
                                        }
                                        history.setStatus(auth_state);
                                        list.add(history);
                                    }
                                    // One notify after the loop redraws every row added for this
                                    // page.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void fail(String response) {
                    Log.d(TAG, response);
                    ToastUtil.noNAR(HistoryActivity.this);
                    // 这一页没有取到：停下上拉，下次上拉还取这一页
                    if (mLoadCount > 1) {
                        // For example, if page 3 fails the counter drops to 2, and the next
                        // pull-up raises it back to 3. A failed page 1 stays at 1.
                        mLoadCount--;
                    }
                    xrefreshview.stopLoadMore();
                }
            });

        } else ToastUtil.noNetAvailable(this);
    }
}
