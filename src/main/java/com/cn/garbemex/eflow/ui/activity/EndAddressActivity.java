/*
 * Lets the user pick a destination from server-supplied dictionary lists and closes with the
 * chosen name. onCreate binds the views, then sends two POST requests: one fills the main grid
 * with top-level entries, the other fills a separate grid of hot cities. Tapping a hot city, or a
 * main-grid entry the server says is not a sheng, stores the name in Prefs and hands it back
 * through JumpUtil under the key "end". Tapping a sheng swaps the main grid to its shi list and
 * shows the back control, which reloads the top-level list. The main grid's labels and ids live in
 * shared fields kept index-aligned.
 */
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

public class EndAddressActivity extends BaseActivity {
    private final static String TAG = "省市选择";
    TextView back;
    ExpandableGridView girdView;
    ExpandableGridView hotCity;
    /**
     * Reassigned by every load, so it holds whichever grid's adapter was created last rather than
     * a fixed grid's.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Labels for the main grid; ids holds the matching dict values at the same positions, so a
     * tapped position i selects both. These lists hold either top-level or shi entries, depending
     * on the last load.
     */
    private List<String> list = new ArrayList<>();
    private List<String> ids = new ArrayList<>();
    private String shi_id;
    private String sheng_id;
    private String shi;
    private String sheng;
    /**
     * Hot-city labels and values, filled once by getHotCity and never cleared.
     */
    private List<String> hot_list = new ArrayList<>();
    private List<String> hot_ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_address_b);
        // Views are bound before the requests start because their callbacks set adapters and
        // listeners on girdView, hotCity and back.
        initView();
        initData();
        getHotCity();
    }

    private void initView() {
        girdView = (ExpandableGridView) findViewById(R.id.girdView);
        hotCity = (ExpandableGridView) findViewById(R.id.hotCity);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBack();
            }
        });
    }

    private void getHotCity() {
        Map<String, String> map = new HashMap<>();
        // Posts an empty parameter map; fail is empty, so on error the hot-city grid simply stays
        // empty.
        OkHttp.post(this, "https://www.app.example/mymvc?mvc_id=getHotCityDictList", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success热门城市: " + response);
                Gson gson = GsonFactory.create();
                ShengBean shengBean = gson.fromJson(response, ShengBean.class);
                List<ShengBean.DataBean> beanList = shengBean.getData();
                // Each entry adds its label and value in the same step, keeping both lists aligned
                // by position.
                for (int i = 0; i < beanList.size(); i++) {
                    hot_list.add(beanList.get(i).getDict_desc());
                    hot_ids.add(beanList.get(i).getDict_value());
                }
                adapter = new ArrayAdapter<>(EndAddressActivity.this, R.layout.item_address_picker, hot_list);
                hotCity.setAdapter(adapter);
                hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // A hot-city tap needs no server check: the label is saved and returned
                        // directly with request code 2.
                        Prefs.with(getApplicationContext()).write("首页目的地", hot_list.get(i));
                        Bundle bundle = new Bundle();
                        bundle.putString("end", hot_list.get(i));
                        JumpUtil.newInstance().finishRightTrans(EndAddressActivity.this, bundle, 2);
                    }
                });

            }

            @Override
            public void fail(String response) {

            }
        });
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        OkHttp.post(this, "https://www.app.example/mymvc?mvc_id=getShengDictList", map, new OkHttp.HttpCallBack() {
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
                // The item listener set below stays attached for the whole activity, so it also
                // handles taps after the grid is switched to a shi list or reloaded by getBack.
                adapter = new ArrayAdapter<String>(EndAddressActivity.this, R.layout.item_address_picker, list);
                girdView.setAdapter(adapter);
                girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Map<String, String> map = new HashMap<>();
                        // The tapped entry's dict value, read from ids at the same position as its
                        // label.
                        map.put("dict_value", ids.get(i));
                        Log.i(TAG, "onItemClick点击的id: " + ids.get(i));
                        // A province shows its cities; anything else is taken as the destination
                        OkHttp.post(EndAddressActivity.this, "https://www.app.example/mymvc?mvc_id=isShengDict", map, new OkHttp.HttpCallBack() {


                            @Override
                            public void success(String response) {
                                Log.i(TAG, "onResponse是否是省: " + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Only the exact string "true" opens the shi list; any other
                                    // value goes to the else branch, and a response without "data"
                                    // throws and is caught below without navigating.
                                    if (jsonObject.getString("data").equals("true")) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("dict_value", ids.get(i));
                                        OkHttp.post(EndAddressActivity.this, "https://www.app.example/mymvc?mvc_id=getShiDictList", map, new OkHttp.HttpCallBack() {


                                            @Override
                                            public void success(String response) {
                                                Log.e(TAG, "success获取城市: " + response);
                                                Gson gson = GsonFactory.create();
                                                ShiBean shiBean = gson.fromJson(response, ShiBean.class);
                                                List<ShiBean.DataBean> beanList = shiBean.getData();
                                                // Both lists are emptied before refilling so
                                                // positions match the new shi list; the list object
                                                // is reused, so the same listener now indexes shi
                                                // entries.
                                                list.clear();
                                                ids.clear();

                                                for (int i = 0; i < beanList.size(); i++) {
                                                    list.add(beanList.get(i).getDict_desc());
                                                    ids.add(beanList.get(i).getDict_value());
                                                }
                                                // A fresh adapter over the refilled list is set on
                                                // the grid; the notifyDataSetChanged call runs
                                                // before it is attached.
                                                adapter = new ArrayAdapter<String>(EndAddressActivity.this, R.layout.item_address_picker, list);
                                                adapter.notifyDataSetChanged();
                                                girdView.setAdapter(adapter);

                                                // Back becomes visible only once a shi list is on
                                                // screen; getBack hides it again.
                                                back.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void fail(String response) {

                                            }

                                        });

                                    } else {
                                        // For a non-sheng answer, the label at the tapped position
                                        // is saved under the same Prefs key as a hot-city pick and
                                        // passed back as "end". A shi tapped after a switch takes
                                        // this path whenever the server does not answer "true".
                                        Prefs.with(getApplicationContext()).write("首页目的地", list.get(i));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("end", list.get(i));
                                        JumpUtil.newInstance().finishRightTrans(EndAddressActivity.this, bundle, 2);

                                    }
                                } catch (JSONException e) {
                                    // Parse failures are only printed; the user stays on this
                                    // screen.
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

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the title and left-image handler are reset each time the
        // activity becomes visible.
        setTitle("示例e物流");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left image closes the activity without a bundle, so no destination is passed
                // back.
                JumpUtil.newInstance().finishRightTrans(EndAddressActivity.this);
            }
        });
    }

    private void getBack() {
        // Back is hidden and both lists emptied before the request goes out; they refill from the
        // same top-level request that initData uses.
        back.setVisibility(View.GONE);
        list.clear();
        ids.clear();

        Map<String, String> map = new HashMap<>();
        OkHttp.post(this, "https://www.app.example/mymvc?mvc_id=getShengDictList", map, new OkHttp.HttpCallBack() {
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
                adapter = new ArrayAdapter<String>(EndAddressActivity.this, R.layout.item_address_picker, list);
                // Only the adapter is replaced: the click listener from initData remains and reads
                // the refilled list and ids.
                girdView.setAdapter(adapter);
            }

            @Override
            public void fail(String response) {
            }
        });
    }
}
