/*
 * Lists the user's orders in tabs, and the pages read the order type through getType. onCreate
 * reads the "type" extra before building any views, so initView knows whether to add a third tab.
 * With "kd" the screen has payment, receipt and logistics pages; any other value gives two pages.
 * onStart titles the screen by the same type.
 */
package com.cn.garbemex.eflow.ui.activity.personal;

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
import com.cn.garbemex.eflow.ui.fragment.PayOrdersFragment;
import com.cn.garbemex.eflow.ui.fragment.PickUpPackageFragment;
import com.cn.garbemex.eflow.ui.fragment.ProceedsFragment;
import com.cn.garbemex.eflow.utils.JumpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：type 为 "kd"（快递订单）或 "wl"（物流订单），付款订单、收款订单两页按 getType() 取数据
 */
public class OrdersActivity extends BaseActivity {

    @BindView(R.id.orders_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.orders_viewpager)
    ViewPager viewPager;

    /**
     * Built in the field initialiser from the support fragment manager, before onCreate.
     */
    private MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Null when the intent carries no extras or no "type" key.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, type stays null, so initView adds only the two common tabs and onStart
        // falls back to the express title.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        setContentView(R.layout.activity_orders);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titles.add("付款订单");
        titles.add("收款订单");
        fragments.add(new PayOrdersFragment());
        fragments.add(new ProceedsFragment());
        // PickUpPackageFragment 取的是自己发出的物流订单（sendOrderForWl），放在快递订单页里一并查看；
        // 物流订单页的付款订单已是同一列表
        if ("kd".equals(type)) {
            // Appended after the two common pages, so in "kd" mode the logistics tab is third; a
            // null or "wl" type never reaches here because the "kd".equals test fails.
            titles.add("物流订单");
            fragments.add(new PickUpPackageFragment());
        }
        adapter.setmTitles(titles);
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 订单类型，fragment 在 onAttach 里读取
     */
    public String getType() {
        return type;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only "wl" gives the logistics title; "kd", null or any other value falls through to the
        // express title.
        setTitle("wl".equals(type) ? "物流订单" : "快递订单");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(OrdersActivity.this);
            }
        });
    }
}
