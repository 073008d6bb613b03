/*
 * Hosts three tabbed fragments (留言, 投诉, 系统) in a ViewPager and, meanwhile, refreshes the cached
 * head image id for the current user. initView fills titles and fragments in matching order before
 * attaching the adapter and linking the TabLayout. It then selects the tab named by the "index"
 * intent extra, defaulting to 0. initUserInfo posts the stored user_id and caches
 * comp_head_file_id in Prefs under "head_file_id".
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.MyViewPagerAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.fragment.ComplainFragment;
import com.cn.garbemex.eflow.ui.fragment.MessageFrgment;
import com.cn.garbemex.eflow.ui.fragment.SystemFragment;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {

    /**
     * Created during field initialization, before onCreate runs, using the activity's support
     * fragment manager.
     */
    private MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.message_tabLayout)
    TabLayout messageTabLayout;
    @BindView(R.id.message_viewpager)
    ViewPager messageViewpager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initView();
        initUserInfo();
    }

    private void initView() {
        //添加标题数据
        titles.add("留言");
        titles.add("投诉");
        titles.add("系统");
        adapter.setmTitles(titles);
        //添加fragment
        fragments.add(new MessageFrgment());
        fragments.add(new ComplainFragment());
        fragments.add(new SystemFragment());
        adapter.setFragments(fragments);
        messageViewpager.setAdapter(adapter);
        messageTabLayout.setupWithViewPager(messageViewpager);
        //设置下pager初始化时显示哪个
        messageTabLayout.getTabAt(getIntent().getIntExtra("index", 0)).select();
    }

    /**
     * Runs independently of the tabs: the result only updates Prefs and touches no view.
     */
    public void initUserInfo() {
        Map<String, String> m = new HashMap<>();
        m.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        OkHttp.post(this, "https://www.eflow-api.example/mymvc?mvc_id=getUserInfoAllByUser_id", m, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a non-empty value overwrites the cached id, so an empty one keeps the
                    // previous value. A missing key throws JSONException, which is only logged.
                    if (!StringUtil.isEmpty(jsonObject.getString("comp_head_file_id")))
                        Prefs.with(MessageActivity.this).write("head_file_id", jsonObject.getString("comp_head_file_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start; the left image finishes the activity with no result.
        setTitle("大众物流");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(MessageActivity.this);
            }
        });
    }
}
