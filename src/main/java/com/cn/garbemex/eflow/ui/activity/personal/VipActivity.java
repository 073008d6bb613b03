/*
 * Shows three VIP membership tiers of 3, 6 and 12 months with their total and per-month prices,
 * and routes to payment or to purchase history. Each onStart posts to getParas, choosing personal
 * or company parameter ids from the stored user_type, and the callback fills the labels and the
 * prices array by para_id. A tier click passes its month count and the matching prices entry to
 * PayVipActivity, so a click before the fetch succeeds sends a null price.
 */
package com.cn.garbemex.eflow.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.activity.HistoryActivity;
import com.cn.garbemex.eflow.ui.activity.PayVipActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipActivity extends BaseActivity {
    @BindView(R.id.vip1_sum)
    TextView vip1Sum;
    @BindView(R.id.vip1_one)
    TextView vip1One;
    @BindView(R.id.vip2_sum)
    TextView vip2Sum;
    @BindView(R.id.vip2_one)
    TextView vip2One;
    @BindView(R.id.vip3_sum)
    TextView vip3Sum;
    @BindView(R.id.vip3_one)
    TextView vip3One;
    @BindView(R.id.vip_histo)
    TextView histo;
    private static final String TAG = "VIP服务";
    /**
     * Scratch value for the entry being handled in the loop; not read anywhere else.
     */
    private String price;
    /**
     * Index 0, 1 and 2 hold the 3, 6 and 12 month totals. The fetch callback writes them and the
     * tier clicks read them; each is null until loaded.
     */
    private String[] prices = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // No fetch here; vipPage runs from onStart, so prices reload each time the screen becomes
        // visible again, for example on return from PayVipActivity.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.vip1Btn, R.id.vip2Btn, R.id.vip3Btn, R.id.vip_histo})
    public void onViewClicked(View view) {
        Intent intent;
        // Created on every click but used only by the three tier buttons; num is the month count
        // of the tier.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.vip1Btn:
                bundle.putString("num", "3");
                bundle.putString("price", prices[0]);
                JumpUtil.newInstance().jumpRight(this, PayVipActivity.class, bundle);
                break;
            case R.id.vip2Btn:
                bundle.putString("num", "6");
                bundle.putString("price", prices[1]);
                JumpUtil.newInstance().jumpRight(this, PayVipActivity.class, bundle);
                break;
            case R.id.vip3Btn:
                bundle.putString("num", "12");
                bundle.putString("price", prices[2]);
                JumpUtil.newInstance().jumpRight(this, PayVipActivity.class, bundle);
                break;
            case R.id.vip_histo:

                intent = new Intent(VipActivity.this, HistoryActivity.class);
                // The extra is the string "true", not a boolean.
                intent.putExtra("isVipHi", "true");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle(TAG);
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(VipActivity.this);
            }
        });
        vipPage();
    }

    /**
     * Any user_type other than "pers", null included, gets the company parameter ids.
     */
    private void vipPage() {

        String url = "https://www.freight.example/mymvc?mvc_id=getParas";
        Map<String, String> map = new HashMap<>();

        if ("pers".equals(AppUtil.getUserUrl(getApplicationContext(), "user_type"))) {
            map.put("para_ids", "pers_vip_threeMoney,pers_vip_sixMoney,pers_vip_twelveMoney");
        } else {
            map.put("para_ids", "comp_vip_threeMoney,comp_vip_sixMoney,comp_vip_twelveMoney");
        }
        OkHttp.post(this, url, map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    // "data" holds a JSON array as a string, and each element carries para_id and
                    // para_value.
                    JSONArray array = new JSONArray(data);
                    // "#.00" always shows two decimals and drops the leading zero below one: 100/6
                    // gives "16.67", 3/6 gives ".50".
                    DecimalFormat df = new DecimalFormat("#.00");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        // Personal and company ids for the same term write the same prices slot
                        // and labels, so array order does not matter. Unknown ids are ignored, and
                        // a missing one leaves its slot null and its labels unchanged.
                        switch (object.getString("para_id")) {
                            case "comp_vip_sixMoney":
                                price = prices[1] = object.getString("para_value");
                                vip2Sum.setText(price + "元/6个月");

                                // para_value must be an integer string; Integer.parseInt throws
                                // NumberFormatException otherwise, and the catch below handles
                                // only JSONException. For example, "300" gives 50.0 and "50.00".
                                vip2One.setText(df.format(Integer.parseInt(price) / 6.0) + "");


                                break;
                            case "comp_vip_threeMoney":
                                price = prices[0] = object.getString("para_value");
                                vip1Sum.setText(price + "元/3个月");
                                vip1One.setText(df.format(Integer.parseInt(price) / 3.0) + "");
                                break;

                            case "comp_vip_twelveMoney":
                                price = prices[2] = object.getString("para_value");
                                vip3Sum.setText(price + "元/12个月");
                                vip3One.setText(df.format(Integer.parseInt(price) / 12.0) + "");
                                break;

                            case "pers_vip_sixMoney":
                                price = prices[1] = object.getString("para_value");
                                vip2Sum.setText(price + "元/6个月");
                                vip2One.setText(df.format(Integer.parseInt(price) / 6.0) + "");
                                break;
                            case "pers_vip_threeMoney":
                                price = prices[0] = object.getString("para_value");
                                vip1Sum.setText(price + "元/3个月");
                                vip1One.setText(df.format(Integer.parseInt(price) / 3.0) + "");
                                break;
                            case "pers_vip_twelveMoney":
                                price = prices[2] = object.getString("para_value");
                                vip3Sum.setText(price + "元/12个月");
                                vip3One.setText(df.format(Integer.parseInt(price) / 12.0) + "");
                                break;

                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // A parse error ends the loop; slots and labels filled before it keep their
                    // values.
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {

            }
        });
    }

}
