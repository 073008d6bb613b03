/*
 * Feeds SendPackage items to a RecyclerView through BaseRecyclerAdapter, filling each
 * item_send_package row with name, type, both cities, both names and password text. The base class
 * gets holders in two ways. onCreateViewHolder inflates a row and looks up its views.
 * getViewHolder wraps a view it is given and looks nothing up. The count and getItem read the
 * shared list, which insert, remove and clear change in place.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.SendPackage;
import com.cn.garbemex.eflow.utils.DensityUtil;

import java.util.List;

public class SendPackageAdapter extends BaseRecyclerAdapter<SendPackageAdapter.ViewHolder> {
    private List<SendPackage> list;
    private Context context;
    private int largeCardHeight;
    private int smallCardHeight;
    private SendPackage sendPackage;


    public SendPackageAdapter(List<SendPackage> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }


    @Override
    public ViewHolder getViewHolder(View view) {
        // A holder made here has isItem false, so every view field in it stays null.
        return new ViewHolder(view,false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean isItem) {
        View v = LayoutInflater.from(context).inflate( R.layout.item_send_package,parent,false);
        ViewHolder holder = new ViewHolder(v, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position,boolean isItem) {

         // The field holds only the item bound most recently.
         sendPackage = list.get(position);
        holder.mName.setText(sendPackage.getName());
        holder.mFromCity.setText(sendPackage.getFromCity());
        holder.mFromName.setText(sendPackage.getFromName());
        holder.mToCity.setText(sendPackage.getToCity());
        holder.mToName.setText(sendPackage.getToName());
        holder.mPassword.setText(sendPackage.getPassword());
        holder.mType.setText(sendPackage.getType());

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

    public void insert(SendPackage sendPackage, int position) {
        // Hands the adapter's own list to the base class's generic insert.
        insert(list, sendPackage, position);
    }
    @Override
    public <T>void insert(List<T> list, T object, int position) {
        super.insert(list, object, position);
    }

    public void remove(int position) {
        // Removes by index and then redraws the whole list, not only the removed row.
        list.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        clear(list);
    }

    public SendPackage getItem(int position) {
        // Returns null for an index at or past the end; a negative index still reaches list.get.
        return position < list.size() ? list.get(position) : null;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mName;
        public TextView mType;
        public TextView mFromCity;
        public TextView mFromName;
        public TextView mToCity;
        public TextView mToName;
        public TextView mPassword;
        public LinearLayout mDetail;
        /**
         * Views are looked up only when isItem is true. This includes mDetail, which the bind step
         * never sets.
         */
        public ViewHolder(View rootView,boolean isItem) {
            super(rootView);
            if(isItem) {
                this.rootView = rootView;
                this.mName = (TextView) rootView.findViewById(R.id.name);
                this.mType = (TextView) rootView.findViewById(R.id.type);
                this.mFromCity = (TextView) rootView.findViewById(R.id.fromCity);
                this.mFromName = (TextView) rootView.findViewById(R.id.fromName);
                this.mToCity = (TextView) rootView.findViewById(R.id.toCity);
                this.mToName = (TextView) rootView.findViewById(R.id.toName);
                this.mPassword = (TextView) rootView.findViewById(R.id.password);
                this.mDetail = (LinearLayout) rootView.findViewById(R.id.detail);

            }
        }
    }
}
