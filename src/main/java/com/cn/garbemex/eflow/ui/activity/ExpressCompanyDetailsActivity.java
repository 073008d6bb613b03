/*
 * Shows the details of one logistics company whose comp_id arrives in the intent extras. onCreate
 * binds the views, records the id in Prefs, builds a banner and a two-tab pager in initView, then
 * getData posts the id to fill in the name, favour and tread counts and two badge icons. Taps post
 * favour or tread requests, open the complaint or reward screen with the id, or open a share
 * panel. A collect tap runs queryColl, which calls addColl or delCollection by the returned
 * status. queryColl also stores the returned data in Prefs under comp_id, and delCollection later
 * reads that entry as coll_id.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.MyViewPagerAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.CompanyDeatils;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.fragment.CompanyDetailFragment;
import com.cn.garbemex.eflow.ui.fragment.CourierFragment;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.PicassoImageLoader;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressCompanyDetailsActivity extends BaseActivity {

    private static final String TAG = "快递公司详情";
    @BindView(R.id.isVip)
    ImageView isVip;
    @BindView(R.id.isEnterprise)
    ImageView isEnterprise;
    @BindView(R.id.up)
    TextView up;
    @BindView(R.id.down)
    TextView down;
    @BindView(R.id.comp_name)
    TextView compName;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tab_viewpager)
    ViewPager tabViewpager;
    @BindView(R.id.collect)
    LinearLayout collect;
    @BindView(R.id.share)
    LinearLayout share;
    /**
     * Set in onCreate from the extras and sent unchanged in every request below; it stays null
     * when the intent carries no extras.
     */
    private String comp_id;
    //文字标题
    private List<String> titles = new ArrayList<>();
    private MyViewPagerAdapter adapter;
    //碎片
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> images = new ArrayList<>();
    /**
     * Set true only by a collect tap. queryColl reads it to decide whether to add or delete, so
     * the refresh query that addColl triggers runs with it false and only updates Prefs.
     */
    private boolean isClicked = false;
    private PopupWindow popupWindow;
    /**
     * All four callbacks are empty, so the share outcome changes nothing on this screen.
     */
    private UMShareListener shareListener=new UMShareListener() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_company_details);
        // Must run before initView, getData or any callback, because they all write into the
        // @BindView fields.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comp_id = bundle.getString("comp_id");
            Log.e(TAG, "onCreate: " + comp_id);

        }
        // The id is written under a fixed key before initView builds the tab fragments and before
        // getData starts.
        Prefs.with(getApplicationContext()).write("企业id", comp_id);
        initView();
        getData();


    }

    /**
     * Posts comp_id for the company record and writes the parsed fields into the header views;
     * without a network it only shows a toast.
     */
    private void getData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("comp_id", comp_id);
            OkHttp.post(this, "https://www.parcelapp.example/mymvc?mvc_id=compDetail", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG, "onResponse: 企业介绍" + response);
                    Gson gson = GsonFactory.create();
                    CompanyDeatils companyDeatils = gson.fromJson(response, CompanyDeatils.class);
                    // Only status "1" updates the views; any other status shows the generic toast.
                    if (companyDeatils.getStatus().equals("1")) {
                        List<CompanyDeatils.DataBean> dataBeen = companyDeatils.getData();
                        // Every entry writes into the same views, so the last entry's values are
                        // the ones left on screen; an empty list leaves the layout defaults.
                        for (int i = 0; i < dataBeen.size(); i++) {
                            String sName = dataBeen.get(i).getComp_name();
                            String sUp = String.valueOf(dataBeen.get(i).getComp_favour_count());
                            String sDown = String.valueOf(dataBeen.get(i).getComp_tread_count());
                            String strVip = dataBeen.get(i).getComp_vip_id();
                            // An empty VIP id selects the "1" variant of the badge and any other
                            // value the plain one; the auth id at the next check follows the same
                            // rule.
                            if (dataBeen.get(i).getComp_vip_id().isEmpty()) {
                                isVip.setImageResource(R.drawable.approve_vip1);
                            } else {
                                isVip.setImageResource(R.drawable.approve_vip);
                            }
                            String strEnterprise = dataBeen.get(i).getComp_auth_id();
                            if (dataBeen.get(i).getComp_auth_id().isEmpty()) {
                                isEnterprise.setImageResource(R.drawable.home_enterprise1);
                            } else {
                                isEnterprise.setImageResource(R.drawable.home_enterprise);
                            }
                            compName.setText(sName);
                            up.setText(sUp);
                            down.setText(sDown);
                        }
                    } else {
                        ToastUtil.noNAR(ExpressCompanyDetailsActivity.this);
                    }
                }

                // Failures are ignored, so the header keeps its layout defaults.
                @Override
                public void fail(String response) {

                }
            });

        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    @OnClick({R.id.collect, R.id.complaint, R.id.up, R.id.down, R.id.thanks, R.id.share, R.id.message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.collect:
                // The flag must be set before the query so that its response goes on to add or
                // delete the entry.
                isClicked = true;
                queryColl();
                break;
            case R.id.complaint:
                Bundle bundle1 = new Bundle();
                bundle1.putString("投诉类型", "投诉物流公司");
                bundle1.putString("comp_id", comp_id);
                Log.d(TAG, "onViewClicked投诉物流公司id: " + comp_id);
                JumpUtil.newInstance().jumpRight(this, ComplaintActivity.class, bundle1);
                break;
            case R.id.up:
                up();
                break;
            case R.id.down:
                down();
                break;
            case R.id.thanks:
                Bundle bundle = new Bundle();
                bundle.putString("type", "物流公司");
                bundle.putString("comp_id", comp_id);
                JumpUtil.newInstance().jumpRight(this, RewardActivity.class, bundle);
                break;
            case R.id.share:
                // On API 23 and up the permission list is requested only when storage write is not
                // granted. requestPermissions returns at once, so the share panel below opens
                // without waiting for the user's answer.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //这个是权限集合
                    String[] mPermissionList = new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_APN_SETTINGS };
                    ActivityCompat.requestPermissions(this,mPermissionList , 123);
                }
                // The share content is a fixed text and a local drawable, with no company data in
                // it.
                UMImage image=new UMImage(this, R.drawable.call_normal);
                new ShareAction(ExpressCompanyDetailsActivity.this).withText("hello")
                        .withMedia(image)
                        .setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .open();
                break;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The title is fixed and does not depend on the loaded company.
        setTitle("示例快运");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(ExpressCompanyDetailsActivity.this);
            }
        });
    }
    /**
     * Posts comp_id and the stored user_id as a tread. Status "0" shows the server's message; any
     * other status treats "data" as the new tread count.
     */
    private void down() {
        if (NetUtil.isNetAvailable(this)) {
            // Installs the app's shared client in the static library before each request; up,
            // queryColl, addColl and delCollection repeat this.
            OkHttpUtils.initClient(App.getClient());
            OkHttpUtils.post()
                    .url("https://www.parcelapp.example/mymvc?mvc_id=compAddTread")
                    .addParams("comp_id", comp_id)
                    .addParams("log_from", AppUtil.getUserUrl(getApplicationContext(), "user_id"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.noNAR(ExpressCompanyDetailsActivity.this);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d(TAG, "onResponse踩: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equals("0")) {
                                    ToastUtil.show(ExpressCompanyDetailsActivity.this, jsonObject.getString("message"));
                                } else {
                                    // The count comes from the server rather than being
                                    // incremented here, e.g. {"status":"1","data":"7"} shows 7.
                                    down.setText(jsonObject.getString("data"));
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged, and the displayed count is
                                // left as it was.
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    /**
     * Same flow as down, but it sends a favour and writes the returned count into the up view.
     */
    private void up() {
        if (NetUtil.isNetAvailable(this)) {
            OkHttpUtils.initClient(App.getClient());
            OkHttpUtils.post()
                    .url("https://www.parcelapp.example/mymvc?mvc_id=compAddFavour")
                    .addParams("comp_id", comp_id)
                    .addParams("log_from", AppUtil.getUserUrl(getApplicationContext(), "user_id"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.noNAR(ExpressCompanyDetailsActivity.this);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i(TAG, "onResponse企业点赞: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equals("0")) {
                                    ToastUtil.show(ExpressCompanyDetailsActivity.this, jsonObject.getString("message"));
                                } else {
                                    up.setText(jsonObject.getString("data"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    //查询收藏接口
    private void queryColl() {
        if (NetUtil.isNetAvailable(this)) {
            OkHttpUtils.initClient(App.getClient());
            OkHttpUtils.post()
                    .url("https://www.parcelapp.example/mymvc?mvc_id=queryColl")
                    .addParams("user_id", AppUtil.getUserUrl(this, "user_id"))
                    .addParams("coll_content_id", comp_id)
                    .addParams("coll_type", "comp")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.noNetAvailable(ExpressCompanyDetailsActivity.this);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i(TAG, "onResponse: " + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");
                                // Stores the pair both ways: comp_id → data and data → comp_id.
                                // delCollection sends the comp_id entry as coll_id, so it uses
                                // whatever the last query returned.
                                Prefs.with(getApplicationContext()).write(comp_id, object.getString("data"));
                                Prefs.with(getApplicationContext()).write(object.getString("data"), comp_id);
                                // With isClicked false, neither branch makes a request; only the
                                // Prefs writes above take effect.
                                if ("0".equals(status)) {
                                    //0 是没有收藏，1是已经收藏
                                    if (isClicked) {
                                        addColl();
                                    }
                                } else {
                                    if (isClicked) {
                                        delCollection();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reset after every parsed or unparsed response. onError does not
                            // reach this line, so the flag stays true until a later response.
                            isClicked = false;
                        }
                    });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    //添加收藏接口
    private void addColl() {
        if (NetUtil.isNetAvailable(this)) {
            OkHttpUtils.initClient(App.getClient());
            OkHttpUtils.post()
                    .url("https://www.parcelapp.example/mymvc?mvc_id=addColl")
                    .addParams("user_id", AppUtil.getUserUrl(this, "user_id"))
                    .addParams("coll_type", "comp")
                    .addParams("coll_content_id", comp_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.noNetAvailable(ExpressCompanyDetailsActivity.this);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i(TAG, "onResponse: " + response);
                            // Starts empty, so a parse failure or an error status skips the
                            // success branch without a toast.
                            String status = "";
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                status = jsonObject.getString("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if ("1".equals(status)) {
                                ToastUtil.show(ExpressCompanyDetailsActivity.this, "收藏成功");
                                // isClicked is already false here, so this query only refreshes
                                // the stored ids and does not delete the new entry.
                                queryColl();
                            }
                        }
                    });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    //取消收藏
    private void delCollection() {
        OkHttpUtils.initClient(App.getClient());
        OkHttpUtils.post()
                .url("https://www.parcelapp.example/mymvc?mvc_id=deletecoll")
                .addParams("coll_id", Prefs.with(getApplicationContext()).read(comp_id))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.noNAR(ExpressCompanyDetailsActivity.this);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: delete" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            // Only status "1" gives feedback, and the stored ids are not cleared
                            // here. The next collect tap queries again before acting.
                            if ("1".equals(status)) {
                                ToastUtil.show(ExpressCompanyDetailsActivity.this, "取消收藏成功");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Fills the banner and sets up the courier and company-intro tabs; it runs once from onCreate
     * after binding.
     */
    private void initView() {
        //轮播图
        banner.setImageLoader(new PicassoImageLoader());
        // The four slides are the same local drawable, passed as resource URI strings to the image
        // loader.
        images.add((getUriFromDrawableRes(this, R.drawable.text)).toString());
        images.add((getUriFromDrawableRes(this, R.drawable.text)).toString());
        images.add((getUriFromDrawableRes(this, R.drawable.text)).toString());
        images.add((getUriFromDrawableRes(this, R.drawable.text)).toString());
        banner.setImages(images);
        banner.start();
        //快递员和公司介绍
        titles.add("快递员");
        titles.add("公司介绍");
        fragments.add(new CourierFragment());
        fragments.add(new CompanyDetailFragment());
        // The adapter pairs fragments and titles by index, so both lists must keep the same length
        // and order.
        adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        adapter.setmTitles(titles);
        tabViewpager.setAdapter(adapter);
        // The tab labels come from the adapter's titles, so the tabs appear in list order.
        tabLayout.setupWithViewPager(tabViewpager);

    }

    public Uri getUriFromDrawableRes(Context context, int id) {
        Resources resources = context.getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(id) + "/"
                + resources.getResourceTypeName(id) + "/"
                + resources.getResourceEntryName(id);
        return Uri.parse(path);
    }

}
