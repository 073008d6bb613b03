/*
 * Shows the wallet as two swipeable tabs, balance and platform reward, backed by CashFragment and
 * AwardFragment. onCreate fills parallel title and fragment lists in the same order, hands both to
 * the pager adapter, then links the TabLayout to the ViewPager. onStart sets the screen title and
 * the back action.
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
import com.cn.garbemex.eflow.ui.fragment.AwardFragment;
import com.cn.garbemex.eflow.ui.fragment.CashFragment;
import com.cn.garbemex.eflow.utils.JumpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包：余额、平台奖励两页
 */
public class WalletActivity extends BaseActivity {

    @BindView(R.id.wallet_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.wallet_viewpager)
    ViewPager viewPager;

    /**
     * Built during field initialisation, before onCreate runs, from the activity's support
     * fragment manager; this one adapter serves the activity for its whole life.
     */
    private MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Binding must follow setContentView, or tabLayout and viewPager would still be null in
        // the steps below.
        ButterKnife.bind(this);
        titles.add("余额");
        titles.add("平台奖励");
        adapter.setmTitles(titles);
        // Added in the same order as the titles, so index 0 pairs the balance title with
        // CashFragment and index 1 pairs the reward title with AwardFragment.
        fragments.add(new CashFragment());
        fragments.add(new AwardFragment());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter so the tabs are built from the pages the adapter already holds.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("我的钱包");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(WalletActivity.this);
            }
        });
    }
}
