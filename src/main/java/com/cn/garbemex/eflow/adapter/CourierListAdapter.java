/*
 * Lists couriers in the line-detail row layout, with the row's rl block and line view hidden. Each
 * bind fills the name through toConceal, the address, and the first-weight and added-weight
 * prices. It also wires two buttons: call passes the row's courier phone to CallPhoneUtil, and the
 * send button opens SendExpressActivity with the row's cour_id and comp_id. The listeners use
 * values copied at bind time rather than re-reading the list. insert, remove and clear delegate to
 * the base adapter with the same list.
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
import com.cn.garbemex.eflow.entity.CourierList;
import com.cn.garbemex.eflow.ui.activity.SendExpressActivity;
import com.cn.garbemex.eflow.utils.CallPhoneUtil;
import com.cn.garbemex.eflow.utils.DataConcealUtil;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;

import java.util.List;

public class CourierListAdapter extends BaseRecyclerAdapter<CourierListAdapter.ViewHolder>{
    private List<CourierList.DataBean.ResultBean> list;
    private Context context;

    private int largeCardHeight;
    private int smallCardHeight;
    /**
     * Overwritten on every bind, so the listeners never read it; each bind copies what they need
     * into final locals.
     */
    private CourierList.DataBean.ResultBean resultBean;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    public CourierListAdapter(List<CourierList.DataBean.ResultBean> list, Context context){
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Passes false, so the holder's view fields are not looked up and stay null.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_line_detail_line, parent, false);
        ViewHolder holder = new ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, boolean isItem) {
        resultBean = list.get(position);
        // Copied into finals here because the send-button listener reads them later, long after
        // resultBean has moved on to other rows.
        final String cour_id = resultBean.getCour_id();
        final String comp_id = resultBean.getComp_id();
        String cour_name = resultBean.getCour_name();
        String cour_addr = resultBean.getCour_addr();
        // Each price is turned into text with String.valueOf and framed by fixed labels; for
        // example, a first price of 12 is shown as 首重12元.
        final String cour_price_first = String.valueOf(resultBean.getCour_price_first());
        final String cour_price_add = String.valueOf(resultBean.getCour_price_added());
        // Bound per row so the button calls this row's courier
        final CourierList.DataBean.ResultBean rowBean = resultBean;

        // Hidden on every bind. start and end are looked up in the holder but never set by this
        // adapter.
        holder.rl.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);

        // The name passes through toConceal before display; the address is shown as received.
        holder.name.setText(DataConcealUtil.toConceal(cour_name));
        holder.address.setText(cour_addr);
        holder.weight.setText("首重" + cour_price_first + "元");
        holder.volume.setText("续重" + cour_price_add + "元");

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read when the button is pressed, not at bind time.
                CallPhoneUtil.call(context, rowBean.getCour_tel());
            }
        });

        // The button label is reset on every bind, so any text the layout defines is replaced.
        holder.button.setText("发快递");

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The send screen receives both ids under the keys cour_id and comp_id.
                bundle.putString("cour_id", cour_id);
                bundle.putString("comp_id", comp_id);

                JumpUtil.newInstance().jumpRight(context, SendExpressActivity.class, bundle);

            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row reports the same view type, 0, which matches the single layout inflated above.
        return 0;
    }

    public void insert(CourierList.DataBean.ResultBean line, int position) {
        // Delegates to the base adapter's insert with this adapter's backing list.
        insert(list, line, position);
    }

    public void remove(int position) {
        // Delegates to the base adapter's remove by index on the same list.
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public CourierList.DataBean.ResultBean getItem(int position) {
        // Returns null rather than throwing when the index is at or past the list size.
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

        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            // Only holders built with true fill these fields; the others keep them null.
            if (isItem) {
                this.rootView = rootView;
                this.start = (TextView) rootView.findViewById(R.id.start);
                this.end = (TextView) rootView.findViewById(R.id.end);
                this.rl = (RelativeLayout) rootView.findViewById(R.id.rl);
                this.line = rootView.findViewById(R.id.line);
                this.name = (TextView) rootView.findViewById(R.id.name);
                this.call = (Button) rootView.findViewById(R.id.call);
                this.address = (TextView) rootView.findViewById(R.id.address);
                this.weight = (TextView) rootView.findViewById(R.id.weight);
                this.volume = (TextView) rootView.findViewById(R.id.volume);
                this.button = (Button) rootView.findViewById(R.id.button);
            }
        }
    }
}
