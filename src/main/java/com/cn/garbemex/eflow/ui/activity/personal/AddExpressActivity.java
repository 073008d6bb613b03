/*
 * Loads, shows and saves the current user's courier profile: on creation it reads "file_id" from
 * the intent and posts the stored user id to the persOneCour endpoint. If the response holds
 * records, the form is filled from them and Save posts edits to modifyCour under the loaded
 * cour_id. An empty array makes Save call submit(), which posts a new record to registerCour.
 * Tapping the location field opens MapAddressActivity, and its result fills the location text,
 * coordinates, city and area used by both save paths. Save gets a listener only after a lookup
 * that returns status "1".
 */
package com.cn.garbemex.eflow.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.activity.MapAddressActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddExpressActivity extends BaseActivity {


    private static final String TAG = "个人快递员信息";
    @BindView(R.id.companyName)
    EditText companyName;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.weightA)
    EditText weightA;
    @BindView(R.id.weightB)
    EditText weightB;
    @BindView(R.id.isOnline)
    Switch isOnline;
    @BindView(R.id.save)
    Button save;

    /**
     * Mirrors the online-pay switch as "1" (checked) or "0" and is sent as cour_online_pay. The
     * switch listener keeps it in step, including when getData calls setChecked on a loaded
     * record.
     */
    private String onlinePay = "0";
    /**
     * Taken from the starting intent and sent only by submit(), as cour_head_file_id.
     */
    private String file_id;

    /**
     * Both coordinates come either from a loaded record or from the map picker. Until one of those
     * happens they stay null and are put into the request map as null.
     */
    private String lon;
    private String lat;

    /**
     * Start as empty strings so that a save before any map pick still sends a value. A pick
     * replaces them with whatever the result bundle holds, which may be null if a key is absent.
     */
    private String area = "";
    private String city = "";
    /**
     * Set only from a loaded record; modifyCour uses it to identify which record to change.
     */
    private String cour_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_express);
        // Binding must come before initView() and getData(), since both touch the bound views.
        ButterKnife.bind(this);
        initView();
        getData();
    }

    private void initView() {
        // Requires the starting intent to carry extras; getExtras() on an intent without any would
        // make this call fail.
        file_id = getIntent().getExtras().getString("file_id");

        isOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the switch itself rather than isChecked; both give the same state here.
                if (isOnline.isChecked()) {
                    onlinePay = "1";
                } else {
                    onlinePay = "0";
                }
            }
        });
    }

    /**
     * Decides whether Save edits or registers, based on whether the server already has a courier
     * record for this user. Offline, it only shows a toast and Save stays without a listener.
     */
    private void getData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("pers_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
            OkHttp.post(this, "https://api.courier.example/mymvc?mvc_id=persOneCour", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG, "onResponse: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only status "1" counts as success; any other status shows the server's
                        // "message" and leaves Save unset.
                        if (jsonObject.getString("status").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray.length() != 0) {
                                // Each entry overwrites the same fields and cour_id, so the last
                                // one wins. For example, with two records the form and cour_id
                                // both come from the second.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    cour_id = object.getString("cour_id");
                                    companyName.setText(object.getString("cour_comp_name"));
                                    phone.setText(object.getString("cour_tel"));
                                    name.setText(object.getString("cour_name"));
                                    lon = object.getString("cour_addr_lon");
                                    lat = object.getString("cour_addr_lat");
                                    // This reverses the "location,address" join used when saving.
                                    // For example, "A,B" shows "A" in location and "B" in address,
                                    // and only the first two pieces are used; without a comma the
                                    // address stays empty.
                                    String[] parts = object.getString("cour_addr").split(",");
                                    location.setText(parts[0]);
                                    address.setText(parts.length > 1 ? parts[1] : "");
                                    // get() plus String.valueOf shows the price whether the JSON
                                    // holds a number or a string. For example, 12.5 shows as
                                    // "12.5".
                                    weightA.setText(String.valueOf(object.get("cour_price_first")));
                                    weightB.setText(String.valueOf(object.get("cour_price_added")));
                                    // setChecked fires the switch listener only when the state
                                    // actually changes. That is enough here because onlinePay
                                    // already defaults to "0", matching an unchecked switch.
                                    if (object.getString("cour_online_pay").equals("1")) {
                                        isOnline.setChecked(true);
                                    } else {
                                        isOnline.setChecked(false);
                                    }
                                }
                                // Edit mode: this listener replaces any earlier Save handler with
                                // one that sends the loaded cour_id to modifyCour.
                                save.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Emptiness is checked on the raw text, while the values
                                        // are trimmed only when they are put into the request.
                                        if (!companyName.getText().toString().isEmpty() && !phone.getText().toString().isEmpty() && !name.getText().toString().isEmpty()
                                                && !location.getText().toString().isEmpty() && !address.getText().toString().isEmpty() && !weightA.getText().toString().isEmpty() &&
                                                !weightB.getText().toString().isEmpty()) {
                                            if (NetUtil.isNetAvailable(AddExpressActivity.this)) {
                                                Map<String, String> params = new HashMap<>();
                                                params.put("cour_id", cour_id);
                                                params.put("cour_comp_name", companyName.getText().toString().trim());
                                                params.put("cour_tel", phone.getText().toString().trim());
                                                params.put("cour_name", name.getText().toString().trim());
                                                // Joins location and address with a comma, the
                                                // format that getData splits when reloading.
                                                params.put("cour_addr", location.getText().toString().trim() + "," + address.getText().toString().trim());
                                                params.put("cour_price_first", weightA.getText().toString().trim());
                                                params.put("cour_price_added", weightB.getText().toString().trim());
                                                params.put("cour_online_pay", onlinePay);
                                                params.put("cour_addr_lat", lat);
                                                params.put("cour_addr_lon", lon);
                                                params.put("cour_city", city);
                                                params.put("cour_area", area);
                                                OkHttp.post(AddExpressActivity.this, "https://api.courier.example/mymvc?mvc_id=modifyCour", params, new OkHttp.HttpCallBack() {
                                                    @Override
                                                    public void success(String response) {
                                                        Log.e(TAG, "onResponse: " + response);
                                                        try {
                                                            JSONObject object = new JSONObject(response);
                                                            // On success the screen closes with the same
                                                            // transition as the back button; otherwise the
                                                            // server's message is shown and the form stays open.
                                                            if (object.getString("status").equals("1")) {
                                                                ToastUtil.show(AddExpressActivity.this, "修改成功");
                                                                JumpUtil.newInstance().finishRightTrans(AddExpressActivity.this);
                                                            } else {
                                                                ToastUtil.show(AddExpressActivity.this, object.getString("message"));
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void fail(String response) {
                                                        // A failed request only shows the generic
                                                        // network-error toast; the form keeps its contents.
                                                        ToastUtil.noNAR(AddExpressActivity.this);
                                                    }
                                                });
                                            }
                                        } else {
                                            ToastUtil.show(AddExpressActivity.this, "请填写完整后保存");
                                        }
                                    }
                                });
                            } else if (jsonArray.length() == 0) {
                                // No record exists yet, so Save registers a new courier through
                                // submit().
                                save.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        submit();
                                    }
                                });
                            }
                        } else {
                            ToastUtil.show(AddExpressActivity.this, jsonObject.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    ToastUtil.noNAR(AddExpressActivity.this);
                }
            });
        } else {
            // No network at start means no lookup happens and Save never receives a listener.
            ToastUtil.noNetAvailable(this);
        }
    }

    /**
     * Request code 1 here is the one onActivityResult matches to read the picked place.
     */
    @OnClick(R.id.location)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.location:
                JumpUtil.newInstance().jumpRight(this, MapAddressActivity.class, 1);
                break;
        }
    }

    /**
     * Registers a new courier. It uses the same checks as the edit path but posts pers_id and
     * file_id instead of cour_id, to registerCour.
     */
    private void submit() {
        if (!companyName.getText().toString().isEmpty() && !phone.getText().toString().isEmpty() && !name.getText().toString().isEmpty()
                && !location.getText().toString().isEmpty() && !address.getText().toString().isEmpty() && !weightA.getText().toString().isEmpty() &&
                !weightB.getText().toString().isEmpty()) {
            if (NetUtil.isNetAvailable(this)) {
                Map<String, String> params = new HashMap<>();
                params.put("pers_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
                params.put("cour_tel", phone.getText().toString().trim());
                // Uses the same "location,address" format that getData splits apart.
                params.put("cour_addr", location.getText().toString().trim() + "," + address.getText().toString().trim());
                params.put("cour_name", name.getText().toString().trim());
                params.put("cour_comp_name", companyName.getText().toString().trim());
                params.put("cour_online_pay", onlinePay);
                params.put("cour_price_added", weightB.getText().toString().trim());
                params.put("cour_price_first", weightA.getText().toString().trim());
                params.put("cour_head_file_id", file_id);
                params.put("cour_addr_lat", lat);
                params.put("cour_addr_lon", lon);
                params.put("cour_city", city);
                OkHttp.post(this, "https://api.courier.example/mymvc?mvc_id=registerCour", params, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.i(TAG, "onResponse: " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only status "1" produces a toast and closes the screen; any other
                            // status leaves the form open with no message.
                            if (object.getString("status").equals("1")) {
                                ToastUtil.show(AddExpressActivity.this, "成功");
                                JumpUtil.newInstance().finishRightTrans(AddExpressActivity.this);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void fail(String response) {
                        ToastUtil.noNAR(AddExpressActivity.this);
                    }
                });
            } else {
                ToastUtil.noNetAvailable(this);
            }
        } else {
            ToastUtil.show(this, "请填写完整后保存");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored, so the bundle below is never read from null.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        switch (requestCode) {
            // Result from the map picker started in onViewClicked. The location text and the
            // stored lat, lon, city and area all come from its extras.
            case 1:
                location.setText(bundle.getString("address"));
                this.lat = bundle.getString("纬度");
                this.lon = bundle.getString("经度");
                city = bundle.getString("city");
                // Area is read from the extra keyed "s".
                area = bundle.getString("s");

                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the title and back handler are set again whenever the screen
        // becomes visible. Back closes the screen with the same transition that a successful save
        // uses.
        setTitle("添加快递员信息");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(AddExpressActivity.this);
            }
        });
    }
}
