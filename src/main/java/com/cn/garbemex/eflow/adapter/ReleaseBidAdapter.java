/*
 * Lists a user's published tenders in a RecyclerView built on the refresh library's base adapter,
 * showing each record's number and type. Editing opens ReleaseBidActivity with the record's id in
 * a Bundle under "bid_id". Deleting asks for confirmation in an OrdinaryDialog. If the network is
 * up, it then posts the id to the server, and when the reply's status is "1" it drops the row from
 * the list and redraws. The constructor keeps the caller's list by reference, so the caller and
 * this adapter share and change the same list.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.ReleaseBid;
import com.cn.garbemex.eflow.ui.activity.ReleaseBidActivity;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.OrdinaryDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseBidAdapter extends BaseRecyclerAdapter<ReleaseBidAdapter.ViewHolder> {

    /**
     * Holds whichever record was bound last and is overwritten on every bind, so the click
     * listeners read their ids from a final local instead.
     */
    private ReleaseBid.DataBean.ResultBean releaseBid;
    private int smallCardHeight;
    private List<ReleaseBid.DataBean.ResultBean> list = new ArrayList<>();
    private Context context;
    private int largeCardHeight;

    public ReleaseBidAdapter(List<ReleaseBid.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    /**
     * Builds a holder with isItem false, so none of its TextViews are looked up and all stay null;
     * such a holder cannot be filled by the row code in onBindViewHolder.
     */
    @Override
    public ReleaseBidAdapter.ViewHolder getViewHolder(View view) {
        return new ReleaseBidAdapter.ViewHolder(view, false);
    }

    @Override
    public ReleaseBidAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        // Uses the parent for layout params with attachToRoot false, because RecyclerView attaches
        // the row to its parent itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_release_bid, parent, false);
        ReleaseBidAdapter.ViewHolder holder = new ReleaseBidAdapter.ViewHolder(view, true);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ReleaseBidAdapter.ViewHolder holder, final int position, boolean isItem) {
        releaseBid = list.get(position);
        // Copied into a final local so both click listeners keep this row's id even after the
        // shared releaseBid field moves on to another row.
        final String bid_id = releaseBid.getZb_id();

        holder.mBindId.setText(releaseBid.getZb_number());
        holder.mType.setText(releaseBid.getZb_type());

        holder.mChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("bid_id", bid_id);
                JumpUtil.newInstance().jumpRight(context, ReleaseBidActivity.class, bundle);
            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same final dialog reference is dismissed from the success path and from the
                // No button.
                final OrdinaryDialog dialog = OrdinaryDialog.newInstance(context).setMessage1("确定删除该招标信息吗").showDialog();
                dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // When offline no request is sent; the dialog stays open and a no-network
                        // toast is shown.
                        if (NetUtil.isNetAvailable(context)) {
                            // Installs the app's shared OkHttp client before the request is built,
                            // so the post goes out through that client.
                            OkHttpUtils.initClient(App.getClient());
                            OkHttpUtils.post().url("https://www.freight.example/mymvc?mvc_id=deleteZhaobiao")
                                    .addParams("zb_id", bid_id)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            ToastUtil.noNAR(context);
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            // getString throws JSONException when "status" is
                                            // absent, which is only printed; any status other than
                                            // "1" also leaves the row and the dialog as they are.
                                            try {
                                                JSONObject object = new JSONObject(response);
                                                if (object.getString("status").equals("1")) {
                                                    // Deletes from the shared list and redraws the whole
                                                    // list before the toast and dismissal.
                                                    remove(position);
                                                    ToastUtil.show(context, "删除成功");
                                                    dialog.dismiss();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                        } else {
                            ToastUtil.noNetAvailable(context);
                        }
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
     * Every row uses the same layout, so a single view type is enough.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * The count comes straight from the shared list, so changes the caller makes appear after the
     * next notify.
     */
    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    /**
     * Static, so it holds no reference to the adapter; the four TextViews are looked up only for
     * real rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView mBindId;
        public TextView mType;
        public TextView mChange;
        public TextView mDelete;

        public ViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view;
                mBindId = (TextView) rootView.findViewById(R.id.bindId);
                mType = (TextView) rootView.findViewById(R.id.type);
                mChange = (TextView) rootView.findViewById(R.id.change);
                mDelete = (TextView) rootView.findViewById(R.id.delete);
            }
        }
    }

    /**
     * Hands this adapter's list to the base adapter's insert together with the bean and position.
     */
    public void insert(ReleaseBid.DataBean.ResultBean bean, int position) {
        insert(list, bean, position);
    }

    /**
     * list.remove shifts later rows down by one: removing position 1 from [a, b, c] leaves [a, c].
     * notifyDataSetChanged then rebinds every row rather than animating one removal. An index at
     * or past the size throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        clear(list);
    }

    /**
     * Guards only the upper bound: with three items, position 3 returns null, while a negative
     * position still reaches list.get and throws.
     */
    public ReleaseBid.DataBean.ResultBean getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }
}
