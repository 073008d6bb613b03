/*
 * Pull-down header for the chat list. The refresh view calls its state methods, and each one only
 * swaps a single centered hint text. The header keeps a minimum height of 50dp; move offsets and
 * refresh times are ignored.
 */
package com.cn.garbemex.eflow.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 聊天列表的下拉头：下拉加载历史消息时显示提示
 */
public class ChatHeadView extends LinearLayout implements IHeaderCallBack, com.andview.refreshview.callback.IHeaderCallBack {
    private TextView mHintView;

    public ChatHeadView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 50dp converted to pixels; this minimum also stands in as the header height before the
        // first layout.
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        mHintView = new TextView(context);
        addView(mHintView);
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        mHintView.setText("下拉加载历史消息");
    }

    @Override
    public void onStateFinish(boolean hide) {
        mHintView.setText("加载完成");
    }

    @Override
    public void onStateReady() {
        mHintView.setText("松开加载历史消息");
    }

    @Override
    public void onStateRefreshing() {
        mHintView.setText("正在加载...");
    }

    @Override
    public void onHeaderMove(double offset, int offsetTotal, int mHeaderHeight) {
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the header's space in the layout, unlike GONE.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        // Before layout getHeight() is 0, so the 50dp minimum is reported instead.
        return getHeight() > 0 ? getHeight() : getMinimumHeight();
    }
}
