/*
 * Lets the user enter a cargo name and quantity, choose weight or volume pricing, and passes those
 * values with the computed price to JumpUtil.finishRightTrans. getData fetches the two rates for
 * the line id given in the intent. The radio listener, the quantity watcher and the +/- buttons
 * all recompute the price from cargo_number and the rate that matches cargo_type. Until the rates
 * arrive both are 0, so every price shown is 0.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.LineDetailsBean;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 货物信息
 */

public class CargoDetailsActivity extends BaseActivity {


    private static final String TAG = "货物信息";
    @BindView(R.id.weight)
    RadioButton weight;
    @BindView(R.id.volume)
    RadioButton volume;
    @BindView(R.id.rgA)
    RadioGroup rgA;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.top)
    TextView top;
    @BindView(R.id.added)
    TextView added;
    @BindView(R.id.number)
    EditText number;
    @BindView(R.id.unit)
    TextView unit;
    @BindView(R.id.price)
    TextView price;
    /**
     * Holds the checked radio button's text. Every price branch compares it with "重货" to pick the
     * weight rate, so this default selects weight pricing.
     */
    private String cargo_type = "重货";
    private String cargo_name;
    private String cargo_sum;
    private String cargo_price;
    private String unit_price;
    /**
     * Kept as a double, so after a +/- tap the field shows text like "2.0".
     */
    private double cargo_number = 1;
    private String line_id;
    /**
     * These are the rates behind the 元/吨 and 元/方 labels; they stay 0 until getData succeeds.
     */
    private double price_weight = 0;
    private double price_bulk = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_details);
        ButterKnife.bind(this);
        Bundle bundle = this.getIntent().getExtras();
        // The line id comes from the "string" extra, so the activity must be started with extras.
        line_id = bundle.getString("string");
        initView();
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("line_id", line_id);
        OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=getLine", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success专线信息: " + response);
                Gson gson = GsonFactory.create();
                LineDetailsBean bean = gson.fromJson(response, LineDetailsBean.class);
                // 查询失败时没有 data，只显示服务端的提示
                if (!"1".equals(bean.getStatus())) {
                    ToastUtil.show(CargoDetailsActivity.this, bean.getMessage());
                    return;
                }
                LineDetailsBean.DataBean dataBean = bean.getData();
                price_weight = dataBean.getLine_price_weight();
                price_bulk = dataBean.getLine_price_bulk();
                // The labels show the rates with their unit, e.g. "1200.0元/吨".
                top.setText(String.valueOf(price_weight) + "元/吨");
                added.setText(String.valueOf(price_bulk) + "元/方");
                // The first price always uses the weight rate and the quantity text at that
                // moment: with "100" typed and a rate of 12.5, it shows 1250.0.
                price.setText(String.valueOf(price_weight * Double.valueOf(number.getText().toString().trim())));
            }

            @Override
            public void fail(String response) {

            }
        });
    }


    private void initView() {
        rgA.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // The group reports the newly checked id, and each branch also checks isChecked
                // before switching the unit and the rate.
                switch (i) {
                    case R.id.weight:
                        if (weight.isChecked()) {
                            unit.setText("吨");
                            cargo_type = weight.getText().toString().trim();
                            // The price uses cargo_number, which the +/- buttons and the typed
                            // text both set.
                            price.setText(String.valueOf(cargo_number * price_weight));
                        }
                        break;
                    case R.id.volume:
                        if (volume.isChecked()) {
                            unit.setText("方");
                            cargo_type = volume.getText().toString().trim();
                            price.setText(String.valueOf(cargo_number * price_bulk));
                        }
                        break;
                }
            }
        });
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or "0" resets to "100". That setText fires this listener again, and any
                // other quantity becomes cargo_number and reprices the cargo.
                if (number.getText().toString().trim().isEmpty())
                    number.setText("100");
                else if (number.getText().toString().equals("0"))
                    number.setText("100");
                else {
                    // Only the exact text "0" is reset above, so "0.0" arrives here as quantity 0.
                    // Decimals are accepted, so "2.5" is priced as 2.5 units.
                    cargo_number = Double.valueOf(number.getText().toString().trim());
                    price.setText(String.valueOf(cargo_number * ("重货".equals(cargo_type) ? price_weight : price_bulk)));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("货物信息");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(CargoDetailsActivity.this);
            }
        });
    }


    @OnClick({R.id.subtract, R.id.add, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.subtract:
                // Decrementing stops at exactly 1: from 2.0 a tap gives 1.0, and a further tap
                // leaves it there.
                if (cargo_number != 1)
                    cargo_number--;
                // Writing the text also fires the watcher, which parses it back into cargo_number
                // and reprices, so the price is set twice.
                number.setText(String.valueOf(cargo_number));
                if (cargo_type.equals("重货")) {
                    // The rate is the one getData() stored, 0 until the line info has arrived.
                    price.setText(String.valueOf(cargo_number * price_weight));
                } else {
                    price.setText(String.valueOf(cargo_number * price_bulk));
                }
                break;
            case R.id.add:
                // There is no upper bound; each tap adds one.
                cargo_number++;
                number.setText(String.valueOf(cargo_number));
                if (cargo_type.equals("重货")) {
                    price.setText(String.valueOf(cargo_number * price_weight));
                } else {
                    price.setText(String.valueOf(cargo_number * price_bulk));
                }
                break;
            case R.id.ok:
                // The name is the only required field; when it is empty a toast is shown and
                // nothing is submitted.
                if (!name.getText().toString().trim().isEmpty())
                    sumbmit();
                else ToastUtil.show(this, "请输入货物名称");
                break;
            default:
                break;
        }
    }

    private void sumbmit() {
        // Every value is read back from the views as displayed, so cargo_price and unit_price
        // carry the formatted texts, and unit_price includes its unit suffix.
        cargo_name = name.getText().toString().trim();
        cargo_sum = number.getText().toString().trim();
        cargo_price = price.getText().toString().trim();
        if ("重货".equals(cargo_type)) {
            unit_price = top.getText().toString().trim();
        } else {
            unit_price = added.getText().toString().trim();
        }
        Bundle bundle = new Bundle();
        bundle.putString("cargo_type", cargo_type);
        bundle.putString("cargo_name", cargo_name);
        bundle.putString("cargo_sum", cargo_sum);
        bundle.putString("cargo_price", cargo_price);
        bundle.putString("unit_price", unit_price);
        // The bundle and the number 3 go to JumpUtil.finishRightTrans, which closes this screen.
        JumpUtil.newInstance().finishRightTrans(this, bundle, 3);
    }
}
