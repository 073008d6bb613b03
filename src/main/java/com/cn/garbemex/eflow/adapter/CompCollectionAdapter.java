/*
 * Binds each saved company's name and address into the collection row layout and wires the delete
 * and detail clicks. Delete asks for confirmation, then posts the entry's coll_id through
 * OkHttpUtils, after setting its client from App. The JSON reply is read with org.json, and status
 * "1" removes the entry by identity and redraws all rows. The detail area opens the line detail
 * screen with the entry's content id under comp_id. remove, clear, insert and getItem all act on
 * the same list that the delete callback shrinks.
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
import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.CompCollection;
import com.cn.garbemex.eflow.ui.activity.LineDetailActivity;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.OrdinaryDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists saved logistics companies, using the same row layout as CollectionAdapter. As there,
 * delete drops the row only after the server reports success.
 */
public class CompCollectionAdapter extends BaseRecyclerAdapter<CompCollectionAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor's argument, so this adapter and its caller share one list
     * object.
     */
    private List<CompCollection.DataBean.ResultBean> list = new ArrayList<>();
    private int largeCardHeight;
    private int smallCardHeight;
    /**
     * Overwritten on every bind, so it holds only the latest bound row; the listeners below read
     * the list itself.
     */
    private CompCollection.DataBean.ResultBean collection;

    public CompCollectionAdapter(Context context, List<CompCollection.DataBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Passes false, so none of the holder's view fields are looked up and all stay null.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean hasHeader) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection, parent, false);
        ViewHolder holder = new ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, boolean isItem) {
        // The final position is captured by the click listeners, so each acts on the index this
        // row had at its last bind.
        collection = list.get(position);
        holder.mTitle.setText(collection.getComp_name());
        holder.mAddress.setText(collection.getComp_addr());

        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before its yes and no listeners are attached; both listeners
                // dismiss it.
                final OrdinaryDialog dialog = OrdinaryDialog.newInstance(context)
                        .setMessage1("确定删除该信息吗")
                        .showDialog();
                dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        dialog.dismiss();
                        // 记下本行的收藏，应答回来时按它移除
                        final CompCollection.DataBean.ResultBean item = list.get(position);
                        String coll_id = item.getColl_id();
                        // The shared OkHttpUtils client is set from App.getClient before every
                        // delete, so each request goes out on whatever client that returns at that
                        // moment.
                        OkHttpUtils.initClient(App.getClient());
                        OkHttpUtils.post()
                                .url("https://api.example/mymvc?mvc_id=deletecoll")
                                .addParams("coll_id", coll_id)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        // A failed request only shows ToastUtil.noNAR's message;
                                        // the list and the rows stay as they were.
                                        ToastUtil.noNAR(context);
                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        // Logs the raw reply body before parsing.
                                        Log.i("AmapNaviPage", "onResponse: delete" + s);
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            // Only status "1" removes the row and shows the success
                                            // toast; any other status shows the server's message. A
                                            // reply without a "status" key or with malformed JSON
                                            // lands in the catch below.
                                            if (jsonObject.getString("status").equals("1")) {
                                                list.remove(item);
                                                notifyDataSetChanged();
                                                ToastUtil.show(context, "取消收藏成功");
                                            } else {
                                                // optString does not throw when "message" is absent,
                                                // unlike the getString call used for status above.
                                                ToastUtil.show(context, jsonObject.optString("message"));
                                            }
                                        } catch (JSONException e) {
                                            // Parse failures are only printed: there is no toast,
                                            // and the row stays in place.
                                            e.printStackTrace();
                                        }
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

        holder.mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("点击", "onClick: " + position);
                // The entry's coll_content_id travels as comp_id, which is the key this adapter
                // hands to LineDetailActivity.
                String comp_id = list.get(position).getColl_content_id();
                Log.d("物流企业", "onClick点击: " + comp_id);
                Bundle bundle = new Bundle();
                bundle.putString("comp_id", comp_id);
                JumpUtil.newInstance().jumpRight(context, LineDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row reports the same view type, 0, matching the single layout that
        // onCreateViewHolder inflates.
        return 0;
    }

    public void insert(CompCollection.DataBean.ResultBean collection, int position) {
        // Routes through the generic insert below, always with this adapter's backing list.
        insert(list, collection, position);
    }

    @Override
    public <T> void insert(List<T> list, T object, int position) {
        // Forwards unchanged to the base adapter's insert.
        super.insert(list, object, position);
    }

    public void remove(int position) {
        // Removes by index, unlike the delete flow, which removes by item. The full redraw rebinds
        // rows so their captured positions match again.
        list.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        // Hands the backing list to the base adapter's clear.
        clear(list);
    }

    public CompCollection.DataBean.ResultBean getItem(int position) {
        // Returns null rather than throwing when the index is at or past the list size.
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
            // Only holders built with true look up the row's child views.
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
