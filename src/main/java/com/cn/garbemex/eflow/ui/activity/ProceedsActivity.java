/*
 * Collects payment for an order in one of two ways: the ok button posts the typed order password,
 * or the scan button opens the zxing CaptureActivity and the order_id read from the scanned JSON
 * text is posted. Both server replies end in collected(), which either toasts success and closes
 * the screen or toasts the server's message. Scanning needs the camera and storage permissions
 * first. The scanner's answer comes back through onActivityResult under ZXING_CODE.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProceedsActivity extends BaseActivity {
    private static final String TAG = "收款";
    // 打开扫描界面请求码
    private static final int ZXING_CODE = 0x0;
    /**
     * Request code for the permission dialog, kept apart from ZXING_CODE, which tags scanner
     * results.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 0x03;
    @BindView(R.id.password)
    EditText password;
    /**
     * Raw text of the last successful scan, kept after onActivityResult returns.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceeds);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("收款");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(ProceedsActivity.this);
            }
        });
    }

    @OnClick({R.id.scan, R.id.ok,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scan:
                zxingScan();
                break;
            case R.id.ok:
                Map<String, String> params = new HashMap<>();
                // The password is trimmed before it is sent, so " 1234 " goes out as "1234"; an
                // empty field is still posted.
                params.put("order_pwd", password.getText().toString().trim());
                OkHttp.post(this, "https://www.app.example/mymvc?mvc_id=orderPwd", params, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.d(TAG, "success密码收款: " + response);
                        // Shares collected() with the scan path, so both ways of paying end with
                        // the same toast and close behaviour.
                        collected(response);
                    }

                    @Override
                    public void fail(String response) {

                    }
                });
                break;
        }
    }

    /**
     * 收款的回复：成功时提示并关闭本页，否则提示服务器的信息（取件码错误等）；不是 JSON 时只记日志
     */
    private void collected(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString turns a numeric status into text as well, so both 1 and "1" count as
            // success; a missing status reads as empty and falls to the else branch.
            if ("1".equals(jsonObject.optString("status"))) {
                ToastUtil.show(this, "收款成功");
                JumpUtil.newInstance().finishRightTrans(this);
            } else {
                // optString gives an empty string when the reply has no message, so the toast is
                // then blank.
                ToastUtil.show(this, jsonObject.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态申请摄像头权限
     */
    private void zxingScan() {
        //先进行摄像头权限申请
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Log.i("MY", "您已经拒绝过一次");
            }
            Log.i("MY", "申请Camer权限");
            // Both permissions are asked for together when either is missing. This call only asks;
            // the scanner opens on a later tap once both are granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        } else {
            Log.i("MY", "有权限直接调用系统相机拍照");
            Intent intent = new Intent(this, CaptureActivity.class);
            // The scanned result arrives in onActivityResult tagged with ZXING_CODE.
            startActivityForResult(intent, ZXING_CODE);

        }
    }

    /**
     * 接收二维码界面返回的二维码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收二维码扫描返回数据
        if (data == null) return;
        // Returns at once when there is no result intent or it carries no extras.
        Bundle bundle = data.getExtras();
        if (bundle == null) return;
        switch (requestCode) {
            case ZXING_CODE:
                if (bundle != null) {
                    // result_type: 1 成功, 2 失败
                    if (bundle.getInt("result_type") == 1) {
                        result = bundle.getString("result_string");
                        Log.d("收款", "onActivityResult: " + result);
                        try {
                            // The scanned text must be JSON holding an order_id, e.g.
                            // {"order_id":"42"} posts order_id=42. Any other text throws
                            // JSONException, which is only logged, so nothing is posted.
                            JSONObject jsonObject = new JSONObject(result);
                            String order_id = jsonObject.getString("order_id");
                            Map<String, String> params = new HashMap<>();
                            params.put("order_id", order_id);
                            // A fail response leaves the screen open.
                            OkHttp.post(this, "https://www.app.example/mymvc?mvc_id=orderQRcodeScan", params, new OkHttp.HttpCallBack() {
                                @Override
                                public void success(String response) {
                                    Log.d(TAG, "success: " + response);
                                    collected(response);
                                }

                                @Override
                                public void fail(String response) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (bundle.getInt("result_type") == 2) {
                        // Any result_type other than 1 or 2 is ignored.
                        Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
