package com.cn.garbemex.eflow.ui.fragment.mainFragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.CityLineAdapter;
import com.cn.garbemex.eflow.base.BaseFragment;
import com.cn.garbemex.eflow.entity.CityLine;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.EndAddressActivity;
import com.cn.garbemex.eflow.ui.activity.StartAddressActivity;
import com.cn.garbemex.eflow.url.NetConfig;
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
 * 首页：城市专线，可按始发地、目的地查询
 */
public class LineFragment extends BaseFragment {

    private static final String TAG = "首页专线";
    /**
     * 选地址的请求码，由 MainActivity 的 onActivityResult 接收
     */
    private static final int START_CODE = 2;
    private static final int END_CODE = 3;

    @BindView(R.id.line_start)
    TextView lineStart;
    @BindView(R.id.line_end)
    TextView lineEnd;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;

    private CityLineAdapter adapter;
    private List<CityLine.DataBean.ResultBean> list = new ArrayList<>();
    private String start = "";
    private String end = "";
    private int pageNum = 1;
    private int totalPage;

    @Override
    public int getResultLayoutId() {
        return R.layout.fragment_line;
    }

    @Override
    public void findViews(View convertView) {
        recycler.setHasFixedSize(true);
        // 适配器里点赞、详情会把 context 转成 Activity
        adapter = new CityLineAdapter(list, getActivity());
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new NoMoreDataFooterView(getContext()));
        showAddress();
    }

    /**
     * MainActivity 切回首页时传入 "start"/"end"；选地址页面写入的 Prefs 更新，优先用它
     */
    @Override
    public void relateIfNonNullData(Bundle mBundle) {
        setAddress(readAddress("首页起始地", mBundle.getString("start")),
                readAddress("首页目的地", mBundle.getString("end")));
    }

    @Override
    public void loadData() {
        getData();
    }

    @Override
    protected void setListener() {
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

    @Override
    public void onResume() {
        super.onResume();
        // 从选地址页面返回
        setAddress(readAddress("首页起始地", null), readAddress("首页目的地", null));
    }

    private String readAddress(String key, String arg) {
        String value = Prefs.with(getContext()).read(key);
        return value.isEmpty() ? arg : value;
    }

    @OnClick({R.id.line_start, R.id.line_end})
    public void onViewClicked(View view) {
        // 通过 Activity 启动，结果码 2/3 交给 MainActivity
        switch (view.getId()) {
            case R.id.line_start:
                JumpUtil.newInstance().jumpRight(getActivity(), StartAddressActivity.class, START_CODE);
                break;
            case R.id.line_end:
                JumpUtil.newInstance().jumpRight(getActivity(), EndAddressActivity.class, END_CODE);
                break;
        }
    }

    /**
     * 始发地或目的地变了就从第一页重新查询；null 表示没有传入，保持原值
     */
    private void setAddress(String s, String e) {
        boolean changed = false;
        if (s != null && !s.equals(start)) {
            start = s;
            changed = true;
        }
        if (e != null && !e.equals(end)) {
            end = e;
            changed = true;
        }
        showAddress();
        // 视图创建之前由 loadData 加载第一页
        if (changed && getView() != null) {
            getData();
        }
    }

    private void showAddress() {
        if (lineStart != null) {
            lineStart.setText(start.isEmpty() ? "始发地" : start);
            lineEnd.setText(end.isEmpty() ? "目的地" : end);
        }
    }

    private Map<String, String> getParams(int pageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("line_source", start);
        map.put("line_target", end);
        map.put("line_city", Prefs.with(getContext()).read("定位城市"));
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        return map;
    }

    //查询第一页
    private void getData() {
        if (!NetUtil.isNetAvailable(getContext())) {
            ToastUtil.noNetAvailable(getContext());
            xrefreshview.stopRefresh();
            return;
        }
        pageNum = 1;
        OkHttp.post(getActivity(), NetConfig.CITY_LINE, getParams(pageNum), new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse: " + response);
                xrefreshview.stopRefresh();
                Gson gson = GsonFactory.create();
                CityLine cityLine = gson.fromJson(response, CityLine.class);
                if (!"1".equals(cityLine.getStatus())) {
                    ToastUtil.show(getContext(), cityLine.getMessage());
                    return;
                }
                list.clear();
                list.addAll(cityLine.getData().getResult());
                adapter.notifyDataSetChanged();
                totalPage = cityLine.getData().getPageCount();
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
        OkHttp.post(getActivity(), NetConfig.CITY_LINE, getParams(pageNum + 1), new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse加载更多: " + response);
                Gson gson = GsonFactory.create();
                CityLine cityLine = gson.fromJson(response, CityLine.class);
                if ("1".equals(cityLine.getStatus())) {
                    pageNum++;
                    List<CityLine.DataBean.ResultBean> beanList = cityLine.getData().getResult();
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
}
