/*
 * Shows the user's invite code and shares it through the Umeng share panel. onCreate inflates the
 * layout that getLayoutId returns, binds the views and fills in the code read from the stored user
 * info. The share button builds its text with getShareText, so a subclass changes the layout and
 * the wording by overriding those two methods. The rule button opens the rules page.
 * onActivityResult forwards results to UMShareAPI so that share outcomes reach shareListener.
 */
package com.cn.garbemex.eflow.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.activity.company.ShareRuleActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * description：分享。显示自己的邀请码，好友注册时填写
 */
public class ShareActivity extends BaseActivity {

    @BindView(R.id.invite_code)
    TextView inviteCode;
    private String sCode; // 邀请码

    /**
     * Reports each finished share with a toast; onStart is left empty, so nothing is shown while
     * the panel opens.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.show(ShareActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.show(ShareActivity.this, "分享失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.show(ShareActivity.this, "已取消分享");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because ButterKnife binds by the runtime class, a subclass's own @BindView fields are
        // also set here, before the rest of its onCreate runs.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // 邀请码在登录返回的用户信息里
        sCode = AppUtil.getUserUrl(getApplicationContext(), "share_invi_code");
        inviteCode.setText(sCode);
    }

    /**
     * 页面布局：要有邀请码 invite_code、分享 share、活动规则 rule
     */
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    protected String getShareText(String code) {
        return "邀请您使用" + getString(R.string.app_name) + "，注册时填写我的邀请码：" + code;
    }

    @OnClick({R.id.share, R.id.rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share:
                // The text is built at click time from sCode, so it carries the code read in
                // onCreate; the panel offers Sina, QQ and WeChat.
                new ShareAction(this).withText(getShareText(sCode))
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .open();
                break;
            case R.id.rule:
                JumpUtil.newInstance().jumpRight(this, ShareRuleActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, results coming back from the share apps opened by the panel would
        // not reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("分享");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(ShareActivity.this);
            }
        });
    }
}
