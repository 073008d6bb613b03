/*
 * Lists logistics companies in pages through the shared paged-list base, with no extra form
 * fields; paging ends at the server's page count.
 */
package com.cn.garbemex.eflow.ui.fragment.mainFragments;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.AllCompanyAdapter;
import com.cn.garbemex.eflow.entity.AllCompany;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.fragment.PagedListFragment;
import com.cn.garbemex.eflow.url.NetConfig;

import java.util.Map;

/**
 * 同行秀：物流企业列表
 */
public class CompanyFragment extends PagedListFragment<AllCompany.DataBean.ResultBean> {

    @Override
    public int getResultLayoutId() {
        return R.layout.fragment_company;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // 适配器未登录时用请求码 1 打开登录页，需要 Activity
        return new AllCompanyAdapter(list, getActivity());
    }

    @Override
    protected String getUrl() {
        return NetConfig.ALL_COMPANY;
    }

    /**
     * No filters are added, so only pageIndex and pageSize are sent, and the list does not follow
     * the located city.
     */
    @Override
    protected void putParams(Map<String, String> map) {
    }

    @Override
    protected Page<AllCompany.DataBean.ResultBean> readPage(String response) {
        AllCompany.DataBean data = GsonFactory.create().fromJson(response, AllCompany.class).getData();
        // The rows and pageCount together tell the base class when to stop loading more.
        return new Page<>(data.getResult(), data.getPageCount());
    }
}
