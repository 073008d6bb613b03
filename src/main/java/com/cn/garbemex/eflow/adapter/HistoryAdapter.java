/*
 * Binds History records to item_history rows for the refreshable recycler base adapter. Each bind
 * copies eight string fields of one record into the holder's text views. insert and clear pass the
 * adapter's own list to the base class helpers, while remove edits the list directly and redraws
 * everything. Holders made by getViewHolder skip the view lookups, so only holders from
 * onCreateViewHolder can be bound.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.History;
import com.cn.garbemex.eflow.utils.DensityUtil;

import java.util.List;

public class HistoryAdapter extends BaseRecyclerAdapter<HistoryAdapter.ViewHolder> {

    private List<History> list;
    private Context context;
    /**
     * Overwritten by every onBindViewHolder call with the record being bound.
     */
    private History history;
    private int smallCardHeight;
    private int largeCardHeight;

    public HistoryAdapter(Context context, List<History> list) {
        this.context = context;
        this.list = list;
        // Pixel sizes are converted from 150 dp and 100 dp with DensityUtil.
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    @Override
    public HistoryAdapter.ViewHolder getViewHolder(View view) {
        // false leaves every text field null, so this holder must never reach onBindViewHolder.
        return new ViewHolder(view, false);
    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        ViewHolder holder = new ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryAdapter.ViewHolder holder, int position, boolean isItem) {
        history = list.get(position);

        holder.mStart.setText(history.getStart());
        holder.mEnd.setText(history.getEnd());
        holder.mSum.setText(history.getSum());
        holder.mSale.setText(history.getSale());
        holder.mThanks.setText(history.getThank());
        holder.mPay.setText(history.getPay());
        holder.mApplyTime.setText(history.getApplyTime());
        holder.mStatus.setText(history.getStatus());
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // All rows share one view type.
        return 0;
    }


    /**
     * 插入
     *
     * @param position
     */
    public void insert(History history, int position) {
        // Delegates to the base insert with the adapter's own backing list.
        insert(list, history, position);
    }

    @Override
    public <T> void insert(List<T> datas, T data, int position) {
        super.insert(datas, data, position);
    }

    public void remove(int position) {
        // The position must be in range or List.remove throws; the full notifyDataSetChanged
        // redraws every row without a removal animation.
        list.remove(position);
        notifyDataSetChanged();
    }


    public void clear() {
        clear(list);
    }

    public History getItem(int position) {
        // Positions at or past the end give null instead of throwing; negative positions still
        // reach list.get.
        return position < list.size() ? list.get(position) : null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mStart;
        public TextView mEnd;
        public TextView mThanks;
        public TextView mSale;
        public TextView mSum;
        public TextView mPay;
        public TextView mApplyTime;
        public TextView mStatus;

        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (isItem) {
                this.rootView = rootView;
                this.mStart = ((TextView) rootView.findViewById(R.id.start));
                this.mEnd = ((TextView) rootView.findViewById(R.id.end));
                this.mThanks = ((TextView) rootView.findViewById(R.id.thanks));
                this.mSale = ((TextView) rootView.findViewById(R.id.sale));
                this.mSum = ((TextView) rootView.findViewById(R.id.sum));
                this.mPay = ((TextView) rootView.findViewById(R.id.pay));
                this.mApplyTime = ((TextView) rootView.findViewById(R.id.applyTime));
                this.mStatus = ((TextView) rootView.findViewById(R.id.status));
            }
        }

    }
}
