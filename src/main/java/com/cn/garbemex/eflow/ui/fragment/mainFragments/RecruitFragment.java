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
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.AllRecruitAdapter;
import com.cn.garbemex.eflow.entity.AllRecruit;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.url.NetConfig;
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
 * 物流招聘：全部职位，可按职位名称搜索
 */
public class RecruitFragment extends Fragment {

    private static final String TAG = "物流招聘";
    @BindView(R.id.keyword)
    EditText keyword;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;
    Unbinder unbinder;

    private View view;
    private AllRecruitAdapter adapter;
    private List<AllRecruit.DataBean.ResultBean> list = new ArrayList<>();
    private int pageNum = 1;
    /**
     * 当前搜索的职位名称，为空时查全部职位；上拉加载沿用它
     */
    private String jobName = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recruit, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        initView();
        getData();
        return view;
    }

    private void initView() {
        recycler.setHasFixedSize(true);
        adapter = new AllRecruitAdapter(list, getActivity());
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

    @OnClick(R.id.search)
    public void onViewClicked() {
        jobName = keyword.getText().toString().trim();
        getData();
    }

    /**
     * 有搜索词时请求 seek，否则请求全部职位
     */
    private String getUrl() {
        return jobName.isEmpty() ? NetConfig.RECRUIT_LIST : NetConfig.SEARCH_RECRUIT;
    }

    private Map<String, String> getParams(int pageIndex) {
        Map<String, String> map = new HashMap<>();
        if (!jobName.isEmpty()) {
            map.put("recr_job_name", jobName);
        }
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
        OkHttp.post(getActivity(), getUrl(), getParams(pageNum), new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse: " + response);
                xrefreshview.stopRefresh();
                Gson gson = GsonFactory.create();
                AllRecruit allRecruit = gson.fromJson(response, AllRecruit.class);
                if (!"1".equals(allRecruit.getStatus())) {
                    ToastUtil.show(getContext(), allRecruit.getMessage());
                    return;
                }
                list.clear();
                list.addAll(allRecruit.getData().getResult());
                adapter.notifyDataSetChanged();
                xrefreshview.setLoadComplete(false);
                empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                if (list.isEmpty() && !jobName.isEmpty()) {
                    ToastUtil.show(getContext(), "没有该职位的招聘信息");
                }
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
        OkHttp.post(getActivity(), getUrl(), getParams(pageNum + 1), new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse加载更多: " + response);
                Gson gson = GsonFactory.create();
                AllRecruit allRecruit = gson.fromJson(response, AllRecruit.class);
                if ("1".equals(allRecruit.getStatus())) {
                    List<AllRecruit.DataBean.ResultBean> beanList = allRecruit.getData().getResult();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
