/*
 * Shows the signed-in user's balance above tabs that swap income and expense lists into the
 * cashFragment container, with buttons that open the withdraw-password and withdraw screens.
 * onCreateView inflates once, binds the views and runs initView. initView wires the radio group,
 * shows the income child and requests the balance using the stored user_id. Tab changes replace
 * the child fragment, and the balance callback writes the label only while the fragment still has
 * a view.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ui.activity.SetWithdrawPasswordActivity;
import com.cn.garbemex.eflow.ui.activity.WithdrawActivity;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CashFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * This field is bound to the layout id awardMoney, and the binding class looks it up under
     * that id.
     */
    @BindView(R.id.awardMoney)
    TextView cashMoney;
    @BindView(R.id.cashIncome)
    RadioButton cashIncome;
    @BindView(R.id.cashExpend)
    RadioButton cashExpend;
    @BindView(R.id.cashRg)
    RadioGroup cashRg;
    @BindView(R.id.cashFragment)
    FrameLayout cashFragment;
    @BindView(R.id.setPassword)
    RelativeLayout setPassword;
    @BindView(R.id.withdraw)
    Button withdraw;
    private View view;
    /**
     * Index 0 is the income child and index 1 the expense child, which is how initView and
     * onCheckedChanged index the list.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private Fragment fragment;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only on the first call, and later calls reuse and rebind the same
        // view tree.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cash, container, false);
        }

        // Binding must happen before initView, which uses cashRg and cashMoney.
        unbinder = ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void initView() {

        cashRg.setOnCheckedChangeListener(this);
        fragmentList = getFragments();
        fm = getChildFragmentManager();
        transaction = fm.beginTransaction();
        fragment = fragmentList.get(0);
        transaction.replace(R.id.cashFragment, fragment);
        transaction.commit();

        //获得本人余额总金额
        getCashMoney();
    }

    /**
     * Adds to the existing list and returns it, so indexes 0 and 1 keep the first two instances
     * even if this is called again.
     */
    private List<Fragment> getFragments() {
        fragmentList.add(new CashInComeFragment());
        fragmentList.add(new CashExpendFragment());
        return fragmentList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields and detaches the two click listeners. A balance reply
        // arriving later is then dropped by the getView() check.
        unbinder.unbind();
    }

    /**
     * Commits a new transaction on each change, and ids other than the two tabs commit an empty
     * one. replace swaps out the current child and reuses the stored instances.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        fm = getChildFragmentManager();
        transaction = fm.beginTransaction();
        switch (id) {
            case R.id.cashIncome:
                fragment = fragmentList.get(0);
                transaction.replace(R.id.cashFragment, fragment);
                break;
            case R.id.cashExpend:
                fragment = fragmentList.get(1);
                transaction.replace(R.id.cashFragment, fragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Handles both bound click targets by view id, and each opens its activity through JumpUtil
     * with getContext() as the starting context.
     */
    @OnClick({R.id.setPassword, R.id.withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setPassword:
                JumpUtil.newInstance().jumpRight(getContext(), SetWithdrawPasswordActivity.class);
                break;
            case R.id.withdraw:
                JumpUtil.newInstance().jumpRight(getContext(), WithdrawActivity.class);
                break;
        }
    }

    /**
     * Sends the user_id read by AppUtil.getUserUrl to NetConfig.BALANCE. With no network it shows
     * the toast and sends nothing.
     */
    private void getCashMoney() {

        //网络链接，判断联网
        if (NetUtil.isNetAvailable(getContext())) {

            Map<String, String> map = new HashMap<>();
            map.put("user_id", AppUtil.getUserUrl(getContext(), "user_id"));
            OkHttp.post(getContext(), NetConfig.BALANCE, map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    // This guards against a reply that arrives after onDestroyView has nulled
                    // cashMoney.
                    if (getView() == null) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");
                        if ("1".equals(status)) {
                            JSONObject data = object.getJSONObject("data");
                            if (data != null) {
                                String money = data.getString("result");
                                // The pattern gives two decimals and at least one integer digit:
                                // result "5" shows ￥5.00, "0.5" shows ￥0.50 and "3.456" shows
                                // ￥3.46.
                                DecimalFormat df = new DecimalFormat("#0.00");
                                cashMoney.setText("￥" + df.format(Double.valueOf(money)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON, or a missing status, data or result field, shows ￥0.0. A
                        // status other than "1" leaves the label unchanged.
                        cashMoney.setText("￥0.0");
                    }

                }

                // A failed request leaves the label as it was and reports nothing to the user.
                @Override
                public void fail(String error) {
                }
            });
        } else {
            ToastUtil.noNetAvailable(getContext());
        }
    }


}
