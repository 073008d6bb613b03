/*
 * Shows one courier's profile and lets the user call, order, favourite, like or dislike, complain,
 * reward, chat and share. onCreate takes cour_id and comp_id from the launching intent, then
 * getData loads the profile and queryColl loads the favourite state. Both are async posts whose
 * callbacks write into the views and fields. The fields filled by getData (details, tel,
 * isRegister, online_pay, cour_pers_id) gate the branches of onViewClicked, so they hold their
 * defaults until that response arrives. The favourite button runs a cycle: queryColl rebinds its
 * click listener to addColl or delCollection, and each of those rebinds it back to queryColl.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.CourierDetails;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.CallPhoneUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourierDetailsActivity extends BaseActivity {
    private static final String TAG = "快递员信息";
    /**
     * Both ids come from the intent extras. getData sends cour_id when it is non-empty and falls
     * back to comp_id; the favourite, like and dislike requests send cour_id as it is.
     */
    private String cour_id,comp_id;
    @BindView(R.id.lastTime)
    TextView lastTime;
    @BindView(R.id.times)
    TextView times;
    @BindView(R.id.like)
    TextView like;
    @BindView(R.id.dislike)
    TextView dislike;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.icon)
    ImageView icon;
    /**
     * Whole parsed response of the last successful getData. It is null until the first one
     * succeeds, which the message branch checks before opening chat.
     */
    private CourierDetails details;
    private String file_id;
    private String tel;
    @BindView(R.id.collect)
    LinearLayout collect;
    private boolean isClicked=false;
    /**
     * Parsed from the server's isregister string with Boolean.parseBoolean, so only a
     * case-insensitive "true" counts and null gives false. It stays false until getData succeeds,
     * so like, dislike, reward and chat are refused before then.
     */
    private boolean isRegister;
    /**
     * Only the exact string "1" lets the send button open the order screen.
     */
    private String online_pay;
    /**
     * The courier's own user id, passed to ChatActivity as the chat target.
     */
    private String cour_pers_id;
    @BindView(R.id.heart)
    TextView heart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_details);
        ButterKnife.bind(this);
        // getExtras() is used without a null check, so the launching intent must carry extras;
        // either id inside them may be absent.
        cour_id = getIntent().getExtras().getString("cour_id");
        comp_id = getIntent().getExtras().getString("comp_id");
        // The two requests are independent and their callbacks may run in either order.
        getData();
        queryColl();
    }

    /**
     * Every callback is empty, so success, error and cancellation of a share have no effect on
     * this screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to finish the share it launched through ShareAction
        // in another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the profile and copies it into the views and fields. Example: with cour_id empty,
     * params holds only comp_id and user_id.
     */
    private void getData() {
        Map<String,String> params = new HashMap<>();
        if (cour_id!=null&&!cour_id.isEmpty()){
            params.put("cour_id",cour_id);
        }else {
            params.put("comp_id",comp_id);
        }
        params.put("user_id", AppUtil.getUserUrl(getApplicationContext(),"user_id"));
        OkHttp.post(this, "https://www.express.example/mymvc?mvc_id=oneCour", params, new OkHttp.HttpCallBack() {


            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse: " + response);
                Gson gson = GsonFactory.create();
                details = gson.fromJson(response, CourierDetails.class);
                lastTime.setText(details.getData().getLast_login_date());
                times.setText(String.valueOf(details.getData().getNumber()));
                like.setText(String.valueOf(details.getData().getPers_favour_count()));
                dislike.setText(String.valueOf(details.getData().getPers_tread_count()));
                company.setText(details.getData().getCour_comp_name());
                name.setText(details.getData().getCour_name());
                file_id = details.getData().getCour_head_file_id();
                tel = details.getData().getCour_tel();
                isRegister = Boolean.parseBoolean(details.getData().getIsregister());
                online_pay = details.getData().getCour_online_pay();
                cour_pers_id = details.getData().getCour_pers_id();
                // Runs after file_id has been set from this same response.
                getCriclePicByURL(CourierDetailsActivity.this, file_id, icon);
            }

            @Override
            public void fail(String response) {
                // On failure the views and fields keep their previous values and the user sees
                // nothing.
                Log.i(TAG, response);
            }
        });
    }

    /**
     * ButterKnife binds this handler to all nine buttons. The collect case runs only until
     * queryColl first succeeds, because queryColl replaces the collect view's click listener and a
     * View holds just one.
     */
    @OnClick({R.id.call, R.id.send, R.id.collect, R.id.like, R.id.complaint, R.id.message, R.id.reward, R.id.share, R.id.dislike})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call:
                // tel is null until getData succeeds.
                CallPhoneUtil.call(this, tel);
                break;
            case R.id.send:
              // Writing "1".equals(online_pay) keeps a null online_pay, from before getData
              // returns, on the toast branch.
              if ("1".equals(online_pay)){
                  Bundle bundle = new Bundle();
                  bundle.putString("comp_id", comp_id);
                  bundle.putString("cour_id", cour_id);
                  JumpUtil.newInstance().jumpRight(this,SendExpressActivity.class,bundle);
              }else {
                  ToastUtil.show(this,"该快递员未开通在线下单功能，请电话联系");
              }
                break;
            case R.id.collect:
                queryColl();
                break;
            case R.id.like:
                // A refusal here also leaves like and dislike unclickable for the rest of this
                // screen's life, since nothing in this class makes them clickable again.
                if (!isRegister) {
                    ToastUtil.show(this, "当前用户没有注册");
                    like.setClickable(false);
                    dislike.setClickable(false);
                } else {
                    like();
                }
                break;
            case R.id.dislike:
                if (!isRegister) {
                    ToastUtil.show(this, "当前用户没有注册");
                    like.setClickable(false);
                    dislike.setClickable(false);
                } else {
                    dislike();
                }
                break;
            // No registration check; ComplaintActivity gets the complaint type and cour_id.
            case R.id.complaint:
                Bundle bundle1 = new Bundle();
                bundle1.putString("投诉类型", "投诉快递员");
                bundle1.putString("cour_id", cour_id);
                JumpUtil.newInstance().jumpRight(this, ComplaintActivity.class, bundle1);
                break;
            case R.id.reward:
                // Same registration rule as like, and a refusal disables like and dislike in the
                // same way.
                if (!isRegister) {
                    ToastUtil.show(this, "当前用户没有注册");
                    like.setClickable(false);
                    dislike.setClickable(false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "快递员");
                    bundle.putString("cour_id", cour_id);
                    JumpUtil.newInstance().jumpRight(this, RewardActivity.class, bundle);
                }
                break;
            case R.id.message:
                // This blocks chat until getData has filled in the courier's name. The chat target
                // is the courier's own user id (cour_pers_id) from getData.
                if (details == null || details.getData() == null || details.getData().getCour_name() == null) {
                    ToastUtil.show(this, "获取用户信息失败，请重试");
                    return;
                } else {
                    if (isRegister){
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("target", cour_pers_id);
                        intent.putExtra("nickname", details.getData().getCour_name());
                        startActivity(intent);
                    }else {
                        ToastUtil.show(this,"当前用户没有注册");
                    }

                }
                break;
            case R.id.share:
                // The permission request is asynchronous, and the share board below opens at once
                // without waiting for the user's answer. Request code 123 has no result handler in
                // this class.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[] {  Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.SET_DEBUG_APP,  Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,  Manifest.permission.WRITE_APN_SETTINGS};
                    ActivityCompat.requestPermissions(this, mPermissionList, 123);
                }
                UMImage image = new UMImage(this, R.drawable.call_normal);
                // Offers Sina Weibo, QQ and WeChat; outcomes go to shareListener.
                new ShareAction(this).withText( "hello" ) .withMedia( image ) .setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN) .setCallback(shareListener).open() ;
                break;
        }
    }

    /**
     * Posts a dislike for cour_id from the current user. Any successful HTTP response shows the
     * success toast without reading its status, and the counts are not reloaded.
     */
    private void dislike() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String,String> params = new HashMap<>();
            params.put("cour_id",cour_id);
            params.put("log_from",AppUtil.getUserUrl(getApplicationContext(),"user_id"));
            OkHttp.post(this, "https://www.express.example/mymvc?mvc_id=persAddTread", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    ToastUtil.show(CourierDetailsActivity.this, "成功");
                }

                @Override
                public void fail(String response) {

                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    /**
     * Posts a like. Only when status is "1" does it re-run getData, so the like count on screen
     * shows the server's new total.
     */
    private void like() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String,String> params = new HashMap<>();
            params.put("cour_id",cour_id);
            params.put("log_from",AppUtil.getUserUrl(getApplicationContext(),"user_id"));
            OkHttp.post(this, "https://www.express.example/mymvc?mvc_id=persAddFavour", params, new OkHttp.HttpCallBack() {

                @Override
                public void success(String response) {
                    Log.i(TAG, "onResponse: " + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // optString gives "" for a missing status, so that case falls through
                        // silently instead of throwing.
                        if (object.optString("status").equals("1")) {
                            ToastUtil.show(CourierDetailsActivity.this, "点赞+1");
                            getData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {

                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, so the title and back listener are set again each time the screen
        // comes back to the foreground.
        super.onStart();
        setTitle("快递员信息");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(CourierDetailsActivity.this);
            }
        });
    }

    /**
     * Adds this courier to the user's favourites as type "cour". On status "1" it shows the filled
     * heart and points the collect button back at queryColl. The next tap then only re-reads the
     * state and rebinds to delCollection, and the tap after that removes the favourite.
     */
    private void addColl() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String,String> params = new HashMap<>();
            params.put("user_id", AppUtil.getUserUrl(this,"user_id"));
            params.put("coll_type","cour");
            params.put("coll_content_id",cour_id);
            OkHttp.post(this, "https://www.express.example/mymvc?mvc_id=addColl", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when status is absent, which lands in the catch and
                        // shows nothing.
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            isClicked= false;
                            ToastUtil.show(CourierDetailsActivity.this, "收藏成功");
                            Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.home_com_heart);
                            // setCompoundDrawables draws at the drawable's own bounds, so bounds
                            // must be set first or the icon has zero size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            heart.setCompoundDrawables(drawable, null, null, null);
                            collect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    queryColl();
                                }
                            });
                        } else {
                            ToastUtil.show(CourierDetailsActivity.this, "查询失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    ToastUtil.show(CourierDetailsActivity.this, "查询失败");
                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    /**
     * Removes the favourite, sending only coll_content_id and skipping the network check. The
     * state changes only when status is "1" and data is true; a "1" with false or missing data
     * changes nothing and shows no message.
     */
    private void delCollection() {
        Map<String,String> params = new HashMap<>();
        params.put("coll_content_id",cour_id);
        OkHttp.post(this, "https://www.express.example/mymvc?mvc_id=deletecoll", params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if ("1".equals(status)) {
                        // optBoolean is false unless data is true or the string "true".
                        Boolean data = object.optBoolean("data");
                        if (data) {
                            isClicked= false;
                            ToastUtil.show(CourierDetailsActivity.this, "取消收藏成功");
                            Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.home_com_heart_1);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            heart.setCompoundDrawables(drawable, null, null, null);
                            collect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    queryColl();
                                }
                            });
                        }
                    } else {
                        ToastUtil.show(CourierDetailsActivity.this, "查询失败");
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
     * Reads whether the current user has this courier in favourites and makes the collect button
     * act on that state. data true shows home_com_heart and binds delCollection; false shows
     * home_com_heart_1 and binds addColl.
     */
    private void queryColl() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String,String> params = new HashMap<>();
            params.put("user_id",AppUtil.getUserUrl(this,"user_id"));
            params.put("coll_content_id",cour_id);
            params.put("coll_type","cour");
            OkHttp.post(this, "https://www.express.example/mymvc?mvc_id=queryColl", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.i("onResponse", "onResponse: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            // Rebind the collect button to the action matching the current state
                            Boolean data = jsonObject.optBoolean("data");
                            if (data) {
                                isClicked = true;
                                Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.home_com_heart);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                heart.setCompoundDrawables(drawable, null, null, null);
                                collect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        delCollection();
                                    }
                                });
                            }else {
                                isClicked = false;
                                Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.home_com_heart_1);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                heart.setCompoundDrawables(drawable, null, null, null);
                                collect.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        addColl();
                                    }
                                });
                            }
                        } else {
                            ToastUtil.show(CourierDetailsActivity.this, "查询失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void fail(String response) {
                    // A transport failure shows the same no-network toast as the offline branch.
                    ToastUtil.noNetAvailable(CourierDetailsActivity.this);
                }
            });

        } else {
            ToastUtil.noNetAvailable(this);
        }
    }
}
