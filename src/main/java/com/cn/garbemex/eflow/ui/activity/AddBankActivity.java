/*
 * Form for adding or editing a bank card: holder name, card number, bank and branch address. If
 * the intent carries a serialized "card" extra, the fields are prefilled and that card's id is
 * sent as card_id; otherwise card_id is "0". Saving checks each field for emptiness in a fixed
 * order, then posts the data with the save button disabled. The button is re-enabled on every
 * outcome except a "1" status, which closes the screen.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.BankCard;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.StringUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：添加银行卡
 */
public class AddBankActivity extends BaseActivity {


    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.number)
    EditText number;
    @BindView(R.id.bankName)
    EditText bankName;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.save)
    Button save;

    /**
     * Non-null only in edit mode; null in add mode, which bindCard turns into card_id "0".
     */
    private BankCard.DataBean.ResultBean card;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // getSerializableExtra returns null when no "card" extra is present, which selects add
        // mode and leaves the fields blank.
        card = (BankCard.DataBean.ResultBean) getIntent().getSerializableExtra("card");
        if (card != null){
            name.setText(card.getCard_bc_name());
            bankName.setText(card.getCard_bc_type());
            address.setText(card.getCard_bc_addr());
            number.setText(card.getCard_bc_no());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("添加银行卡");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(AddBankActivity.this);
            }
        });
    }

    @OnClick(R.id.save)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save:
                checkMsg();
                break;
        }
    }


    /**
     * 校验信息
     */
    public void checkMsg(){
        // Checks run name, number, bank, address in that order, so only the first empty field is
        // reported; values are not trimmed here or when sent.
        if (!StringUtil.isEmpty(name.getText().toString())){
            if (!StringUtil.isEmpty(number.getText().toString())){
                if (!StringUtil.isEmpty(bankName.getText().toString())){
                    if (!StringUtil.isEmpty(address.getText().toString())){
                        bindCard();  //绑定银行卡
                    }else {
                        ToastUtil.show(this,"开户行地址不能为空！");
                    }
                }else {
                    ToastUtil.show(this,"开户银行不能为空！");
                }
            }else {
                ToastUtil.show(this,"银行卡号不能为空！");
            }
        }else {
            ToastUtil.show(this,"持卡人姓名不能为空！");
        }
    }

    /**
     * 绑定银行卡
     */
    public void bindCard(){
        // Without a network the request is never built, and the button stays enabled.
        if (NetUtil.isNetAvailable(this)){
            // Disabled before posting so a second tap cannot send a duplicate request; every
            // non-success path below re-enables it.
            save.setEnabled(false);
            Map<String,String> map = new HashMap<>();
            map.put("card_id", card != null?card.getCard_id():"0");
            // The owner id is read from stored user data under the key "user_id".
            map.put("card_user_id", AppUtil.getUserUrl(getApplicationContext(),"user_id"));
            map.put("card_bc_type",bankName.getText().toString());
            map.put("card_bc_no",number.getText().toString());
            map.put("card_bc_name",name.getText().toString());
            map.put("card_bc_addr",address.getText().toString());
            OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=bindCardInfo", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    try {
                        // Only a "status" of "1" closes the screen; any other status shows the
                        // server's message and lets the user save again.
                        JSONObject jsonObject = new JSONObject(response);
                        if ("1".equals(jsonObject.getString("status"))){
                            ToastUtil.show(AddBankActivity.this,"银行卡添加成功");
                            JumpUtil.newInstance().finishRightTrans(AddBankActivity.this,0);
                        }else {
                            ToastUtil.show(AddBankActivity.this,jsonObject.optString("message"));
                            save.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A response that is not valid JSON is treated as a failure and lets the
                        // user save again.
                        save.setEnabled(true);
                    }
                }

                @Override
                public void fail(String response) {
                    // A failed request shows the generic no-response notice and restores the
                    // button.
                    ToastUtil.noNAR(AddBankActivity.this);
                    save.setEnabled(true);
                }
            });
        }else {
            ToastUtil.noNetAvailable(this);
        }
    }
}
