package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.ShengBean;
import com.cn.garbemex.eflow.entity.ShiBean;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.view.ExpandableGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择始发地
 */
public class StartAddressActivity extends BaseActivity {
    private ExpandableGridView girdView;
    private ExpandableGridView hotCity;
    private ArrayAdapter<String> adapter;
    /**
     * list and ids are parallel: list[i] is the label whose dict value is ids[i]. Every refill
     * clears and appends both together, so a grid position picks the same entry in each.
     */
    private List<String> list = new ArrayList<>();
    private List<String> ids = new ArrayList<>();
    /**
     * Parallel pair for the hot-city grid, filled once per onCreate and never cleared.
     */
    private List<String> hot_list = new ArrayList<>();
    private List<String> hot_ids = new ArrayList<>();
    private static final String TAG = "省市选择";
    private TextView back;
    private String shi_id;
    private String shi;
    private String sheng;
    private String sheng_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_address);
        initView();
        // The province list and the hot cities load as two independent requests. Either may finish
        // first, because they fill separate lists and views.
        initData();
        getHotCity();
    }

    //获取热门城市
    private void getHotCity() {
        Map<String, String> params = new HashMap<>();
        OkHttp.post(this, "https://api.logistics.example/mymvc?mvc_id=getHotCityDictList", params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success热门城市: " + response);
                Gson gson = GsonFactory.create();
                ShengBean shengBean = gson.fromJson(response, ShengBean.class);
                List<ShengBean.DataBean> beanList = shengBean.getData();
                // Each entry supplies dict_desc as the label and dict_value as the id.
                for (int i = 0; i < beanList.size(); i++) {
                    hot_list.add(beanList.get(i).getDict_desc());
                    hot_ids.add(beanList.get(i).getDict_value());
                }
                adapter = new ArrayAdapter<>(StartAddressActivity.this, R.layout.item_address_picker, hot_list);
                hotCity.setAdapter(adapter);
                hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A pick is stored in prefs under "首页起始地" and returned under bundle key
                        // "start". The province/city grid below uses the same pair and the same 2,
                        // so the caller sees one format from either grid.
                        Prefs.with(getApplicationContext()).write("首页起始地", hot_list.get(position));
                        Bundle bundle = new Bundle();
                        bundle.putString("start", hot_list.get(position));
                        JumpUtil.newInstance().finishRightTrans(StartAddressActivity.this, bundle, 2);
                    }
                });
            }

            @Override
            public void fail(String response) {

            }
        });

    }


    private void initData() {
        Map<String, String> params = new HashMap<>();
        OkHttp.post(this, "https://api.logistics.example/mymvc?mvc_id=getShengDictList", params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i(TAG, "onResponse: 省 " + response);
                Gson gson = GsonFactory.create();
                ShengBean shengBean = gson.fromJson(response, ShengBean.class);
                List<ShengBean.DataBean> beanList = shengBean.getData();
                for (int i = 0; i < beanList.size(); i++) {
                    list.add(beanList.get(i).getDict_desc());
                    ids.add(beanList.get(i).getDict_value());
                }
                adapter = new ArrayAdapter<>(StartAddressActivity.this, R.layout.item_address_picker, list);
                girdView.setAdapter(adapter);
                girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        Map<String, String> map = new HashMap<>();
                        //判断点击的城市是否是省
                        map.put("dict_value", ids.get(position));
                        Log.i(TAG, "onItemClick点击的id: " + ids.get(position));
                        OkHttp.post(StartAddressActivity.this, "https://api.logistics.example/mymvc?mvc_id=isShengDict", map, new OkHttp.HttpCallBack() {
                            @Override
                            public void success(String response) {

                                Log.i(TAG, "onResponse是否是省: " + response);
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // On Android, getString gives "true" for a JSON boolean true
                                    // and for the string "true". Any other value ends the
                                    // selection with the tapped name. A missing "data" throws and
                                    // is caught below.
                                    if (obj.getString("data").equals("true")){

                                        Map<String, String> map = new HashMap<>();
                                        map.put("dict_value", ids.get(position));
                                        //如果是省，则显示获取城市的接口
                                        OkHttp.post(StartAddressActivity.this, "https://api.logistics.example/mymvc?mvc_id=getShiDictList", map, new OkHttp.HttpCallBack() {
                                            @Override
                                            public void success(String response) {
                                                Log.e(TAG, "success获取城市: " + response);
                                                //返回的数据是城市列表，显示返回按钮
                                                Gson gson = GsonFactory.create();
                                                ShiBean shiBean = gson.fromJson(response, ShiBean.class);
                                                List<ShiBean.DataBean> beanList = shiBean.getData();
                                                // The province entries are replaced in place by the
                                                // cities of the tapped province. The grid keeps the
                                                // same listener, so tapping a city asks isShengDict
                                                // again and, when the answer is not "true", finishes
                                                // with that city's name.
                                                list.clear();
                                                ids.clear();
                                                for (int i = 0; i < beanList.size(); i++) {
                                                    list.add(beanList.get(i).getDict_desc());
                                                    ids.add(beanList.get(i).getDict_value());
                                                }
                                                // A new adapter over the same list object. The
                                                // setAdapter call below is what redraws the grid.
                                                adapter = new ArrayAdapter<>(StartAddressActivity.this, R.layout.item_address_picker, list);
                                                adapter.notifyDataSetChanged();
                                                girdView.setAdapter(adapter);
                                                // The back label is visible only while cities are
                                                // shown. getBack hides it again.
                                                back.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void fail(String response) {

                                            }
                                        });
                                    }else {
                                        // list is read when the response arrives. It holds
                                        // whichever level the grid showed when it was tapped.
                                        Prefs.with(getApplicationContext()).write("首页起始地", list.get(position));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("start", list.get(position));
                                        JumpUtil.newInstance().finishRightTrans(StartAddressActivity.this, bundle, 2);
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


    }

    private void initView() {
        girdView = findViewById(R.id.startGirdView);
        hotCity = findViewById(R.id.hotCity);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBack();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("大众交通e物流");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(StartAddressActivity.this);
            }
        });
    }

    /**
     * Hides the back label before the request, then refetches the provinces and refills list and
     * ids together. The hot-city grid is left as it is.
     */
    private void getBack() {

        back.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        OkHttp.post(this, "https://api.logistics.example/mymvc?mvc_id=getShengDictList", params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i(TAG, "onResponse: 省 " + response);
                Gson gson = GsonFactory.create();
                ShengBean shengBean = gson.fromJson(response, ShengBean.class);
                List<ShengBean.DataBean> beanList = shengBean.getData();
                list.clear();
                ids.clear();
                for (int i = 0; i < beanList.size(); i++) {
                    list.add(beanList.get(i).getDict_desc());
                    ids.add(beanList.get(i).getDict_value());
                }
                adapter = new ArrayAdapter<>(StartAddressActivity.this, R.layout.item_address_picker, list);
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
        JumpUtil.newInstance().finishRightTrans(this);
    }
}
