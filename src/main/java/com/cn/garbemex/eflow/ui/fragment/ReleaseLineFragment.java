/*
 * Lists this company's published lines in pages, filtered by its own user id sent as comp_id. The
 * first page is loaded on each onResume rather than in loadData, so returning from the publish or
 * edit screen shows fresh data. The floating button opens the publish screen with no arguments.
 */
package com.cn.garbemex.eflow.ui.fragment;

import butterknife.OnClick;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.ReleaseLineAdapter;
import com.cn.garbemex.eflow.entity.ReleaseLine;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.ReleaseLineActivity;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;

import java.util.Map;

/**
 * 发布专线：本企业发布过的专线，可新增、修改、删除
 */
public class ReleaseLineFragment extends PagedListFragment<ReleaseLine.DataBean.ResultBean> {

    @Override
    public int getResultLayoutId() {
        return R.layout.fragment_release_line;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // 删除时适配器把 context 转成 Activity
        return new ReleaseLineAdapter(list, getActivity());
    }

    @Override
    protected String getUrl() {
        return NetConfig.LINE_LIST;
    }

    @Override
    protected void putParams(Map<String, String> map) {
        // The company's stored user id is the only filter besides the paging fields.
        map.put("comp_id", AppUtil.getUserUrl(getContext(), "user_id"));
    }

    @Override
    protected Page<ReleaseLine.DataBean.ResultBean> readPage(String response) {
        ReleaseLine.DataBean data = GsonFactory.create().fromJson(response, ReleaseLine.class).getData();
        // Both the rows and pageCount are kept, so paging ends at the server's page count.
        return new Page<>(data.getResult(), data.getPageCount());
    }

    /**
     * 第一页在 onResume 加载
     */
    @Override
    public void loadData() {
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
        // Because loadData is empty, this call is the only thing that loads the first page.
        super.onResume();
        // 从发布、修改页面返回时重新加载第一页
        getData();
    }
}
