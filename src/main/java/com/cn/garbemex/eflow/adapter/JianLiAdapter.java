/*
 * Lists submitted resumes and offers two actions per row. A bind shows the applicant's name, city,
 * highest education, job applied for and expected salary. The chat button opens ChatActivity with
 * the applicant's person id as target and the name as nickname. The details area opens
 * ResumeDetailsActivity with the submission's send_log_id. The list, insert, remove, clear and
 * getItem logic matches the other recycler adapters here.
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
import com.cn.garbemex.eflow.entity.JianLi;
import com.cn.garbemex.eflow.ui.activity.ChatActivity;
import com.cn.garbemex.eflow.ui.activity.company.ResumeDetailsActivity;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投递简历adapter
 */
public class JianLiAdapter extends BaseRecyclerAdapter<JianLiAdapter.ViewHolder> {

    private static final String TAG = "投递简历";

    /**
     * The constructor replaces this default with the caller's list itself.
     */
    private List<JianLi.DataBean.ResultBean> list = new ArrayList<>();
    private Context context;
    /**
     * Reassigned on each bind; the listeners use the final copies taken from it instead.
     */
    private JianLi.DataBean.ResultBean resultBean;
    private int smallCardHeight;
    private int largeCardHeight;

    public JianLiAdapter(List<JianLi.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    @Override
    public JianLiAdapter.ViewHolder getViewHolder(View view) {
        return new JianLiAdapter.ViewHolder(view, false);
    }

    @Override
    public JianLiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jian_li, parent, false);
        JianLiAdapter.ViewHolder holder = new JianLiAdapter.ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(JianLiAdapter.ViewHolder holder, int position, boolean isItem) {
        resultBean = list.get(position);
        // Captured as finals so each listener keeps this row's ids even after later binds
        // overwrite resultBean.
        final String send_log_id = resultBean.getSend_log_id();
        final String pers_id = resultBean.getPers_id();
        final String resu_user_name = resultBean.getResu_user_name();

        holder.mName.setText(resultBean.getResu_user_name());
        holder.mAddress.setText(resultBean.getResu_city());
        holder.mEducation.setText(resultBean.getResu_max_ebg());
        holder.mType.setText(resultBean.getRecr_job_name());
        holder.mWage.setText(resultBean.getResu_salary());

        // Listeners are set again on every bind, so a recycled holder opens the row it currently
        // shows.
        holder.mChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("target", pers_id);
                bundle.putString("nickname", resu_user_name);
                JumpUtil.newInstance().jumpRight(context,
                        ChatActivity.class, bundle);
            }
        });

        holder.mDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("send_log_id", send_log_id);
                JumpUtil.newInstance().jumpRight(context,
                        ResumeDetailsActivity.class, bundle);
            }
        });

    }

    @Override
    public int getAdapterItemCount() {
        // The count covers only data rows; the base class decides any header or footer around
        // them.
        return list.size();
    }

    /**
     * 插入
     *
     * @param position
     */
    public void insert(JianLi.DataBean.ResultBean releaseLine, int position) {
        // Delegates to the base insert with the adapter's own list.
        insert(list, releaseLine, position);
    }

    public void remove(int position) {
        // Removes directly and redraws the whole list; an out-of-range position throws.
        list.remove(position);
        notifyDataSetChanged();
    }


    public void clear() {
        clear(list);
    }

    public JianLi.DataBean.ResultBean getItem(int position) {
        // Returns null past the end rather than throwing.
        return position < list.size() ? list.get(position) : null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mName;
        public TextView mAddress;
        public TextView mEducation;
        public TextView mType;
        public TextView mWage;
        public TextView mChat;
        public LinearLayout mDetails;

        /**
         * With isItem false no child views are looked up, so such a holder cannot be bound.
         */
        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (isItem) {
                this.rootView = rootView;
                this.mName = ((TextView) rootView.findViewById(R.id.name));
                this.mAddress = ((TextView) rootView.findViewById(R.id.address));
                this.mEducation = ((TextView) rootView.findViewById(R.id.education));
                this.mType = ((TextView) rootView.findViewById(R.id.type));
                this.mWage = ((TextView) rootView.findViewById(R.id.wage));
                this.mChat = ((TextView) rootView.findViewById(R.id.chat));
                this.mDetails = ((LinearLayout) rootView.findViewById(R.id.details));
            }
        }

    }
}
