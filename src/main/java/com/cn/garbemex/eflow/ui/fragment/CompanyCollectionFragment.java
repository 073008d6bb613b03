/*
 * Lists the user's company collections in a RecyclerView inside an XRefreshView, fetching them
 * page by page from a collection query endpoint. Each onResume clears the list, and loadData
 * fetches page 1, sets totalCount and shows the empty layout when nothing comes back. Pulling up
 * calls onLoadMore, which asks for the page after mLoadCount and appends it while pages remain.
 * Pull-down only animates the header and does not reload. The list, the adapter and both counters
 * are shared by these paths.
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
import com.cn.garbemex.eflow.adapter.CompCollectionAdapter;
import com.cn.garbemex.eflow.entity.CompCollection;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyCollectionFragment extends Fragment {

    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private View view;
    private CompCollectionAdapter adapter;
    /**
     * Passed to the adapter when it is built. Every update adds to or clears this same list and
     * then calls notifyDataSetChanged.
     */
    private List<CompCollection.DataBean.ResultBean> list = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    Unbinder unbinder;

    //上拉加载||下拉刷新
    private int mLoadCount = 1;
    /**
     * mLoadCount is the 1-based page index last loaded. totalCount is the page total from the
     * latest response, and stays 0 until one arrives.
     */
    private int totalCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only on the first call, and later calls rebind the same view tree
        // and rerun initView on it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_expresscollect, container, false);
        }

        // Binding must come before initView, which configures recycler and xrefreshview.
        unbinder = ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void initView() {

        recycler.setHasFixedSize(true);
        // The adapter is created here, before onResume runs, because onResume notifies it straight
        // away.
        adapter = new CompCollectionAdapter(getActivity(), list);
        layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);


        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        // Load-more is switched on but is not automatic. With release-to-load enabled below,
        // onLoadMore fires after a pull-up and release.
        xrefreshview.setPullLoadEnable(true);//上拉加载更多开关
        xrefreshview.setAutoLoadMore(false);//滑动到各自加载更多
        xrefreshview.setPinnedContent(true);
        //自定义headerview和footerview
        xrefreshview.setCustomHeaderView(new XRefreshViewHeader(getContext(), null));
        xrefreshview.setCustomFooterView(new XRefreshViewFooter(getContext(), null));
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.setHideFooterWhenComplete(true);//完成时隐藏footerview
        xrefreshview.enablePullUpWhenLoadCompleted(true);//是否在加载完成后可以上拉
        xrefreshview.setSilenceLoadMore(false);//不设置静默加载
        // This listener only calls the default implementations and adds no behavior.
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
            // A pull-down does not fetch anything. It only closes the header after 500 ms, and
            // skips that if the view is already gone.
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        xrefreshview.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The counter rises only when the next page arrives, so the first pull-up asks for
                // page 2 and a failed pull asks for the same page again.
                //异步请求数据
                Map<String, String> map = new HashMap<>();
                map.put("user_id", AppUtil.getUserUrl(getContext(), "user_id"));
                map.put("coll_type", "comp");
                // This is evaluated left to right as numbers first: mLoadCount 1 gives 1 + 1 = 2,
                // which then becomes "2".
                map.put("pageIndex", mLoadCount + 1 + "");
                map.put("pageSize", "");

                OkHttp.post(getActivity(), "https://www.logistics-app.example/mymvc?mvc_id=queryAllColl", map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        if (getView() == null) {
                            return;
                        }

                        Log.i("CompanyCollectionFragment", "onResponse: " + response);

                        // Compares against totalCount from the previous response. With pageTotal
                        // 3, pulls request pages 2 and 3. The pull for page 4 only stops the
                        // footer.
                        if (mLoadCount >= totalCount) {//超过总页数时停止加载
                            xrefreshview.stopLoadMore();
                        } else {
                            // The counter advances before the response is parsed, so it has
                            // already moved on if parsing throws.
                            mLoadCount++;
                            Gson gson = GsonFactory.create();
                            CompCollection compCoolection = gson.fromJson(response, CompCollection.class);
                            CompCollection.DataBean data = compCoolection.getData();
                            // Each page's pageTotal replaces totalCount, so the stop check always
                            // uses the latest figure from the server.
                            totalCount = data.getPageTotal();
                            List<CompCollection.DataBean.ResultBean> result = data.getResult();

                            for (int i = 0; i < result.size(); i++) {
                                CompCollection.DataBean.ResultBean resultBean = result.get(i);
                                list.add(resultBean);
                                adapter.notifyDataSetChanged();
                            }

                            xrefreshview.stopLoadMore();
                        }
                    }

                    @Override
                    public void fail(String error) {
                        if (getView() == null) {
                            return;
                        }
                        // Closing the footer lets the user pull again. This is skipped once the
                        // view is gone.
                        xrefreshview.stopLoadMore();
                    }
                });


            }
        });

    }

    /**
     * Runs on every return to this screen: the list is emptied and refilled from page 1, so rows
     * added by earlier pull-ups are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        list.clear();
        adapter.notifyDataSetChanged();
        // 重新从第一页加载
        mLoadCount = 1;
        loadData();
    }

    /**
     * Requests page mLoadCount, which onResume sets to 1. The results are appended to the list, so
     * the caller must clear it first.
     */
    private void loadData() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(getContext(), "user_id"));
        map.put("coll_type", "comp");
        map.put("pageIndex", mLoadCount + "");
        map.put("pageSize", "");

        OkHttp.post(getActivity(), "https://www.logistics-app.example/mymvc?mvc_id=queryAllColl", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                if (getView() == null) {
                    return;
                }

                Log.i("CompanyCollectionFragment", "onResponse: " + response);

                Gson gson = GsonFactory.create();
                CompCollection compCoolection = gson.fromJson(response, CompCollection.class);
                CompCollection.DataBean data = compCoolection.getData();
                // This is the first point where totalCount leaves 0, which lets later onLoadMore
                // replies pass the stop check.
                totalCount = data.getPageTotal();
                Log.i("CompanyCollectionFragment", "totalCount: " + totalCount);
                List<CompCollection.DataBean.ResultBean> result = data.getResult();

                // An empty first page shows the empty layout, and a non-empty one hides it and
                // appends the rows. The layout therefore reflects page 1 only.
                if (result.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                    for (int i = 0; i < result.size(); i++) {
                        list.add(result.get(i));
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // A failed request leaves the list as onResume cleared it, and the empty layout keeps
            // whatever visibility it had before.
            @Override
            public void fail(String error) {

            }
        });


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls recycler, xrefreshview and empty, which is why the pending callbacks
        // check getView() before touching them.
        unbinder.unbind();
    }

}
