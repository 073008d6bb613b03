/*
 * Chooses between a first-run guide and a timed welcome screen using one stored flag, and both
 * paths end in goMain. On first launch it builds the guide pages from two parallel arrays into a
 * ViewPager and writes the flag immediately. Later launches post toMain on the Handler for 2000
 * ms. onDestroy removes that post so a closed screen does not navigate.
 */
package com.cn.garbemex.eflow.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * description：启动页。第一次启动显示引导页，以后只显示欢迎页，2秒后进入首页
 */
public class IndexActivity extends BaseActivity {

    // 由 IndexActivity_ViewBinding 绑定
    ImageView logo;
    RelativeLayout welcome;
    RelativeLayout guide;
    ViewPager vPager;

    // 看过引导页的标记
    private static final String KEY_GUIDE = "已看引导页";
    // 引导页的文字与底色
    private static final String[] GUIDE_TEXTS = {"专线物流  一键查询", "快递收发  随时随地", "招聘招标  尽在掌握"};
    /**
     * Indexed with the same i as GUIDE_TEXTS in initGuide, so it needs at least as many entries;
     * both have three.
     */
    private static final int[] GUIDE_COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFF5A623};

    /**
     * Built during construction on the main thread, so the Runnable below runs there.
     */
    private Handler handler = new Handler();
    private Runnable toMain = new Runnable() {
        @Override
        public void run() {
            goMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        ButterKnife.bind(this);
        // An empty read means the flag was never written; any non-empty value counts as seen.
        if (Prefs.with(this).read(KEY_GUIDE).isEmpty()) {
            // 第一次启动：显示引导页
            welcome.setVisibility(View.GONE);
            guide.setVisibility(View.VISIBLE);
            initGuide();
            // Written before the user reaches the last page, so leaving the guide early still
            // skips it next time.
            Prefs.with(this).write(KEY_GUIDE, "1");
        } else {
            // 显示欢迎页，2秒后进入首页
            guide.setVisibility(View.GONE);
            welcome.setVisibility(View.VISIBLE);
            // Posting the toMain field, not a new Runnable, lets onDestroy remove it by identity.
            handler.postDelayed(toMain, 2000);
        }
    }

    /**
     * 引导页，最后一页有“立即体验”按钮
     */
    private void initGuide() {
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < GUIDE_TEXTS.length; i++) {
            // Inflated against vPager without attaching, so it gets pager layout params;
            // instantiateItem adds it to the pager later.
            View page = LayoutInflater.from(this).inflate(R.layout.item_guide, vPager, false);
            page.setBackgroundColor(GUIDE_COLORS[i]);
            ((TextView) page.findViewById(R.id.guide_text)).setText(GUIDE_TEXTS[i]);
            // Only the last page, index 2 with three texts, gets the enter button.
            if (i == GUIDE_TEXTS.length - 1) {
                View enter = page.findViewById(R.id.guide_enter);
                enter.setVisibility(View.VISIBLE);
                enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goMain();
                    }
                });
            }
            views.add(page);
        }
        vPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page View itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches; the View stays in views, so swiping back re-adds the same page.
                container.removeView((View) object);
            }
        });
    }

    /**
     * 进入首页并关闭启动页
     */
    private void goMain() {
        JumpUtil.newInstance().jumpRight(this, MainActivity.class);
        // Finishing keeps Back on the main screen from returning here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 欢迎页还没到时间就退出了，不再进入首页
        handler.removeCallbacks(toMain);
    }
}
