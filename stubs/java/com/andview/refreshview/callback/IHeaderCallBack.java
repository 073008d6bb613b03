// Stand-in for the XRefreshView library (com.andview.refreshview): the states XRefreshView reports to a header view.
package com.andview.refreshview.callback;

/**
 * 头部视图实现它，XRefreshView 在下拉、松开、刷新和完成时调用
 */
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
