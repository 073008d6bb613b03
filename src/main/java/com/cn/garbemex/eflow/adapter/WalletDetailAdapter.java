/*
 * Binds WalletDetail entries into item_wallet_detail rows of a RecyclerView through
 * BaseRecyclerAdapter, showing use, time, balance and detail text. onCreateViewHolder builds
 * holders with their views looked up, and getViewHolder builds bare ones for views the base class
 * supplies. Unlike SendPackageAdapter and SendRecordAdapter, remove goes through the base class's
 * remove(list, position) instead of editing the list and calling notifyDataSetChanged.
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
import com.cn.garbemex.eflow.entity.WalletDetail;
import com.cn.garbemex.eflow.utils.DensityUtil;

import java.util.List;

public class WalletDetailAdapter extends BaseRecyclerAdapter<WalletDetailAdapter.ViewHolder> {
    private List<WalletDetail> list;
    private Context context;
    private int largeCardHeight;
    private int smallCardHeight;
    private WalletDetail walletDetail;


    public WalletDetailAdapter(List<WalletDetail> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }


    @Override
    public ViewHolder getViewHolder(View view) {
        // A holder made here has isItem false, so all four text fields stay null.
        return new ViewHolder(view,false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean isItem) {
        View v = LayoutInflater.from(context).inflate( R.layout.item_wallet_detail,parent,false);
        ViewHolder holder = new ViewHolder(v, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position,boolean isItem) {
         // The field holds only the entry bound most recently.
         walletDetail = list.get(position);
        holder.mUse.setText(walletDetail.getUse());
        holder.mTime.setText(walletDetail.getTime());
        holder.mBalance.setText(walletDetail.getBalance());
        holder.mDetail.setText(walletDetail.getDetail());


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

    public void insert(WalletDetail walletDetail, int position) {
        insert(list, walletDetail, position);
    }

    public void remove(int position) {
        // The base class does the removal and the change notice for this index.
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public WalletDetail getItem(int position) {
        // Returns null for an index at or past the end; a negative index still reaches list.get.
        return position < list.size() ? list.get(position) : null;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mUse;
        public TextView mTime;
        public TextView mBalance;
        public TextView mDetail;
        /**
         * Views are looked up only when isItem is true.
         */
        public ViewHolder(View rootView,boolean isItem) {
            super(rootView);
            if(isItem) {
                this.rootView = rootView;
                this.mUse = (TextView) rootView.findViewById(R.id.use);
                this.mTime = (TextView) rootView.findViewById(R.id.time);
                this.mBalance = (TextView) rootView.findViewById(R.id.balance);
                this.mDetail = (TextView) rootView.findViewById(R.id.detail);

            }
        }
    }
}
