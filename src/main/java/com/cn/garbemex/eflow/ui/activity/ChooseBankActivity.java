/*
 * Lists the signed-in user's bank cards fetched from the server and returns the tapped card to the
 * caller in a bundle under "bankInfo". A long press opens AddBankActivity with that card under
 * "card", and the right title image opens it with no card. Whenever a started screen returns, the
 * list is emptied and fetched again, and each successful fetch builds a new adapter over the same
 * list.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.BankAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.Bank;
import com.cn.garbemex.eflow.entity.BankCard;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseBankActivity extends BaseActivity {

    @BindView(R.id.bankList)
    ListView bankList;

    @BindView(R.id.empty)
    LinearLayout empty;

    private BankAdapter adapter;

    /**
     * The ListView position indexes straight into this list in both item listeners, so it is only
     * refilled right before initAdapter attaches a fresh adapter.
     */
    private List<BankCard.DataBean.ResultBean> list = new ArrayList<>();

    private Bank bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choose_bank);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Called after each successful load rather than in onCreate, so until the first response
     * arrives the ListView has no adapter.
     */
    private void initAdapter() {

        adapter = new BankAdapter(list, this);
        bankList.setAdapter(adapter);
        bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //获取选中银行卡信息 并返回给上一层
                BankCard.DataBean.ResultBean bankInfo = list.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bankInfo", bankInfo);
                // The card goes back under the key "bankInfo" and this screen closes with code 0.
                JumpUtil.newInstance().finishRightTrans(ChooseBankActivity.this, bundle, 0);
            }
        });
        bankList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("card", list.get(position));
                // Started with request code 0, so returning from the edit screen triggers the
                // reload in onActivityResult.
                JumpUtil.newInstance().jumpRight(ChooseBankActivity.this, AddBankActivity.class, bundle, 0);
                return true;
            }
        });
    }

    /**
     * 加载银行卡到列表
     */
    public void initData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));

            OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=getCardListByUserId", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    if (null != response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            Gson gson = GsonFactory.create();
                            // org.json reads only the status; Gson parses the cards only when it
                            // is "1", and any other status or a parse error leaves the list
                            // unchanged.
                            if ("1".equals(obj.getString("status"))) {
                                BankCard bankCard = gson.fromJson(response, BankCard.class);
                                list.addAll(bankCard.getData().getResult());
                                initAdapter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void fail(String response) {

                }
            });
        } else {
            // Without a network the list stays empty and only a toast is shown.
            ToastUtil.noNetAvailable(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("选择银行卡");

        setRightImage(R.drawable.corporate_wallet_plus);

        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(ChooseBankActivity.this);
            }
        });

        setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().jumpRight(ChooseBankActivity.this, AddBankActivity.class, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode, resultCode and data are ignored, so any return, even a cancel, reloads;
        // clearing first keeps the reload from duplicating cards.
        list.clear();
        initData();
    }
}
