/*
 * Looks up the carriers for the tracking number passed in the "number" extra. onCreate saves that
 * number to Prefs under a fixed key and posts it for recognition. On status "1" with success true,
 * the list of candidate carriers and the recognized logistic code replace the current values, and
 * the handler builds the adapter with that code. The back arrow removes the saved key before
 * finishing.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.SearchExpressResultAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.SearchResultList;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity {
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.listView)
    ListView listView;
    private static final String TAG = "查询结果";
    private SearchExpressResultAdapter adapter;
    private List<SearchResultList.DataBean.ShippersBean> beanList = new ArrayList<>();
    /**
     * Starts as the extra's value; a successful lookup overwrites it with the server's logistic
     * code before the adapter reads it.
     */
    private String number;
    private String shipperCode;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                beanList = (List<SearchResultList.DataBean.ShippersBean>) msg.obj;
                // The list arrives only through message what 1, which searchNumber sends after a
                // successful recognition.
                initView();
            }
        }
    };

    private void initView() {
        adapter = new SearchExpressResultAdapter(beanList, SearchResultActivity.this);
        // The number is set before the adapter is attached, so the list shows the recognized code.
        adapter.setNumber(number);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        // Expects extras carrying "number"; getExtras is used without a null check.
        number = getIntent().getExtras().getString("number");
        // Same key that the back arrow removes in onStart.
        Prefs.with(getApplicationContext()).write("查询快递单号", number);
        Log.d(TAG, "onCreate快递单号: " + number);

        searchNumber();
    }

    /**
     * Three outcomes: status "1" with success true fills the list; success false shows the empty
     * view and a wrong-number toast; any other status shows the server's message.
     */
    private void searchNumber() {
        Map<String, String> params = new HashMap<>();
        params.put("number", number);
        OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=numberRecognition", params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i(TAG, "onResponse: " + response);
                Gson gson = GsonFactory.create();
                SearchResultList resultList = gson.fromJson(response, SearchResultList.class);
                if (resultList.getStatus().equals("1")) {
                    boolean seccess = resultList.getData().isSuccess();
                    if (seccess) {
                        beanList = resultList.getData().getShippers();
                        // Assigned before the message is sent, so initView uses the server's code
                        // and not the typed one.
                        number = resultList.getData().getLogisticCode();
                        Message message = new Message();
                        message.what = 1;
                        message.obj = beanList;
                        handler.sendMessage(message);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                        ToastUtil.show(SearchResultActivity.this, "输入的快递单号错误，请重新输入");
                    }
                } else {
                    ToastUtil.show(SearchResultActivity.this, resultList.getMessage());
                }
            }

            @Override
            public void fail(String response) {
                ToastUtil.noNAR(SearchResultActivity.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("查询结果");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the number saved in onCreate when the title bar's left image is tapped.
                Prefs.with(getApplicationContext()).remove("查询快递单号");
                JumpUtil.newInstance().finishRightTrans(SearchResultActivity.this);
            }
        });
    }
}
