/*
 * Shows pickup addresses from a List<AddressList> in a ListView, recycling item_send_information
 * rows through a ViewHolder stored as the view tag. Each row has an edit button, a delete button
 * and a mark button. Edit opens AddPickUpAddressActivity with the address as a Parcelable. Delete
 * posts addr_id to the server and drops the row only on success. Tapping a row returns its name,
 * phone, address and id through JumpUtil.finishRightTrans with code 2. map and at track the marked
 * row, so only one position is true at a time.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.AddressList;
import com.cn.garbemex.eflow.ui.activity.AddPickUpAddressActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PickUpAddressAdapter extends BaseAdapter {
	private List<AddressList> list;
	private AddressList addressList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Keyed by list position, not by address, so after a removal the marks stay on the old
	 * indexes.
	 */
	private Map<Integer, Boolean> map;
	ViewHolder lastHolder;
	/**
	 * Position of the currently marked row; -1 means none has been marked yet.
	 */
	private int at = -1;

	public PickUpAddressAdapter(List<AddressList> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		map = new HashMap<>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		// 没点过常用的行记为未选中；点过的在重绘后保持
		if (!map.containsKey(i)) {
			map.put(i, false);
		}
		if (view == null) {
			// A fresh row is inflated and its holder stored as the tag; recycled rows reuse the
			// tagged holder.
			view = inflater.inflate(R.layout.item_send_information, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		lastHolder = holder;
		// The shared addressList field is overwritten on every bind; each listener receives the
		// current value in its constructor, so it keeps its own row's address.
		addressList = list.get(i);
		String address_id = addressList.getAddressId();
		holder.mName.setText(addressList.getName());
		holder.mPhone.setText(addressList.getTel());
		holder.mAddress.setText(addressList.getProAddress() + addressList.getDetailAddress());

		//设置每一项的点击事件
		holder.mChange.setOnClickListener(new MyAdapListener(addressList, i, ACTION_UPDATE));
		holder.mDelete.setOnClickListener(new MyAdapListener(addressList, i, ACTION_DELETE));
		holder.mOften.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks this row and clears the previous one: tapping row 2 after row 0 leaves map
				// {0=false, 2=true} and at=2, then the redraw applies the images.
				map.put(i, true);
				if (at != -1 && at != i) {
					map.put(at, false);
				}
				at = i;
				notifyDataSetChanged();
			}
		});
		//根据map中的值进行改变图片资源
		if (map.get(i)) {
			holder.mOften.setBackground(context.getResources().getDrawable(R.drawable.corporate_wallet_agree));
			ToastUtil.show(context, "选中了" + i);

			Bundle bundle = new Bundle();
			bundle.putString("name", holder.mName.getText().toString());
			bundle.putString("phone", holder.mPhone.getText().toString());
			bundle.putString("address", holder.mAddress.getText().toString());
			bundle.putString("address_id", address_id);
			JumpUtil.newInstance().finishRightTrans(context, bundle, 2);

		} else {
			holder.mOften.setBackground(context.getResources().getDrawable(R.drawable.corporate_wallet_yuan));
		}
		view.setOnClickListener(new MyAdapListener(addressList, i, ACTION_SELECTED));
		return view;
	}

	/**
	 * 网络删除地址方法
	 * @param addId
	 */
	private void delAddress(final AddressList data) {
		// This local map hides the field of the same name; it holds only the request form
		// parameters.
		Map<String, String> map = new HashMap<>();
		map.put("addr_id", data.getAddressId());
		OkHttp.post(context, "https://www.logistics.example/mymvc?mvc_id=deleteAddr", map, new OkHttp.HttpCallBack() {
			@Override
			public void success(String response) {
				Log.i("AddSendAddress", "response=" + response);
				try {
					// Only status "1" removes the row; otherwise the server's message is shown.
					JSONObject jsonObject = new JSONObject(response);
					if (!"1".equals(jsonObject.optString("status"))) {
						ToastUtil.show(context, jsonObject.optString("message"));
						return;
					}
					// Removes the first element equal to data under AddressList.equals, then
					// redraws.
					list.remove(data);
					notifyDataSetChanged();
					ToastUtil.show(context, "删除地址成功");
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure and a failed request both end in ToastUtil.noNAR.
					ToastUtil.noNAR(context);
				}
			}

			@Override
			public void fail(String response) {
				ToastUtil.noNAR(context);
			}
		});
	}

	/**
	 * 定义接口
	 */
	public interface OnItenClickConvertListener {
		void onItemClickConListener(View view, String tag);
	}

	/**
	 * Action codes passed to MyAdapListener to choose what a click does.
	 */
	private static final int ACTION_UPDATE = 1;
	private static final int ACTION_DELETE = 2;
	private static final int ACTION_SELECTED = 3;

	/**
	 * 定义了按钮共同的监听
	 */
	private class MyAdapListener implements View.OnClickListener {
		private AddressList data;
		private int action;
		private int position;

		/**
		 * action：1：编辑  2：删除  3：选中   position：表示当前item的下标
		 *
		 * @param data
		 * @param position
		 * @param action
		 */
		public MyAdapListener(AddressList data, int position, int action) {
			this.data = data;
			this.action = action;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			// There is no default branch, so an unlisted action code does nothing on click.
			switch (action) {
				case ACTION_UPDATE:
					bundle.putParcelable("addressList",data);
					JumpUtil.newInstance().jumpRight(context,AddPickUpAddressActivity.class,bundle);
					break;
				case ACTION_DELETE:
					// The row leaves the local list only after the server has deleted it.
					delAddress(data);
					break;
				case ACTION_SELECTED:
					bundle.putString("name", data.getName());
					bundle.putString("phone", data.getTel());
					// The address is built with the same concatenation as the row text, so the
					// returned value matches what the row shows.
					bundle.putString("address", data.getProAddress() + data.getDetailAddress());
					bundle.putString("address_id", data.getAddressId());
					JumpUtil.newInstance().finishRightTrans(context, bundle, 2);
					break;
			}
		}
	}

	public static class ViewHolder {
		public TextView mName;
		public TextView mPhone;
		public TextView mAddress;
		public ImageButton mOften;
		public TextView mChange;
		public TextView mDelete;
		public View rootView;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			this.mName = (TextView) rootView.findViewById(R.id.name);
			this.mPhone = (TextView) rootView.findViewById(R.id.phone);
			this.mAddress = (TextView) rootView.findViewById(R.id.address);
			this.mOften = (ImageButton) rootView.findViewById(R.id.often);
			this.mChange = (TextView) rootView.findViewById(R.id.change);
			this.mDelete = (TextView) rootView.findViewById(R.id.delete);
		}
	}

	/**
	 * 删除数组中的值
	 */
	public void remove(int position) {
		// The map is not updated here, so marks remain keyed by the old positions.
		list.remove(position);
		notifyDataSetChanged();
	}
}
