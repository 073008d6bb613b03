/*
 * Lists ResultBean records in a RecyclerView through BaseRecyclerAdapter. Each item_record row
 * shows a job name, company name, salary and a short slice of the send time. Each bind wires two
 * buttons to the same item. The details area opens RecruitDetailsActivity with the company id,
 * recruitment id and company name. The chat button opens ChatActivity with the company id as
 * target and the company name as nickname. insert, remove and clear change the shared list in
 * place, and getViewHolder builds a holder with no lookups for views the base class supplies.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.SendRecord;
import com.cn.garbemex.eflow.ui.activity.ChatActivity;
import com.cn.garbemex.eflow.ui.activity.RecruitDetailsActivity;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;

import java.util.List;

public class SendRecordAdapter extends BaseRecyclerAdapter<SendRecordAdapter.ViewHolder> {
    private List<SendRecord.DataBean.ResultBean> list;
    private Context context;
    private int largeCardHeight;
    private int smallCardHeight;
    private static final String TAG = "发布专线";

    public SendRecordAdapter(List<SendRecord.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }


    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_record, parent, false);
        ViewHolder holder = new ViewHolder(v, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, boolean isItem) {
        // These values are final so that the two listeners created below keep this position's item
        // after the holder is reused.
        final SendRecord.DataBean.ResultBean resultBean = list.get(position);
        final String comp_id = resultBean.getComp_id();
        final String recr_id = resultBean.getRecr_id();
        holder.mType.setText(resultBean.getRecr_job_name());
        holder.mCompany.setText(resultBean.getComp_name());
        holder.mMoney.setText(resultBean.getRecr_salary());
        // substring(5, 10) keeps the five characters at indexes 5 through 9. A time string shorter
        // than 10 characters throws StringIndexOutOfBoundsException.
        holder.mTime.setText(resultBean.getSend_log_time().substring(5, 10));

        // A details tap passes both ids and the company name under the keys comp_id, recr_id and
        // comp_name.
        holder.mDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("comp_id", comp_id);
                bundle.putString("recr_id", recr_id);
                bundle.putString("comp_name", resultBean.getComp_name());

                JumpUtil.newInstance()
                        .jumpRight(context, RecruitDetailsActivity.class, bundle);
            }
        });

        // A chat tap passes the company id as "target" and the company name as "nickname".
        holder.mChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("target", comp_id);
                bundle.putString("nickname", resultBean.getComp_name());


                JumpUtil.newInstance()
                        .jumpRight(context, ChatActivity.class, bundle);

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

    public void insert(SendRecord.DataBean.ResultBean releaseLine, int position) {
        // Hands the shared list to the base class's generic insert.
        insert(list, releaseLine, position);
    }

    public void remove(int position) {
        // Removes by index and then redraws every row.
        list.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        clear(list);
    }

    public SendRecord.DataBean.ResultBean getItem(int position) {
        // Returns null for an index at or past the end; a negative index still reaches list.get.
        return position < list.size() ? list.get(position) : null;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mType;
        public TextView mTime;
        public TextView mCompany;
        public TextView mMoney;
        public TextView mChat;
        public LinearLayout mDetails;

        /**
         * When isItem is false, all view fields stay null.
         */
        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (isItem) {
                this.rootView = rootView;
                this.mType = (TextView) rootView.findViewById(R.id.type);
                this.mTime = (TextView) rootView.findViewById(R.id.time);
                this.mCompany = (TextView) rootView.findViewById(R.id.company);
                this.mMoney = (TextView) rootView.findViewById(R.id.money);
                this.mChat = (TextView) rootView.findViewById(R.id.chat);
                this.mDetails = (LinearLayout) rootView.findViewById(R.id.details);
            }
        }
    }
}
