/*
 * Shows three tab screens in one frame and swaps between them as the radio group's checked button
 * changes. initView creates the three fragments once, stores them in fragments and shows the
 * first. onCheckedChanged then maps each button id to an index in that list and replaces the
 * frame's content in a new transaction. onStart sets the title and makes the left header image
 * close the screen.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.fragment.JianLiFragment;
import com.cn.garbemex.eflow.ui.fragment.MessageFrgment;
import com.cn.garbemex.eflow.ui.fragment.ZhiWeiFragment;
import com.cn.garbemex.eflow.utils.JumpUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyRecruitActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.zhiwei)
    RadioButton zhiwei;
    @BindView(R.id.jianli)
    RadioButton jianli;
    @BindView(R.id.message)
    RadioButton message;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.frames)
    FrameLayout frame;
    /**
     * Filled once by getFragments; indices 0, 1 and 2 match the zhiwei, jianli and message buttons
     * in onCheckedChanged.
     */
    private List<Fragment>fragments=new ArrayList<>();
    private Fragment fragment;
    private FragmentManager fm;
    private FragmentTransaction transaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_recruit);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The listener is set before the first fragment is shown, and only later changes of the
        // checked button swap fragments.
        radioGroup.setOnCheckedChangeListener(this);
        // getFragments appends to this same list and returns it, so the assignment keeps the list
        // it already held.
        fragments=getFragments();
        fm=getSupportFragmentManager();
        transaction=fm.beginTransaction();
        fragment=fragments.get(0);
        // replace removes whatever fragment is in the frames container, so only one tab's fragment
        // is attached at a time.
        transaction.replace(R.id.frames,fragment);
        transaction.commit();
    }

    public List<Fragment> getFragments(){
        // Each call appends three new instances; the insertion order fixes which index each tab
        // uses.
        fragments.add(new ZhiWeiFragment());
        fragments.add(new JianLiFragment());
        fragments.add(new MessageFrgment());
        return fragments;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        fm=getSupportFragmentManager();
        // A fresh transaction is begun for each change, because a committed transaction cannot be
        // committed again.
        transaction=fm.beginTransaction();
        switch (i){
            case R.id.zhiwei:
                // Switching reuses the instances stored in fragments rather than creating new
                // ones.
                fragment=fragments.get(0);
                transaction.replace(R.id.frames,fragment);
                break;
            case R.id.jianli:
                fragment=fragments.get(1);
                transaction.replace(R.id.frames,fragment);
                break;
            case R.id.message:
                fragment=fragments.get(2);
                transaction.replace(R.id.frames,fragment);
                break;
            default:
                break;
        }
        // For an id not matched above, the transaction is committed with no operations and the
        // current fragment stays.
        transaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("企业招聘");
        // The back image in the header closes this screen through JumpUtil's right-side
        // transition.
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(CompanyRecruitActivity.this);
            }
        });

    }
}
