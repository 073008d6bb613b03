/*
 * Shows freight lines with their route, contact, address and prices, plus a call button and an
 * order button per row. The call button dials the line's contact phone through CallPhoneUtil. The
 * order button opens SendLogisticsActivity with the line id only when the line's order flag is
 * "1"; otherwise a toast asks the user to phone instead. The values the listeners use are taken as
 * finals when the row is bound.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.ReleaseLine;
import com.cn.garbemex.eflow.ui.activity.SendLogisticsActivity;
import com.cn.garbemex.eflow.utils.CallPhoneUtil;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看专线
 */
public class LineAdapter extends BaseRecyclerAdapter<LineAdapter.ViewHolder> {

    /**
     * The constructor replaces this default with the caller's list itself.
     */
    private List<ReleaseLine.DataBean.ResultBean> list = new ArrayList<>();
    private Context context;
    /**
     * Overwritten on every bind with the row being bound.
     */
    private ReleaseLine.DataBean.ResultBean releaseLine;
    private int smallCardHeight;
    private int largeCardHeight;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    public LineAdapter(List<ReleaseLine.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        // The row sizes are converted from 150 dp and 100 dp to pixels for this context.
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    @Override
    public LineAdapter.ViewHolder getViewHolder(View view) {
        return new LineAdapter.ViewHolder(view, false);
    }

    @Override
    public LineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_line_detail_line, parent, false);
        LineAdapter.ViewHolder holder = new LineAdapter.ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(LineAdapter.ViewHolder holder, int position, boolean isItem) {
        releaseLine = list.get(position);

        // These finals give each row's listeners their own id, flag and phone, unaffected by later
        // binds.
        final String line_id = releaseLine.getLine_id();
        final String line_orderflag = releaseLine.getLine_orderflag();
        final String line_linkphone = releaseLine.getLine_linkphone();
        // Both views are made visible on every bind, whatever the row's data.
        holder.rl.setVisibility(View.VISIBLE);
        holder.line.setVisibility(View.VISIBLE);
        holder.start.setText(releaseLine.getLine_source());
        holder.end.setText(releaseLine.getLine_target());
        holder.name.setText(releaseLine.getLine_linkman());
        holder.address.setText(releaseLine.getLine_linkaddr());
        // Each price gets a unit suffix, e.g. "200" becomes "200元/吨" and "30" becomes "30元/方"; a
        // null value shows as the text "null".
        holder.weight.setText(releaseLine.getLine_price_weight() + "元/吨");
        holder.volume.setText(releaseLine.getLine_price_bulk() + "元/方");

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallPhoneUtil.call(context, line_linkphone);
            }
        });

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing from the literal side makes a null flag take the toast branch instead
                // of throwing.
                if ("1".equals(line_orderflag)) {
                    // 判断是否开通专线 开通 才有此功能
                    Bundle bundle = new Bundle();
                    bundle.putString("line_id", line_id);
                    JumpUtil.newInstance().jumpRight(context,
                            SendLogisticsActivity.class, bundle);
                }
                else {
                    ToastUtil.show(context, "该专线未开通在线下单功能，请拨打电话联系该专线负责人");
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
        // Every row uses the same view type.
        return 0;
    }

    /**
     * 插入
     *
     * @param position
     */
    public void insert(ReleaseLine.DataBean.ResultBean line, int position) {
        // Delegates to the base insert with this adapter's list.
        insert(list, line, position);
    }

    public void remove(int position) {
        // Unlike the other adapters, removal goes through the base class helper with this
        // adapter's list.
        remove(list, position);
    }


    public void clear() {
        clear(list);
    }

    public ReleaseLine.DataBean.ResultBean getItem(int position) {
        // Positions past the end give null instead of throwing.
        return position < list.size() ? list.get(position) : null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView start;
        public TextView end;
        public RelativeLayout rl;
        public View line;
        public TextView name;
        public Button call;
        public TextView address;
        public TextView weight;
        public TextView volume;
        public Button button;

        /**
         * Child views are looked up only for item holders; a holder built with false keeps null
         * fields and must not be bound.
         */
        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (isItem) {
                this.rootView = rootView;
                this.start = ((TextView) rootView.findViewById(R.id.start));
                this.end = ((TextView) rootView.findViewById(R.id.end));
                this.rl = ((RelativeLayout) rootView.findViewById(R.id.rl));
                this.line = ((View) rootView.findViewById(R.id.line));
                this.name = ((TextView) rootView.findViewById(R.id.name));
                this.call = ((Button) rootView.findViewById(R.id.call));
                this.address = ((TextView) rootView.findViewById(R.id.address));
                this.weight = ((TextView) rootView.findViewById(R.id.weight));
                this.volume = ((TextView) rootView.findViewById(R.id.volume));
                this.button = ((Button) rootView.findViewById(R.id.button));
            }
        }

    }
}
