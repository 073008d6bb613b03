/*
 * Reuses the invite-code share screen for a company. The parent inflates whatever getLayoutId
 * returns and shares the text from getShareText. This subclass swaps in a layout with an app bar
 * and a bottom share bar, and adds a LineDetailFragment into share_frame. It also exposes the app
 * bar and the share bar's visibility to that fragment.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ui.activity.personal.ShareActivity;
import com.cn.garbemex.eflow.ui.fragment.LineDetailFragment;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.Prefs;

/**
 * description：企业分享。显示本企业的专线和邀请码，底部分享栏
 */
public class CompanyShareActivity extends ShareActivity {

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.bottom_share)
    LinearLayout bottomShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 专线列表按 Prefs“企业id”查询，这里是本企业
        Prefs.with(getApplicationContext()).write("企业id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.share_frame, new LineDetailFragment())
                    .commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_share;
    }

    @Override
    protected String getShareText(String code) {
        return "邀请您使用" + getString(R.string.app_name) + "查看我们的专线，注册时填写我的邀请码：" + code;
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
        // GONE rather than INVISIBLE, so the hidden bar gives its space back to the content above.
        bottomShare.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
