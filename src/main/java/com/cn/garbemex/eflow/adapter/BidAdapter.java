/*
 * Binds a list of bid entries into RecyclerView rows for a refreshable list, showing each bid's
 * name and its start-to-end date range, with the texts disabled until the start date is reached.
 * Tapping a row's details area first checks for a stored user id. Without one, it shows a login
 * prompt and opens LoginActivity. Otherwise it posts the user id and bid id to the server and
 * opens BidDetailsActivity only when the reply grants access. The constructor keeps the caller's
 * list reference, so insert, remove and clear change that same list.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.Bid;
import com.cn.garbemex.eflow.ui.LoginActivity;
import com.cn.garbemex.eflow.ui.activity.BidDetailsActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BidAdapter extends BaseRecyclerAdapter<BidAdapter.ViewHolder> {

    private List<Bid.DataBean.ResultBean> list = new ArrayList<>();
    private Context context;
    private int largeCardHeight;
    private int smallCardHeight;
    private Bid.DataBean.ResultBean resultBean;
    /**
     * Both card heights are computed once from the context through DensityUtil.dip2px, from 150
     * and 100.
     */
    public BidAdapter(List<Bid.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);

    }

    /**
     * Holders built here pass false, so none of their view fields are looked up and all of them
     * stay null.
     */
    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    /**
     * Item rows inflate item_bid and pass true, so the holder resolves its name, content and
     * details views.
     */
    @Override
    public BidAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bid, parent, false);
        ViewHolder holder = new BidAdapter.ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BidAdapter.ViewHolder holder, int position, boolean isItem) {
        // The row's entry goes into the field resultBean, which every bind overwrites.
        resultBean = list.get(position);

        //本行开始日期晚于当前日期时禁用名称和内容，否则启用（行会被重用）
        //获取当前系统时间
        String localDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        // The start date must begin with a zero-padded yyyy-MM-dd part, so the two texts compare
        // as dates. A shorter string throws StringIndexOutOfBoundsException.
        boolean started = resultBean.getZb_start_date().substring(0, 10).compareTo(localDate) <= 0;//开始时间
        holder.mName.setEnabled(started);
        holder.mContent.setEnabled(started);

        // The bid id is copied into a final local so the click listener and the network callback
        // keep this row's id.
        final String zb_id = resultBean.getZb_id();
        holder.mName.setText(resultBean.getZb_notice_name());
        // The end date is also cut to its first ten characters, so it needs the same minimum
        // length as the start date.
        holder.mContent.setText(resultBean.getZb_start_date().substring(0, 10) + "至" + resultBean.getZb_end_date().substring(0, 10));
        holder.mDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println(AppUtil.getUserUrl(context,"user_id"));
                System.out.println(resultBean.getZb_id());

                // A null or whitespace-only stored user id counts as logged out, and no request is
                // sent in that case.
                if (AppUtil.getUserUrl(context,"user_id") == null || AppUtil.getUserUrl(context,"user_id").trim().isEmpty()){
                    ToastUtil.show(context, "请登陆后查看");
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }else {
                    // The request carries exactly two form fields, the current user id and this
                    // row's bid id.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", AppUtil.getUserUrl(context,"user_id"));
                    params.put("zb_id", zb_id);
                    OkHttp.post(context, "https://www.freight.example/mymvc?mvc_id=auth_getZhaobiao", params, new OkHttp.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                System.out.println(jsonObject);
                                // Access needs both a status string of "1" and a data value that
                                // optBoolean reads as true. Missing or non-boolean data gives
                                // false and falls into the denial branch.
                                if ("1".equals(jsonObject.optString("status")) && jsonObject.optBoolean("data")) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("bid_id", zb_id);
                                    JumpUtil.newInstance().jumpRight(context, BidDetailsActivity.class, bundle);
                                }else {
                                    ToastUtil.show(context, "普通会员，无查看权限！");
                                    // On denial the row's root view is also made unclickable and
                                    // disabled, and nothing in this class turns it back on.
                                    holder.rootView.setClickable(false);
                                    holder.rootView.setEnabled(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void fail(String response) {
                            // Network failures are only logged at debug level.
                            Log.d("TAG", response);
                        }
                    });
                }
            }
        });

    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the same view type, 0.
        return 0;
    }

    public void insert(Bid.DataBean.ResultBean bid, int position) {
        insert(list, bid, position);
    }

    /**
     * Unlike insert and clear, this edits the list directly and then refreshes every row. A
     * position outside the list throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        clear(list);
    }

    /**
     * Positions at or past the end return null. A negative position still reaches list.get and
     * throws.
     */
    public Bid.DataBean.ResultBean getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;
        public TextView mContent;
        public LinearLayout mDetails;
        public View rootView;

        /**
         * When isItem is false, rootView and the three child views stay null.
         */
        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (isItem) {
                this.rootView = rootView;
                mName = (TextView) rootView.findViewById(R.id.name);
                mContent = (TextView) rootView.findViewById(R.id.content);
                mDetails = (LinearLayout) rootView.findViewById(R.id.details);
            }
        }
    }
}
