/*
 * Lists the user's saved addresses of type "s1" ten at a time and lets the user add one or leave.
 * queryAddress requests the page held in pageIndex, and its success path hands the rows to
 * initData, which clears the list on page 1 and otherwise appends. Every error, and every empty
 * page after the first, steps pageIndex back so the next request repeats that page.
 * Pull-to-refresh, onResume and load-more set pageIndex before calling queryAddress. Leaving by
 * the back key or the toolbar finishes with an empty name, phone and address and code 2.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.PickUpAddressAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.AddressBean;
import com.cn.garbemex.eflow.entity.AddressList;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PickUpAddressActivity extends BaseActivity {

    @BindView(R.id.addressList)
    ListView addressList;
    private PickUpAddressAdapter adapter;
    private List<AddressList> addressLists = new ArrayList<>();
    /**
     * One-based number of the last requested page. It only stays advanced when that page returned
     * rows.
     */
    private int pageIndex = 1;
    private XRefreshView xrefreshview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_up_address);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        adapter = new PickUpAddressAdapter(addressLists, this);
        addressList.setAdapter(adapter);
        xrefreshview = (XRefreshView) findViewById(R.id.line_pick_sics_xresh);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.setHideFooterWhenComplete(true);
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
                // After a 500 ms delay the list restarts from page 1. stopRefresh is called right
                // after queryAddress returns and again in the request callbacks.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pageIndex = 1;
                        queryAddress();
                        xrefreshview.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more waits 1000 ms and then asks for the next page; the request callbacks
                // stop the loading footer.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pageIndex++;
                        queryAddress();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("收件人");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This builds the same empty result as onBackPressed, so the caller gets the same
                // bundle with code 2 either way.
                Bundle bundle = new Bundle();
                bundle.putString("name", "");
                bundle.putString("phone", "");
                bundle.putString("address", "");
                JumpUtil.newInstance().finishRightTrans(PickUpAddressActivity.this, bundle, 2);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //回到本页（如新增地址后）从第一页重新查询
        pageIndex = 1;
        queryAddress();
    }

    @OnClick(R.id.addressAdd)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        // A null "addressList" entry is passed to AddPickUpAddressActivity; on return, onResume
        // reloads page 1.
        bundle.putParcelable("addressList", null);
        JumpUtil.newInstance().jumpRight(this, AddPickUpAddressActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString("name", "");
        bundle.putString("phone", "");
        bundle.putString("address", "");
        JumpUtil.newInstance().finishRightTrans(this, bundle, 2);
    }

    private void queryAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
        map.put("addr_type", "s1");
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        OkHttp.post(this, "https://www.freight.example/mymvc?mvc_id=queryAddr", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String result) {
                // Both indicators are stopped before parsing, so they end even when the reply is
                // rejected or malformed.
                xrefreshview.stopRefresh();
                xrefreshview.stopLoadMore();
                Log.i("SendAddressActivity", "response=" + result);
                try {
                    JSONObject response = new JSONObject(result);
                    // A missing status reads as an empty string and also takes this path.
                    // pageIndex steps back without going below 1, so 3 becomes 2 and 1 stays 1.
                    if (!"1".equals(response.optString("status"))) {
                        ToastUtil.show(PickUpAddressActivity.this, response.optString("message"));
                        pageIndex = Math.max(1, pageIndex - 1);
                        return;
                    }
                    Gson gson = GsonFactory.create();
                    // The full reply is parsed again with Gson into AddressBean to reach
                    // data.result.
                    AddressBean addressBean = gson.fromJson(result, AddressBean.class);
                    List<AddressBean.DataBean.ResultBean> dataBeanList = addressBean.getData().getResult();
                    if (dataBeanList == null || dataBeanList.isEmpty()) {
                        ToastUtil.show(ContextUtil.getContext(), R.string.no_more_data);
                        //空的下一页退回上一页，列表不变；空的第一页清空列表
                        if (pageIndex > 1) {
                            pageIndex--;
                            return;
                        }
                    }
                    // A null list on page 1 becomes an empty list, so initData still clears the
                    // old rows.
                    initData(dataBeanList == null ? new ArrayList<AddressBean.DataBean.ResultBean>() : dataBeanList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String result) {
                xrefreshview.stopRefresh();
                xrefreshview.stopLoadMore();
                ToastUtil.noNAR(PickUpAddressActivity.this);
                // This is the same step-back as a rejected status, so the next load-more requests
                // the failed page again.
                pageIndex = Math.max(1, pageIndex - 1);
            }
        });
    }

    /**
     * Page 1 replaces the list and any later page appends to it. Each row becomes an AddressList,
     * and the adapter is notified once at the end.
     */
    private void initData(List<AddressBean.DataBean.ResultBean> result) {
        if (pageIndex == 1) {
            addressLists.clear();
        }
        AddressList list = null;

        for (AddressBean.DataBean.ResultBean resultBean : result) {
            list = new AddressList();
            list.setName(resultBean.getAddr_name());
            list.setTel(resultBean.getAddr_phone());
            // Commas in the short address become spaces, so "A,B,C" becomes "A B C".
            list.setProAddress(resultBean.getAddr_simple().replace(',', ' '));
            list.setDetailAddress(resultBean.getAddr_detail());
            list.setAddressId(resultBean.getAddr_id());
            addressLists.add(list);
        }
        adapter.notifyDataSetChanged();
    }
}
