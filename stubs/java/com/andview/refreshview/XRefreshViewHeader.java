// Stand-in for the XRefreshView library (com.andview.refreshview): the default pull-to-refresh header, two lines of text.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XRefreshViewHeader extends LinearLayout implements IHeaderCallBack {

    private final TextView state;
    private final TextView time;

    public XRefreshViewHeader(Context context) {
        this(context, null);
    }

    public XRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        state = new TextView(context);
        time = new TextView(context);
        time.setTextSize(12);
        time.setVisibility(GONE);
        addView(state);
        addView(time);
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        state.setText("下拉刷新");
    }

    @Override
    public void onStateFinish(boolean hide) {
        state.setText("刷新完成");
    }

    @Override
    public void onStateReady() {
        state.setText("松开刷新");
    }

    @Override
    public void onStateRefreshing() {
        state.setText("正在刷新...");
    }

    @Override
    public void onHeaderMove(double offset, int offsetTotal, int mHeaderHeight) {
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {
        // Shows the clock time of the last refresh as hours and minutes, whereas the library's
        // header shows how long ago it was, such as minutes or hours ago.
        time.setText("上次刷新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(lastRefreshTime)));
        time.setVisibility(VISIBLE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        return getHeight() > 0 ? getHeight() : getMinimumHeight();
    }
}
