/*
 * Shows the platform reward total above two tabs that swap an income list and an expense list into
 * the awardFragment container. onCreateView inflates the layout once and binds the views. initView
 * then wires the radio group, shows the income child and requests the total. onCheckedChanged
 * replaces the child on each tab change, and the network callback writes the amount only while the
 * fragment still has a view.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.awardMoney)
    TextView awardMoney;
    @BindView(R.id.awardIncome)
    RadioButton awardIncome;
    @BindView(R.id.awardExpend)
    RadioButton awardExpend;
    @BindView(R.id.awardFragment)
    FrameLayout awardFragment;
    @BindView(R.id.awardRg)
    RadioGroup awardRg;
    private View view;
    /**
     * Holds the child fragments by position: index 0 is the income child and index 1 the expense
     * child, and both initView and onCheckedChanged depend on this order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private Fragment fragment;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept in a field, so a later onCreateView on the same instance
        // returns the same view tree and binds it again rather than inflating anew.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_award, container, false);
        }

        // Binding has to come before initView, which uses awardRg and awardMoney. The returned
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void initView() {
        awardRg.setOnCheckedChangeListener(this);
        fragmentList = getFragments();
        fm = getChildFragmentManager();
        transaction = fm.beginTransaction();
        // initView always shows index 0 first and does not read which radio button the layout has
        // checked.
        fragment = fragmentList.get(0);
        transaction.replace(R.id.awardFragment,fragment);
        transaction.commit();
        //获得平台奖励总金额
        getAwardMoney();
    }

    /**
     * Appends to the existing fragmentList and returns that same list, so if initView runs again
     * the list grows while indexes 0 and 1 still hold the first income and expense instances.
     */
    private List<Fragment> getFragments() {
        fragmentList.add(new AwardInComeFragment());
        fragmentList.add(new AwardExpendFragment());
        return fragmentList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, which is why the network callback checks
        // getView() before touching awardMoney.
        unbinder.unbind();
    }

    /**
     * Opens and commits a fresh transaction on every change, and an id other than the two tabs
     * commits an empty one. replace removes the current child from the container, so the same two
     * stored instances take turns and rebuild their views on each switch.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        fm = getChildFragmentManager();
        transaction = fm.beginTransaction();
        switch (id){
            case R.id.awardIncome:
                fragment = fragmentList.get(0);
                transaction.replace(R.id.awardFragment,fragment);
                break;
            case R.id.awardExpend:
                fragment = fragmentList.get(1);
                transaction.replace(R.id.awardFragment,fragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Posts an empty parameter map to NetConfig.PLATFORMBALANCE when a network is available.
     * Otherwise it shows the no-network toast and leaves the label unchanged.
     */
    private void getAwardMoney() {
        //网络链接，判断联网
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> map = new HashMap<>();
            OkHttp.post(getActivity(), NetConfig.PLATFORMBALANCE, map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    // The reply can arrive after onDestroyView has nulled awardMoney, and
                    // returning here keeps it away from the unbound views.
                    if (getView() == null) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        // Only status "1" updates the label, and any other status leaves it as it
                        // was. For example, data.result "12.5" is shown as ￥12.5 with no
                        // formatting.
                        if ("1".equals(status)) {
                            JSONObject data = object.getJSONObject("data");
                            if (data != null) {
                                String money = data.getString("result");
                                awardMoney.setText("￥" + money);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON, or that lacks status, data or result,
                        // falls back to showing ￥0.0.
                        awardMoney.setText("￥0.0");
                    }

                }

                @Override
                public void fail(String error) {
                    // A failure is only logged under the tag "test", and the label keeps its
                    // previous text.
                    Log.w("test", error);
                }
            });
        }else {
            ToastUtil.noNetAvailable(getContext());
        }
    }

}
