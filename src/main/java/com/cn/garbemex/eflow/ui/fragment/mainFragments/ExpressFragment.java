/*
 * Lists nearby couriers for the located city in pages and lets the user open the express search
 * screen. The list reloads from page 1 whenever the stored city changes. Each row's call button
 * dials that row's courier. The server sends no page count, so paging stops at the first empty
 * page.
 */
package com.cn.garbemex.eflow.ui.fragment.mainFragments;

import android.view.View;

import butterknife.OnClick;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.NearbyExpressAdapter;
import com.cn.garbemex.eflow.entity.NearbyExpress;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.SearchExpressActivity;
import com.cn.garbemex.eflow.ui.fragment.PagedListFragment;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.CallPhoneUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.Prefs;

import java.util.Map;

/**
 * 快递：定位城市的附近快递员，可进入查快递
 */
public class ExpressFragment extends PagedListFragment<NearbyExpress.DataBean.ResultBean> {

    @Override
    public int getResultLayoutId() {
        return R.layout.fragment_express;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // 适配器未登录时用请求码 1 打开登录页，需要 Activity
        NearbyExpressAdapter adapter = new NearbyExpressAdapter(list, getActivity());
        // pos indexes the shared list, so the number dialed is the phone of that row's courier as
        // currently loaded.
        adapter.setmPhoneCallListener(new NearbyExpressAdapter.PhoneCallListener() {
            @Override
            public void onCallListener(View view, int pos) {
                CallPhoneUtil.call(getActivity(), list.get(pos).getCour_tel());
            }
        });
        return adapter;
    }

    @Override
    protected String getUrl() {
        return NetConfig.NEARBY_EXPRESS;
    }

    @Override
    protected void putParams(Map<String, String> map) {
        // Read on every request, so a refresh after the city changes queries the new city.
        map.put("cour_city", Prefs.with(getContext()).read("定位城市"));
    }

    @Override
    protected boolean followsCity() {
        return true;
    }

    /**
     * 答复没有总页数，空页表示没有更多
     */
    @Override
    protected boolean hasPageCount() {
        return false;
    }

    @Override
    protected Page<NearbyExpress.DataBean.ResultBean> readPage(String response) {
        // The one-argument Page leaves pageCount at 0, which the base ignores because hasPageCount
        // returns false.
        return new Page<>(GsonFactory.create().fromJson(response, NearbyExpress.class).getData().getResult());
    }

    @OnClick(R.id.search_express)
    public void onViewClicked() {
        JumpUtil.newInstance().jumpRight(getActivity(), SearchExpressActivity.class);
    }
}
