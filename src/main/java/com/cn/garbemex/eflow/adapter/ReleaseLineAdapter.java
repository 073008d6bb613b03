/*
 * Lists a user's published freight lines in a RecyclerView, each row showing start, end and
 * contact phone. Editing opens ReleaseLineActivity with the line's id under "line_id". Deleting
 * asks for confirmation and then posts the id through the app's OkHttp helper. When the helper
 * reports success, the row is removed from the shared list, a toast confirms and the dialog
 * closes; on failure nothing happens and the dialog stays open. The constructor keeps the caller's
 * list by reference rather than copying it.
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
import com.cn.garbemex.eflow.entity.ReleaseLine;
import com.cn.garbemex.eflow.ui.activity.ReleaseActivity;
import com.cn.garbemex.eflow.ui.activity.ReleaseLineActivity;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.OrdinaryDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseLineAdapter extends BaseRecyclerAdapter<ReleaseLineAdapter.ViewHolder> {

    /**
     * Log tag for the delete response written in the success callback.
     */
    private static final String TAG = "发布专线";
    /**
     * Last bound record, overwritten on each bind; listeners use the final local line_id instead.
     */
    private ReleaseLine.DataBean.ResultBean releaseLine;
    private int smallCardHeight;
    private List<ReleaseLine.DataBean.ResultBean> list = new ArrayList<>();
    private Context context;
    private int largeCardHeight;
    private ReleaseActivity activity;


    public ReleaseLineAdapter(List<ReleaseLine.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);

    }

    @Override
    public ReleaseLineAdapter.ViewHolder getViewHolder(View view) {
        return new ReleaseLineAdapter.ViewHolder(view, false);
    }

    @Override
    public ReleaseLineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_release_line, parent, false);
        ReleaseLineAdapter.ViewHolder holder = new ReleaseLineAdapter.ViewHolder(view, true);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ReleaseLineAdapter.ViewHolder holder, final int position, boolean isItem) {

        releaseLine = list.get(position);
        // Final local captured by both listeners, so each keeps its own row's id after later
        // binds.
        final String line_id = releaseLine.getLine_id();
        holder.mStart.setText(releaseLine.getLine_source());
        holder.mEnd.setText(releaseLine.getLine_target());
        holder.mTel.setText(releaseLine.getLine_linkphone());

        holder.mChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("line_id", line_id);
                JumpUtil.newInstance().jumpRight(context, ReleaseLineActivity.class, bundle);

            }
        });

        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final OrdinaryDialog dialog = OrdinaryDialog.newInstance(context).setMessage1("确定删除该专线吗").showDialog();
                dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The request body is a single form field holding the line id.
                        Map<String, String> map = new HashMap<>();
                        map.put("line_id", line_id);
                        OkHttp.post(context, "https://www.freight.example/mymvc?mvc_id=deleteLine", map, new OkHttp.HttpCallBack() {
                            @Override
                            public void success(String response) {
                                // The response is only logged, not parsed, so any reply that the
                                // helper passes to success removes the row.
                                Log.d(TAG, "success删除专线: " + response);
                                remove(position);
                                ToastUtil.show(context, "删除成功");
                                dialog.dismiss();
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

    }

    /**
     * All rows share one layout, so a single view type is returned.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }


    /**
     * Static holder; its views are looked up only when isItem is true and otherwise stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mStart;
        public TextView mEnd;
        public TextView mTel;
        public TextView mChange;
        public TextView mDelete;


        public ViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view;
                mStart = (TextView) rootView.findViewById(R.id.start);
                mEnd = (TextView) rootView.findViewById(R.id.end);
                mTel = (TextView) rootView.findViewById(R.id.tel);
                mChange = (TextView) rootView.findViewById(R.id.change);
                mDelete = (TextView) rootView.findViewById(R.id.delete);
            }
        }
    }


    public void insert(ReleaseLine.DataBean.ResultBean bean, int position) {
        insert(list, bean, position);
    }

    /**
     * Later items shift down by one and the whole list is rebound; an index at or past the size
     * throws.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        clear(list);
    }

    /**
     * Returns null at or past the end of the list; a negative position still throws from list.get.
     */
    public ReleaseLine.DataBean.ResultBean getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }
}
