/*
 * Company verification form that takes no payment. It posts three Base64-encoded photos to
 * increaseCompAuth together with amounts and dates that came from the launching intent. onResume
 * parses the JSON string in the "string" extra into the amount and date fields. The add button
 * calls submit, which encodes the images and sends the request only when all three images and that
 * intent data are present.
 */
package com.cn.garbemex.eflow.ui.activity.company;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealCompanyActivity extends BaseActivity {

    private static final String TAG = "企业实名认证";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.front)
    ImageView front;
    @BindView(R.id.business)
    ImageView business;
    private Bitmap bitmap1,bitmap2,bitmap3;
    private String s1,s2,s3;
    /**
     * Starts as "" and is replaced by the intent extra in onResume; submit refuses to send while
     * it still equals "".
     */
    private String datas ="";
    private String shifu_money;
    private String yingfu_money;
    private String platformMoney;
    private String dsMoney;
    private String auth_end_date,auth_start_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_company);
        ButterKnife.bind(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("企业认证");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(RealCompanyActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Parsed on every onResume, so coming back to the screen re-reads the same intent and
        // overwrites the fields.
        Intent intent =this.getIntent();
        if(intent!=null){
            datas =intent.getStringExtra("string");
            try {
                JSONObject object =new JSONObject(datas);
                if(object !=null){
                    String status =object.getString("status");
                    // The amount and date fields are only filled when status is "1"; otherwise
                    // they stay null and would be sent as null.
                    if("1".equals(status)){
                        JSONObject jsonObject =object.getJSONObject("data");
                        if(jsonObject!=null){
                            // 实际金额
                            shifu_money = jsonObject.getString("shifu_money");
                            // 应付金额
                            yingfu_money = jsonObject.getString("yingfu_money");
                            // getString throws JSONException on a missing key and skips the rest
                            // of this block. For example, if dsMoney is absent, shifu_money and
                            // yingfu_money are set but the dates and platformMoney stay null.
                            dsMoney = jsonObject.getString("dsMoney");
                            auth_end_date = jsonObject.getString("auth_end_date");
                            auth_start_date = jsonObject.getString("auth_start_date");
                            platformMoney = jsonObject.getString("platformMoney");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.add, R.id.backBtn, R.id.bussinessBtn, R.id.frontBtn,R.id.history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                submit();
                break;

            case R.id.backBtn:
                showPopupIcon(RealCompanyActivity.this, back, null);

                break;
            case R.id.bussinessBtn:
                showPopupIcon(RealCompanyActivity.this, business, null);
                break;
            case R.id.frontBtn:
                showPopupIcon(RealCompanyActivity.this, front, null);
                break;
            case R.id.history:
                // Shows a toast before opening the history screen.
                ToastUtil.show(this,"跳转到企业认证记录");
                JumpUtil.newInstance().jumpRight(RealCompanyActivity.this,HistoryActivity.class);
                break;
        }
    }

    /**
     * Each failed image check shows its toast but does not return, so one call can stack up to
     * three toasts. A string left from an earlier successful call is not cleared.
     */
    private void submit() {
        if (getBitmap(business)==null) {
            bitmap1 = getSrc(business);
            s1 = PhotoUtils.bitmapToBase64(bitmap1);
        }else {
            ToastUtil.show(this,"请上传营业执照");
        }
        if (getBitmap(front)==null) {
            bitmap2 = getSrc(front);
            s2 = PhotoUtils.bitmapToBase64(bitmap2);
        }else {
            ToastUtil.show(this,"请上传身份证正面");
        }
        if (getBitmap(back)==null) {
            bitmap3 = getSrc(back);
            s3 = PhotoUtils.bitmapToBase64(bitmap3);
        }else {
            ToastUtil.show(this,"请上传身份证反面");
        }
        // Sends only when all three strings are non-empty and intent data was received.
        if (s1 != null && s2 != null && s3 != null && !"".equals(datas)
                && !s1.isEmpty() && !s2.isEmpty() && !s3.isEmpty()){
            Map<String, String> map = new HashMap<>();
            map.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
            map.put("auth_type", AppUtil.getUserUrl(getApplicationContext(), "user_type"));
            map.put("idcardfront", s2);
            map.put("idcardverso", s3);
            map.put("businessLicense", s1);
            // 应付金额
            map.put("auth_money",yingfu_money);
            // 实际金额
            map.put("auth_real_money",shifu_money);
            // The platform and ds amounts are passed through unchanged from the intent JSON.
            map.put("auth_platform_money",platformMoney);
            map.put("auth_ds_money",dsMoney);
            map.put("auth_start_date",auth_start_date);
            map.put("auth_end_date",auth_end_date);
            OkHttp.post(this, "https://www.app-backend.example/mymvc?mvc_id=increaseCompAuth",  map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG,"success实名认证: "+response);
                    try {
                        JSONObject jsonObject =new JSONObject(response);
                        if("1".equals(jsonObject.getString("status"))){
                            ToastUtil.show(RealCompanyActivity.this,"提交成功");
                            JumpUtil.newInstance().finishRightTrans(RealCompanyActivity.this);
                        }else {
                            ToastUtil.show(RealCompanyActivity.this,jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    // Unlike the success path, failure does not log the response; it only shows
                    // the generic toast.
                    ToastUtil.noNAR(RealCompanyActivity.this);
                }
            });
        }

    }
}
