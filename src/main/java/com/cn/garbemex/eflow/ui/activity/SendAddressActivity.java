/*
 * Shows the user's sender addresses as a paged list that loads ten rows at a time. onResume and
 * pull-to-refresh set pageNum to 1, and load-more raises it by one, before calling queryAddress.
 * queryAddress posts that page number to the server; on success it passes the rows to initData,
 * which clears the shared list only for page 1, appends the rows and notifies the adapter. An
 * error status, a failed request or an empty later page steps pageNum back. Leaving by the back
 * key or the title's left image finishes the screen through JumpUtil with empty name, phone and
 * address strings and the code 1.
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
import com.cn.garbemex.eflow.adapter.SendAddressAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.AddressBean;
import com.cn.garbemex.eflow.entity.AddressList;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAddressActivity extends BaseActivity {

    @BindView(R.id.addressList)
    ListView addressList;
    private SendAddressAdapter adapter;
    /**
     * The adapter holds this same list instance, and initData changes it in place, so it must not
     * be reassigned or the adapter would keep showing the old list.
     */
    private List<AddressList> addressLists = new ArrayList<>();
    private XRefreshView xrefreshview;
    /**
     * Holds the page last requested and is shared by onResume, both refresh callbacks and the
     * response handlers, which undo an increment when a page brings nothing.
     */
    private int pageNum = 1;//页数
    private int totalPage;//总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_address);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        xrefreshview = (XRefreshView) findViewById(R.id.line_send_sics_xresh);


        adapter = new SendAddressAdapter(addressLists, this);
        addressList.setAdapter(adapter);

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
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Resetting before queryAddress reads pageNum makes the request ask for
                        // page 1, so initData clears the list rather than appending to it.
                        pageNum = 1;//重置页数

                        //刷新操作
                        queryAddress();

                        xrefreshview.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载更多操作

                        pageNum++;
                        queryAddress();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("发件人");
        // Does the same as onBackPressed, so both ways out return the same empty bundle.
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("name", "");
                bundle.putString("phone", "");
                bundle.putString("address", "");
                JumpUtil.newInstance().finishRightTrans(SendAddressActivity.this, bundle, 1);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, such as after adding an address, from page 1, so
        // the list is replaced.
        pageNum = 1;
        queryAddress();
    }

    @OnClick(R.id.addSendAddress)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        // The key is put with a null value, so the next screen receives no address under it.
        bundle.putParcelable("addressList", null);
        JumpUtil.newInstance().jumpRight(this, AddSendAddressActivity.class, bundle);
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString("name", "");
        bundle.putString("phone", "");
        bundle.putString("address", "");
        JumpUtil.newInstance().finishRightTrans(this, bundle, 1);
    }

    /**
     * 查询发件地址
     *
     * addr_type	string	f1：发件地址
     */
    private void queryAddress() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("addr_type", "f1");
        paramsMap.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
        paramsMap.put("pageIndex", String.valueOf(pageNum));
        // The page size is fixed at 10 rows, so pageIndex 3 asks for rows 21 to 30.
        paramsMap.put("pageSize", "10");

        OkHttp.post(this, "https://eflow.example/mymvc?mvc_id=queryAddr", paramsMap, new OkHttp.HttpCallBack() {

            @Override
            public void success(String response) {
                Log.i("SendAddressActivity", "response=" + response);

                // Both indicators are stopped before the body is checked, so neither one keeps
                // spinning whatever the result.
                xrefreshview.stopLoadMore();
                xrefreshview.stopRefresh();
                try {
                    // 校验返回内容是否为合法 JSON
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "1" goes on to parse the rows. Any other status shows the
                    // server's message and steps the page back: a load-more that moved from 2 to 3
                    // returns to 2, while Math.max keeps page 1 at 1.
                    if (!"1".equals(jsonObject.optString("status"))) {
                        ToastUtil.show(SendAddressActivity.this, jsonObject.optString("message"));
                        pageNum = Math.max(1, pageNum - 1);
                        return;
                    }

                    Gson gson = GsonFactory.create();
                    // The same response text is parsed a second time, now into typed beans, after
                    // the status check above has passed.
                    AddressBean addressBean = gson.fromJson(response, AddressBean.class);
                    List<AddressBean.DataBean.ResultBean> dataBeanList = addressBean.getData().getResult();
                    // An empty or missing later page steps pageNum back to the last page and keeps
                    // the rows already shown; an empty first page empties the list.
                    if(pageNum > 1 && (dataBeanList == null || dataBeanList.isEmpty())){
                        pageNum--;
                    }else {
                        initData(dataBeanList == null ? new ArrayList<AddressBean.DataBean.ResultBean>() : dataBeanList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String response) {
                xrefreshview.stopLoadMore();
                xrefreshview.stopRefresh();
                ToastUtil.noNAR(SendAddressActivity.this);
                // A failed request steps the page back by the same rule as an error status, so the
                // next load-more asks for the same page again.
                pageNum = Math.max(1, pageNum - 1);
            }
        });
    }

    private void initData(List<AddressBean.DataBean.ResultBean> re) {

        // Page 1 replaces the shown rows, and any later page adds its rows after them.
        if(pageNum == 1){
            addressLists.clear();
        }

        for (AddressBean.DataBean.ResultBean data : re) {
            AddressList item = new AddressList();
            item.setName(data.getAddr_name());
            item.setTel(data.getAddr_phone());
            // Every comma in the short address becomes a space, so "A,B,C" is shown as "A B C".
            item.setProAddress(data.getAddr_simple().replace(',', ' '));
            item.setDetailAddress(data.getAddr_detail());
            item.setAddressId(data.getAddr_id());
            addressLists.add(item);
        }
        // One notify after the whole loop redraws the list once for the full page rather than once
        // for each row.
        adapter.notifyDataSetChanged();
    }
}
