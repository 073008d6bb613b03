/*
 * Builds the company center screen. On creation it asks the server for the user's company flag and
 * reveals the manage row. Each time the screen resumes it reloads the company info, and that reply
 * may start separate certification and VIP requests that fill the two status labels. Every request
 * goes through OkHttp.post with the stored user_id or an id taken from an earlier reply, views
 * change only inside success callbacks, and failures are only logged. The is_auth field links the
 * loading path to the click handler, which reads it to decide whether the VIP row opens or shows a
 * certification prompt.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.content.Context;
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
import com.cn.garbemex.eflow.entity.CompBean;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.LoginActivity;
import com.cn.garbemex.eflow.ui.activity.ChangePasswordActivity;
import com.cn.garbemex.eflow.ui.activity.CollectionActivity;
import com.cn.garbemex.eflow.ui.activity.MessageActivity;
import com.cn.garbemex.eflow.ui.activity.ReleaseActivity;
import com.cn.garbemex.eflow.ui.activity.WalletActivity;
import com.cn.garbemex.eflow.ui.activity.personal.OrdersActivity;
import com.cn.garbemex.eflow.ui.activity.personal.VipActivity;
import com.cn.garbemex.eflow.utils.ActivityUtil;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.GlideCircleTransform;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.UpdateUtils;
import com.cn.garbemex.eflow.view.OrdinaryDialog;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCompanyActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    private static final String TAG = "企业中心";
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.realTime)
    TextView realTime;
    @BindView(R.id.isVip)
    TextView isVip;
    private String sIcon;
    private String sName;
    private String sRealTime;
    private String sVip;
    /**
     * Set to 1 by the company-info reply when the company is certified. Until the first reply
     * arrives it keeps Java's default of 0, so an early tap on the VIP row shows the certification
     * prompt rather than opening the VIP screen.
     */
    private int is_auth;
    @BindView(R.id.checkversion)
    TextView tv_check;
    /**
     * Holds the "data" string from the flag request and is read only inside that request's
     * callback.
     */
    private String comp_flag;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.manage)
    TextView manage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_company);
        ActivityUtil.addActivity(this);
        // Binding has to come before any request starts, because the callbacks write to the bound
        // views such as manage and line1.
        ButterKnife.bind(this);
        getUserFlag();

        // Fills the version label from this package's own PackageInfo. If the lookup fails, the
        // stack trace is printed and the label keeps its layout text.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            tv_check.setText("当前版本号: \t" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the company flag once per creation, sending the stored user_id. The reply's "data"
     * field decides how the manage row is set up; that row's click opens ManageActivity.
     */
    private void getUserFlag() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
        OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=getComp_flagByUser_id", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String json) {
                Log.d(TAG, json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws JSONException when "data" is missing. The catch below then
                    // leaves manage and line1 as the layout defined them.
                    comp_flag = jsonObject.getString("data");

                    // Only the exact string "b" takes this branch. Any other value, including an
                    // empty string, goes to the else branch.
                    if (comp_flag.equals("b")) {
                        manage.setVisibility(View.VISIBLE);
                        line1.setVisibility(View.VISIBLE);
                        manage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpUtil.newInstance().jumpRight(MyCompanyActivity.this, ManageActivity.class);
                            }
                        });
                    }else{
                        manage.setVisibility(View.VISIBLE);
                        manage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpUtil.newInstance().jumpRight(MyCompanyActivity.this, ManageActivity.class);
                            }
                        });
                        line1.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String json) {
                Log.d(TAG, json);
            }
        });
    }

    /**
     * Loads the company record for the stored user_id and fills the avatar, the name and both
     * status labels. Because onResume calls it, the data is fetched again every time the screen
     * returns to the foreground, for example after coming back from the settings or certification
     * screens.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
        OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=getCompInfoByUser_id", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String json) {
                Log.i(TAG, "onResponse: " + json);
                Gson gson = GsonFactory.create();
                // The whole reply is mapped onto CompBean. The fields below are read from its data
                // object without null checks.
                CompBean compBean = gson.fromJson(json, CompBean.class);

                sIcon = compBean.getData().getComp_head_file_id();
                // The avatar is requested only for a non-empty file id. Otherwise the ImageView
                // keeps whatever it already shows.
                if(!sIcon.isEmpty()){
                    getCriclePicByURL(MyCompanyActivity.this, sIcon, icon);
                }
                name.setText(compBean.getData().getComp_name());

                // Caches the certification flag for onViewClicked before branching. A value of 1
                // starts a second request keyed by the company's auth id, which later overwrites
                // realTime; any other value shows the prompt text at once.
                is_auth = compBean.getData().getComp_is_auth();
                if (is_auth == 1) {
                    String auth_id = compBean.getData().getComp_auth_id();
                    getAuth(auth_id);
                } else {
                    realTime.setText("请进行企业认证");
                }

                // Same pattern for VIP status. A value of 1 fetches the VIP period by vip_id, and
                // any other value shows the recharge prompt.
                int is_vip = compBean.getData().getComp_is_vip();
                if (is_vip == 1) {
                    String vip_id = compBean.getData().getComp_vip_id();
                    getVip(vip_id);
                } else {
                    isVip.setText("请充值VIP");
                }

            }

            @Override
            public void fail(String json) {
                Log.d(TAG, json);
            }
        });
    }

    /**
     * Fetches the certification record for auth_id and turns its auth_state code into the realTime
     * label text.
     */
    private void getAuth(final String auth_id) {
        Map<String, String> map = new HashMap<>();
        map.put("auth_id", auth_id);
        OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=getAuthInfoByAuth_id", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String json) {
                Log.d(TAG, "success获取auth信息: "+json);
                Gson gson = GsonFactory.create();
                AuthBean authBean = gson.fromJson(json, AuthBean.class);
                String auth_state = authBean.getData().getAuth_state();

                // Each of the four listed codes sets its own fixed label. Any other code, or a
                // record without a state, matches no case and leaves the label as it was.
                switch (auth_state){
                    case "shtg":
                        // For a 19-character value shaped like yyyy-MM-dd HH:mm:ss, length minus 9
                        // is 10, so only the yyyy-MM-dd part is kept. A value shorter than 9
                        // characters makes substring throw StringIndexOutOfBoundsException, which
                        // the callback does not catch.
                        String start_date = authBean.getData().getAuth_start_date();
                        String end_date = authBean.getData().getAuth_end_date();
                        // drop the trailing time part of both dates
                        realTime.setText(start_date.substring(0, start_date.length()-9) + "至" + end_date.substring(0, end_date.length()-9));
                        break;
                    case "shz":
                        realTime.setText("审核中");
                        break;
                    case "shbtg":
                        realTime.setText("审核不通过");
                        break;
                    case "ysx":
                        realTime.setText("已失效");
                        break;
                }

            }

            @Override
            public void fail(String json) {
                Log.d(TAG, json);
            }
        });
    }

    /**
     * Fetches the VIP record for vip_id and shows its start and end dates joined by a separator in
     * the isVip label.
     */
    private void getVip(final String vip_id) {
        Map<String, String> map = new HashMap<>();
        map.put("vip_id", vip_id);
        OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=getVipInfoByVip_id", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String json) {
                Log.d(TAG, "success获取vip信息: "+json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only a status of exactly "1" updates the label. optString returns an empty
                    // string when status is missing, so such a reply leaves the label unchanged.
                    if ("1".equals(jsonObject.optString("status"))) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        String datetime1 = dataJson.optString("vip_start_date");
                        // Keeps the first 10 characters, the date part of a date-time string.
                        // optString yields an empty string for a missing date, and substring(0,
                        // 10) then throws an exception the JSONException catch does not handle.
                        String realTime1 = datetime1.substring(0, 10);
                        String datetime2 = dataJson.optString("vip_end_date");
                        String realTime2 = datetime2.substring(0, 10);
                        isVip.setText(realTime1 + "至" + realTime2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

            @Override
            public void fail(String json) {
                Log.d(TAG, json);
            }
        });
    }


    @Override
    public void getCriclePicByURL(Context context, String file_id, ImageView icon) {
        Log.d(TAG, "https://www.logistics.example/myres?id="+file_id+"&type=showbase64&name="+file_id+".jpg");
        Picasso.with(this)
                .load("https://www.logistics.example/myres?id="+file_id+"&type=showbase64&name="+file_id+".jpg")
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .transform(new GlideCircleTransform(context))
                .into(icon);

    }

    /**
     * Central click handler for every listed row. Most rows simply open another screen. Release,
     * vip and the two order rows have extra logic.
     */
    @OnClick({R.id.message, R.id.orders_a, R.id.orders_b, R.id.share, R.id.recruit, R.id.collection, R.id.checkversion, R.id.setting, R.id.quit, R.id.wallet, R.id.realName, R.id.vip, R.id.release, R.id.changePassword})
    public void onViewClicked(View view) {
        // A fresh Bundle is made for each click and is used only by the two order rows.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.release:
                Map<String, String> map = new HashMap<>();
                // The server expects this id under the key comp_id, but the value sent is the
                // stored user_id.
                map.put("comp_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));

                OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=isHaveCompInfo", map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(final String json) {
                        Log.d(TAG, "success是否进行企业设置: " + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String data = jsonObject.getString("data");
                            // Only the literal string "false" counts as "no company info yet" and
                            // shows the dialog, whose confirm button opens CompanySettingActivity.
                            // Any other value opens ReleaseActivity.
                            if (data.equals("false")) {
                                final OrdinaryDialog dialog = OrdinaryDialog.newInstance(MyCompanyActivity.this)
                                        .setMessage1("您还未设置企业基本信息")
                                        .setMessage2("请前往企业设置").showDialog();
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
                                        JumpUtil.newInstance().jumpRight(MyCompanyActivity.this, CompanySettingActivity.class);
                                    }
                                });

                            } else {
                                JumpUtil.newInstance().jumpRight(MyCompanyActivity.this, ReleaseActivity.class);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d(TAG, e.getMessage());
                        }

                    }

                    @Override
                    public void fail(String json) {
                        Log.d(TAG, json);
                    }
                });

                break;
            case R.id.share:

                JumpUtil.newInstance().jumpRight(this, CompanyShareActivity.class);
                break;
            case R.id.recruit:
                JumpUtil.newInstance().jumpRight(this, CompanyRecruitActivity.class);
                break;
            case R.id.collection:
                JumpUtil.newInstance().jumpRight(this, CollectionActivity.class);
                break;
            case R.id.checkversion:
                // The title view is passed to UpdateUtils.upgrade together with true.
                new UpdateUtils(this).upgrade(title, true);
                break;
            case R.id.message:

                JumpUtil.newInstance().jumpRight(this, MessageActivity.class);
                break;
            case R.id.setting:
                JumpUtil.newInstance().jumpRight(this, CompanySettingActivity.class);
                break;
            case R.id.quit:
                // Removing the stored user logs out; the located city and other settings stay.
                // Finishing afterwards keeps back navigation from returning to this screen.
                AppUtil.delete(getApplicationContext());
                JumpUtil.newInstance().jumpLeft(this, LoginActivity.class);
                finish();
                break;
            case R.id.wallet:

                JumpUtil.newInstance().jumpRight(this, WalletActivity.class);
                break;
            case R.id.realName:
                JumpUtil.newInstance().jumpRight(this, RealCompActivity.class);
                break;
            case R.id.vip:
                // Relies on is_auth from the latest getData reply. A non-certified company gets a
                // dialog whose confirm button leads to RealCompActivity and whose cancel button
                // only dismisses it.
                if (is_auth == 1) {
                    JumpUtil.newInstance().jumpRight(this, VipActivity.class);
                } else {
                    final OrdinaryDialog dialog = OrdinaryDialog.newInstance(this)
                            .setMessage1("您还未进行企业认证").setMessage2("请前往企业认证").showDialog();
                    dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
                            JumpUtil.newInstance().jumpRight(MyCompanyActivity.this, RealCompActivity.class);
                        }
                    });
                    dialog.setNoOnclickListener(new OrdinaryDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.changePassword:
                JumpUtil.newInstance().jumpRight(this, ChangePasswordActivity.class);
                break;
            case R.id.orders_a:
                // Both order rows open the same OrdersActivity and differ only in the "type"
                // extra: "kd" here and "wl" below.
                bundle.putString("type","kd");
                JumpUtil.newInstance().jumpRight(this, OrdersActivity.class, bundle);
                break;
            case R.id.orders_b:
                bundle.putString("type","wl");
                JumpUtil.newInstance().jumpRight(this, OrdersActivity.class, bundle);
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        setTitle("企业中心");

        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(MyCompanyActivity.this);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }
}
