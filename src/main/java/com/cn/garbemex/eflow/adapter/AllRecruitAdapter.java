/*
 * Lists job postings in a RecyclerView built on the refresh library's BaseRecyclerAdapter. There
 * is no header, so adapter position and list index are the same. Each bind copies the posting's
 * text fields into the row, shows distance only when it is present, and wires the details area to
 * open RecruitDetailsActivity for that posting. insert, remove and clear change the caller's list
 * in place.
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
import com.cn.garbemex.eflow.entity.AllRecruit;
import com.cn.garbemex.eflow.ui.activity.RecruitDetailsActivity;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;

import java.util.ArrayList;
import java.util.List;

public class AllRecruitAdapter extends BaseRecyclerAdapter<AllRecruitAdapter.ViewHolder> {
    private List<AllRecruit.DataBean.ResultBean> list = new ArrayList<>();
    private Context context;
    private final static String TAG = "招聘列表";
    private int smallCardHeight;
    private int largeCardHeight;

    public AllRecruitAdapter(List<AllRecruit.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mName;
        public TextView mWage;
        public TextView mAddress;
        public TextView mExperience;
        public TextView mEducation;
        public TextView mCompanyName;
        public TextView mDistance;
        public LinearLayout mDetails;

        /**
         * getViewHolder passes isItem false, which leaves every view field null. Only holders from
         * onCreateViewHolder can be bound.
         */
        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (!isItem)
                return;
            this.rootView = rootView;
            this.mName = (TextView) rootView.findViewById(R.id.name);
            this.mWage = (TextView) rootView.findViewById(R.id.wage);
            this.mAddress = (TextView) rootView.findViewById(R.id.address);
            this.mExperience = (TextView) rootView.findViewById(R.id.experience);
            this.mEducation = (TextView) rootView.findViewById(R.id.education);
            this.mCompanyName = (TextView) rootView.findViewById(R.id.companyName);
            this.mDistance = (TextView) rootView.findViewById(R.id.distance);
            this.mDetails = (LinearLayout)rootView.findViewById(R.id.details);
        }
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // viewType is ignored, so every row uses the same recruit layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recruit_list,
                parent, false);
        ViewHolder holder = new ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, boolean isItem) {
        // The values the click handler needs are captured on each bind, so a recycled row opens
        // the posting it currently shows.
        final AllRecruit.DataBean.ResultBean resultBean = list.get(position);
        final String recr_id = resultBean.getRecr_id();
        final String comp_id = resultBean.getComp_id();

        holder.mName.setText(resultBean.getRecr_job_name());
        holder.mWage.setText(resultBean.getRecr_salary());
        holder.mAddress.setText(resultBean.getRecr_work_place());
        holder.mExperience.setText(resultBean.getRecr_exp());
        holder.mEducation.setText(resultBean.getRecr_min_ebg());
        holder.mCompanyName.setText(resultBean.getComp_name());
        // An empty space string hides the distance. Otherwise a value such as "2.4" is shown as
        // 2.4km.
        if(resultBean.getSpace().isEmpty()){
            holder.mDistance.setVisibility(View.GONE);
        }else {
            holder.mDistance.setVisibility(View.VISIBLE);
            holder.mDistance.setText(String.valueOf(resultBean.getSpace()+"km"));
        }
        // The handler sends recr_id, comp_id and comp_name in a Bundle through JumpUtil.
        holder.mDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("recr_id",recr_id);
                bundle.putString("comp_id",comp_id);
                bundle.putString("comp_name",resultBean.getComp_name());
                JumpUtil.newInstance().jumpRight(context,RecruitDetailsActivity.class,bundle);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }


    public void insert(AllRecruit.DataBean.ResultBean releaseLine, int position) {
        insert(list, releaseLine, position);
    }

    public void remove(int position) {
        list.remove(position);
        // notifyDataSetChanged rebinds all visible rows instead of animating a single removal.
        notifyDataSetChanged();
    }

    public void clear() {
        clear(list);
    }

    public AllRecruit.DataBean.ResultBean getItem(int position) {
        // An index at or past the end returns null instead of throwing.
        return position < list.size() ? list.get(position) : null;
    }
}
