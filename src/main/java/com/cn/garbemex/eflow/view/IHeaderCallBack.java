/*
 * Callbacks a pull-to-refresh header implements to follow its state changes, drag offset,
 * visibility and last refresh time.
 */
package com.cn.garbemex.eflow.view;

public interface IHeaderCallBack {
    void onStateNormal();

    void onStateFinish(boolean hide);

    void onStateReady();

    void onStateRefreshing();

    void onHeaderMove(double offset, int offsetTotal, int mHeaderHeight);

    void setRefreshTime(long lastRefreshTime);

    void show();

    void hide();

    int getHeaderHeight();
}
