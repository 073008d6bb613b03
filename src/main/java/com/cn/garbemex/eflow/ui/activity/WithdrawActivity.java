package com.cn.garbemex.eflow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.BankCard;
import com.cn.garbemex.eflow.entity.WithdrawInfo;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.CountDownTimerUtils;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.StringUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.withdraw_bankName)
    TextView bankName;
    @BindView(R.id.withdraw_number)
    TextView number;
    @BindView(R.id.addBank)
    TextView addBank;
    @BindView(R.id.aliPay_ll)
    LinearLayout aliPayLl;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.withdrawPsw)
    EditText withdrawPsw;
    @BindView(R.id.money)
    EditText money;
    private String mCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);
        // initView only reads prefs, so it does not depend on initData. The balance fills in
        // later, when the request returns.
        initData();
        initView();
    }

    public void initView() {
        // An empty pref shows an empty label. The value is read twice, once to test it and once to
        // show it.
        bankName.setText(StringUtil.isEmpty(Prefs.with(this).read("withdraw_bankname")) ? "" :
                Prefs.with(this).read("withdraw_bankname"));
        // The "帐号：" prefix appears only when a saved number exists.
        number.setText(StringUtil.isEmpty(Prefs.with(this).read("withdraw_number")) ? "" : "帐号：" +
                Prefs.with(this).read("withdraw_number"));
        // The button text depends only on whether card_id is saved. The trailing spaces are part
        // of the label.
        addBank.setText(StringUtil.isEmpty(Prefs.with(this).read("card_id")) ? "请选择银行帐户  " : "更换帐户  ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("提现");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(WithdrawActivity.this);
            }
        });
    }

    @OnClick({R.id.addBank, R.id.getCode, R.id.withdrawBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addBank:
                // onActivityResult ignores both the request and result codes. It reacts to any
                // returned intent that carries "bankInfo".
                JumpUtil.newInstance().jumpRight(WithdrawActivity.this, ChooseBankActivity.class, 0);
                break;
            case R.id.getCode:
                getCode();
                break;
            case R.id.withdrawBtn:
                checkWithdrawApply();
                break;
        }
    }


    public void initData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
            OkHttp.post(this, "https://api.logistics.example/mymvc?mvc_id=getWithdrawInfo", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    try {
                        if (response != null) {
                            JSONObject obj = new JSONObject(response);
                            if ("1".equals(obj.getString("status"))) {
                                Gson gson = GsonFactory.create();
                                WithdrawInfo withdrawInfo = gson.fromJson(response, WithdrawInfo.class);
                                // "#0.00" always shows two decimals and at least one integer
                                // digit. For example, 3.5 shows "3.50" and 12 shows "12.00".
                                balance.setText(new DecimalFormat("#0.00").format(withdrawInfo.getData().getResult().getBalance()));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {

                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    /**
     * Checks run in order: saved card, amount, password. The auth code is not checked and is sent
     * as typed.
     */
    public void checkWithdrawApply() {
        if (!StringUtil.isEmpty(Prefs.with(this).read("card_id"))) {
            if (!StringUtil.isEmpty(money.getText().toString())) {
                if (!StringUtil.isEmpty(withdrawPsw.getText().toString())) {
                    submitWithdrawApply();
                } else {
                    ToastUtil.show(this,"请输入交易密码");
                }
            } else {
                ToastUtil.show(this,"请输入提现金额");
            }
        } else {
            ToastUtil.show(this,"请选择提现的银行帐户");
        }
    }

    public void submitWithdrawApply() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            // The amount goes out as raw text. Its format and its limit against the balance are
            // checked only by the server.
            map.put("wallet_apply_money", money.getText().toString());
            map.put("card_id", Prefs.with(this).read("card_id"));
            map.put("authCode", code.getText().toString());
            map.put("tran_pwd", withdrawPsw.getText().toString());
            OkHttp.post(this, "https://api.logistics.example/mymvc?mvc_id=saveWalletApply", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    if (response != null) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if ("1".equals(obj.getString("status"))) {
                                ToastUtil.show(WithdrawActivity.this, "提现申请发送成功！");
                                finish();
                            } else {
                                // On a non-"1" status the server's message is shown. A missing
                                // "message" throws and is caught below.
                                ToastUtil.show(WithdrawActivity.this,obj.getString("message"));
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
            ToastUtil.noNetAvailable(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chosen card is also saved to prefs, so initView shows it on later visits and
        // checkWithdrawApply can read card_id.
        if (data != null) {
            if (data.getSerializableExtra("bankInfo") != null) {
                BankCard.DataBean.ResultBean bankInfo = (BankCard.DataBean.ResultBean) data.getSerializableExtra("bankInfo");
                Prefs.with(this).write("withdraw_bankname", bankInfo.getCard_bc_type());
                Prefs.with(this).write("withdraw_number", bankInfo.getCard_bc_no());
                Prefs.with(this).write("card_id", bankInfo.getCard_id());
                bankName.setText(bankInfo.getCard_bc_type());
                number.setText("帐号：" + bankInfo.getCard_bc_no());
                addBank.setText("更换帐户  ");
            }
        }
    }

    private void getCode() {
        // The 60-second countdown, ticking every second, starts before the network check. It runs
        // even when no request is sent.
        CountDownTimerUtils timer = new CountDownTimerUtils(getCode, 60000L, 1000L);
        timer.start();
        if (NetUtil.isNetAvailable(this)) {
            // Points OkHttpUtils at the app's shared client before each request.
            OkHttpUtils.initClient(App.getClient());
            OkHttpUtils
                    .post()
                    .url("https://api.logistics.example/mymvc?mvc_id=getAuthCode")
                    .addParams("phone", AppUtil.getUserUrl(getApplicationContext(), "phone_number"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only transport errors toast here. The reply body is ignored.
                            ToastUtil.noNAR(getApplicationContext());
                        }

                        @Override
                        public void onResponse(String response, int id) {

                        }
                    });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

}
