/*
 * Lets the user pick one wage range from six radio buttons and returns the choice. It works like
 * the job-type screen: onCreate sets the layout, binds the views and installs a group listener.
 * The listener sends the trimmed label of the checked button under "wage", with code 3, through
 * JumpUtil.finishRightTrans. onStart sets the title and the back handler.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;

/**
 * 职位薪资
 */
public class WageActivity extends BaseActivity {

    @BindView(R.id.btnA)
    RadioButton btnA;
    @BindView(R.id.btnB)
    RadioButton btnB;
    @BindView(R.id.btnC)
    RadioButton btnC;
    @BindView(R.id.btnD)
    RadioButton btnD;
    @BindView(R.id.btnE)
    RadioButton btnE;
    @BindView(R.id.btnF)
    RadioButton btnF;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Holds the last label picked; it is set together with the Bundle entry.
     */
    private String wage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage);
        // Binding needs the layout to be set first, and initView needs radioGroup to be bound
        // already.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // One Bundle is shared by all listener calls; each putString overwrites the single "wage"
        // entry.
        final Bundle bundle=new Bundle();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A cleared group reports -1, which matches no case and sends nothing.
                switch (checkedId) {
                    case R.id.btnA:
                        // The guard reads only the button that is now checked; trim turns a label
                        // such as " 3000-5000 " into "3000-5000".
                        if (btnA.isChecked()) {
                             wage = btnA.getText().toString().trim();
                            bundle.putString("wage",wage);
                            // Code 3 differs from the 1 that TypeActivity passes with its "type"
                            // result.
                            JumpUtil.newInstance().finishRightTrans(WageActivity.this,bundle, 3);
                        }
                        break;
                    // Cases B to F repeat the steps of case A, each with its own button.
                    case R.id.btnB:
                        if (btnB.isChecked()) {
                            wage = btnB.getText().toString().trim();
                            bundle.putString("wage",wage);
                            JumpUtil.newInstance().finishRightTrans(WageActivity.this,bundle, 3);
                        }
                        break;
                    case R.id.btnC:
                        if (btnC.isChecked()) {
                            wage = btnC.getText().toString().trim();
                            bundle.putString("wage",wage);
                            JumpUtil.newInstance().finishRightTrans(WageActivity.this,bundle, 3);
                        }
                        break;
                    case R.id.btnD:
                        if (btnD.isChecked()) {
                            wage = btnD.getText().toString().trim();
                            bundle.putString("wage",wage);
                            JumpUtil.newInstance().finishRightTrans(WageActivity.this,bundle, 3);
                        }
                        break;
                    case R.id.btnE:
                        if (btnE.isChecked()) {
                            wage = btnE.getText().toString().trim();
                            bundle.putString("wage",wage);
                            JumpUtil.newInstance().finishRightTrans(WageActivity.this,bundle, 3);
                        }
                        break;
                    case R.id.btnF:
                        if (btnF.isChecked()) {
                            wage = btnF.getText().toString().trim();
                            bundle.putString("wage",wage);
                            JumpUtil.newInstance().finishRightTrans(WageActivity.this,bundle, 3);
                        }
                        break;
                }
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // This is set again on every start, not only when the screen is created.
        setTitle("薪资范围");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back path passes no Bundle, so leaving this way returns no "wage" entry.
                JumpUtil.newInstance().finishRightTrans(WageActivity.this);
            }
        });
    }
}
