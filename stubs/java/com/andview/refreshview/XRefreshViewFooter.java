// Stand-in for the XRefreshView library (com.andview.refreshview): the default load-more footer, one line of text.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;

/**
 * 隐藏时只收起里面的文字，外层高度随之变为 0（放在 RecyclerView 末行时也不占位）
 */
public class XRefreshViewFooter extends LinearLayout implements IFooterCallBack {

    private final TextView text;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Only a line of text is built here; the library's own footer also shows a progress bar
        // that spins while loading.
        text = new TextView(context);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        addView(text);
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        text.setText("上拉加载更多");
    }

    @Override
    public void onStateReady() {
        text.setText("松开加载更多");
    }

    @Override
    public void onStateRefreshing() {
        text.setText("正在加载...");
    }

    @Override
    public void onStateComplete() {
        text.setText("没有更多数据了");
    }

    @Override
    public void show(boolean show) {
        text.setVisibility(show ? VISIBLE : GONE);
    }
}
