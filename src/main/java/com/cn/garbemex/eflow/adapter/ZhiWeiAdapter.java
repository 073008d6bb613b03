/*
 * Binds a list of job-position records to RecyclerView rows, one inflated item_zhi_wei card per
 * record, on top of the refresh library's BaseRecyclerAdapter. Binding fills six text fields and
 * wires two row actions. Delete opens a confirm dialog, posts the record's recr_id to the server,
 * and removes the row only when the reply's status is "1". Edit opens AddPositionActivity with
 * that recr_id. The adapter keeps the caller's list object itself, so insert, remove and clear
 * change the same list the caller holds, and the row count follows its size.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.ZhiWei;
import com.cn.garbemex.eflow.ui.activity.company.AddPositionActivity;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.OrdinaryDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiWeiAdapter extends BaseRecyclerAdapter<ZhiWeiAdapter.ViewHolder> {
    private static final String TAG = "职位列表";
    private List<ZhiWei.DataBean.ResultBean> list = new ArrayList<>();
    private Context context;
    private int largeCardHeight;
    private int smallCardHeight;
    /**
     * Holds whichever record was bound last and is overwritten on every bind, so the click
     * handlers below rely on final local copies instead.
     */
    private ZhiWei.DataBean.ResultBean resultBean;

    public ZhiWeiAdapter(List<ZhiWei.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        // Pixel heights are worked out once here from the context, using 150 and 100
        // density-independent units.
        largeCardHeight = DensityUtil.dip2px(context, 150.0F);
        smallCardHeight = DensityUtil.dip2px(context, 100.0F);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType, boolean isItem) {
        // The parent is passed only for layout parameters; attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_zhi_wei, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view, true);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, boolean isItem) {
        resultBean = list.get(position);
        // Copied into a final local so the delete and edit handlers keep this row's id even after
        // resultBean is reassigned by later binds.
        final String recr_id = resultBean.getRecr_id();
        holder.mType.setText(resultBean.getRecr_job_name());
        holder.mWage.setText(resultBean.getRecr_salary());
        holder.mAddress.setText(resultBean.getRecr_work_place());
        holder.mEducation.setText(resultBean.getRecr_min_ebg());
        holder.mExperience.setText(resultBean.getRecr_exp());
        holder.mCompanyName.setText(resultBean.getComp_name());
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown at once, and its yes and no handlers are attached right
                // after on the returned instance.
                final OrdinaryDialog dialog = OrdinaryDialog.newInstance(context).setMessage1("确定删除该职位吗").showDialog();
                dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Map<String, String> params = new HashMap<>();
                        params.put("recr_id", recr_id);
                        OkHttp.post(context, "https://www.eflow.example/mymvc?mvc_id=recruitmentDelete", params, new OkHttp.HttpCallBack() {
                            @Override
                            public void success(String response) {
                                Log.d(TAG, "onResponse: " + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Only status "1" removes the row; otherwise the server's
                                    // message is shown and the dialog stays open.
                                    if (!"1".equals(jsonObject.optString("status"))) {
                                        ToastUtil.show(context, jsonObject.optString("message"));
                                        return;
                                    }
                                    // Uses the position captured when this row was bound; remove
                                    // then refreshes the whole list.
                                    remove(position);
                                    ToastUtil.show(context, "删除成功");
                                    dialog.dismiss();
                                } catch (JSONException e) {
                                    // A reply that is not JSON only prints the stack trace, with
                                    // no toast and no removal, and the dialog stays open.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void fail(String response) {

                            }

                        });
                    }
                });
                dialog.setNoOnclickListener(new OrdinaryDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
            }
        });
        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("recr_id", recr_id);
                // Along with recr_id, the edit screen receives "编辑" under the key "哪个".
                bundle.putString("哪个", "编辑");
                JumpUtil.newInstance().jumpRight(context, AddPositionActivity.class, bundle);
            }
        });


    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    /**
     * Delegates to BaseRecyclerAdapter's insert with this adapter's own list.
     */
    public void insert(ZhiWei.DataBean.ResultBean releaseLine, int position) {
        insert(list, releaseLine, position);
    }

    /**
     * Removes from the shared list and redraws every row rather than one, so each remaining row is
     * rebound and its handlers capture its new position. For example, deleting index 1 of 3
     * rebinds the old index 2 as index 1.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Delegates to BaseRecyclerAdapter's clear with this adapter's own list.
     */
    public void clear() {
        clear(list);
    }

    public ZhiWei.DataBean.ResultBean getItem(int position) {
        // Positions at or past the end yield null rather than throwing; for example, size 3 and
        // position 3 gives null. Negative positions still throw from list.get.
        return position < list.size() ? list.get(position) : null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mType, mWage, mAddress, mExperience, mEducation, mCompanyName, mEdit, mDelete;

        /**
         * Views are looked up only when isItem is true; otherwise the holder just wraps the view.
         */
        public ViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view;
                mType = (TextView) view.findViewById(R.id.type);
                mWage = (TextView) view.findViewById(R.id.wage);
                mAddress = (TextView) view.findViewById(R.id.address);
                mExperience = (TextView) view.findViewById(R.id.experience);
                mEducation = (TextView) view.findViewById(R.id.education);
                mCompanyName = (TextView) view.findViewById(R.id.companyName);
                mEdit = (TextView) view.findViewById(R.id.edit);
                mDelete = (TextView) view.findViewById(R.id.delete);

            }
        }

    }
}
