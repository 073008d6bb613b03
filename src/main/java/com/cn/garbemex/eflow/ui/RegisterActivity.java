/*
 * Collects a phone number, verification code, optional invite code and a password typed twice,
 * then registers the user with a server request and returns to the login screen on success. The
 * screen needs a "type" extra from the launching intent, and for any type other than "pers" it
 * also reads "comp_flag". A register click runs local checks first. If an invite code was entered,
 * a server check of that code must answer true before the same submit step runs that is used when
 * no code is given. The invite code and flags live in fields so the asynchronous callback can
 * still read them when it calls submit.
 */
package com.cn.garbemex.eflow.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.activity.ProtocolActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：注册
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.left_back)
    ImageView leftBack;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.inviteCode)
    EditText inviteCode;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.password_again)
    EditText passwordAgain;
    @BindView(R.id.service)
    TextView service;

    /**
     * Set once in initView from the "type" extra and sent as user_type; "pers" selects the
     * personal branch, and any other value takes the company branch.
     */
    private String sType; // 用户类型
    /**
     * Empty for personal users; for other types it is copied from the "comp_flag" extra and sent
     * unchanged with the registration request.
     */
    private String comp_flag;
    /**
     * sInviCode keeps the trimmed invite code between register() and submit(), because submit may
     * run later inside the invite-check callback.
     */
    private String sCode, sInviCode; // 验证码，邀请码
    /**
     * Written only by the invite-check callback, from the server's boolean "data" field.
     */
    private boolean isCode = false; // 邀请码是否正确

    private static final String TAG = "注册";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        // getExtras() and the "type" value are used without null checks, so this screen must be
        // started with a bundle holding "type".
        sType = bundle.getString("type");
        // Example: type "pers" gives comp_flag ""; type "comp" copies comp_flag from the extras.
        if (sType.equals("pers")){
            comp_flag = "";
        }else {
            comp_flag = bundle.getString("comp_flag");
        }
    }

    @OnClick({R.id.getCode, R.id.register, R.id.service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                getCode();
                break;
            case R.id.register:
                register();
                break;
            case R.id.service:
                protocol();
                break;
        }
    }

    /**
     * 注册
     */
    private void register() {
        // A field counts as blank when it is empty after trimming, so "   " is reported as missing
        // before the passwords are compared.
        if (code.getText().toString().trim().isEmpty() ||
                password.getText().toString().trim().isEmpty()|| passwordAgain.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this,"请填写完整后注册");
        } else if (!passwordAgain.getText().toString().trim()
                .equals(password.getText().toString().trim())){
            ToastUtil.show(this,"两次输入的密码不一致，请重新输入");
        } else {
            sInviCode = inviteCode.getText().toString().trim();
            // An empty invite code skips the server check and registers at once; otherwise
            // registration waits for isInviCode to confirm the code.
            if (sInviCode.isEmpty()){
                sInviCode = "";
                submit();
            }else {
                isInviCode(sInviCode);
            }
        }
    }

    /**
     * 判断是否是正确的邀请码
     * @param inviCode 邀请码
     */
    private void isInviCode(String inviCode) {
        Map<String, String> map = new HashMap<>();
        map.put("share_invi_code", inviCode);
        OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=existShare_invi_code", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success邀请码: " + response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // False shows the server's "message" and stops; true continues to submit,
                    // which reads sInviCode rather than this method's parameter.
                    isCode = jsonObject.getBoolean("data");
                    if (!isCode){
                        ToastUtil.show(RegisterActivity.this, jsonObject.getString("message"));
                    } else {
                        submit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {

            }
        });
    }

    /**
     * 注册提交
     */
    private void submit() {
        Map<String, String> map = new HashMap<>();
        // Every value is read from the views at send time, so edits made while the invite check
        // was in flight are what gets sent.
        map.put("pwd", password.getText().toString().trim());
        map.put("phone", phone.getText().toString().trim());
        map.put("user_type", sType);
        map.put("share_invi_code", sInviCode); // 邀请码
        map.put("comp_flag", comp_flag);
        map.put("authCode", code.getText().toString().trim()); // 验证码

        OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=reg", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                // 注册成功后回到登录页，否则显示服务端的提示
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns "" for a missing status, so any value but "1" shows the
                    // server message and stays on this screen.
                    if (!jsonObject.optString("status").equals("1")) {
                        ToastUtil.show(RegisterActivity.this, jsonObject.optString("message"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.show(RegisterActivity.this, "注册成功");
                JumpUtil.newInstance().jumpLeft(RegisterActivity.this, LoginActivity.class);
            }

            @Override
            public void fail(String response) {

            }
        });
    }
    /**
     * 获取验证码
     */
    private void getCode() {
        if (phone.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this, "手机号不能为空");
        } else {
            // Passes the getCode view and the untrimmed phone text to the inherited getAuthCode;
            // only a phone that is blank after trimming is rejected here.
            getAuthCode(getCode, phone.getText().toString());
        }
    }

    public void protocol(){
        Bundle bundle = new Bundle();
        // Opens the protocol screen with a fixed file id and a "doc" extension as extras.
        bundle.putString("file_id", "1fed842c25a44038bd58b71217398be0");
        bundle.putString("file_ext","doc");
        JumpUtil.newInstance().jumpRight(this,ProtocolActivity.class,bundle);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The title and back handler are set in onStart, so they are applied again each time the
        // screen becomes visible.
        setTitle("注册");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(RegisterActivity.this);
            }
        });
    }

}
