/*
 * Fills in an address for the calling screen: onCreate starts a one-shot AMap location request,
 * and onLocationChanged copies province, city, district, street and coordinates into the fields
 * and views. Tapping the city view opens a picker that overwrites province and city and clears the
 * coordinates. Tapping confirm checks that a city and a detailed address exist, then builds a
 * bundle with the full address, city, district and coordinates and finishes through JumpUtil.
 * province, city, lon and lat are state shared by the location callback, the picker callback and
 * confirm.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.selectaddress.SeclectAddUtil;
import com.cn.garbemex.eflow.utils.selectaddress.SendAddressInterface;

/**
 * 选择地址：先用高德定位填好省市区、街道和经纬度，定位不到时手动选择省市并填写地址。
 * 返回 address（完整地址）、city、s（区县）、经度、纬度（定位不到时为空）
 */
public class MapAddressActivity extends BaseActivity implements AMapLocationListener {

    private static final String TAG = "选择地址";
    @BindView(R.id.map_city)
    TextView mapCity;
    @BindView(R.id.map_area)
    EditText mapArea;
    @BindView(R.id.map_address)
    EditText mapAddress;
    @BindView(R.id.map_location)
    TextView mapLocation;

    /**
     * Created in initLoc and kept as a field so onDestroy can release it.
     */
    private AMapLocationClient mLocationClient;
    /**
     * All four start empty. city stays empty until a successful location or a picker choice, which
     * is what confirm checks. lon and lat stay empty unless location succeeded and no manual pick
     * followed it.
     */
    private String province = "";
    private String city = "";
    private String lon = "";//经度
    private String lat = "";//纬度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_address);
        ButterKnife.bind(this);
        initLoc();
    }

    /**
     * 定位一次
     */
    private void initLoc() {
        mapLocation.setText("正在定位…");
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Asks for a single fix in high-accuracy mode with address data, because the listener
        // needs province, city, district and street and not just coordinates.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        // Error code 0 means success. On any other code the fields keep their earlier values, so
        // city stays empty and confirm forces a manual pick.
        if (amapLocation.getErrorCode() == 0) {
            province = amapLocation.getProvince();
            city = amapLocation.getCity();
            mapCity.setText(province + " " + city);
            mapArea.setText(amapLocation.getDistrict());
            mapAddress.setText(amapLocation.getStreet() + amapLocation.getStreetNum());
            lon = String.valueOf(amapLocation.getLongitude());
            lat = String.valueOf(amapLocation.getLatitude());
            mapLocation.setText("经度 " + lon + "，纬度 " + lat);
        } else {
            Log.e(TAG, "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            mapLocation.setText("定位失败，请选择省市并填写地址");
        }
    }

    @OnClick({R.id.map_city, R.id.map_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.map_city:
                SeclectAddUtil.showPickerView(this, new SendAddressInterface() {
                    @Override
                    public void sendAddress(String address, String code) {
                        // code is split on commas, and its first two parts are taken as province
                        // and city. With a single part, city becomes empty, so confirm still
                        // rejects it.
                        String[] names = code.split(",");
                        province = names[0];
                        city = names.length > 1 ? names[1] : "";
                        mapCity.setText(address);
                        //手选的省市与定位的经纬度不再对应
                        lon = "";
                        lat = "";
                        mapLocation.setText("");
                    }
                });
                break;
            case R.id.map_sure:
                // City and detailed address are required but the district is not; an empty
                // district just adds nothing to the full address and to s.
                if (city.isEmpty()) {
                    ToastUtil.show(this, "请选择省市");
                } else if (getText(mapAddress).isEmpty()) {
                    ToastUtil.show(this, "请填写详细地址");
                } else {
                    Bundle bundle = new Bundle();
                    //直辖市的省市同名，只写一次
                    String sheng = province.equals(city) ? "" : province;
                    bundle.putString("address", sheng + city + getText(mapArea) + getText(mapAddress));
                    bundle.putString("city", city);
                    bundle.putString("s", getText(mapArea));
                    // The keys are the literal Chinese words for longitude and latitude, so the
                    // receiver must read them by these exact keys. Both are empty strings when no
                    // location applies.
                    bundle.putString("经度", lon);
                    bundle.putString("纬度", lat);
                    JumpUtil.newInstance().finishRightTrans(this, bundle, 1);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("选择地址");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(MapAddressActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against destruction before initLoc created the client; onDestroy then releases
        // the AMap client.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
