/*
 * Shows two tabbed pages of saved items, companies and couriers, in a ViewPager backed by
 * MyViewPagerAdapter; setupWithViewPager then builds the tabs from that adapter.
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
import com.cn.garbemex.eflow.ui.fragment.CompanyCollectionFragment;
import com.cn.garbemex.eflow.ui.fragment.ExpressCollectionFragment;
import com.cn.garbemex.eflow.utils.JumpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的物流公司和快递员
 */
public class CollectionActivity extends BaseActivity {

    @BindView(R.id.collection_tabLayout)
    TabLayout collectionTabLayout;
    @BindView(R.id.collection_viewpager)
    ViewPager collectionViewpager;
    /**
     * Parallel to fragments: same length and order, with title i naming page i.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Filled once in initView, which onCreate calls once per instance, so entries never repeat.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 标题和fragment按下标对应：0 物流公司，1 快递员
     */
    private void initView() {
        titles.add("物流公司");
        titles.add("快递员");
        fragments.add(new CompanyCollectionFragment());
        fragments.add(new ExpressCollectionFragment());
        // The activity's own fragment manager hosts the pages, so they follow this activity's
        // lifecycle.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        adapter.setmTitles(titles);
        collectionViewpager.setAdapter(adapter);
        // Called after setAdapter so the tabs come from pages already attached.
        collectionTabLayout.setupWithViewPager(collectionViewpager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied again each time the screen becomes visible.
        setTitle("我的收藏");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(CollectionActivity.this);
            }
        });
    }
}
