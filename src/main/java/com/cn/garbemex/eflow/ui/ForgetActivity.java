/*
 * Drives a password reset screen. One click handler routes four views to requesting a code,
 * submitting the reset, leaving, or opening registration. Requesting a code takes two server calls
 * in sequence: the second runs only when the first reports the phone as registered, and both use
 * the same phone map. Submitting sends the phone, the new password and the code once the two
 * password fields match. It then shows either the server's message or a success toast followed by
 * a move to login.
 */
package com.cn.garbemex.eflow.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.CountDownTimerUtils;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends BaseActivity {


    private static final String TAG = "忘记密码";
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.password_again)
    EditText passwordAgain;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getCode)
    TextView getCode;
    private String sPhone;
    private String sPassword;
    private String sPasswordAgain;
    private String sCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.getCode, R.id.ok, R.id.backLogin, R.id.register})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                getCode();
                break;
            case R.id.ok:
                changePassword();
                break;
            case R.id.backLogin:
                JumpUtil.newInstance().finishRightTrans(this);
                break;
            case R.id.register:
                JumpUtil.newInstance().jumpRight(this, UserTypeActivity.class);
                break;
        }
    }

    // Checks that the phone is registered before requesting a verification code
    private void getCode() {
        // Leading and trailing spaces are trimmed before the check, so a phone field holding only
        // spaces counts as empty and shows the toast instead.
        if (!phone.getText().toString().trim().isEmpty()) {
            // The countdown on the getCode view starts before either request is sent, so it runs
            // whatever the server answers.
            CountDownTimerUtils timerUtils = new CountDownTimerUtils(getCode, 60000, 1000);
            timerUtils.start();

            // The map is final so the inner callback can pass it to the second request. It holds
            // only the trimmed phone.
            final Map<String, String> map = new HashMap<>();
            map.put("phone", phone.getText().toString().trim());
            OkHttp.post(this, "https://www.host.example/mymvc?mvc_id=repetitionPhone", map, new OkHttp.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            Log.d(TAG, "success: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getBoolean throws a JSONException if "data" is missing or is not
                                // a boolean. The catch below only logs it, so no code is requested
                                // and no toast appears.
                                boolean registered = jsonObject.getBoolean("data");
                                if (registered) {
                                    // The code is requested only for a registered phone, and the
                                    // response is only logged.
                                    OkHttp.post(ForgetActivity.this, "https://www.host.example/mymvc?mvc_id=getAuthCode", map, new OkHttp.HttpCallBack() {
                                        @Override
                                        public void success(String response) {
                                            Log.d(TAG, "onResponse获取验证码: " + response);
                                        }

                                        @Override
                                        public void fail(String msg) {

                                        }
                                    });
                                } else {
                                    ToastUtil.show(ForgetActivity.this, "手机号未注册");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void fail(String msg) {

                        }
                    }
            );
        } else {
            ToastUtil.show(this, "手机号不能为空");
        }
    }

    private void changePassword() {
        // Only the two trimmed password fields are compared here. The phone, password and code are
        // sent trimmed.
        if (passwordAgain.getText().toString().trim().equals(password.getText().toString().trim())) {
            Map<String, String> map = new HashMap<>();
            map.put("phone", phone.getText().toString().trim());
            map.put("pwd", password.getText().toString().trim());
            map.put("authCode", code.getText().toString().trim());
            OkHttp.post(this, "https://www.host.example/mymvc?mvc_id=resetPwd", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    // 重置失败时显示服务端的提示（如验证码错误）
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString returns a non-null value even when "status" is absent, so any
                        // answer other than exactly "1" is treated as a failure and shows the
                        // server's message.
                        if (!jsonObject.optString("status").equals("1")) {
                            ToastUtil.show(ForgetActivity.this, jsonObject.optString("message"));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // After a status of "1", the user is told to log in again and is moved to
                    // LoginActivity.
                    ToastUtil.show(ForgetActivity.this, "密码重置成功，请重新登录");
                    JumpUtil.newInstance().jumpLeft(ForgetActivity.this, LoginActivity.class);
                }

                @Override
                public void fail(String msg) {

                }
            });
        } else ToastUtil.show(this, "两次密码输入不一致");
    }

}
