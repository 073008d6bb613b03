package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.BankCard;
import com.cn.garbemex.eflow.utils.alipay.AlipayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One button that starts an Alipay payment with fixed test values.
 */
public class TestAlipayActivity extends BaseActivity {
    @BindView(R.id.add)
    Button add;
    private BankCard.DataBean.ResultBean card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testalipay);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick(R.id.add)
    public void click() {
        Map<String, String> map = new HashMap<>();
        //测试订单号为：b280983c4ee2477ebe4d002a6ba1d48d
        map.put("total_amount", "0.01");
        // The same out_trade_no is sent on every tap.
        map.put("out_trade_no", "b280983c4ee2477ebe4d002a6ba1d48d");
        map.put("body", "支付信息");
        map.put("subject", "支付标题");
        AlipayUtil.getInstance(this).payV2(map);
        // The result callback is empty, so the payment outcome is not acted on.
        AlipayUtil.getInstance(this).setPayReturn(new AlipayUtil.AlipayReturn() {
            @Override
            public void payReturn(boolean success, String resultStatus) {
            }
        });
    }
}
