/*
 * Lets the user pick one job type from seventeen radio buttons and returns that choice. onCreate
 * sets the layout, binds the buttons and the group through ButterKnife, then installs one listener
 * on the group. When a button becomes checked, the listener reads that button's label, stores it
 * in a shared Bundle under "type" and passes the Bundle with code 1 to JumpUtil.finishRightTrans.
 * onStart sets the screen title and gives the left header image its own handler.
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
 * 工作类型
 */
public class TypeActivity extends BaseActivity {

    /**
     * There are seventeen options, one for each layout id from rbtA to rbtQ, and each one is read
     * only in its matching case of the listener.
     */
    @BindView(R.id.rbtA)
    RadioButton rbtA;
    @BindView(R.id.rbtB)
    RadioButton rbtB;
    @BindView(R.id.rbtC)
    RadioButton rbtC;
    @BindView(R.id.rbtD)
    RadioButton rbtD;
    @BindView(R.id.rbtE)
    RadioButton rbtE;
    @BindView(R.id.rbtF)
    RadioButton rbtF;
    @BindView(R.id.rbtG)
    RadioButton rbtG;
    @BindView(R.id.rbtH)
    RadioButton rbtH;
    @BindView(R.id.rbtI)
    RadioButton rbtI;
    @BindView(R.id.rbtJ)
    RadioButton rbtJ;
    @BindView(R.id.rbtK)
    RadioButton rbtK;
    @BindView(R.id.rbtL)
    RadioButton rbtL;
    @BindView(R.id.rbtM)
    RadioButton rbtM;
    @BindView(R.id.rbtN)
    RadioButton rbtN;
    @BindView(R.id.rbtO)
    RadioButton rbtO;
    @BindView(R.id.rbtP)
    RadioButton rbtP;
    @BindView(R.id.rbtQ)
    RadioButton rbtQ;
    /**
     * Group that holds the options; its checked-change listener is the only place that sends a
     * result back.
     */
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    /**
     * Holds the last label picked; the listener writes it along with the Bundle entry.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);
        // The layout must be set before binding, because the lookups search the view tree set
        // above; binding must also come before initView, which reads radioGroup.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // One Bundle is made here and reused by every listener call; only the "type" key is ever
        // put, so each putString replaces the last label.
        final Bundle bundle = new Bundle();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // checkedId is the id of the button just checked; a cleared group reports -1,
                // which matches no case, so nothing is sent.
                switch (checkedId) {
                    case R.id.rbtA:
                        // The isChecked guard means only the button that is now checked gets read;
                        // trim drops the spaces around the label, so "  Sales " becomes "Sales".
                        if (rbtA.isChecked()) {
                            type = rbtA.getText().toString().trim();
                            bundle.putString("type", type);
                            // Code 1 is the value this screen passes with its result; WageActivity
                            // passes 3 with its "wage" result.
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    // Cases B to Q repeat the steps of case A with their own button, so a new
                    // option needs a field, a case and the same three lines.
                    case R.id.rbtB:
                        if (rbtB.isChecked()) {
                            type = rbtB.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtC:
                        if (rbtC.isChecked()) {
                            type = rbtC.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtD:
                        if (rbtD.isChecked()) {
                            type = rbtD.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtE:
                        if (rbtE.isChecked()) {
                            type = rbtE.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtF:
                        if (rbtF.isChecked()) {
                            type = rbtF.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtG:
                        if (rbtG.isChecked()) {
                            type = rbtG.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtH:
                        if (rbtH.isChecked()) {
                            type = rbtH.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtI:
                        if (rbtI.isChecked()) {
                            type = rbtI.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtJ:
                        if (rbtJ.isChecked()) {
                            type = rbtJ.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtK:
                        if (rbtK.isChecked()) {
                            type = rbtK.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtL:
                        if (rbtL.isChecked()) {
                            type = rbtL.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtM:
                        if (rbtM.isChecked()) {
                            type = rbtM.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtN:
                        if (rbtN.isChecked()) {
                            type = rbtN.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtO:
                        if (rbtO.isChecked()) {
                            type = rbtO.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtP:
                        if (rbtP.isChecked()) {
                            type = rbtP.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                    case R.id.rbtQ:
                        if (rbtQ.isChecked()) {
                            type = rbtQ.getText().toString().trim();
                            bundle.putString("type", type);
                            JumpUtil.newInstance().finishRightTrans(TypeActivity.this, bundle, 1);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not only on creation, so the title and the back handler are
        // set again each time the screen comes to the front.
        setTitle("职位类型");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image calls the overload that takes no Bundle, so leaving this way
                // returns no "type" entry.
                JumpUtil.newInstance().finishRightTrans(TypeActivity.this);
            }
        });
    }
}
