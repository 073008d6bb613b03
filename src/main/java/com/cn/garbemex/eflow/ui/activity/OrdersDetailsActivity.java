/*
 * Shows delivery tracking for one parcel in two tabs, a map page and a text page. onCreate copies
 * the tracking number and carrier code from the intent extras into Prefs before initView builds
 * the fragments, because the fragments read those values from Prefs and not from arguments. titles
 * and fragments are parallel lists: index 0 is the map page and index 1 is the text page.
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
import com.cn.garbemex.eflow.ui.fragment.MapDetailsFragment;
import com.cn.garbemex.eflow.ui.fragment.WordDetailsFragment;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递轨迹：收到 expNo（快递单号）、expCode（快递公司编码），存到 Prefs 给地图、文字两页读取
 */
public class OrdersDetailsActivity extends BaseActivity {

    @BindView(R.id.orders_details_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.orders_details_viewpager)
    ViewPager viewPager;

    /**
     * Built at field initialisation with the support fragment manager; initView gives it its
     * titles and fragments.
     */
    private MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_details);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, nothing is written here. A key missing from the extras is written as an
        // empty string.
        if (bundle != null) {
            //两个fragment从Prefs读单号和公司编码，要在它们创建之前写好
            Prefs.with(getApplicationContext()).write("快递单号", bundle.getString("expNo", ""));
            Prefs.with(getApplicationContext()).write("快递公司编码", bundle.getString("expCode", ""));
        }
        initView();
    }

    private void initView() {
        titles.add("地图");
        titles.add("文字");
        adapter.setmTitles(titles);
        fragments.add(new MapDetailsFragment());
        fragments.add(new WordDetailsFragment());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so that the tabs are built from the adapter's pages in title
        // order.
        tabLayout.setupWithViewPager(viewPager);
        //没有地图轨迹时先看文字详情
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("物流详情");
        // Set in onStart, so the title and back action are reapplied each time the screen returns
        // to the foreground.
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(OrdersDetailsActivity.this);
            }
        });
    }
}
