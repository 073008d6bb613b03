/*
 * Lets a company user add a courier with a photo, name, phone, a map-picked address plus a detail
 * line, two price fields and an online-payment switch. Saving first converts the avatar image to
 * Base64, then asks the server to verify the phone number. Only a status other than "0" leads to
 * the field checks and the second request that registers the courier. The address comes from
 * MapAddressActivity, whose result under request code 1 fills the address text and the city and
 * area fields sent with the request.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.PhotoUtils;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：企业用户添加快递员
 */
public class AddCourierActivity extends BaseActivity {

    @BindView(R.id.userIcon)
    ImageView userIcon;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.addressB)
    EditText addressB;
    @BindView(R.id.weightA)
    EditText weightA;
    @BindView(R.id.weightB)
    EditText weightB;
    @BindView(R.id.isOnline)
    Switch isOnline;
    @BindView(R.id.save)
    Button save;

    /**
     * Base64 of the avatar image, computed in submit before the phone check so that save, called
     * later from the callback, can send it.
     */
    private String sIcon;
    /**
     * Sent as cour_online_pay: "0" until the switch is changed, then kept in step with the switch
     * state as "1" or "0".
     */
    private String isPay = "0"; // 是否支持在线支付
    /**
     * Start as empty strings and are replaced only by a map-picker result in onActivityResult.
     */
    private String area = "", city = "";  // 所在区域、城市
    private static final String TAG = "添加快递员";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_courier);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        isOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isOnline.isChecked()) {
                    isPay = "1";
                } else {
                    isPay = "0";
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("添加快递员信息");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(AddCourierActivity.this);
            }
        });
    }

    @OnClick({R.id.address, R.id.userIcon, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address:
                // Request code 1 is the value onActivityResult matches when reading the picked
                // address.
                JumpUtil.newInstance().jumpRight(this, MapAddressActivity.class, 1);
                break;
            case R.id.userIcon:
                showPopupIcon(this, userIcon, null);
                break;
            case R.id.save:
                Log.e(TAG, "onViewClicked:是否在线支付 " + isPay);
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // The image is read from userIcon at save time, so whatever the view shows then is what
        // gets uploaded.
        Bitmap bitmap = getSrc(userIcon);
        sIcon = PhotoUtils.bitmapToBase64(bitmap);
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone.getText().toString().trim());
            params.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));

            OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=verifyOpone", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.e(TAG, "onResponse:校验手机号 " + response);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        // Only an explicit "0" blocks with the server's message; any other status,
                        // including "1", goes on to save. A missing status throws and ends in the
                        // catch without saving.
                        if (jsonObject.getString("status").equals("0")) {
                            ToastUtil.show(AddCourierActivity.this, jsonObject.getString("message"));
                        } else {
                            save();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    ToastUtil.noNAR(AddCourierActivity.this);
                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    /**
     * 保存快递员信息
     */
    private void save() {
        // These checks run only after the phone check passes: first any blank field, then the
        // phone length. Example: "1380013800" has 10 characters and is rejected; any 11 characters
        // pass, digits or not.
        if (phone.getText().toString().trim().isEmpty() || name.getText().toString().trim().isEmpty() || address.getText().toString().isEmpty() || addressB.getText().toString().trim().isEmpty() || weightA.getText().toString().trim().isEmpty() || weightB.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this, "请填写完整后保存");
        } else if (phone.getText().toString().trim().length() != 11) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("base64", sIcon);
            // The courier is registered under the logged-in user's id, which acts as the company
            // id.
            params.put("comp_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
            params.put("cour_tel", phone.getText().toString().trim());
            // The picked address and the trimmed detail line are joined with a comma, e.g. "A" and
            // "B" give "A,B".
            params.put("cour_addr", address.getText().toString().trim() + "," + addressB.getText().toString().trim());
            params.put("cour_name", name.getText().toString().trim());
            params.put("cour_online_pay", isPay);
            params.put("cour_price_first", weightA.getText().toString().trim());
            params.put("cour_price_added", weightB.getText().toString().trim());
            // pers_id is sent empty from this screen.
            params.put("pers_id", "");
            params.put("cour_city", city);
            params.put("cour_area", area);

            OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=regiserCompCour", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG, "onResponse: " + response);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("1")) {
                            ToastUtil.show(AddCourierActivity.this, "添加成功");
                            // On status "1" the screen closes; any other status shows the server's
                            // message and keeps the form open for another try.
                            JumpUtil.newInstance().finishRightTrans(AddCourierActivity.this);
                        } else {
                            ToastUtil.show(AddCourierActivity.this, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    ToastUtil.noNAR(AddCourierActivity.this);
                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no result intent comes back, the previous address, city and area stay unchanged.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    Bundle bundle = data.getExtras();
                    city = bundle.getString("city");
                    // The area is read from the "s" key of the picker result, and the city from
                    // "city".
                    area = bundle.getString("s");
                    address.setText(bundle.getString("address"));
                    break;
            }
        }
    }
}
