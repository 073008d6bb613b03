/*
 * Lists complaint messages, each row showing a fixed icon with a name, content and time. A long
 * press on a row's detail area asks for confirmation and, on yes, calls remove. remove deletes the
 * entry from the local list by index and redraws every row; no network call is made. insert,
 * remove, clear and getItem all work on the list passed to the constructor.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.Complain;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.OrdinaryDialog;

import java.util.List;

public class ComplainAdapter extends BaseRecyclerAdapter<ComplainAdapter.ViewHolder> {
    private Context context;
    private List<Complain> list;
    private int largeCardHeight;
    private int smallCardHeight;
    private Complain complain;

    public ComplainAdapter(List<Complain> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Unlike the other collection adapters, this passes true, so holders created here also
        // look up their child views.
        return new ViewHolder(view, true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        ViewHolder holder = new ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, boolean isItem) {
        // Overwritten on every bind; the long-click handler uses the captured position, not this
        // field.
        complain = list.get(position);

        // Every row gets the same drawable, whatever the complaint.
        holder.message_pic.setImageResource(R.drawable.text);
        holder.name.setText(complain.getName());
        holder.content.setText(complain.getContent());
        holder.time.setText(complain.getTime());

        holder.mDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final OrdinaryDialog dialog = OrdinaryDialog.newInstance(context)
                        .setMessage1("确定删除该信息吗")
                        .showDialog();
                dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Uses the index captured at bind time. For example, deleting index 1 of
                        // four shifts the last two entries down, and the redraw inside remove
                        // rebinds them with indexes 1 and 2.
                        remove(position);
                        dialog.dismiss();
                        // The toast shows the removed index, so deleting index 2 produces a
                        // message containing 2.
                        ToastUtil.show(context, "删除" + position + "成功");
                    }
                });
                dialog.setNoOnclickListener(new OrdinaryDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });

                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public void insert(Complain complain, int position) {
        insert(list, complain, position);
    }

    public void remove(int position) {
        list.remove(position);
        // Redraws every row, so each row's listener is rebound with its current index.
        notifyDataSetChanged();
    }

    public void clear() {
        // Hands the backing list to the base adapter's clear.
        clear(list);
    }

    public Complain getItem(int position) {
        // Returns null rather than throwing when the index is at or past the list size.
        return position < list.size() ? list.get(position) : null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ImageView message_pic;
        public TextView name;
        public TextView content;
        public TextView time;
        public RelativeLayout mDetail;

        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            // Holders built with false skip these lookups, and their fields stay null.
            if (isItem) {
                this.rootView = rootView;
                this.message_pic = (ImageView) rootView.findViewById(R.id.message_pic);
                this.name = (TextView) rootView.findViewById(R.id.name);
                this.content = (TextView) rootView.findViewById(R.id.content);
                this.time = (TextView) rootView.findViewById(R.id.time);
                this.mDetail = (RelativeLayout) rootView.findViewById(R.id.detail);
            }
        }
    }
}
