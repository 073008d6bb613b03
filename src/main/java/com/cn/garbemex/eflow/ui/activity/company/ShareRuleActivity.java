/*
 * Shows the static activity-rules layout under the title "活动规则"; the header's left image closes
 * the screen with JumpUtil's right-side transition.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.os.Bundle;
import android.view.View;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;

public class ShareRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_rule);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("活动规则");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(ShareRuleActivity.this);
            }
        });
    }
}
