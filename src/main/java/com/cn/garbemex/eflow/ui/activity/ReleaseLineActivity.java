/*
 * Lets a user publish a new freight line or edit an existing one, and picks the mode by whether
 * the starting Intent carries extras. With no extras, the save button posts the form to addLine.
 * With extras, it first fetches the line named by "line_id" through getLine, fills the form, and
 * only then points the save button at updata, which posts to updateLine. Start and end places are
 * chosen in other activities opened with request codes 2 and 3 and come back through
 * onActivityResult. The checkbox listener keeps onLine in step with the box, and both save paths
 * send it as line_orderflag.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.base.ResultBaseResponse;
import com.cn.garbemex.eflow.entity.LineDetailsBean;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布专线
 */

public class ReleaseLineActivity extends BaseActivity {
    private static final String TAG = "发布专线";
    @BindView(R.id.start)
    TextView start;
    @BindView(R.id.end)
    TextView end;
    @BindView(R.id.priceA)
    EditText priceA;
    @BindView(R.id.priceB)
    EditText priceB;
    @BindView(R.id.advantage)
    EditText advantage;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.tel)
    EditText tel;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.isOnline)
    CheckBox isOnline;
    @BindView(R.id.lineSave)
    Button lineSave;
    /**
     * Sent as line_orderflag, 1 when the checkbox is checked and 0 when not. It changes only
     * through the checkbox listener; edit mode sets the box from the stored flag.
     */
    private int onLine = 1;

    private String line_id;//专线id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_line);

        // Binding has to come first because initData and initView both use the bound views.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        //判断是修改还是新增
        Bundle bundle = getIntent().getExtras();
        // Any extras bundle selects edit mode, even one without "line_id"; line_id is then null
        // and is posted as such.
        if (bundle == null) {
            //不是修改 是添加
            lineSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submit();
                }
            });
        } else {
            //修改专线
            line_id = bundle.getString("line_id");
            Log.i(TAG, "initData: 专线id" + line_id);
            Map<String, String> map = new HashMap<>();
            map.put("line_id", line_id);
            // Until this reply is handled, lineSave keeps the @OnClick listener, and onViewClicked
            // has no case for it, so tapping save does nothing; fail is empty, so a failed fetch
            // leaves the button that way.
            OkHttp.post(this, "https://api.freight.example/mymvc?mvc_id=getLine", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG, "onResponse:修改" + response);
                    Gson gson = GsonFactory.create();
                    LineDetailsBean bean = gson.fromJson(response, LineDetailsBean.class);
                    LineDetailsBean.DataBean dataBean = bean.getData();
                    start.setText(dataBean.getLine_source());
                    end.setText(dataBean.getLine_target());
                    priceA.setText(String.valueOf(dataBean.getLine_price_weight()));
                    priceB.setText(String.valueOf(dataBean.getLine_price_bulk()));
                    advantage.setText(dataBean.getLine_remark());
                    name.setText(dataBean.getLine_linkman());
                    tel.setText(dataBean.getLine_linkphone());
                    address.setText(dataBean.getLine_linkaddr());
                    // The flag sets the checkbox, and its listener sets onLine.
                    isOnline.setChecked(dataBean.getLine_orderflag().equals("1"));
                    // The button is pointed at updata only after the form has been filled from the
                    // fetched line.
                    lineSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updata();
                        }
                    });
                }

                @Override
                public void fail(String response) {

                }
            });
        }

    }

    /**
     * Checks and sends the same fields as submit, but adds line_id instead of comp_id and reads
     * the reply as a ResultBaseResponse rather than a raw JSONObject.
     */
    private void updata() {
        //判断输入是否为空
        if (!start.getText().toString().isEmpty() && !end.getText().toString().isEmpty() && !priceA.getText().toString().isEmpty() && !priceB.getText().toString().isEmpty() && !advantage.getText().toString().isEmpty() && !name.getText().toString().isEmpty() && !tel.getText().toString().isEmpty() && !address.getText().toString().isEmpty()) {

            Map<String, String> map = new HashMap<>();

            map.put("line_source", start.getText().toString());
            map.put("line_target", end.getText().toString());

            map.put("line_price_weight", priceA.getText().toString().trim());
            map.put("line_price_bulk", priceB.getText().toString().trim());
            map.put("line_remark", advantage.getText().toString().trim());
            map.put("line_linkman", name.getText().toString().trim());
            map.put("line_linkphone", tel.getText().toString().trim());
            map.put("line_linkaddr", address.getText().toString().trim());
            map.put("line_orderflag", String.valueOf(onLine));
            map.put("line_id", line_id);
            OkHttp.post(this, "https://api.freight.example/mymvc?mvc_id=updateLine", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG, "success修改专线: " + response);
                    ResultBaseResponse<?> answer = GsonFactory.create().fromJson(response, ResultBaseResponse.class);
                    // Comparing with the literal first also covers a null status; any status other
                    // than "1" shows the server's message and keeps the screen open for another
                    // try.
                    if (!"1".equals(answer.getStatus())) {
                        ToastUtil.show(ReleaseLineActivity.this, answer.getMessage());
                        return;
                    }
                    ToastUtil.show(ReleaseLineActivity.this, "修改成功");
                    //返回
                    JumpUtil.newInstance().finishRightTrans(ReleaseLineActivity.this);
                }

                @Override
                public void fail(String response) {

                }
            });


        } else {
            ToastUtil.show(this, "请填写完整后保存");
        }
    }

    private void initView() {

        // Setting a listener does not invoke it for the box's current state, so if the layout
        // starts the box unchecked, onLine stays 1 until the user toggles it; the edit-mode
        // setChecked reaches onLine only if this listener is already registered when the getLine
        // reply is handled.
        isOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    onLine = 1;
                } else {

                    onLine = 0;
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        setTitle("发布专线");
        // onStart runs every time the screen becomes visible, so the title and this back handler
        // are set again each time; going back clears the same two stored place entries that a
        // successful add clears.
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Prefs.with(ReleaseLineActivity.this.getApplicationContext()).remove("首页起始地");
                Prefs.with(ReleaseLineActivity.this.getApplicationContext()).remove("首页目的地");
                JumpUtil.newInstance().finishRightTrans(ReleaseLineActivity.this);
            }
        });
    }

    @OnClick({R.id.start, R.id.end, R.id.lineSave})
    public void onViewClicked(View view) {
        // lineSave is listed in @OnClick but has no case here; its working handler is the one set
        // in initData.
        switch (view.getId()) {
            case R.id.start:
                // Request codes 2 and 3 are the ones onActivityResult maps back to the start and
                // end fields.
                JumpUtil.newInstance().jumpRight(this, StartAddressActivity.class, 2);
                break;
            case R.id.end:
                JumpUtil.newInstance().jumpRight(this, EndAddressActivity.class, 3);
                break;
        }
    }

    //发布
    private void submit() {
        //判断输入是否为空
        if (!start.getText().toString().isEmpty() && !end.getText().toString().isEmpty() && !priceA.getText().toString().isEmpty() && !priceB.getText().toString().isEmpty() && !advantage.getText().toString().isEmpty() && !name.getText().toString().isEmpty() && !tel.getText().toString().isEmpty() && !address.getText().toString().isEmpty()) {

            Map<String, String> map = new HashMap<>();
            // Only a new line carries the owner's id; the edit path identifies the line by line_id
            // instead.
            map.put("comp_id", AppUtil.getUserUrl(this, "user_id"));

            map.put("line_source", start.getText().toString());
            map.put("line_target", end.getText().toString());

            map.put("line_price_weight", priceA.getText().toString().trim());
            map.put("line_price_bulk", priceB.getText().toString().trim());
            map.put("line_remark", advantage.getText().toString().trim());
            map.put("line_linkman", name.getText().toString().trim());
            map.put("line_linkphone", tel.getText().toString().trim());
            map.put("line_linkaddr", address.getText().toString().trim());
            map.put("line_orderflag", String.valueOf(onLine));

            OkHttp.post(this, "https://api.freight.example/mymvc?mvc_id=addLine", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.i(TAG, "onResponse: " + response);
                    try {
                        // Only status "1" counts as success and closes the screen. Another status
                        // shows the server's message, and a reply that is not JSON is logged.
                        JSONObject jsonObject = new JSONObject(response);
                        if (!"1".equals(jsonObject.optString("status"))) {
                            ToastUtil.show(ReleaseLineActivity.this, jsonObject.optString("message"));
                            return;
                        }
                        JumpUtil.newInstance().finishRightTrans(ReleaseLineActivity.this);
                        ToastUtil.show(ReleaseLineActivity.this, "专线发布成功");
                        //如果发布成功修改Prefs默认数据
                        Prefs.with(ReleaseLineActivity.this.getApplicationContext()).remove("首页起始地");
                        Prefs.with(ReleaseLineActivity.this.getApplicationContext()).remove("首页目的地");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {

                }
            });
        } else {
            ToastUtil.show(this, "请填写完整后提交");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent is applied; a null Intent leaves both
        // fields unchanged.
        if (data != null) {
            Bundle bundle;
            switch (requestCode) {
                case 2:
                    bundle = data.getExtras();
                    // Each picker is expected to return its place under the key that matches its
                    // field, "start" or "end".
                    start.setText(bundle.getString("start"));
                    break;
                case 3:
                    bundle = data.getExtras();
                    end.setText(bundle.getString("end"));
                    break;
            }
        }
    }
}
