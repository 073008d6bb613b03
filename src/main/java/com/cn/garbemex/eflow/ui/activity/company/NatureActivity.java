/*
 * Shows a radio group of three work-nature choices. As soon as one becomes checked, the button's
 * trimmed label text is placed in a Bundle under "nature" and handed, with the value 2, to
 * JumpUtil.finishRightTrans. The back arrow calls finishRightTrans without a bundle. Choosing is
 * the only step, and no confirm button exists.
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

public class NatureActivity extends BaseActivity {
    @BindView(R.id.quan)
    RadioButton quan;
    @BindView(R.id.jian)
    RadioButton jian;
    @BindView(R.id.shiXi)
    RadioButton shiXi;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    private String nature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nature);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // One Bundle is shared by all selections. Each choice overwrites the same "nature" key
        // before the bundle is handed on.
        final Bundle bundle = new Bundle();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.quan:
                        // The listener also fires when a button is unchecked. The isChecked guard
                        // sends the text only for the button that has just become selected.
                        if (quan.isChecked()) {
                            nature = quan.getText().toString().trim();
                            bundle.putString("nature", nature);
                            // The visible button label, trimmed, is what gets returned, so
                            // changing the layout text changes the value the receiving screen
                            // reads.
                            JumpUtil.newInstance().finishRightTrans(NatureActivity.this, bundle, 2);
                        }
                        break;
                    case R.id.jian:
                        if (jian.isChecked()) {
                            nature = jian.getText().toString().trim();
                            bundle.putString("nature", nature);
                            JumpUtil.newInstance().finishRightTrans(NatureActivity.this, bundle, 2);
                        }

                        break;
                    case R.id.shiXi:
                        if (shiXi.isChecked()) {
                            nature = shiXi.getText().toString().trim();
                            bundle.putString("nature", nature);
                            JumpUtil.newInstance().finishRightTrans(NatureActivity.this, bundle, 2);
                        }

                        break;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        setTitle("工作性质");

        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(NatureActivity.this);
            }
        });
    }
}
