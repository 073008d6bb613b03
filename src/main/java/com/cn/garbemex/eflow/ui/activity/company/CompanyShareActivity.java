package com.cn.garbemex.eflow.ui.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.fragment.LineDetailFragment;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * description：企业分享。显示本企业的专线和邀请码，底部分享栏
 */
public class CompanyShareActivity extends BaseActivity {

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.invite_code)
    TextView inviteCode;
    @BindView(R.id.bottom_share)
    LinearLayout bottomShare;
    private String sCode; // 邀请码

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.show(CompanyShareActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.show(CompanyShareActivity.this, "分享失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.show(CompanyShareActivity.this, "已取消分享");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_share);
        ButterKnife.bind(this);
        // 邀请码在登录返回的用户信息里
        sCode = AppUtil.getUserUrl(getApplicationContext(), "share_invi_code");
        inviteCode.setText(sCode);
        // 专线列表按 Prefs“企业id”查询，这里是本企业
        Prefs.with(getApplicationContext()).write("企业id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.share_frame, new LineDetailFragment())
                    .commit();
        }
    }

    /**
     * 专线列表用来控制下拉刷新
     */
    public AppBarLayout getAppBarLayout() {
        return appBar;
    }

    /**
     * 显示或隐藏底部分享栏
     */
    public void showBottomShared(boolean show) {
        bottomShare.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.share, R.id.rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share:
                new ShareAction(this).withText("邀请您使用" + getString(R.string.app_name) + "查看我们的专线，注册时填写我的邀请码：" + sCode)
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
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("分享");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(CompanyShareActivity.this);
            }
        });
    }
}
