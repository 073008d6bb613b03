/*
 * Lets the user request a refund for one order. onCreate reads order_id from the intent extras,
 * then getData fills the courier name, order number, date and prepaid amount from the server. The
 * user types a reason and may attach up to three pictures, and commitDrawback posts them. A
 * successful submission closes the screen with the right-side transition.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.PhotoUtils;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawbackActivity extends BaseActivity {

    private static final String TAG = "申请退款";
    @BindView(R.id.content)
    EditText content;
    /**
     * Identifies the order for both the lookup and the submission. It is read from extras without
     * a null check, so the launching intent must carry them.
     */
    private String order_id;
    @BindView(R.id.orderNumber)
    TextView orderNumber;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.orderMoney)
    TextView orderMoney;
    @BindView(R.id.pic1)
    ImageView pic1;
    @BindView(R.id.pic2)
    ImageView pic2;
    @BindView(R.id.pic3)
    ImageView pic3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawback);
        ButterKnife.bind(this);
        order_id = getIntent().getExtras().getString("order_id");
        getData();
    }

    /**
     * The data field arrives as a JSON array inside a string. Each element overwrites the same
     * four views, so with several entries the last one shows, and an empty array leaves the views
     * blank.
     */
    private void getData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String,String> params = new HashMap<>();
            params.put("order_id",order_id);
            OkHttp.post(this, "https://www.express.example/mymvc?mvc_id=queryApplicationForreFund", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("1")) {
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.optJSONObject(i);
                                name.setText(jo.optString("cour_name"));
                                orderNumber.setText(jo.optString("order_number"));
                                orderTime.setText(jo.optString("order_date"));
                                orderMoney.setText(jo.optString("order_pay_pre_money"));
                            }
                        } else {
                            // getString throws when message is absent, and the catch turns that
                            // into the parse-failure toast.
                            ToastUtil.show(DrawbackActivity.this,jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(DrawbackActivity.this,"数据解析失败");
                    }
                }

                @Override
                public void fail(String response) {
                    // A server or transport failure uses ToastUtil.noNAR, while the offline case
                    // below uses noNetAvailable.
                    ToastUtil.noNAR(DrawbackActivity.this);
                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("申请退款");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(DrawbackActivity.this);
            }
        });
    }

    @OnClick({R.id.quit, R.id.ok, R.id.pic1, R.id.pic2, R.id.pic3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.quit:
                JumpUtil.newInstance().finishRightTrans(this);
                break;
            // Each slot passes the slot after it to showPopupIcon; pic3 passes null because no
            // slot follows it.
            case R.id.pic1:
                showPopupIcon(this,pic1,pic2);
                break;
            case R.id.pic2:
                showPopupIcon(this,pic2,pic3);
                break;
            case R.id.pic3:
                showPopupIcon(this,pic3,null);
                break;
            case R.id.ok:
                commitDrawback();
                break;
        }
    }

    /**
     * 选过的图片（底图已清掉）转 Base64，没选的位置为空
     */
    private String picture(ImageView imageView) {
        return getBitmap(imageView) == null ? PhotoUtils.bitmapToBase64(getSrc(imageView)) : "";
    }

    private void commitDrawback() {
        // The reason is trimmed before the empty check, so input of only whitespace is refused.
        if (content.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this,"请输入退款原因");
        } else {
            String reason = content.getText().toString().trim();
            String orderNo = orderNumber.getText().toString();
            String courName = name.getText().toString();
            String courTime = orderTime.getText().toString();
            String pay = orderMoney.getText().toString();
            if (NetUtil.isNetAvailable(this)) {
                String url = "https://www.express.example/mymvc?mvc_id=tuikuan";
                // OkHttpUtils is given the client from App.getClient() before each submission. Its
                // StringCallback is used here instead of the OkHttp helper that getData uses.
                OkHttpUtils.initClient(App.getClient());
                OkHttpUtils.post()
                        .url(url)
                        .addParams("order_id", order_id)
                        .addParams("refund_reason", reason)
                        .addParams("pn1", picture(pic1))
                        .addParams("pn2", picture(pic2))
                        .addParams("pn3", picture(pic3))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.noNAR(DrawbackActivity.this);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // optString gives "" for a missing status, so that counts as
                                    // failure and the server message, or "", is shown.
                                    if ("1".equals(jsonObject.optString("status"))) {
                                        ToastUtil.show(DrawbackActivity.this, "提交成功");
                                        // The screen closes only on success; on failure it stays
                                        // open so the user can edit and submit again.
                                        JumpUtil.newInstance().finishRightTrans(DrawbackActivity.this);
                                    } else {
                                        ToastUtil.show(DrawbackActivity.this, jsonObject.optString("message"));
                                    }
                                } catch (JSONException e) {
                                    ToastUtil.show(DrawbackActivity.this, "数据解析失败");
                                }
                            }
                        });
            }
        }
    }
}
