/*
 * Lets the user pick a location from a grid of provinces or a grid of hot cities, and hands the
 * chosen name back when the activity finishes. onCreate starts two independent requests. One fills
 * list/ids with provinces for girdView; the other fills hot_list/hot_ids for hotCity. Tapping a
 * province-grid entry asks the server whether that id is a province. If it is, list/ids are
 * refilled with its cities and the back view appears; if not, the name is written to Prefs under
 * "定位城市" and passed in a bundle to finishRightTrans. The back view reloads provinces into the same
 * list/ids pair.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.ShengBean;
import com.cn.garbemex.eflow.entity.ShiBean;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.ExpandableGridView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity {
    private static final String TAG = "省市选择";
    /**
     * Labels and ids for girdView, kept parallel by index. They hold provinces at first and are
     * cleared and refilled with cities after a province tap, so a click position always maps to
     * whichever level is currently shown.
     */
    private List<String> list = new ArrayList<>();
    private List<String> ids = new ArrayList<>();
    /**
     * Labels and ids for hotCity. getHotCity is the only code that adds to them and nothing clears
     * them, so each instance fills them once.
     */
    private List<String> hot_list = new ArrayList<>();
    private List<String> hot_ids = new ArrayList<>();
    private String sheng, shi;
    private String sheng_id, shi_id;
    /**
     * Shared by both grids: it holds whichever ArrayAdapter was built last, while each grid keeps
     * its own adapter through setAdapter.
     */
    private ArrayAdapter<String> adapter;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.girdView)
    ExpandableGridView girdView;
    @BindView(R.id.hotCity)
    ExpandableGridView hotCity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        // The two requests fill separate lists, so the order in which their callbacks arrive does
        // not change either grid's data.
        initData();
        getHotCity();

    }

    /**
     * Posts an empty parameter map for the hot-city dictionary. On success it appends each entry
     * to hot_list/hot_ids and binds hot_list to hotCity. On failure nothing happens and the grid
     * stays empty.
     */
    private void getHotCity() {
        //发送请求获取数据
        Map<String, String> map = new HashMap<>();
        OkHttp.post(this, "https://www.eflow-api.example/mymvc?mvc_id=getHotCityDictList", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success热门城市: " + response);
                //解析
                Gson gson = GsonFactory.create();
                ShengBean shengBean = gson.fromJson(response, ShengBean.class);
                List<ShengBean.DataBean> beanList = shengBean.getData();
                //把热门城市名称和id添加到列表
                for (int i = 0; i < beanList.size(); i++) {
                    // dict_desc becomes the visible label and dict_value the id, so
                    // hot_list.get(i) and hot_ids.get(i) always describe the same city.
                    hot_list.add(beanList.get(i).getDict_desc());
                    hot_ids.add(beanList.get(i).getDict_value());
                }
                adapter = new ArrayAdapter<String>(LocationActivity.this, R.layout.item_address_picker, hot_list);
                hotCity.setAdapter(adapter);
                hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Hot cities skip the province check. The tapped name is stored and
                        // returned exactly as a non-province tap in the main grid would be, with
                        // the same 1 passed to finishRightTrans.
                        Bundle bundle = new Bundle();
                        bundle.putString("address", hot_list.get(i)); //把位置传递出去
                        Prefs.with(getApplicationContext()).write("定位城市", hot_list.get(i));
                        JumpUtil.newInstance().finishRightTrans(LocationActivity.this, bundle, 1);
                    }
                });
            }

            @Override
            public void fail(String response) {

            }
        });
    }

    /**
     * Loads provinces into list/ids and installs the girdView click handler that drives the
     * province-to-city drill-down. After queuing that request, it separately checks connectivity
     * and sends a second request through OkHttpUtils.
     */
    private void initData() {
        //发送请求获取省份列表
        Map<String, String> map = new HashMap<>();
        OkHttp.post(this, "https://www.eflow-api.example/mymvc?mvc_id=getShengDictList", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i(TAG, "onResponse: 省 " + response);
                //解析
                Gson gson = GsonFactory.create();
                ShengBean shengBean = gson.fromJson(response, ShengBean.class);
                List<ShengBean.DataBean> beanList = shengBean.getData();
                //把省份名称和id添加到列表
                for (int i = 0; i < beanList.size(); i++) {
                    list.add(beanList.get(i).getDict_desc());
                    ids.add(beanList.get(i).getDict_value());
                }
                //最后把添值了的列表和adapter绑定到一起
                adapter = new ArrayAdapter<String>(LocationActivity.this, R.layout.item_address_picker, list);
                girdView.setAdapter(adapter);
                // Each tap costs one round trip to classify the entry. A province tap costs a
                // second round trip to load its cities; any other tap finishes the activity.
                girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        // 点击时就记下这一格的id和名称：答复回来前列表可能已换成别的省的城市
                        final String id = ids.get(i);
                        final String name = list.get(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("dict_value", id);
                        Log.i(TAG, "onItemClick点击的id: " + id);
                        OkHttp.post(LocationActivity.this, "https://www.eflow-api.example/mymvc?mvc_id=isShengDict", map, new OkHttp.HttpCallBack() {
                            @Override
                            public void success(String response) {
                                Log.i(TAG, "onResponse是否是省: " + response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // The level is decided by the string value of data: exactly
                                    // "true" means province, and any other value, such as "false",
                                    // treats the tapped entry as final. A missing data key throws
                                    // JSONException, which is only logged, so the screen stays as
                                    // it was.
                                    if (object.getString("data").equals("true")) {
                                        //如果是省级，就发送请求获取下级市
                                        Map<String, String> map = new HashMap<>();
                                        map.put("dict_value", id);
                                        OkHttp.post(LocationActivity.this, "https://www.eflow-api.example/mymvc?mvc_id=getShiDictList", map, new OkHttp.HttpCallBack() {
                                            @Override
                                            public void success(String response) {
                                                Log.e(TAG, "success获取城市: " + response);
                                                Gson gson = GsonFactory.create();
                                                ShiBean shiBean = gson.fromJson(response, ShiBean.class);
                                                List<ShiBean.DataBean> cityList = shiBean.getData();
                                                // The lists are cleared in place rather than
                                                // replaced, so the click handler reads the new
                                                // contents. For example, tapping position 2 after
                                                // the swap yields the third city's id and name, not
                                                // the third province's.
                                                list.clear();
                                                ids.clear();
                                                for (int i = 0; i < cityList.size(); i++) {
                                                    list.add(cityList.get(i).getDict_desc());
                                                    ids.add(cityList.get(i).getDict_value());
                                                }
                                                adapter = new ArrayAdapter<String>(LocationActivity.this, R.layout.item_address_picker, list);
                                                adapter.notifyDataSetChanged();
                                                girdView.setAdapter(adapter);
                                                // Back becomes visible only once cities are shown;
                                                // it is the only way, besides leaving, to return to
                                                // the province level.
                                                back.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void fail(String response) {

                                            }
                                        });
                                    } else {
                                        //不是省级就把定位的城市传递出去
                                        Bundle bundle = new Bundle();
                                        // The name is the entry that was clicked, at the level shown
                                        // then.
                                        bundle.putString("address", name); //把位置传递出去
                                        Prefs.with(getApplicationContext()).write("定位城市", name);
                                        JumpUtil.newInstance().finishRightTrans(LocationActivity.this, bundle, 1);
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
                });
            }

            @Override
            public void fail(String response) {

            }
        });
        // This request for the province list ignores its response body and only reports a failure
        // through ToastUtil.noNAR. Without network it is not sent, and noNetAvailable is shown
        // instead; the OkHttp.post above has already been issued either way.
        if (NetUtil.isNetAvailable(this)) {
            // Installs the App's client into OkHttpUtils before the request is built, so the call
            // uses that client's configuration.
            OkHttpUtils.initClient(App.getClient());
            OkHttpUtils.post()
                    .url("https://www.eflow-api.example/mymvc?mvc_id=getShengDictList")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.noNAR(LocationActivity.this);
                        }

                        @Override
                        public void onResponse(String response, int id) {

                        }
                    });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    /**
     * Runs on every start, so the title and the left-image listener are reapplied each time the
     * screen becomes visible. That listener finishes without a result bundle.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setTitle("大众交通e物流");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接关闭界面
                JumpUtil.newInstance().finishRightTrans(LocationActivity.this);
            }
        });
    }

    /**
     * Returns from the city level to provinces. Back is hidden at once, but girdView keeps showing
     * cities until the province response arrives. The click listener from initData is not
     * replaced; it keeps working because it reads the refilled list/ids.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        back.setVisibility(View.GONE);
        //重新获取省份接口
        Map<String, String> map = new HashMap<>();
        OkHttp.post(this, "https://www.eflow-api.example/mymvc?mvc_id=getShengDictList", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i(TAG, "onResponse: 省 " + response);
                //解析
                Gson gson = GsonFactory.create();
                ShengBean shengBean = gson.fromJson(response, ShengBean.class);
                List<ShengBean.DataBean> beanList = shengBean.getData();
                list.clear();
                ids.clear();
                //把省份名称和id添加到列表
                for (int i = 0; i < beanList.size(); i++) {
                    list.add(beanList.get(i).getDict_desc());
                    ids.add(beanList.get(i).getDict_value());
                }
                //最后把添值了的列表和adapter绑定到一起
                adapter = new ArrayAdapter<String>(LocationActivity.this, R.layout.item_address_picker, list);
                girdView.setAdapter(adapter);
            }

            @Override
            public void fail(String response) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first. finishRightTrans then gets a null bundle, so no address
        // is passed along this path.
        JumpUtil.newInstance().finishRightTrans(this, null, 1);
    }
}
