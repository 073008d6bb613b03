package com.cn.garbemex.eflow.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.StringUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置交易密码
 */
public class SetWithdrawPasswordActivity extends BaseActivity {

    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.password_again)
    EditText passwordAgain;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.getCode)
    TextView getCode;
    private Context context;
    private String mCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_withdraw_password);
        ButterKnife.bind(this);
        context = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("设置交易密码");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(SetWithdrawPasswordActivity.this);
            }
        });
    }

    @OnClick({R.id.getCode, R.id.saveBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                getAuthCode(getCode);
                break;
            case R.id.saveBtn:
                setPassword();
                break;
        }
    }

    /**
     * Checks run in a fixed order: both fields filled, then equal, then network. Only the first
     * failing check shows a toast. The verification code is sent as typed and is not checked here,
     * even when empty.
     */
    private void setPassword() {
        if (!StringUtil.isEmpty(password.getText().toString()) && !StringUtil.isEmpty(passwordAgain.getText().toString())) {
            // The comparison is exact, so a trailing space in one field counts as a mismatch.
            if (password.getText().toString().equals(passwordAgain.getText().toString())) {
                if (NetUtil.isNetAvailable(this)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
                    map.put("tran_pwd", password.getText().toString());
                    map.put("authCode", code.getText().toString());
                    OkHttp.post(this, NetConfig.WITHDRAWDEPOSITPASSWORD, map, new OkHttp.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // The screen closes only when status is "1" and data.result is
                                // true. Any other reply shows nothing and leaves the screen open.
                                if ("1".equals(obj.getString("status"))) {
                                    JSONObject data = obj.getJSONObject("data");
                                    if (data != null) {
                                        // getBoolean throws JSONException when "result" is missing
                                        // or not a boolean. That exception is caught below.
                                        Boolean isSuccess = data.getBoolean("result");
                                        if (isSuccess) {
                                            ToastUtil.show(getApplicationContext(), "设置交易密码成功");
                                            // Uses the context saved in onCreate, which is this
                                            // activity.
                                            JumpUtil.newInstance().finishRightTrans(context);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void fail(String response) {
                            // Shown only when the request itself fails, not when the server
                            // refuses.
                            ToastUtil.noNAR(getApplicationContext());
                        }
                    });
                } else {
                    ToastUtil.noNetAvailable(this);
                }
            } else {
                ToastUtil.show(getApplicationContext(), "两次密码输入不一至");
            }
        } else {
            ToastUtil.show(getApplicationContext(), "交易密码不能为空");
        }
    }
}
