/*
 * Lets the user choose a company or personal account and routes to the next registration step. Two
 * tappable panels swap their checked backgrounds and set the type field, which starts as "comp".
 * The OK button sends personal users straight to RegisterActivity and company users to
 * CompanyTypeActivity, each with the choice in a "type" extra. The other buttons close the screen
 * or jump to login.
 */
package com.cn.garbemex.eflow.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;

public class UserTypeActivity extends BaseActivity {

    @BindView(R.id.company)
    LinearLayout company;
    @BindView(R.id.personal)
    LinearLayout personal;

    /**
     * Starts as "comp" so OK works without a tap; only the two panel listeners change it, each to
     * "comp" or "pers".
     */
    private String type = "comp"; // 默认用户类型为企业

    private static final String TAG = "用户类型";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: 企业");
                // After each tap exactly one panel shows the checked background, matching the
                // value now stored in type.
                company.setBackground(getResources().getDrawable(R.drawable.bg_user_type_checked));
                personal.setBackground(getResources().getDrawable(R.drawable.bg_user_type));
                type = "comp";
            }
        });
        personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: 个人");
                personal.setBackground(getResources().getDrawable(R.drawable.bg_user_type_checked));
                company.setBackground(getResources().getDrawable(R.drawable.bg_user_type));
                type = "pers";
            }
        });
    }

    @OnClick({R.id.ok, R.id.back, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok:
                Log.i(TAG, "initView: " + type);
                // Because type only ever holds "pers" or "comp", exactly one branch runs; the
                // "type" extra is the key RegisterActivity's initView reads.
                if (type.equals("pers")){
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    JumpUtil.newInstance().jumpRight(this, RegisterActivity.class, bundle);
                }else if (type.equals("comp")){
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    JumpUtil.newInstance().jumpRight(this, CompanyTypeActivity.class, bundle);
                }
                break;
            case R.id.back:
                JumpUtil.newInstance().finishRightTrans(this);
                break;
            case R.id.login:
                JumpUtil.newInstance().jumpLeft(this, LoginActivity.class);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("用户类型");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back image closes this screen the same way as the back button.
                JumpUtil.newInstance().finishRightTrans(UserTypeActivity.this);
            }
        });
    }
}
