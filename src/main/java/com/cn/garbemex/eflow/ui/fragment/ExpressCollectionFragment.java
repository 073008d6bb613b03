/*
 * Lists the user's courier collections in pages from the queryAllColl endpoint, with XRefreshView
 * pull-down refresh and footer load-more. onResume and refresh clear the shared list and call
 * getData, which resets mLoadCount to 1 and appends page 1 into the adapter that initView created
 * once. onLoadMore asks for mLoadCount + 1, appends that page and switches the empty view. Both
 * paths change the same list instance the adapter was built over, so notifyDataSetChanged is
 * enough to redraw.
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
import com.cn.garbemex.eflow.adapter.CollectionAdapter;
import com.cn.garbemex.eflow.entity.CollectionBean;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：快递员收藏
 */

public class ExpressCollectionFragment extends Fragment {

    private static final String TAG = "快递员收藏";
    /**
     * Kept across view re-creation: onCreateView inflates only while this is null and then rebinds
     * to the same view.
     */
    private View view;
    Unbinder unbinder;

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.empty)
    LinearLayout empty;

    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    private LinearLayoutManager layoutManager;
    private CollectionAdapter adapter;
    /**
     * The adapter holds this same instance; it is cleared and refilled but never reassigned, which
     * keeps the adapter in sync.
     */
    private List<CollectionBean.DataBean.ResultBean> list = new ArrayList<>();
    /**
     * Page index shared by getData and onLoadMore; getData (refresh, resume) starts again at page 1.
     */
    private int mLoadCount = 1;
    /**
     * Overwritten with pageTotal from every response; nothing shown here reads it.
     */
    private int totalCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_expresscollect, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        // initView runs before any data is loaded; onResume then fills the list.
        initView();
        return view;
    }

    /**
     * Builds the adapter over the list field once per view creation; later loads edit that list
     * instead of replacing the adapter.
     */
    private void initView() {
        //固定recyclerview大小
        recycler.setHasFixedSize(true);
        adapter = new CollectionAdapter(getActivity(), list);
        layoutManager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);

        // With auto-load off, load-more starts only from a pull-up or a release at the footer.
        xrefreshview.setAutoLoadMore(false);
        xrefreshview.setPinnedContent(true);
        XRefreshViewHeader refreshViewHeader = new XRefreshViewHeader(getContext(), null);
        xrefreshview.setCustomHeaderView(refreshViewHeader);
        XRefreshViewFooter refreshViewFooter = new XRefreshViewFooter(getContext(), null);
        xrefreshview.setCustomFooterView(refreshViewFooter);
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.setHideFooterWhenComplete(true);
        xrefreshview.enablePullUpWhenLoadCompleted(true);
        /**设置静默加载模式,不显示滑到底部自动加载的按钮 false */
        xrefreshview.setSilenceLoadMore(false);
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
                        // Clearing first keeps page 1 from being appended after the rows already
                        // shown.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        getData();
                        // stopRefresh runs right after the request starts; the new rows appear
                        // whenever the response arrives.
                        xrefreshview.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Raised only when the page arrives, so the first pull-up asks for page 2 and a
                // failed pull asks for the same page again.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", AppUtil.getUserUrl(getContext(), "user_id"));
                map.put("coll_type", "cour");
                map.put("pageIndex", mLoadCount + 1 + "");
                map.put("pageSize", "");
                // Unlike the refresh path, there is no delay and no network check here; both the
                // success and the fail callback close the footer.
                OkHttp.post(getActivity(), "https://api.logistics.example/mymvc?mvc_id=queryAllColl", map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        if (getView() == null) {
                            return;
                        }
                        // Raised before parsing, so a page whose body fails to parse still counts
                        // as loaded.
                        mLoadCount++;
                        Gson gson = GsonFactory.create();
                        CollectionBean bean = gson.fromJson(response, CollectionBean.class);
                        CollectionBean.DataBean dataBean = bean.getData();
                        totalCount = dataBean.getPageTotal();
                        // A null result counts as an empty page.
                        List<CollectionBean.DataBean.ResultBean> result = dataBean.getResult() == null
                                ? new ArrayList<CollectionBean.DataBean.ResultBean>() : dataBean.getResult();
                        // The empty view shows only when no row is listed at all.
                        if (result.size()==0 && list.isEmpty()){
                            empty.setVisibility(View.VISIBLE);
                        }else {
                            empty.setVisibility(View.GONE);
                            for (int i = 0; i < result.size(); i++) {
                                list.add(result.get(i));
                                adapter.notifyDataSetChanged();
                            }
                        }
                        xrefreshview.stopLoadMore();
                    }

                    @Override
                    public void fail(String response) {
                        if (getView() == null) {
                            return;
                        }
                        xrefreshview.stopLoadMore();
                    }
                });
            }
        });
    }

    /**
     * Runs after onCreateView and on each return to the fragment, so the list reloads from page 1
     * every time it becomes visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        list.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    /**
     * Page-1 fetch shared by onResume and refresh. Resetting mLoadCount here makes the next
     * load-more ask for page 2. Unlike onLoadMore, it neither checks getView nor changes the empty
     * view, and a null result adds no rows.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(getContext(), "user_id"));
        map.put("coll_type", "cour");
        mLoadCount = 1;
        map.put("pageIndex", String.valueOf(mLoadCount));
        map.put("pageSize", "");
        OkHttp.post(getActivity(), "https://api.logistics.example/mymvc?mvc_id=queryAllColl", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success: " + response);
                Gson gson = GsonFactory.create();
                CollectionBean bean = gson.fromJson(response, CollectionBean.class);
                CollectionBean.DataBean dataBean = bean.getData();
                totalCount = dataBean.getPageTotal();
                List<CollectionBean.DataBean.ResultBean> beanList = dataBean.getResult();
                if (beanList != null) {
                    for (int i = 0; i < beanList.size(); i++) {
                        list.add(beanList.get(i));
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void fail(String response) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

}
