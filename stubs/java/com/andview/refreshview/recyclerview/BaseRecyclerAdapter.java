// Stand-in for the XRefreshView library (com.andview.refreshview): the RecyclerView adapter base this app's list adapters extend.
package com.andview.refreshview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 子类给出数据行（getAdapterItemCount 等）；设置了加载更多视图时，列表非空就在末尾多一行显示它，
 * 这一行的 ViewHolder 由 getViewHolder(footerView) 给出；这一行出现或消失时整表刷新
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_FOOTER = -404;
    private View customLoadMoreView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public void setCustomLoadMoreView(View footerView) {
        if (footerView != null && footerView.getLayoutParams() == null) {
            footerView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    private boolean hasFooter() {
        return customLoadMoreView != null && getAdapterItemCount() > 0;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter() && position == getAdapterItemCount()) {
            return TYPE_FOOTER;
        }
        return getAdapterItemViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            if (customLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
            }
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindViewHolder(holder, position, true);
        }
    }

    public <T> void insert(List<T> list, T object, int position) {
        boolean footer = hasFooter();
        list.add(position, object);
        if (footer == hasFooter()) {
            notifyItemInserted(position);
        } else {
            notifyDataSetChanged();
        }
    }

    public <T> void remove(List<T> list, int position) {
        boolean footer = hasFooter();
        list.remove(position);
        if (footer == hasFooter()) {
            notifyItemRemoved(position);
        } else {
            notifyDataSetChanged();
        }
    }

    public <T> void clear(List<T> list) {
        list.clear();
        notifyDataSetChanged();
    }
}
