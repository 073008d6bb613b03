/*
 * Shows the user's past express orders and lets them look up a tracking number by typing it or
 * scanning a code. onCreate posts the history request for page 1 when the network is available. On
 * a status "1" reply, a pageTotal of 0 shows the empty view; otherwise the result list is posted
 * to the handler, which stores it and builds the adapter. The search button hands the typed number
 * to SearchResultActivity, and a scan result with result_type 1 is written into the input box.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.ExpressListAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.ExpressList;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchExpressActivity extends BaseActivity {

    @BindView(R.id.order_number)
    EditText orderNumber;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.empty)
    LinearLayout empty;
    private static final String TAG = "查快递历史记录";
    private ExpressListAdapter adapter;
    /**
     * Replaced by the handler with the list from the response; it is not appended to.
     */
    private List<ExpressList.DataBean.ResultBean> expressLists = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it delivers on the Looper of the thread that
     * creates the activity; message what 1 carries the result list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                expressLists = (List<ExpressList.DataBean.ResultBean>) msg.obj;
                initAdapter();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_express);
        ButterKnife.bind(this);

        getData();
    }

    private void getData() {
        if (NetUtil.isNetAvailable(this)) {
            // Points the shared OkHttpUtils instance at the app's client before every request.
            OkHttpUtils.initClient(App.getClient());
            OkHttpUtils
                    .post()
                    .url("https://www.logistics.example/mymvc?mvc_id=orderHistory")
                    .addParams("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"))
                    .addParams("pageIndex", "1")
                    .addParams("pageSize", "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.noNAR(SearchExpressActivity.this);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "onResponse: " + response);
                            Gson gson = GsonFactory.create();
                            ExpressList expressList;
                            try {
                                expressList = gson.fromJson(response, ExpressList.class);
                            } catch (JsonSyntaxException e) {
                                // 答复不是 JSON（如维护页）
                                expressList = null;
                            }
                            // A reply that is not JSON, or any status other than "1", gets the
                            // same toast and leaves the list untouched.
                            if (expressList == null || !"1".equals(expressList.getStatus())) {
                                ToastUtil.noNAR(SearchExpressActivity.this);
                                return;
                            }
                            List<ExpressList.DataBean.ResultBean> beanList = expressList.getData().getResult();
                            // pageTotal alone chooses between the empty view and the list, so a
                            // nonzero total with an empty result still goes to the adapter.
                            if (expressList.getData().getPageTotal() == 0) {
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                                Message message = new Message();
                                message.what = 1;
                                message.obj = beanList;
                                handler.sendMessage(message);
                            }
                        }
                    });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    private void initAdapter() {
        // A new adapter is created on each delivery instead of refreshing the old one.
        adapter = new ExpressListAdapter(expressLists, this);
        list.setAdapter(adapter);
    }

    @OnClick({R.id.scan, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                //按输入的单号查询
                Bundle bundle = new Bundle();
                // The number is passed through as typed; an empty box is not checked here.
                bundle.putString("number", getText(orderNumber));
                JumpUtil.newInstance().jumpRight(this, SearchResultActivity.class, bundle);
                break;
            case R.id.scan:
                //扫码得到单号
                startActivityForResult(new Intent(this, CaptureActivity.class), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //result_type: 1 解析成功，扫到的单号填进输入框
        if (requestCode == 0 && data != null && data.getIntExtra("result_type", 0) == 1) {
            orderNumber.setText(data.getStringExtra("result_string"));
        }
    }

    /**
     * Title and back action are reset each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setTitle("查快递");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(SearchExpressActivity.this);
            }
        });
    }
}
