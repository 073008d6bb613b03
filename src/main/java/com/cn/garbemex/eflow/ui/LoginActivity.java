/*
 * Checks phone and password locally, posts them as a form to the login endpoint and branches on
 * the JSON reply. Status "1" saves the reply's data object through AppUtil and closes the screen.
 * Any other status toasts the server's message, and unreadable JSON or a failed request shows the
 * generic network toast. Register and forgot-password open their own screens without closing this
 * one.
 */
package com.cn.garbemex.eflow.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：登录。登录成功后保存用户信息，回到进入登录前的页面
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "登录";
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.password)
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.login, R.id.register, R.id.forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.register:
                JumpUtil.newInstance().jumpRight(this, UserTypeActivity.class);
                break;
            case R.id.forget:
                JumpUtil.newInstance().jumpRight(this, ForgetActivity.class);
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        String sPhone = getText(phone);
        String sPassword = getText(password);
        // Phone is checked first, so when both fields are blank only its message shows.
        if (sPhone.isEmpty()) {
            ToastUtil.show(this, "手机号不能为空");
        } else if (sPassword.isEmpty()) {
            ToastUtil.show(this, "密码不能为空");
        } else {
            // Keys must match the login endpoint's parameter names; the password goes as typed,
            // with no hashing here.
            Map<String, String> map = new HashMap<>();
            map.put("phone", sPhone);
            map.put("pwd", sPassword);
            OkHttp.post(this, NetConfig.LOGIN, map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG, "success: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString yields "" for a missing status, so such a reply takes the
                        // error branch instead of throwing.
                        if (jsonObject.optString("status").equals("1")) {
                            // 保存登录用户（user_id、user_type、phone_number…）
                            AppUtil.saveUser(LoginActivity.this, jsonObject.getJSONObject("data").toString());
                            ToastUtil.show(LoginActivity.this, "登录成功");
                            // Closing instead of starting a new screen returns the user to
                            // whatever opened login.
                            JumpUtil.newInstance().finishRightTrans(LoginActivity.this);
                        } else {
                            // A missing message key gives an empty toast.
                            ToastUtil.show(LoginActivity.this, jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        // Reached when the body is not JSON or data is not an object.
                        e.printStackTrace();
                        ToastUtil.noNAR(LoginActivity.this);
                    }
                }

                @Override
                public void fail(String response) {
                    Log.d(TAG, response);
                    // The failure text is only logged; the user sees the generic toast.
                    ToastUtil.noNAR(LoginActivity.this);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("登录");
        // Set in onStart, so the title and back handler are applied again each time the screen
        // becomes visible.
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(LoginActivity.this);
            }
        });
    }
}
