/*
 * Collects photos of both sides of an ID card and submits them for personal real-name
 * verification. onResume parses the JSON passed in the "string" intent extra into fee and date
 * fields. The add button sends those fields with the two images, Base64-encoded, to
 * increasePersAuth, and the screen closes when the server returns status "1". The static write and
 * mkdirs helpers save a byte array to a path, creating missing parent directories first.
 */
package com.cn.garbemex.eflow.ui.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.activity.HistoryActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.PhotoUtils;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:实名认证界面
 */
public class RealNameActivity extends BaseActivity {

    private static final String TAG = "个人实名认证";
    @BindView(R.id.front)
    ImageView front;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Raw JSON from the launching intent, read again on every resume.
     */
    private String datas = "";
    /**
     * Fee and date values taken from that JSON. They stay null until a payload with status "1" is
     * parsed, and they are sent to the server unchanged.
     */
    private String shifu_money;
    private String yingfu_money;
    private String dsMoney;
    private String auth_end_date;
    private String auth_start_date;
    private String platformMoney;
    private Bitmap bitmap1;
    private Bitmap bitmap2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null) {
            datas = intent.getStringExtra("string");
            try {
                // getString throws when a key is missing, so fields are filled in order until the
                // first missing key and the rest keep earlier values. For example, without dsMoney
                // only shifu_money and yingfu_money change. Parse errors are only printed.
                JSONObject jsonObject = new JSONObject(datas);
                if (jsonObject != null) {
                    String status = jsonObject.getString("status");
                    if ("1".equals(status)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            //实付
                            shifu_money = data.getString("shifu_money");
                            //应付
                            yingfu_money = data.getString("yingfu_money");
                            //代收
                            dsMoney = data.getString("dsMoney");
                            //认证结束日期
                            auth_end_date = data.getString("auth_end_date");
                            //认证开始日期
                            auth_start_date = data.getString("auth_start_date");
                            //平台
                            platformMoney = data.getString("platformMoney");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.frontBtn, R.id.backBtn, R.id.add, R.id.history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.frontBtn:
                // Both buttons use the same popup and differ only in the target image view.
                showPopupIcon(RealNameActivity.this, front, null);
                break;
            case R.id.backBtn:
                showPopupIcon(RealNameActivity.this, back, null);
                break;
            case R.id.add:
                // Submission continues only when getBitmap returns null for both image views;
                // otherwise the toast asks for the ID card photos.
                if (getBitmap(front) != null || getBitmap(back) != null) {
                    ToastUtil.show(RealNameActivity.this, "请先上传身份证");
                } else {
                    // The bitmaps are kept in fields, and each is turned into a Base64 string for
                    // the form.
                    bitmap1 = getSrc(front);
                    bitmap2 = getSrc(back);
                    String sFront = PhotoUtils.bitmapToBase64(bitmap1);
                    String sBack = PhotoUtils.bitmapToBase64(bitmap2);
                    //请求参数
                    Map<String, String> map = new HashMap<>();
                    map.put("user_id", AppUtil.getUserUrl(RealNameActivity.this, "user_id"));
                    map.put("auth_type", "pers");
                    map.put("idcardfront", sFront);
                    map.put("idcardverso", sBack);
                    // The payable amount maps to auth_money and the paid amount to
                    // auth_real_money.
                    map.put("auth_money", yingfu_money);
                    map.put("auth_real_money", shifu_money);
                    map.put("auth_platform_money", platformMoney);
                    map.put("auth_ds_money", dsMoney);
                    map.put("auth_start_date", auth_start_date);
                    map.put("auth_end_date", auth_end_date);
                    OkHttp.post(this, "https://www.freight.example/mymvc?mvc_id=increasePersAuth", map , new OkHttp.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            Log.i(TAG, "onResponse: "+response);
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                // On status "1" a toast confirms and the screen closes; any other
                                // status shows the server's message text.
                                if ("1".equals(jsonObject.getString("status"))) {
                                    ToastUtil.show(RealNameActivity.this,"提交成功");
                                    JumpUtil.newInstance().finishRightTrans(RealNameActivity.this);
                                } else {
                                    ToastUtil.show(RealNameActivity.this, jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void fail(String response) {
                            // A failed request shows the ToastUtil.noNAR toast and keeps the
                            // screen open for another try.
                            ToastUtil.noNAR(RealNameActivity.this);
                        }
                    });
                }
                break;
            case R.id.history:
                JumpUtil.newInstance().jumpRight(RealNameActivity.this,HistoryActivity.class);
                break;
        }
    }


    /**
     * Overload that wraps the path in a File and delegates.
     */
    public static void write(String fileName, byte[] content) {
        write(new File(fileName), content);
    }

    public static void write(File file, byte[] content) {

        // getParent is null for a bare file name, and then no directory is created.
        if (file.getParent() != null) {
            mkdirs(file.getParent());
        }

        try {
            // An existing file is overwritten. IO errors are rethrown unchecked as
            // RuntimeException, so callers need no try block.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content);
            fos.close();
        } catch (FileNotFoundException ex) {
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void mkdirs(String dirPath) {
        java.io.File file = new java.io.File(dirPath);
        // The boolean result is ignored, so an already existing directory and a failed creation
        // look the same to callers.
        file.mkdirs();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Title and back action are applied again on each start; back closes this screen through
        // JumpUtil.
        setTitle("实名认证");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(RealNameActivity.this);
            }
        });
    }
}
