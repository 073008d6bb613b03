package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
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
import com.cn.garbemex.eflow.adapter.ReleaseLineAdapter;
import com.cn.garbemex.eflow.entity.ReleaseLine;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.ReleaseLineActivity;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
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
 * 发布专线：本企业发布过的专线，可新增、修改、删除
 */
public class ReleaseLineFragment extends Fragment {

    private static final String TAG = "发布专线";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;
    Unbinder unbinder;

    private View view;
    private ReleaseLineAdapter adapter;
    private List<ReleaseLine.DataBean.ResultBean> list = new ArrayList<>();
    private int pageNum = 1;
    private int totalPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_release_line, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        recycler.setHasFixedSize(true);
        // 删除时适配器把 context 转成 Activity
        adapter = new ReleaseLineAdapter(list, getActivity());
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new NoMoreDataFooterView(getContext()));
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.setHideFooterWhenComplete(true);
        xrefreshview.enablePullUpWhenLoadCompleted(true);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMore();
            }
        });
    }

    private Map<String, String> getParams(int pageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("comp_id", AppUtil.getUserUrl(getContext(), "user_id"));
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        return map;
    }

    //第一页
    private void getData() {
        if (!NetUtil.isNetAvailable(getContext())) {
            ToastUtil.noNetAvailable(getContext());
            xrefreshview.stopRefresh();
            return;
        }
        pageNum = 1;
        OkHttp.post(getActivity(), NetConfig.LINE_LIST, getParams(pageNum), new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse: " + response);
                xrefreshview.stopRefresh();
                Gson gson = GsonFactory.create();
                ReleaseLine releaseLine = gson.fromJson(response, ReleaseLine.class);
                if (!"1".equals(releaseLine.getStatus())) {
                    ToastUtil.show(getContext(), releaseLine.getMessage());
                    return;
                }
                list.clear();
                list.addAll(releaseLine.getData().getResult());
                adapter.notifyDataSetChanged();
                totalPage = releaseLine.getData().getPageCount();
                // 只有一页时不再上拉加载
                xrefreshview.setLoadComplete(pageNum >= totalPage);
                empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void fail(String response) {
                xrefreshview.stopRefresh();
                ToastUtil.noNAR(getContext());
            }
        });
    }

    //上拉加载下一页
    private void loadMore() {
        if (pageNum >= totalPage) {
            xrefreshview.setLoadComplete(true);
            ToastUtil.show(getContext(), "没有更多数据了");
            return;
        }
        OkHttp.post(getActivity(), NetConfig.LINE_LIST, getParams(pageNum + 1), new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse加载更多: " + response);
                Gson gson = GsonFactory.create();
                ReleaseLine releaseLine = gson.fromJson(response, ReleaseLine.class);
                if ("1".equals(releaseLine.getStatus())) {
                    pageNum++;
                    List<ReleaseLine.DataBean.ResultBean> beanList = releaseLine.getData().getResult();
                    for (int i = 0; i < beanList.size(); i++) {
                        adapter.insert(beanList.get(i), adapter.getAdapterItemCount());
                    }
                }
                xrefreshview.stopLoadMore();
            }

            @Override
            public void fail(String response) {
                xrefreshview.stopLoadMore();
            }
        });
    }

    /**
     * 新增专线，不带参数打开发布页面
     */
    @OnClick(R.id.fab)
    public void onViewClicked() {
        JumpUtil.newInstance().jumpRight(getActivity(), ReleaseLineActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从发布、修改页面返回时重新加载第一页
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
