/*
 * Shows a company's name and round logo above a LineDetailFragment that lists its lines, and
 * toggles whether the signed-in user has saved the company. The id arrives in the intent and is
 * also put in Prefs for other screens. queryColl reads the saved state into coll_id and the label.
 * A tap sets isClicked and queries again, so the toggle is decided on fresh server state: an
 * unsaved company goes to addColl, which re-queries on success to get the new id, and a saved one
 * goes to delCollection with that id.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.CompanyDeatils;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.LoginActivity;
import com.cn.garbemex.eflow.ui.fragment.LineDetailFragment;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业专线详情：企业信息、收藏、投诉，下面是该企业的专线列表
 */
public class LineDetailActivity extends BaseActivity {

    private static final String TAG = "企业专线详情";
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.comp_name)
    TextView compName;
    @BindView(R.id.collect)
    TextView collect;
    /**
     * Null when the intent has no extras; it is still written to Prefs and sent in every request.
     */
    private String comp_id;
    /**
     * 上次查询得到的收藏id，为空表示未收藏
     */
    private String coll_id = "";
    /**
     * 点了收藏按钮时为 true，查询结果出来后切换收藏状态
     */
    private boolean isClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_detail);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comp_id = bundle.getString("comp_id");
        }
        // LineDetailFragment 和发物流页面从 Prefs "企业id" 读取企业
        Prefs.with(getApplicationContext()).write("企业id", comp_id);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.line_detail_frame, new LineDetailFragment())
                    .commit();
        }
        // The header loads for everyone; the saved-state query needs a stored user id.
        getData();
        if (!AppUtil.getUserUrl(this, "user_id").isEmpty()) {
            queryColl();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("企业专线");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(LineDetailActivity.this);
            }
        });
    }

    /**
     * LineDetailFragment 用它在标题栏折叠时关闭下拉刷新
     */
    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    //企业信息
    private void getData() {
        // Without a network nothing is requested, and the header keeps its layout defaults.
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtil.noNetAvailable(this);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("comp_id", comp_id);
        OkHttp.post(this, NetConfig.COMPANY_DETAILS, params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse企业信息: " + response);
                Gson gson = GsonFactory.create();
                CompanyDeatils companyDeatils = gson.fromJson(response, CompanyDeatils.class);
                // A constant-first equals copes with a null status; any other value shows the
                // generic toast.
                if ("1".equals(companyDeatils.getStatus())) {
                    List<CompanyDeatils.DataBean> dataBeen = companyDeatils.getData();
                    // Only the first entry fills the header; an empty list leaves it unchanged.
                    if (!dataBeen.isEmpty()) {
                        compName.setText(dataBeen.get(0).getComp_name());
                        getCriclePicByURL(LineDetailActivity.this, dataBeen.get(0).getComp_head_file_id(), logo);
                    }
                } else {
                    ToastUtil.noNAR(LineDetailActivity.this);
                }
            }

            @Override
            public void fail(String response) {
                ToastUtil.noNAR(LineDetailActivity.this);
            }
        });
    }

    @OnClick({R.id.collect, R.id.complaint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.collect:
                // When not signed in, login opens instead; nothing re-queries on return, so the
                // label only updates on the next tap.
                if (AppUtil.getUserUrl(this, "user_id").isEmpty()) {
                    ToastUtil.show(this, "请先登录");
                    JumpUtil.newInstance().jumpRight(this, LoginActivity.class);
                } else {
                    // Marks the next reply as user-triggered so it flips the state instead of only
                    // refreshing the label.
                    isClicked = true;
                    queryColl();
                }
                break;
            case R.id.complaint:
                // The complaint screen gets a complaint-type text and this company's id.
                Bundle bundle = new Bundle();
                bundle.putString("投诉类型", "投诉物流公司");
                bundle.putString("comp_id", comp_id);
                JumpUtil.newInstance().jumpRight(this, ComplaintActivity.class, bundle);
                break;
        }
    }

    //查询是否已收藏：status "0" 未收藏，否则 data 为收藏id
    private void queryColl() {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtil.noNetAvailable(this);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        params.put("coll_content_id", comp_id);
        // addColl sends the same "comp" type, so the query and the add refer to one kind of saved
        // item.
        params.put("coll_type", "comp");
        OkHttp.post(this, NetConfig.QUERY_COLL, params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i(TAG, "onResponse查询收藏: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws if status is missing, which skips the label update and
                    // lands in the catch; isClicked is still reset below.
                    if ("0".equals(object.getString("status"))) {
                        coll_id = "";
                        if (isClicked) {
                            addColl();
                        }
                    } else {
                        // Any status other than "0" counts as saved, and data holds the id that a
                        // later delete needs.
                        coll_id = object.getString("data");
                        if (isClicked) {
                            delCollection();
                        }
                    }
                    // Set from the state just read, before any add or delete replies: a tap on a
                    // saved item still shows the saved label until delCollection succeeds.
                    collect.setText(coll_id.isEmpty() ? "收藏" : "已收藏");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reset after every reply, so the re-query that addColl sends only refreshes and
                // does not toggle again.
                isClicked = false;
            }

            @Override
            public void fail(String response) {
                // Reset on failure too, or the next automatic query would toggle.
                isClicked = false;
                ToastUtil.noNAR(LineDetailActivity.this);
            }
        });
    }

    //添加收藏
    private void addColl() {
        // Reached only from queryColl's reply while isClicked is true.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        params.put("coll_type", "comp");
        params.put("coll_content_id", comp_id);
        OkHttp.post(this, NetConfig.AND_COLL, params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i(TAG, "onResponse添加收藏: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.getString("status"))) {
                        ToastUtil.show(LineDetailActivity.this, "收藏成功");
                        // 再查一次，取得新的收藏id
                        queryColl();
                    } else {
                        // A missing message key gives an empty toast.
                        ToastUtil.show(LineDetailActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {
                ToastUtil.noNAR(LineDetailActivity.this);
            }
        });
    }

    //取消收藏
    private void delCollection() {
        Map<String, String> params = new HashMap<>();
        // Deletes by the id cached from the last query.
        params.put("coll_id", coll_id);
        OkHttp.post(this, NetConfig.DETELE_COLL, params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i(TAG, "onResponse取消收藏: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Other statuses change nothing and show no message.
                    if ("1".equals(jsonObject.getString("status"))) {
                        ToastUtil.show(LineDetailActivity.this, "取消收藏成功");
                        // Kept in step with the label; the next tap re-queries anyway before it
                        // chooses add or delete.
                        coll_id = "";
                        collect.setText("收藏");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {
                // The label keeps its last value.
                ToastUtil.noNAR(LineDetailActivity.this);
            }
        });
    }
}
