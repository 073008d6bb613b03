/*
 * The app's home screen: it hosts five bottom-tab fragments in one container, shows the current
 * city in the title bar, and routes the title-bar buttons to messages, publishing, the personal
 * centre and a QR scanner. onCreate binds the views, copies the region database, starts the update
 * check, builds the tabs and then starts a single location fix. The city shown comes from the
 * location callback, from the server's default city when the fix fails, or from LocationActivity's
 * result, and each path writes the same stored preference that initView reads back. Scan results
 * go to the server, which decides between a search-result page and an order-scan request.
 */
package com.cn.garbemex.eflow.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.ViewPagerAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.SearchResultList;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.LocationActivity;
import com.cn.garbemex.eflow.ui.activity.MessageActivity;
import com.cn.garbemex.eflow.ui.activity.ReleaseActivity;
import com.cn.garbemex.eflow.ui.activity.SearchResultActivity;
import com.cn.garbemex.eflow.ui.activity.company.CompanySettingActivity;
import com.cn.garbemex.eflow.ui.activity.company.MyCompanyActivity;
import com.cn.garbemex.eflow.ui.activity.personal.PersonalActivity;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.BidFragment;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.CompanyFragment;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.ExpressFragment;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.LineFragment;
import com.cn.garbemex.eflow.ui.fragment.mainFragments.RecruitFragment;
import com.cn.garbemex.eflow.utils.ActivityUtil;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.UpdateUtils;
import com.cn.garbemex.eflow.utils.areautil.DBCopyUtil;
import com.cn.garbemex.eflow.view.OrdinaryDialog;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AMapLocationListener {


    /**
     * Container that every tab fragment is added to, shown, or hidden in; it is not a ViewPager.
     */
    @BindView(R.id.view_pager)
    FrameLayout viewPager;
    @BindView(R.id.tab_bottom)
    RadioGroup tabBottom;
    @BindView(R.id.line)
    RadioButton line;
    @BindView(R.id.express)
    RadioButton express;
    @BindView(R.id.logistics)
    RadioButton logistics;
    @BindView(R.id.bid)
    RadioButton bid;
    @BindView(R.id.company)
    RadioButton company;
    /**
     * Title-bar layout, passed to the update check in onCreate.
     */
    @BindView(R.id.rl_titleBar)
    RelativeLayout main;
    @BindView(R.id.location)
    TextView location;

    private static final String TAG = "首页";
    private ViewPagerAdapter mAdapter;// PagerAdapter对象
    private FragmentManager fm;//管理碎片布局
    /**
     * Filled by getFragments; indices 0 to 4 follow the order of the bottom tabs.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();// 碎片集合
    /**
     * Rebuilt on each tab change, because a committed transaction cannot be reused.
     */
    private FragmentTransaction transaction;//处理显示隐藏碎片布局
    /**
     * Fragment chosen by the most recent tab change, or the first tab after initView.
     */
    private Fragment fragment;
    private String comp_flag;
    private String user_type;

    /**
     * Request code for CaptureActivity; its result is handled by the first case of
     * onActivityResult.
     */
    private static final int ZXING_CODE = 0;
    private static final int LOCATION_PERMISSION_CODE = 100;
    private static final int STORAGE_PERMISSION_CODE = 101;
    /**
     * Permission request code; permission results arrive in onRequestPermissionsResult, so they do
     * not clash with activity result code 3.
     */
    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Cleared after the first successful fix, so the block that uses it runs once per activity
     * instance.
     */
    private boolean isFirstLoc = true;

    /**
     * ButterKnife.bind must run before initView and initLoc, because both use the bound views and
     * the location callback writes to the city label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        //加载地区数据库
        DBCopyUtil.copyDataBaseFromAssets(this, "region.db");
        //将此类加入集合中，便于退出销毁
        ActivityUtil.addActivity(this);

        //检查更新
        UpdateUtils updateUtils = new UpdateUtils(this);
        updateUtils.upgrade(main, false);

        //初始化控件
        initView();
        //初始化定位
        initLoc();
    }

    /**
     * 初始化定位
     */
    private void initLoc() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(this);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否主动扫描WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    //定位回调方法
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix counts as successful only with error code 0 and a non-empty city.
        if (amapLocation != null) {
            // An error code of 0 with a city name means the fix succeeded. A fix without a city
            // (e.g. GPS only) takes the same fallback as an error. A null result is ignored.
            if (amapLocation.getErrorCode() == 0 && !TextUtils.isEmpty(amapLocation.getCity())) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                // Drops the last character of the city name before showing it. For example, a
                // three-character city name is shown as its first two characters.
                location.setText(amapLocation.getCity().substring(0, amapLocation.getCity().length() - 1));
                //保存定位结果
                Prefs.with(getApplicationContext()).write("定位城市", location.getText().toString());
                // The stored city uses the same key that initView reads, so the next launch shows
                // it before a new fix arrives.
                Log.i(TAG, "onLocationChanged: 左上角定位" +
                        location.getText().toString());
                // Runs only on the first successful fix of this instance; initLoc also requests a
                // single fix.
                if (isFirstLoc) {
                    //获取定位信息
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(amapLocation.getCountry() + ""
                            + amapLocation.getProvince() + ""
                            + amapLocation.getCity() + ""
                            + amapLocation.getProvince() + ""
                            + amapLocation.getDistrict() + ""
                            + amapLocation.getStreet() + ""
                            + amapLocation.getStreetNum());
                    isFirstLoc = false;
                }

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                // Shows a failure toast, then replaces the label with the server's default city.
                Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_LONG).show();
                // On any nonzero error code or a fix without a city, the city label falls back to
                // the server's "default.city" parameter.
                getDefaultCity();
            }
        }
    }

    //定位失败时的默认定位
    private void getDefaultCity() {
        // Asks the server for the parameter whose id is default.city; the reply's data field holds
        // the city name.
        Map<String, String> map = new HashMap<>();
        map.put("para_id", "default.city");
        // The callback runs later, so the label briefly keeps its previous text, such as the city
        // initView loaded.
        OkHttp.post(this, "https://www.eflow-api.example/mymvc?mvc_id=getPara", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success默认城市: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Throws JSONException if data is missing; the catch below then leaves the
                    // label and the stored city unchanged.
                    location.setText(jsonObject.getString("data"));
                    //保存定位城市
                    Prefs.with(getApplicationContext()).write("定位城市", location.getText().toString());
                    Log.i(TAG, "getDefaultCity: 左上角定位" +
                            location.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String response) {
                // On failure, the label keeps whatever initView loaded from preferences.
                System.out.print(response);
            }
        });
    }


    /**
     * Shows the first tab directly, without going through onCheckedChanged, and then fills the
     * city label from preferences.
     */
    private void initView() {
        tabBottom.setOnCheckedChangeListener(this);
        // getFragments appends to the field list and returns that same list, so this assignment
        // keeps one list with five entries.
        fragmentList = getFragments();// 得到碎片
        fm = getSupportFragmentManager();// 得到碎片管理者
        // replace puts the first fragment in the container; the other fragments are first added in
        // onCheckedChanged.
        transaction = fm.beginTransaction();// 只有开启事务才能执行显示隐藏
        fragment = fragmentList.get(0);
        transaction.replace(R.id.view_pager, fragment);// 将第1个碎片添加进去
        Bundle bundle = new Bundle();

        // start and end are set only by onActivityResult, so they are still null here on the first
        // launch.
        bundle.putString("start", start);
        bundle.putString("end", end);
        fragment.setArguments(bundle);
        transaction.commit();// 处理完毕
        //加载定位城市
        location.setText(Prefs.with(getApplicationContext()).read("定位城市"));
    }

    /**
     * One handler for the five title-bar buttons; the logged-in user string is read once for every
     * click.
     */
    @OnClick({R.id.location, R.id.leave_a_message, R.id.personal,
            R.id.release, R.id.scan})
    public void onViewClicked(View view) {
        // An empty user string means nobody is logged in; messages, publish and the personal
        // centre then open LoginActivity.
        String user = AppUtil.getUser(getApplicationContext());
        switch (view.getId()) {
            case R.id.location://首页左上方定位
                // The request code 1 makes LocationActivity's reply land in case 1 of
                // onActivityResult, which updates the city.
                JumpUtil.newInstance().jumpRight(this, LocationActivity.class, 1);
                break;
            case R.id.leave_a_message://消息
                if (user.isEmpty()) {
                    JumpUtil.newInstance().jumpRight(this, LoginActivity.class);
                } else {
                    JumpUtil.newInstance().jumpRight(this, MessageActivity.class);
                }
                break;

            case R.id.scan://扫码
                zxingScan();
                break;

            case R.id.release://发布
                //判断是否登录
                if (user.isEmpty()) {
                    JumpUtil.newInstance().jumpRight(this, LoginActivity.class);
                } else {
                    //判断用户类型
                    user_type = AppUtil.getUserUrl(getApplicationContext(), "user_type");
                    // Only company users can publish; personal users get a toast, and any other
                    // user type does nothing.
                    if (user_type.equals("pers")) {
                        ToastUtil.show(this, "个人用户无权访问");
                    } else if (user_type.equals("comp")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("comp_id", AppUtil.getUserUrl(this, "user_id"));
                        // Asks the server whether this company has filled in its company settings
                        // before opening the publish screen.
                        OkHttp.post(this, "https://www.eflow-api.example/mymvc?mvc_id=isHaveCompInfo", map, new OkHttp.HttpCallBack() {
                            @Override
                            public void success(String response) {
                                Log.d(TAG, "success是否进行企业设置: " + response);
                                String s = null;
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // The data field arrives as text, so the check compares it
                                    // with the string false.
                                    s = jsonObject.getString("data");
                                    //false 还没有设置企业信息
                                    if (s.equals("false")) {
                                        // The dialog offers either to close or to go to
                                        // CompanySettingActivity; both buttons dismiss it first.
                                        final OrdinaryDialog dialog = OrdinaryDialog.newInstance(MainActivity.this).setMessage1("您还未设置企业基本信息").setMessage2("请前往企业设置").showDialog();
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
                                                JumpUtil.newInstance().jumpRight(MainActivity.this, CompanySettingActivity.class);
                                            }
                                        });
                                    } else {
                                        // Any data value other than false opens the publish
                                        // screen.
                                        JumpUtil.newInstance().jumpRight(MainActivity.this, ReleaseActivity.class);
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
                }
                break;
            case R.id.personal://个人中心
                //判断是否登录
                if (user.isEmpty()) {
                    JumpUtil.newInstance().jumpRight(this, LoginActivity.class);
                } else {
                    //判断用户类型
                    user_type = AppUtil.getUserUrl(getApplicationContext(), "user_type");
                    // Personal users open PersonalActivity and company users open
                    // MyCompanyActivity; other types do nothing.
                    if (user_type.equals("pers")) {
                        JumpUtil.newInstance().jumpRight(this, PersonalActivity.class);
                    } else if (user_type.equals("comp")) {
                        JumpUtil.newInstance().jumpRight(this, MyCompanyActivity.class);
                    }
                }
                break;
        }

    }

    /**
     * Opens the scanner only when both camera and read-storage access are granted; otherwise it
     * requests both, and onRequestPermissionsResult opens the scanner after a grant.
     */
    private void zxingScan() {
        // 6.0以上需检查权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager
                .PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            Log.i("MY", "有权限直接调用系统相机拍照");
            Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
            startActivityForResult(intent, ZXING_CODE);
        } else {
            // This only logs that the user refused before; the permission request below is sent
            // either way.
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.CAMERA)) {
                Log.i("MY", "您已经拒绝过一次");
            }
            Log.i("MY", "申请Camer权限");
            // Asks for both permissions in one dialog under CAMERA_PERMISSIONS_REQUEST_CODE.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, CAMERA_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Origin and destination from the results with request codes 2 and 3; they are passed as
     * arguments to the first tab when it is shown.
     */
    private String start;
    private String end;

    //接收传递过来的信息
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent or without extras, such as a cancelled screen, are ignored for
        // every request code.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        switch (requestCode) {
            case ZXING_CODE:
                //result_type: 1 解析成功，2 解析失败
                if (bundle.getInt("result_type") == 1) {
                    // Used only when result_type is 1; result_type 2 shows a parse-failure toast,
                    // and any other value does nothing.
                    final String result = bundle.getString("result_string");
                    Log.d(TAG, "onActivityResult: " + result);
                    Map<String, String> map = new HashMap<>();
                    // The scanned text is first sent as a number to the server's recognition call.
                    map.put("number", result);
                    OkHttp.post(this, "https://www.eflow-api.example/mymvc?mvc_id=numberRecognition", map, new OkHttp.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            Log.i(TAG, "onResponse: " + response);
                            Gson gson = GsonFactory.create();
                            SearchResultList searchResultList = gson.fromJson(response, SearchResultList.class);
                            // A status of 1 means the server recognised the request; any other
                            // status shows the server's message.
                            if (searchResultList.getStatus().equals("1")) {
                                boolean seccess = searchResultList.getData().isSuccess();
                                // A success value of true treats the text as a searchable number
                                // and opens SearchResultActivity with it.
                                if (seccess) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("number", result);
                                    JumpUtil.newInstance().jumpRight(MainActivity.this, SearchResultActivity.class, bundle);
                                } else {
                                    String order_id = null;
                                    try {
                                        // Otherwise the scanned text must be a JSON object with an
                                        // order_id field; plain text throws JSONException, and the
                                        // catch ends the flow silently.
                                        JSONObject jsonObject = new JSONObject(result);
                                        order_id = jsonObject.getString("order_id");
                                        Map<String, String> map = new HashMap<>();
                                        map.put("order_id", order_id);
                                        OkHttp.post(MainActivity.this, "https://www.eflow-api.example/mymvc?mvc_id=orderQRcodeScan", map, new OkHttp.HttpCallBack() {
                                            @Override
                                            public void success(String response) {
                                                Log.d(TAG, "success: " + response);
                                                try {
                                                    JSONObject answer = new JSONObject(response);
                                                    // An order-scan status of 1 shows a payment-received
                                                    // toast; any other status shows the server's message
                                                    // field.
                                                    ToastUtil.show(MainActivity.this, "1".equals(answer.optString("status"))
                                                            ? "收款成功" : answer.optString("message"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void fail(String response) {
                                                Log.d(TAG, response);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // The status is compared as a string, so a reply without a status
                                // field would throw here.
                                ToastUtil.show(MainActivity.this, searchResultList.getMessage());
                            }
                        }

                        @Override
                        public void fail(String response) {

                        }
                    });

                } else if (bundle.getInt("result_type") == 2) {
                    // result_type 2 means the scanner could not decode the code.
                    Toast.makeText(MainActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
                break;
            // The reply from LocationActivity: the chosen address becomes the label text and the
            // stored city.
            case 1:
                location.setText(bundle.getString("address"));
                //保存定位城市
                Prefs.with(getApplicationContext()).write("定位城市", bundle.getString("address"));
                Log.i(TAG, "onActivityResult: " +
                        Prefs.with(getApplicationContext()).read("定位城市"));
                break;
            // Results 2 and 3 only update the fields; the first tab gets them when it is next
            // selected through onCheckedChanged.
            case 2:
                start = bundle.getString("start");
                break;
            // The same value as CAMERA_PERMISSIONS_REQUEST_CODE, but this is an activity result,
            // which arrives on a separate callback.
            case 3:
                end = bundle.getString("end");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the camera request is handled here; the location and storage codes are not handled.
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            // Only the first result, the camera grant, is checked before the scanner opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("MY", "获取到相机权限调用系统相机拍照");
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                startActivityForResult(intent, ZXING_CODE);
            }
        }

    }

    /**
     * 获取首页的Fragment
     */
    public List<Fragment> getFragments() {
        //总共5个fragment，从0开始数
        fragmentList.add(new LineFragment());//首页
        // The list positions must stay in the same order as the tab cases in onCheckedChanged,
        // which read indices 0 to 4.
        fragmentList.add(new ExpressFragment());//精品专线
        fragmentList.add(new RecruitFragment());//物流招聘
        fragmentList.add(new BidFragment());//网上竞标
        fragmentList.add(new CompanyFragment());//同行秀
        // Returns the field itself rather than a new list.
        return fragmentList;
    }

    /**
     * 页面切换
     *
     * @param group RadioGroup
     * @param id    RadioButton id
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int id) {
        // Each tab change uses a new transaction: every fragment is added if needed and hidden,
        // then only the selected one is shown.
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            // Adds a fragment only once, so switching tabs keeps each fragment instance and its
            // state.
            if (!fragment.isAdded()) {//未添加过的Fragment先添加，然后全部隐藏
                transaction.add(R.id.view_pager, fragment);
            }
            // Hides every fragment, including the selected one; the show call below reverses that
            // for the selected fragment within the same transaction.
            transaction.hide(fragment);
        }
        switch (id) {
            //首页
            case R.id.line:
                // The first tab gets fresh start and end arguments each time it is selected, so
                // its arguments follow the latest results for codes 2 and 3.
                fragment = fragmentList.get(0);
                Bundle bundle = new Bundle();
                bundle.putString("start", start);
                bundle.putString("end", end);
                fragment.setArguments(bundle);
                transaction.show(fragment);
                break;
            //精品专线
            case R.id.express:
                fragment = fragmentList.get(1);
                transaction.show(fragment);
                break;
            //物流招聘
            case R.id.logistics:
                fragment = fragmentList.get(2);
                transaction.show(fragment);
                break;
            //网上竞标
            case R.id.bid:
                fragment = fragmentList.get(3);
                transaction.show(fragment);
                break;
            //同行秀
            case R.id.company:
                fragment = fragmentList.get(4);
                transaction.show(fragment);
                break;
        }
        // An id outside the five tabs leaves every fragment hidden.
        transaction.commit();
    }

    /**
     * Removes the stored origin and destination used by the home-page search, so they do not carry
     * over to the next launch. The location client is released before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        //首页搜索时，发货地的缓存，退出之后就不保存了
        Prefs.with(getApplicationContext()).remove("首页起始地");
        Prefs.with(getApplicationContext()).remove("首页目的地");
        //释放定位资源
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back presses use a two-second window. For example, with firstTime at 0, a press
                // at 10,000 ms gives a difference above 2000, so it shows the toast and sets
                // firstTime to 10,000. A press at 11,500 ms is only 1,500 ms later, so the app
                // exits.
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                    ToastUtil.show(this, "再按一次退出程序！");
                    firstTime = secondTime;//更新firstTime
                } else {//两次按键小于2秒时，退出应用
                    // Finishes every tracked activity and the task, then ends the process.
                    ActivityUtil.finishAll();
                    this.finishAffinity();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
