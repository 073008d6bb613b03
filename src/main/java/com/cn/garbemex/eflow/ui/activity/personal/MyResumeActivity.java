/*
 * Shows three tab fragments (resume, record, message) in one frame, switched by a radio group.
 * initView builds the list and puts the first fragment into the frame with replace. Each tab
 * change hides every fragment, adds the chosen one if it is not yet attached, and shows it, so
 * fragments keep their state across switches. Activity results go to the first fragment.
 */
package com.cn.garbemex.eflow.ui.activity.personal;

import android.content.Intent;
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
import com.cn.garbemex.eflow.ui.fragment.MessageFrgment;
import com.cn.garbemex.eflow.ui.fragment.MyResumeFragment;
import com.cn.garbemex.eflow.ui.fragment.RecordFragment;
import com.cn.garbemex.eflow.utils.JumpUtil;

import java.util.ArrayList;
import java.util.List;

public class MyResumeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.resume)
    RadioButton resume;
    @BindView(R.id.record)
    RadioButton record;
    @BindView(R.id.message)
    RadioButton message;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * The fragment currently being shown; onCheckedChanged shows whichever one this holds.
     */
    private Fragment fragment;
    /**
     * Index order (0 resume, 1 record, 2 message) must match the switch cases in onCheckedChanged.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;
    /**
     * A new transaction is started for each change, since a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resume);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        radioGroup.setOnCheckedChangeListener(this);

        fragments = getFragments();
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        fragment = fragments.get(0);

        // The first fragment is attached here, so isAdded() is already true for it when its tab is
        // later chosen.
        transaction.replace(R.id.frame, fragment);
        transaction.commit();


    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("我的简历");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(MyResumeActivity.this);
            }
        });

    }

    /**
     * Appends three new fragments to the existing field and returns that same list.
     */
    public List<Fragment> getFragments() {
        fragments.add(new MyResumeFragment());
        fragments.add(new RecordFragment());
        fragments.add(new MessageFrgment());

        return fragments;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();

        // Hiding all of them first leaves only the selected fragment visible once show() runs.
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        switch (checkedId) {

            case R.id.resume:
                fragment = fragments.get(0);
                if (!fragment.isAdded()) {
                    transaction.add(R.id.frame, fragment);
                }
                break;
            case R.id.record:
                fragment = fragments.get(1);
                if (!fragment.isAdded()) {
                    transaction.add(R.id.frame, fragment);
                }
                break;
            case R.id.message:
                fragment = fragments.get(2);
                if (!fragment.isAdded()) {
                    transaction.add(R.id.frame, fragment);
                }
                break;

        }
        // If checkedId matches no case, fragment keeps its previous value, so the last tab shown
        // is shown again.
        transaction.show(fragment).commit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result to the resume fragment without growing the list again
        Fragment fragment = fragments.get(0);
        // The fragment receives every request and result code unfiltered.
        fragment.onActivityResult(requestCode, resultCode, data);

    }
}
