// Stand-in for the XRefreshView library (com.andview.refreshview): the states XRefreshView reports to a load-more footer view.
package com.andview.refreshview.callback;

/**
 * 底部视图实现它，XRefreshView 在上拉、加载、加载结束和全部加载完时调用
 */
public interface IFooterCallBack {
    /** 上拉加载更多 */
    void onStateNormal();

    /** 已拉够，松开即加载 */
    void onStateReady();

    /** 正在加载 */
    void onStateRefreshing();

    /** 没有更多数据 */
    void onStateComplete();

    void show(boolean show);
}
