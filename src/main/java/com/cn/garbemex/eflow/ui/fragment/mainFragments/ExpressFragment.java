package com.cn.garbemex.eflow.ui.fragment.mainFragments;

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
import com.cn.garbemex.eflow.adapter.NearbyExpressAdapter;
import com.cn.garbemex.eflow.entity.NearbyExpress;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.SearchExpressActivity;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.CallPhoneUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.NoMoreDataFooterView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快递：定位城市的附近快递员，可进入查快递
 */
public class ExpressFragment extends Fragment {

    private static final String TAG = "附近快递员";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;
    Unbinder unbinder;

    private View view;
    private NearbyExpressAdapter adapter;
    private List<NearbyExpress.DataBean.ResultBean> list = new ArrayList<>();
    private int pageNum = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_express, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        initView();
        getData();
        return view;
    }

    private void initView() {
        recycler.setHasFixedSize(true);
        // 适配器未登录时用请求码 1 打开登录页，需要 Activity
        adapter = new NearbyExpressAdapter(list, getActivity());
        adapter.setmPhoneCallListener(new NearbyExpressAdapter.PhoneCallListener() {
            @Override
            public void onCallListener(View view, int pos) {
                CallPhoneUtil.call(getActivity(), list.get(pos).getCour_tel());
            }
        });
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
        map.put("cour_city", Prefs.with(getContext()).read("定位城市"));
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
        OkHttp.post(getActivity(), NetConfig.NEARBY_EXPRESS, getParams(pageNum), new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse: " + response);
                xrefreshview.stopRefresh();
                Gson gson = GsonFactory.create();
                NearbyExpress nearbyExpress = gson.fromJson(response, NearbyExpress.class);
                if (!"1".equals(nearbyExpress.getStatus())) {
                    ToastUtil.show(getContext(), nearbyExpress.getMessage());
                    return;
                }
                list.clear();
                list.addAll(nearbyExpress.getData().getResult());
                adapter.notifyDataSetChanged();
                xrefreshview.setLoadComplete(false);
                empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void fail(String response) {
                xrefreshview.stopRefresh();
                ToastUtil.noNAR(getContext());
            }
        });
    }

    //加载下一页，空页表示没有更多
    private void loadMore() {
        OkHttp.post(getActivity(), NetConfig.NEARBY_EXPRESS, getParams(pageNum + 1), new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse加载更多: " + response);
                Gson gson = GsonFactory.create();
                NearbyExpress nearbyExpress = gson.fromJson(response, NearbyExpress.class);
                if ("1".equals(nearbyExpress.getStatus())) {
                    List<NearbyExpress.DataBean.ResultBean> beanList = nearbyExpress.getData().getResult();
                    if (beanList.isEmpty()) {
                        xrefreshview.setLoadComplete(true);
                        ToastUtil.show(getContext(), "没有更多数据了");
                    } else {
                        pageNum++;
                        for (int i = 0; i < beanList.size(); i++) {
                            adapter.insert(beanList.get(i), adapter.getAdapterItemCount());
                        }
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

    @OnClick(R.id.search_express)
    public void onViewClicked() {
        JumpUtil.newInstance().jumpRight(getActivity(), SearchExpressActivity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
