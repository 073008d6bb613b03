// Stand-in for the XRefreshView library (com.andview.refreshview): pull-to-refresh and load-more around one list view, only the members this app calls.
package com.andview.refreshview;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * 包住一个内容视图（RecyclerView、ListView 等）：内容在顶端时下拉、松开超过头部高度即刷新；
 * 在底端时上拉、超过底部高度即加载更多；开了自动加载时，列表被滑到最后一行也加载更多。
 * 加载更多的底部视图是 setCustomFooterView 的视图，否则是内容 RecyclerView 的
 * BaseRecyclerAdapter 里 setCustomLoadMoreView 的那一行。
 */
public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private final int touchSlop;
    private final Handler handler = new Handler();
    private View content;
    private View header;
    private View footer;
    private XRefreshViewListener listener;
    private RecyclerView.OnScrollListener recyclerScrollListener;

    private boolean pullLoadEnable;
    private boolean autoLoadMore;
    private boolean releaseToLoadMore = true;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenComplete;
    private boolean hideFooterWhenComplete;
    private boolean silenceLoadMore;
    private boolean pinnedContent;
    private boolean moveForHorizontal;
    private int pinnedTime;

    private boolean refreshing;
    private boolean loading;
    private boolean loadComplete;
    private boolean listScrolling;
    /** 大于 0：头部拉出的距离；小于 0：内容上移的距离 */
    private int offset;
    /** 1 正在下拉，-1 正在上拉，0 没有拖动 */
    private int drag;
    private boolean horizontal;
    private float downX;
    private float downY;

    private final Runnable collapseHeader = new Runnable() {
        @Override
        public void run() {
            if (!refreshing && drag == 0 && offset > 0) {
                applyOffset(0);
                if (header instanceof IHeaderCallBack) {
                    ((IHeaderCallBack) header).onStateNormal();
                }
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
            watchListEnd();
        }
        setCustomHeaderView(new XRefreshViewHeader(getContext()));
    }

    /** 自动加载更多：用户把列表滑到最后一行时触发 */
    private void watchListEnd() {
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoad();
                    }
                }
            });
        } else if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    listScrolling = scrollState != SCROLL_STATE_IDLE;
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (listScrolling && total > 0 && first + visible >= total) {
                        autoLoad();
                    }
                }
            });
        }
    }

    private void autoLoad() {
        if (autoLoadMore) {
            startLoadMore(silenceLoadMore);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener scrollListener) {
        if (!(content instanceof RecyclerView)) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) content;
        if (recyclerScrollListener != null) {
            recyclerView.removeOnScrollListener(recyclerScrollListener);
        }
        recyclerScrollListener = scrollListener;
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void setCustomHeaderView(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        detach(headerView);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        applyOffset(offset);
    }

    public void setCustomFooterView(View footerView) {
        if (footer != null) {
            removeView(footer);
        }
        footer = footerView;
        detach(footerView);
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        applyOffset(offset);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenComplete = enable;
    }

    public void setHideFooterWhenComplete(boolean hide) {
        hideFooterWhenComplete = hide;
    }

    public void setSilenceLoadMore(boolean silence) {
        silenceLoadMore = silence;
    }

    public void setPinnedContent(boolean pinned) {
        pinnedContent = pinned;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /** 刷新结束后头部还停留的毫秒数 */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void startRefresh() {
        refresh(false);
    }

    private void refresh(boolean pullDown) {
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        handler.removeCallbacks(collapseHeader);
        applyOffset(headerHeight());
        if (header instanceof IHeaderCallBack) {
            ((IHeaderCallBack) header).onStateRefreshing();
        }
        if (listener != null) {
            listener.onRefresh(pullDown);
        }
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (header instanceof IHeaderCallBack) {
            ((IHeaderCallBack) header).onStateFinish(true);
            ((IHeaderCallBack) header).setRefreshTime(System.currentTimeMillis());
        }
        handler.postDelayed(collapseHeader, pinnedTime);
    }

    public void startLoadMore(boolean silence) {
        if (loading || refreshing || !pullLoadEnable || loadComplete) {
            return;
        }
        loading = true;
        applyOffset(footer != null ? -footerHeight() : 0);
        IFooterCallBack callBack = footerCallBack();
        if (callBack != null && !silence) {
            callBack.onStateRefreshing();
        }
        if (listener != null) {
            listener.onLoadMore(silence);
        }
    }

    public void stopLoadMore() {
        if (!loading) {
            return;
        }
        loading = false;
        if (drag == 0 && offset < 0) {
            applyOffset(0);
        }
        IFooterCallBack callBack = footerCallBack();
        if (callBack != null && !loadComplete) {
            callBack.onStateNormal();
        }
    }

    /** true：没有更多数据，不再加载（按设置隐藏底部）；false：恢复加载 */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        if (complete) {
            loading = false;
            if (drag == 0 && offset < 0) {
                applyOffset(0);
            }
        }
        View view = footerView();
        if (view instanceof IFooterCallBack) {
            IFooterCallBack callBack = (IFooterCallBack) view;
            if (complete) {
                callBack.onStateComplete();
            } else {
                callBack.onStateNormal();
            }
            callBack.show(!(complete && hideFooterWhenComplete));
        } else if (view != null) {
            view.setVisibility(complete && hideFooterWhenComplete ? GONE : VISIBLE);
        }
    }

    private View footerView() {
        if (footer != null) {
            return footer;
        }
        if (content instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) content).getAdapter();
            if (adapter instanceof BaseRecyclerAdapter) {
                return ((BaseRecyclerAdapter) adapter).getCustomLoadMoreView();
            }
        }
        return null;
    }

    private IFooterCallBack footerCallBack() {
        View view = footerView();
        return view instanceof IFooterCallBack ? (IFooterCallBack) view : null;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private int headerHeight() {
        int height = header instanceof IHeaderCallBack ? ((IHeaderCallBack) header).getHeaderHeight()
                : header == null ? 0 : header.getHeight();
        return height > 0 ? height : dp(60);
    }

    private int footerHeight() {
        return footer != null && footer.getHeight() > 0 ? footer.getHeight() : dp(50);
    }

    /** 头部从上方滑入，自带的底部从下方滑入；内容随之移动（下拉时 pinnedContent 则不动） */
    private void applyOffset(int value) {
        // Offsets are applied at once here, with no animation, so the header, footer and content
        // jump straight to their new positions; XRefreshView instead scrolls them there smoothly.
        offset = value;
        if (header != null) {
            header.setTranslationY(Math.max(value, 0) - headerHeight());
            boolean show = value > 0;
            if (header instanceof IHeaderCallBack) {
                if (show) {
                    ((IHeaderCallBack) header).show();
                } else {
                    ((IHeaderCallBack) header).hide();
                }
            } else {
                header.setVisibility(show ? VISIBLE : INVISIBLE);
            }
        }
        if (footer != null) {
            footer.setTranslationY(footerHeight() + Math.min(value, 0));
            footer.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
        }
        if (content != null) {
            content.setTranslationY(value > 0 && pinnedContent ? 0 : value);
        }
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private boolean canPullUp() {
        return pullLoadEnable && (recyclerViewPullUp || !(content instanceof RecyclerView))
                && (!loadComplete || pullUpWhenComplete);
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        drag = 0;
        horizontal = false;
    }

    private boolean startDrag(MotionEvent ev) {
        if (horizontal) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (moveForHorizontal && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            horizontal = true;
            return false;
        }
        if (Math.abs(dy) <= touchSlop || refreshing || loading || !isEnabled()) {
            return false;
        }
        if (dy > 0 && !canScroll(-1)) {
            drag = 1;
        } else if (dy < 0 && canPullUp() && !canScroll(1)) {
            drag = -1;
        } else {
            return false;
        }
        handler.removeCallbacks(collapseHeader);
        downY = ev.getY();
        return true;
    }

    private void move(float distance) {
        int value = (int) (distance / 2);
        if (drag == 1) {
            value = Math.max(value, 0);
            int moved = value - Math.max(offset, 0);
            applyOffset(value);
            if (header instanceof IHeaderCallBack) {
                IHeaderCallBack callBack = (IHeaderCallBack) header;
                int height = headerHeight();
                callBack.onHeaderMove(moved, value, height);
                if (value >= height) {
                    callBack.onStateReady();
                } else {
                    callBack.onStateNormal();
                }
            }
            return;
        }
        value = Math.min(value, 0);
        applyOffset(value);
        boolean far = -value >= footerHeight();
        if (loadComplete) {
            return;
        }
        if (far && !releaseToLoadMore) {
            drag = 0;
            startLoadMore(false);
            return;
        }
        IFooterCallBack callBack = footerCallBack();
        if (callBack != null) {
            if (far) {
                callBack.onStateReady();
            } else {
                callBack.onStateNormal();
            }
        }
    }

    private void release() {
        int pulled = drag;
        drag = 0;
        if (pulled == 1) {
            if (offset >= headerHeight()) {
                refresh(true);
            } else {
                collapseHeader.run();
            }
        } else if (-offset >= footerHeight() && !loadComplete) {
            startLoadMore(false);
        } else {
            applyOffset(0);
            IFooterCallBack callBack = footerCallBack();
            if (callBack != null && !loadComplete) {
                callBack.onStateNormal();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                return drag != 0 || startDrag(ev);
            default:
                return drag != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag != 0 || startDrag(ev)) {
                    move(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag != 0) {
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
