/*
 * Binds a list of PayOrders.DataBean.ResultBean rows into item_payorders cards for a
 * BaseRecyclerAdapter. onCreateViewHolder inflates the card and builds a holder with isItem true
 * so its views are looked up. onBindViewHolder fills the company name, cities, names, order
 * password and a state label, then wires three click targets. These open the appraise, refund or
 * detail screen with a Bundle carrying the row's order id and the type value given to setType. The
 * list passed to the constructor is kept by reference, so remove edits the caller's list.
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
import com.cn.garbemex.eflow.entity.PayOrders;
import com.cn.garbemex.eflow.ui.activity.AppraiseActivity;
import com.cn.garbemex.eflow.ui.activity.DrawbackActivity;
import com.cn.garbemex.eflow.ui.activity.OrderDetailsActivity;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;

import java.util.List;

public class PayOrdersAdapter extends BaseRecyclerAdapter<PayOrdersAdapter.ViewHolder> {
	private Context context;
	private List<PayOrders.DataBean.ResultBean> list;
	private PayOrders.DataBean.ResultBean payOrders;
	private int largeCardHeight;
	private int smallCardHeight;
	/**
	 * Set through setType and copied into every click's Bundle under "type"; setType must run
	 * before any appraise tap, because that click calls type.equals.
	 */
	private String type;

	public PayOrdersAdapter(Context context, List<PayOrders.DataBean.ResultBean> list) {
		this.context = context;
		this.list = list;
		largeCardHeight = DensityUtil.dip2px(context, 150);
		smallCardHeight = DensityUtil.dip2px(context, 100);
	}

	public ViewHolder getViewHolder(View view) {
		// With isItem false no view is looked up, so every view field of this holder stays null.
		return new ViewHolder(view, false);
	}

	@Override
	public PayOrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		// The parent is passed with attachToRoot false so the parent's layout params apply while
		// RecyclerView attaches the view itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_payorders, parent, false);
		PayOrdersAdapter.ViewHolder holder = new PayOrdersAdapter.ViewHolder(view, true);
		return holder;
	}

	public void setType(String type){
		this.type = type;
	}

	@Override
	public void onBindViewHolder(PayOrdersAdapter.ViewHolder holder, int position, boolean isItem) {
		// 每行的点击用本行的订单
		final PayOrders.DataBean.ResultBean payOrders = list.get(position);
		holder.mName.setText(payOrders.getCour_comp_name());
		String ordState = payOrders.getOrder_state();
		// "1" maps to 未收款, "2" to 已收款, "3" to 退款中, and any other value, including an empty string,
		// to 已退款; a null state throws on equals.
		String s = ordState.equals("1") ? "未收款" : ordState.equals("2") ? "已收款" :
				ordState.equals("3") ? "退款中" : "已退款";
		holder.mType.setText(s);
		holder.mFromCity.setText(payOrders.getSendcity());
		holder.mFromName.setText(payOrders.getSendname());
		holder.mToCity.setText(payOrders.getTarcity());
		holder.mToName.setText(payOrders.getTarname());
		holder.mPassword.setText(payOrders.getOrder_pwd());
		// One Bundle per bind is shared by this row's three listeners; each click overwrites
		// "order_id" before jumping, so it holds the id for the target just tapped.
		final Bundle bundle = new Bundle();
		bundle.putString("type",type);
		holder.mAppraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When type is "wl" getOrder_comp_id is sent as order_id, otherwise
				// getOrder_cour_id.
				if(type.equals("wl")){
					bundle.putString("order_id",payOrders.getOrder_comp_id());
				}else{
					bundle.putString("order_id",payOrders.getOrder_cour_id());
				}

				JumpUtil.newInstance().jumpRight(context, AppraiseActivity.class,bundle);
			}
		});
		holder.mRefund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Refund and detail send getOrder_id whatever the type.
				bundle.putString("order_id",payOrders.getOrder_id());
				JumpUtil.newInstance().jumpRight(context, DrawbackActivity.class,bundle);
			}
		});
		holder.mDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bundle.putString("order_id",payOrders.getOrder_id());
				JumpUtil.newInstance().jumpRight(context,OrderDetailsActivity.class,bundle);
			}
		});
	}

	@Override
	public int getAdapterItemCount() {
		return list.size();
	}

	@Override
	public int getAdapterItemViewType(int position) {
		// A single view type, so every row uses the item_payorders layout.
		return 0;
	}

    /**
     * 新增项到指定位置
     *
     * @param data
     */
    public void insert(PayOrders.DataBean.ResultBean data,int position){
        insert(list, data, position);
    }
    /**
     * 移除项
     *
     * @param position
     */
    public void remove(int position){
        // notifyDataSetChanged rebinds every row; a position outside the list throws
        // IndexOutOfBoundsException from List.remove.
        list.remove(position);
        notifyDataSetChanged();
    }
    /**
     * 清除所有项
     */
    public void clear(){
        clear(list);
    }
    /**
     * 获取指定项数据
     * @param position
     * @return
     */
    public PayOrders.DataBean.ResultBean getItem(int position){
        // A position at or past the end returns null instead of throwing, e.g. size 3 and position
        // 3 gives null; a negative position still throws from list.get.
        return position < list.size() ? list.get(position) : null;
    }

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public View rootView;

		public TextView mName;
		public TextView mType;
		public TextView mFromCity;
		public TextView mFromName;
		public TextView mToCity;
		public TextView mToName;
		public TextView mAppraise;
		public TextView mPassword;
		public TextView mRefund;
		public LinearLayout mDetail;

		public ViewHolder(View rootView, boolean isItem) {
			super(rootView);
			if (isItem) {
				this.rootView = rootView;
				this.mName = (TextView) rootView.findViewById(R.id.name);
				this.mType = (TextView) rootView.findViewById(R.id.type);
				this.mFromCity = (TextView) rootView.findViewById(R.id.fromCity);
				this.mFromName = (TextView) rootView.findViewById(R.id.fromName);
				this.mToCity = (TextView) rootView.findViewById(R.id.toCity);
				this.mToName = (TextView) rootView.findViewById(R.id.toName);
				this.mAppraise = (TextView) rootView.findViewById(R.id.appraise);
				this.mPassword = (TextView) rootView.findViewById(R.id.password);
				this.mRefund = (TextView) rootView.findViewById(R.id.refund);
				this.mDetail = (LinearLayout) rootView.findViewById(R.id.detail);
			}
		}
	}
}
