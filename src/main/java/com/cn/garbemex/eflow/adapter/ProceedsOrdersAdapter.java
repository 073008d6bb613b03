/*
 * Binds the same PayOrders.DataBean.ResultBean rows as the payment list into item_proceeds_orders
 * cards, from the receiving side. onBindViewHolder turns order_state into a label, fills sender
 * and receiver fields, and uses the label to decide which bottom bar is visible. The bars are a
 * collect button while unpaid and quit/agree buttons while a refund is pending. Collect opens
 * ProceedsActivity. Quit and agree show an OrdinaryDialog whose yes button shows a toast and
 * closes the dialog. Appraise opens AppraiseActivity with an order id chosen by the value given to
 * setType, which must be set before that tap.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.PayOrders;
import com.cn.garbemex.eflow.ui.activity.AppraiseActivity;
import com.cn.garbemex.eflow.ui.activity.ProceedsActivity;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.OrdinaryDialog;

import java.util.List;

public class ProceedsOrdersAdapter extends BaseRecyclerAdapter<ProceedsOrdersAdapter.ViewHolder> {
	private Context context;
	private List<PayOrders.DataBean.ResultBean> list;
	/**
	 * The field is hidden by the local of the same name in onBindViewHolder, which each listener
	 * captures instead.
	 */
	private PayOrders.DataBean.ResultBean proceedsOrders;

	private int largeCardHeight;
	private int smallCardHeight;
	private String type;

	public void setType(String type){
		this.type = type;
	}
	public ProceedsOrdersAdapter(List<PayOrders.DataBean.ResultBean> list, Context context) {
		this.list = list;
		this.context = context;
		largeCardHeight = DensityUtil.dip2px(context, 150);
		smallCardHeight = DensityUtil.dip2px(context, 100);
	}

	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view, false);
	}

	@Override
	public ProceedsOrdersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_proceeds_orders, parent, false);
		ProceedsOrdersAdapter.ViewHolder holder = new ProceedsOrdersAdapter.ViewHolder(view, true);
		return holder;
	}

	@Override
	public void onBindViewHolder(ProceedsOrdersAdapter.ViewHolder holder, final int position, boolean isItem) {
		// 每行的点击用本行的订单
		final PayOrders.DataBean.ResultBean proceedsOrders = list.get(position);
		String state;
		String ordState = proceedsOrders.getOrder_state();
		// "1", "2" and "3" map to 未收款, 已收款 and 退款中; anything else, including an empty string,
		// becomes 已退款, and a null state throws on equals.
		if(ordState.equals("1")){
			state = "未收款";
		}else if(ordState.equals("2")){
			state = "已收款";
		}else if(ordState.equals("3")){
			state = "退款中";
		}else{
			state = "已退款";
		}

		// The title shows the sender name, the same value as mFromName.
		holder.mName.setText(proceedsOrders.getSendname());
		holder.mState.setText(state);
		holder.mFromCity.setText(proceedsOrders.getSendcity());
		holder.mFromName.setText(proceedsOrders.getSendname());
		holder.mToCity.setText(proceedsOrders.getTarcity());
		holder.mToName.setText(proceedsOrders.getTarname());
		holder.mAppraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToastUtil.show(context, "进去评价界面");
				// A new Bundle per tap, so no id from an earlier tap is carried over.
				Bundle bundle = new Bundle();
				// When type is "kd" getOrder_cour_id is sent as order_id, otherwise
				// getOrder_comp_id; type is also passed on unchanged.
				if(type.equals("kd")){
					bundle.putString("order_id",proceedsOrders.getOrder_cour_id());
				}else{
					bundle.putString("order_id",proceedsOrders.getOrder_comp_id());
				}
				bundle.putString("type",type);
				JumpUtil.newInstance().jumpRight(context, AppraiseActivity.class,bundle);
			}
		});

		// Every branch sets each bar's visibility because holders are recycled; without this, a
		// bar shown for one row would stay visible when the holder is rebound to a row in another
		// state.
		if (state.equals("未收款")) {
			holder.mProceedsLl.setVisibility(View.VISIBLE);
			holder.mRefundingLl.setVisibility(View.GONE);
			holder.mCanceledLl.setVisibility(View.GONE);
		} else if (state.equals("退款中")) {
			holder.mProceedsLl.setVisibility(View.GONE);
			holder.mRefundingLl.setVisibility(View.VISIBLE);
			holder.mCanceledLl.setVisibility(View.GONE);
		} else if (state.equals("已取消")) {
			holder.mProceedsLl.setVisibility(View.GONE);
			holder.mRefundingLl.setVisibility(View.GONE);
			holder.mCanceledLl.setVisibility(View.VISIBLE);
			holder.mCanceled.setVisibility(View.VISIBLE);
		}else if (state.equals("已退款")) {
			holder.mProceedsLl.setVisibility(View.GONE);
			holder.mRefundingLl.setVisibility(View.GONE);
			holder.mCanceledLl.setVisibility(View.GONE);
			holder.mCanceled.setVisibility(View.INVISIBLE);
		}else if(state.equals("已收款")){
			holder.mProceedsLl.setVisibility(View.GONE);
			holder.mRefundingLl.setVisibility(View.GONE);
			holder.mCanceledLl.setVisibility(View.GONE);
			holder.mCanceled.setVisibility(View.INVISIBLE);
		}

		holder.mProceeds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No Bundle is passed, so ProceedsActivity receives no order data from this row.
				JumpUtil.newInstance().jumpRight(context, ProceedsActivity.class);
			}
		});
		holder.mQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// showDialog returns the shown dialog; the listeners are attached afterwards, and
				// the final local lets them dismiss it.
				final OrdinaryDialog dialog = OrdinaryDialog.newInstance(context).setMessage1("确定取消退款吗").showDialog();
				dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						// position is the value captured when this row was bound.
						ToastUtil.show(context, "已取消退款" + position);
						dialog.dismiss();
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
		holder.mAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final OrdinaryDialog dialog = OrdinaryDialog.newInstance(context).setMessage1("确定同意退款吗").showDialog();
				dialog.setYesOnclickListener(new OrdinaryDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						ToastUtil.show(context, "已同意退款" + position);
						dialog.dismiss();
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

	@Override
	public int getAdapterItemCount() {
		return list.size();
	}

	@Override
	public int getAdapterItemViewType(int position) {
		// A single view type, so every row uses the item_proceeds_orders layout.
		return 0;
	}

	/**
	 * 新增项到指定位置
	 *
	 * @param data
	 */
	public void insert(PayOrders.DataBean.ResultBean data, int position) {
		insert(list, data, position);
	}

	/**
	 * 移除项
	 *
	 * @param position
	 */
	public void remove(int position) {
		// notifyDataSetChanged rebinds every row; a position outside the list throws
		// IndexOutOfBoundsException.
		list.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 清除所有项
	 */
	public void clear() {
		clear(list);
	}

	/**
	 * 获取指定项数据
	 *
	 * @param position
	 * @return
	 */
	public PayOrders.DataBean.ResultBean getItem(int position) {
		// A position at or past the end returns null instead of throwing; a negative one still
		// throws from list.get.
		return position < list.size() ? list.get(position) : null;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public View rootView;

		public TextView mName;
		public TextView mState;
		public TextView mFromCity;
		public TextView mFromName;
		public TextView mToCity;
		public TextView mToName;
		public TextView mAppraise;
		public Button mProceeds;
		public LinearLayout mDetail;
		public LinearLayout mProceedsLl;
		public Button mQuit;
		public Button mAgree;
		public LinearLayout mRefundingLl;
		public LinearLayout mCanceledLl;
		public Button mCanceled;

		public ViewHolder(View rootView, boolean isItem) {
			super(rootView);
			// Only holders built with isItem true have their views looked up; the others keep
			// every field null.
			if (isItem) {
				this.rootView = rootView;
				this.mName = (TextView) rootView.findViewById(R.id.name);
				this.mState = (TextView) rootView.findViewById(R.id.state);
				this.mFromCity = (TextView) rootView.findViewById(R.id.fromCity);
				this.mFromName = (TextView) rootView.findViewById(R.id.fromName);
				this.mToCity = (TextView) rootView.findViewById(R.id.toCity);
				this.mToName = (TextView) rootView.findViewById(R.id.toName);
				this.mAppraise = (TextView) rootView.findViewById(R.id.appraise);

				//底部收款
				this.mProceeds = (Button) rootView.findViewById(R.id.proceeds);
				this.mProceedsLl = (LinearLayout) rootView.findViewById(R.id.proceeds_ll);

				//底部退款中
				this.mQuit = (Button) rootView.findViewById(R.id.quit);
				this.mAgree = (Button) rootView.findViewById(R.id.agree);
				this.mRefundingLl = (LinearLayout) rootView.findViewById(R.id.refunding_ll);

				//底部已取消
				this.mCanceledLl = (LinearLayout) rootView.findViewById(R.id.canceled_ll);
				this.mCanceled = (Button) rootView.findViewById(R.id.canceled);
				this.mDetail = (LinearLayout) rootView.findViewById(R.id.detail);
			}
		}
	}
}
