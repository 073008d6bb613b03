/*
 * Takes the current password and a new one typed twice, checks them locally and posts the change
 * for the stored user id. Status "1" wipes the saved login, opens LoginActivity and finishes, so
 * the user must sign in again with the new password. Other statuses toast the server message and
 * leave the form filled. Unreadable JSON or a failed request shows the generic network toast.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.LoginActivity;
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
 * description：修改密码。修改成功后退出登录，重新登录
 */
public class ChangePasswordActivity extends BaseActivity {

    private static final String TAG = "修改密码";
    @BindView(R.id.old_password)
    EditText oldPassword;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.password_again)
    EditText passwordAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ok)
    public void onViewClicked(View view) {
        String sOld = getText(oldPassword);
        String sNew = getText(password);
        // Any blank field stops here before the match check, so with all three blank the user gets
        // the fill-in message, not the mismatch one.
        if (sOld.isEmpty() || sNew.isEmpty() || getText(passwordAgain).isEmpty()) {
            ToastUtil.show(this, "请填写完整后提交");
        } else if (!sNew.equals(getText(passwordAgain))) {
            ToastUtil.show(this, "两次输入的密码不一致，请重新输入");
        } else {
            // Whether the old password is right is left to the server.
            submit(sOld, sNew);
        }
    }

    /**
     * 提交修改
     * @param sOld 原密码
     * @param sNew 新密码
     */
    private void submit(String sOld, String sNew) {
        Map<String, String> map = new HashMap<>();
        // Read at submit time from the login data AppUtil saved.
        map.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
        map.put("old_pwd", sOld);
        map.put("pwd", sNew);
        OkHttp.post(this, NetConfig.CHANGE_PAWWORD, map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "1" means success, the same rule the login screen uses.
                    if (jsonObject.optString("status").equals("1")) {
                        // 退出登录，用新密码重新登录
                        ToastUtil.show(ChangePasswordActivity.this, "密码修改成功，请重新登录");
                        // Clearing saved user data before the jump means login starts with no
                        // signed-in user.
                        AppUtil.delete(getApplicationContext());
                        JumpUtil.newInstance().jumpLeft(ChangePasswordActivity.this, LoginActivity.class);
                        // Finishing after the jump keeps Back on the login screen from landing
                        // here.
                        finish();
                    } else {
                        ToastUtil.show(ChangePasswordActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.noNAR(ChangePasswordActivity.this);
                }
            }

            @Override
            public void fail(String response) {
                Log.d(TAG, response);
                // The failure text is only logged.
                ToastUtil.noNAR(ChangePasswordActivity.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("修改密码");
        // Applied again each time the screen becomes visible.
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(ChangePasswordActivity.this);
            }
        });
    }
}
