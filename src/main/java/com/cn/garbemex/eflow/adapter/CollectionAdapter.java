/*
 * Shows the user's saved couriers in a refreshable list and lets each row be deleted or opened.
 * The constructor keeps the caller's list. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills a row's title and address and wires two clicks. Delete asks for
 * confirmation, posts the entry's coll_id, and on a status of "1" removes that entry and redraws
 * every row. The detail area opens the courier details screen with the entry's content id.
 * getAdapterItemCount and getItem read the same list that delete shrinks, so they always see the
 * current entries.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.ResultBaseResponse;
import com.cn.garbemex.eflow.entity.CollectionBean;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.CourierDetailsActivity;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.OrdinaryDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionAdapter extends BaseRecyclerAdapter<CollectionAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor's argument, so the adapter works on the caller's own list and
     * removals made here are visible to whoever else holds that list.
     */
    private List<CollectionBean.DataBean.ResultBean> list = new ArrayList<>();
    private int largeCardHeight;
    private int smallCardHeight;
    /**
     * Overwritten on every bind, so it only ever holds the most recently bound row; the click
     * handlers read from the list instead.
     */
    private CollectionBean.DataBean.ResultBean collection;

    public CollectionAdapter(Context context, List<CollectionBean.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Passes false, so the holder skips the child-view lookups and its view fields stay null.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean hasHeader) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
        // Passing true makes the holder look up the title, address, delete button and detail area
        // in the freshly inflated row.
        ViewHolder holder = new ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, boolean isItem) {
        // The final position is captured by both click listeners below, so they act on the index
        // this row had when it was last bound.
        collection = list.get(position);
        holder.mTitle.setText(collection.getCour_name());
        holder.mAddress.setText(collection.getCour_addr());

        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built and shown first; its yes and no handlers are attached
                // afterwards, and both dismiss it.
                final OrdinaryDialog dialog = OrdinaryDialog.newInstance(context)
                        .setMessage1("确定删除该收藏吗")
                        .showDialog();
                dialog.setNoOnclickListener(new OrdinaryDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        dialog.dismiss();
                        // 记下本行的收藏，应答回来时按它移除
                        final CollectionBean.DataBean.ResultBean item = list.get(position);
                        Map<String, String> map = new HashMap<>();
                        // The request body carries only this entry's coll_id.
                        map.put("coll_id", item.getColl_id());

                        OkHttp.post(context, "https://api.example/mymvc?mvc_id=deletecoll", map, new OkHttp.HttpCallBack() {
                            @Override
                            public void success(String s) {
                                ResultBaseResponse<?> answer = GsonFactory.create().fromJson(s, ResultBaseResponse.class);
                                // Comparing from the "1" literal keeps a null status from
                                // throwing: such a reply takes the error branch and shows the
                                // server's message.
                                if (!"1".equals(answer.getStatus())) {
                                    ToastUtil.show(context, answer.getMessage());
                                    return;
                                }
                                // The row leaves the list only after the server reports success.
                                // It is removed as an item, since an earlier delete may have
                                // moved it since this row was bound.
                                list.remove(item);
                                // Rebinding every row lets each listener recapture its new
                                // position. For example, after index 1 of three entries is
                                // removed, the entry that was at index 2 is rebound as index 1.
                                notifyDataSetChanged();
                                ToastUtil.show(context, "取消收藏成功");
                            }

                            @Override
                            public void fail(String s) {

                            }
                        });
                    }
                });
            }
        });

        holder.mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("点击", "onClick: " + position);
                // The details screen receives the entry's coll_content_id, not its coll_id, under
                // the key cour_id.
                String cour_id = list.get(position).getColl_content_id();
                Log.e("快递员", "onClick: " + cour_id);
                Bundle bundle = new Bundle();
                bundle.putString("cour_id", cour_id);
                JumpUtil.newInstance().jumpRight(context, CourierDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // Counts list entries only, and getItem below returns null for any index at or past this
        // count.
        return list.size();
    }

    public void insert(CollectionBean.DataBean.ResultBean collection, int position) {
        insert(list, collection, position);
    }

    public CollectionBean.DataBean.ResultBean getItem(int position) {
        // Returns null instead of throwing for an index past the end; a negative index still goes
        // to list.get.
        return position < list.size() ? list.get(position) : null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mTitle;
        public TextView mAddress;
        public Button mDelete;
        public LinearLayout mDetail;

        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            // Only holders built with true fill these fields; those built with false keep them
            // null.
            if (isItem) {
                this.rootView = rootView;
                this.mTitle = (TextView) rootView.findViewById(R.id.title);
                this.mAddress = (TextView) rootView.findViewById(R.id.address);
                this.mDelete = (Button) rootView.findViewById(R.id.delete);
                this.mDetail = (LinearLayout) rootView.findViewById(R.id.detail);
            }
        }

    }
}
