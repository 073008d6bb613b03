/*
 * Shows the signed-in user's profile menu. onCreate puts the app's version name into the
 * check-version label, and each onStart posts the stored user_id to fetch the profile, then fills
 * in the nickname, avatar, VIP line and real-name line. When the profile has a non-zero VIP flag
 * or a real-name flag of 1, a second request (getVip or getAuth) fetches dates or review state and
 * overwrites that line. The click handler reads the pers_is_auth field, set from the profile
 * response, to decide whether the VIP entry opens VipActivity or a prompt dialog. The remaining
 * entries open other screens, log out, or start a version check.
 */
package com.cn.garbemex.eflow.ui.activity.personal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.AuthBean;
import com.cn.garbemex.eflow.entity.PersonalBean;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.LoginActivity;
import com.cn.garbemex.eflow.ui.activity.ChangePasswordActivity;
import com.cn.garbemex.eflow.ui.activity.CollectionActivity;
import com.cn.garbemex.eflow.ui.activity.MessageActivity;
import com.cn.garbemex.eflow.ui.activity.WalletActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.UpdateUtils;
import com.cn.garbemex.eflow.view.OrdinaryDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:个人中心界面
 */
public class PersonalActivity extends BaseActivity {

    /**
     * Log tag shared by every request callback in this screen.
     */
    private static final String TAG="个人中心";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.nike)
    TextView nike;
    @BindView(R.id.isVip)
    TextView isVip;
    @BindView(R.id.realTime)
    TextView realTime;
    @BindView(R.id.checkversion)
    TextView tv_check;
    /**
     * Real-name flag from the last profile response. It stays 0 until that response arrives, so a
     * VIP tap before loading finishes shows the real-name prompt.
     */
    private int pers_is_auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ButterKnife.bind(this);

        try {
            // Flags 0 asks for no extra package details, since only versionName is used. A lookup
            // failure is only printed, leaving the label as laid out.
            PackageInfo packageInfo =this.getPackageManager().getPackageInfo(this.getPackageName(),0);
            tv_check.setText("当前版本号: \t" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void getData(){
        //请求参数
        Map<String,String> map=new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(getApplicationContext(),"user_id"));
        // The request is sent on every onStart, so returning from any sub-screen re-reads the
        // profile. A failed request leaves the views as they were.
        OkHttp.post(this, "https://www.freight.example/mymvc?mvc_id=getPersInfoByUser_id", map , new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success: "+ response);
                Gson gson = GsonFactory.create();
                PersonalBean beanInfo = gson.fromJson(response, PersonalBean.class);
                //设置昵称
                String sNike=beanInfo.getData().getPers_nickname();
                nike.setText(sNike);
                String sIcon=beanInfo.getData().getPers_head_file_id();
                // Only a non-empty head file id starts the circular avatar load; an empty one
                // keeps the layout's image.
                if (!sIcon.isEmpty()){
                    //设置头像
                    getCriclePicByURL(PersonalActivity.this,sIcon,icon);
                }
                //设置vip
                int isVip=beanInfo.getData().getPers_is_vip();
                //判断是否为vip
                if (isVip==0){
                    //未成为vip
                    PersonalActivity.this.isVip.setText("请充值VIP");
                }else {
                    //成为vip
                    String pers_vip_id=beanInfo.getData().getPers_vip_id();
                    // The VIP line is filled from here only for a non-zero flag. getVip replaces
                    // it with the date range only if its own request returns status "1".
                    getVip(pers_vip_id);
                }
                //设置实名有效期
                pers_is_auth = beanInfo.getData().getPers_is_auth();
                // Only 0 and 1 are handled; any other auth flag leaves the real-name line
                // unchanged.
                if (pers_is_auth==0){
                    //未实名认证
                    realTime.setText("请实名认证");
                }else if (pers_is_auth==1){
                    //已实名认证
                    String pers_auth_id=beanInfo.getData().getPers_auth_id();
                    getAuth(pers_auth_id);
                }
            }

            @Override
            public void fail(String response) {
            }
        });
    }

    /**
     * Fetches one real-name record by its id and maps its auth_state code to the text of the
     * real-name line.
     */
    private void getAuth(String auth_id){
        Map<String,String> map=new HashMap<>();
        map.put("auth_id",auth_id);
        OkHttp.post(this, "https://www.freight.example/mymvc?mvc_id=getAuthInfoByAuth_id", map , new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success获取auth信息: "+ response);
                Gson gson = GsonFactory.create();
                AuthBean authInfo = gson.fromJson(response, AuthBean.class);
                String auth_state=authInfo.getData().getAuth_state();
                // A state outside the four cases below leaves the line as it was.
                switch (auth_state){
                    case "shz":
                        //审核中
                        realTime.setText("审核中");
                        break;
                    case "shtg":
                        //审核通过
                        String start_date =authInfo.getData().getAuth_start_date();
                        String end_date =authInfo.getData().getAuth_end_date();
                        //设置实名认证到期时间
                        realTime.setText(String.format(getResources().getString(R.string.bid_text_format),start_date.substring(0,start_date.length()-9),end_date.substring(0,end_date.length()-9)));
                        break;
                    case "ysx":
                        //已失效
                        realTime.setText("已失效");
                        break;
                    case "shbtg":
                        //审核不通过
                        realTime.setText("审核不通过");
                        break;
                }
            }
            @Override
            public void fail(String response) {
                Log.d(TAG, response);
            }
        });
    }

    /**
     * Fetches the VIP record by id with org.json instead of Gson, reading only status and the two
     * dates.
     */
    private void getVip(String vip_id){
        Map<String,String> map=new HashMap<>();
        map.put("vip_id",vip_id);
        OkHttp.post(this, "https://www.freight.example/mymvc?mvc_id=getVipInfoByVip_id", map , new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success获取vip信息: "+ response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Only status "1" updates the line. Both dates are cut to their first 10
                    // characters, so a value shorter than 10 makes substring throw.
                    if (jsonObject.optString("status").equals("1")){
                        //获取data类
                        JSONObject jsonData=jsonObject.optJSONObject("data");
                        //设置vip到期时间
                        isVip.setText(String.format(getResources().getString(R.string.bid_text_format),jsonData.optString("vip_start_date").substring(0,10),jsonData.optString("vip_end_date").substring(0,10)));                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void fail(String response) {
                Log.d(TAG, response);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Title and back action are set here rather than in onCreate, so they are applied again
        // each time the screen starts. The back action closes this screen through JumpUtil.
        setTitle("个人中心");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(PersonalActivity.this);
            }
        });


        // Loading here instead of in onCreate is what refreshes the VIP and real-name lines after
        // the user returns from VipActivity or RealPersActivity.
        getData();
    }

    /**
     * Binds every listed view id to this one handler; the switch below routes by id.
     */
    @OnClick({R.id.collection,R.id.resume,R.id.share,R.id.vip,R.id.wallet,R.id.setting,R.id.realName,R.id.changePassword,R.id.orders_b,R.id.message,R.id.orders_a,R.id.quit,R.id.checkversion})
    public void onViewClicked(View view) {
        // Only the two order entries put anything in this bundle. Both open OrdersActivity and
        // differ only by the type string.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.orders_a:
                bundle.putString("type","kd");
                JumpUtil.newInstance().jumpRight(PersonalActivity.this,OrdersActivity.class,bundle);
                break;
            case R.id.orders_b:
                bundle.putString("type","wl");
                JumpUtil.newInstance().jumpRight(PersonalActivity.this,OrdersActivity.class,bundle);
                break;
            case R.id.vip:
                // The gate uses pers_is_auth from the last profile response, not a fresh request.
                if (pers_is_auth==1){
                    //用户是实名认证，才可以vip充值
                    JumpUtil.newInstance().jumpRight(PersonalActivity.this,VipActivity.class);
                }else {
                    // The dialog is shown first and its buttons are wired afterwards. No only
                    // dismisses it, while Yes dismisses it and opens RealPersActivity.
                    OrdinaryDialog  dialog = OrdinaryDialog.newInstance(PersonalActivity.this)
                            .setMessage1("您还未进行实名认证")
                            .setMessage2("请前往实名认证")
                            .showDialog();
                    dialog.setNoOnclickListener(new OrdinaryDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
                            JumpUtil.newInstance().jumpRight(PersonalActivity.this,RealPersActivity.class);
                        }
                    });
                }

                break;
            case R.id.wallet:
                JumpUtil.newInstance().jumpRight(PersonalActivity.this,WalletActivity.class);
                break;
            case R.id.message:
                JumpUtil.newInstance().jumpRight(PersonalActivity.this,MessageActivity.class);
                break;
            case R.id.collection:
                JumpUtil.newInstance().jumpRight(PersonalActivity.this,CollectionActivity.class);
                break;
            case R.id.resume:
                JumpUtil.newInstance().jumpRight(PersonalActivity.this,MyResumeActivity.class);
                break;
            case R.id.realName:
                JumpUtil.newInstance().jumpRight(PersonalActivity.this,RealPersActivity.class);
                break;
            case R.id.changePassword:
                JumpUtil.newInstance().jumpRight(PersonalActivity.this,ChangePasswordActivity.class);
                break;
            case R.id.setting:
                JumpUtil.newInstance().jumpRight(PersonalActivity.this,PersonalSettingActivity.class);
                break;
            case R.id.share:
                JumpUtil.newInstance().jumpRight(PersonalActivity.this,ShareActivity.class);
                break;
            case R.id.quit:
                // Quit calls AppUtil.delete on the application context, then opens LoginActivity
                // with the left transition. It finishes this screen so back does not return to it.
                AppUtil.delete(getApplicationContext());
                JumpUtil.newInstance().jumpLeft(PersonalActivity.this, LoginActivity.class);
                finish();
                break;
            case R.id.checkversion:
                // Starts the version check through UpdateUtils, passing the title view and true.
                new UpdateUtils(PersonalActivity.this).upgrade(title,true);
                break;
        }
    }
}
