/*
 * Lets the user publish either a line listing or a bid, each in its own fragment under a tab. The
 * bid tab starts hidden and is shown only when the server confirms the user may publish bids. Tabs
 * switch by hiding and showing fragments that stay added, so each keeps its state. initView fills
 * the fragment list, adopts any fragments the manager restored, and shows the line tab first.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.content.Context;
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
import com.cn.garbemex.eflow.ui.fragment.ReleaseBindFragment;
import com.cn.garbemex.eflow.ui.fragment.ReleaseLineFragment;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布信息
 */
public class ReleaseActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.releaseLine)
    RadioButton releaseLine;
    @BindView(R.id.releaseBid)
    RadioButton releaseBid;
    @BindView(R.id.frame)
    FrameLayout frame;

    /**
     * Index 0 is the line fragment and index 1 the bid fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private Fragment fragment;
    private Context context = this;
    /**
     * Set from the authorization reply; stays false if the request is skipped, fails, or answers
     * no.
     */
    private boolean isAuth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        queryAuthZhaoBiao();
        // Hidden at once; the authorization reply arrives later and may reveal it.
        releaseBid.setVisibility(View.GONE);
        radioGroup.setOnCheckedChangeListener(this);
        fragments = getFragments();
        fm = getSupportFragmentManager();
        // After a recreation the restored fragments take their places in the list, so none is
        // added twice.
        for (Fragment restored : fm.getFragments()) {
            // Any restored fragment that is not the line fragment takes index 1.
            fragments.set(restored instanceof ReleaseLineFragment ? 0 : 1, restored);
        }
        transaction = fm.beginTransaction();
        fragment = fragments.get(0);
        if (!fragment.isAdded()) {
            transaction.add(R.id.frame, fragment);
        }
        transaction.commit();
    }

    private void queryAuthZhaoBiao() {
        // Without a network the query is skipped, and the bid tab stays hidden.
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", AppUtil.getUserUrl(context, "user_id"));
            OkHttp.post(this, "https://www.app.example/mymvc?mvc_id=auth_addZhaobiao", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.optString("status");
                        if ("1".equals(status)) {
                            // optBoolean reads a missing data value as false, which leaves the bid
                            // tab hidden.
                            isAuth = jsonObject.optBoolean("data");
                            if (isAuth) {
                                releaseBid.setVisibility(View.VISIBLE);
                                getResources().getDrawable(R.drawable.selector_tab_bottom);
                            }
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

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Hides the fragment shown so far, then adds the chosen one on its first use and shows it.
        // After the first visit both fragments stay in the manager.
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.hide(this.fragment);
        }
        switch (checkedId) {
            case R.id.releaseLine:
                fragment = fragments.get(0);
                if (!fragment.isAdded()) {
                    transaction.add(R.id.frame, fragment);
                }
                transaction.show(fragment);
                break;
            case R.id.releaseBid:
                fragment = fragments.get(1);
                if (!fragment.isAdded()) {
                    transaction.add(R.id.frame, fragment);
                }
                transaction.show(fragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Appends to the fragments field and returns that same list, which initView then keeps.
     */
    public List<Fragment> getFragments() {
        fragments.add(new ReleaseLineFragment());
        fragments.add(new ReleaseBindFragment());
        return fragments;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("发布信息");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(ReleaseActivity.this);
            }
        });
    }
}
