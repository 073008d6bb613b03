/*
 * Footer for pull-up loading. The refresh view drives its state methods, which only change one
 * padded hint text; onStateComplete shows the no-more-data string from resources, and show toggles
 * that text.
 */
package com.cn.garbemex.eflow.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.cn.garbemex.eflow.R;

/**
 * 列表底部的加载更多，全部加载完后提示“没有更多数据了”
 */
public class NoMoreDataFooterView extends LinearLayout implements IFooterCallBack {
    private TextView mHintView;

    public NoMoreDataFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        // 15dp of padding on each side, converted to pixels.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        mHintView.setPadding(padding, padding, padding, padding);
        addView(mHintView);
        // Starts in the normal state, so the hint is set before the first pull.
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        mHintView.setText("上拉加载更多");
    }

    @Override
    public void onStateReady() {
        mHintView.setText("松开加载更多");
    }

    @Override
    public void onStateRefreshing() {
        mHintView.setText("正在加载...");
    }

    @Override
    public void onStateComplete() {
        // 数据已全部加载
        mHintView.setText(R.string.no_more_data);
    }

    @Override
    public void show(boolean show) {
        // 只收起文字，外层高度随之为0，放在列表末行时不占位
        mHintView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
