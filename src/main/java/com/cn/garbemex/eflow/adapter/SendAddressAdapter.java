/*
 * Shows the saved sender addresses in a recycled list, one row per AddressList item with its name,
 * phone and address. Each row has three buttons. The edit button opens AddSendAddressActivity with
 * the item. The delete button asks the server to delete the item and removes it from the list on
 * success. The round choice button marks the row as chosen. Choice state is shared between map and
 * at: a tap updates both and calls notifyDataSetChanged, and the rebind of the chosen row then
 * passes its data to JumpUtil.finishRightTrans. Tapping the row itself passes its data the same
 * way.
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
import com.cn.garbemex.eflow.ui.activity.AddSendAddressActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendAddressAdapter extends BaseAdapter {

    private List<AddressList> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holder of the row bound most recently; each getView call overwrites it.
     */
    ViewHolder lastHolder;
    /**
     * Item of the row bound most recently. Each listener receives its own reference when it is
     * built, so later binds do not change what an earlier listener holds.
     */
    private AddressList addressList;
    /**
     * Maps a position to its chosen flag. getView stores false the first time it sees a position,
     * and a choice tap stores true.
     */
    private Map<Integer, Boolean> map;
    /**
     * Position last tapped on its choice button, or -1 before any tap. Because the earlier choice
     * is cleared on each tap, at most one position is true at a time.
     */
    private int at = -1;

    public SendAddressAdapter(List<AddressList> list, Context context) {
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
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position not tapped yet counts as not chosen; a tapped one stays chosen through the
        // rebind that the tap asks for.
        if (!map.containsKey(position)) {
            map.put(position, false);
        }
        ViewHolder holder;
        // A recycled row already carries its holder in its tag. Only a new row is inflated and
        // tagged.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_send_information, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        lastHolder = holder;
        addressList = list.get(position);

        final String address_id = addressList.getAddressId();
        holder.mName.setText(addressList.getName());
        holder.mPhone.setText(addressList.getTel());
        // The province part and the detail part are joined directly, with no separator.
        holder.mAddress.setText(addressList.getProAddress() + addressList.getDetailAddress());


        holder.mChange.setOnClickListener(new MyAdapterListener(addressList, position, MyAdapterListener.ACTION_UPDATE));
        holder.mDelete.setOnClickListener(new MyAdapterListener(addressList, position, MyAdapterListener.ACTION_DELETE));

        // A choice tap marks this position, clears the earlier choice if it was another row,
        // remembers this row and redraws. Example: with at=2, tapping row 5 leaves map as
        // {2=false, 5=true} with at=5, and tapping row 5 again keeps it true.
        holder.mOften.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.put(position, true);
                if (at != -1) {
                    if (at != position) {
                        map.put(at, false);
                    }
                }
                at = position;
                notifyDataSetChanged();

            }
        });

        // Unboxing cannot meet null here, because every position was put into map at the top of
        // this method. A chosen row gets the agree drawable, a toast with its position, and a call
        // to finishRightTrans with code 1.
        if (map.get(position)) {
            holder.mOften.setBackground(context.getResources().getDrawable(R.drawable.corporate_wallet_agree));
            ToastUtil.show(context, "选中了" + position);


            Bundle bundle = new Bundle();
            // These values are read back from the row's text views, so "address" carries the
            // combined province and detail text. The row-tap path sends only the province part.
            bundle.putString("name", holder.mName.getText().toString());
            bundle.putString("phone", holder.mPhone.getText().toString());
            bundle.putString("address", holder.mAddress.getText().toString());
            bundle.putString("address_id", address_id);
            JumpUtil.newInstance()
                    .finishRightTrans(context, bundle, 1);
        } else {
            holder.mOften.setBackground(context.getResources().getDrawable(R.drawable.corporate_wallet_yuan));

        }


        convertView.setOnClickListener(new MyAdapterListener(addressList, position, MyAdapterListener.ACTION_SELECTED));

        return convertView;
    }


    /**
     * Looks up the six child views once per inflated row, so a rebind only sets text and
     * listeners.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView mName;
        public TextView mPhone;
        public TextView mAddress;
        public ImageButton mOften;
        public TextView mChange;
        public TextView mDelete;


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
     * One listener per row and action. The field data holds the AddressList item, and itemPosition
     * holds its index in the list.
     */
    private class MyAdapterListener implements View.OnClickListener {

        /**
         * Action codes that onClick switches on; any other value does nothing.
         */
        private static final int ACTION_UPDATE = 1;
        private static final int ACTION_DELETE = 2;
        private static final int ACTION_SELECTED = 3;
        private AddressList data;
        private int action;
        private int itemPosition;


        private MyAdapterListener(AddressList data, int itemPosition, int action) {
            this.data = data;
            this.action = action;
            this.itemPosition = itemPosition;
        }

        public AddressList getData() {
            return data;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            switch (action) {
                case ACTION_DELETE:
                    // The row leaves the local list only after the server has deleted it.
                    delAddress(data);
                    break;
                case ACTION_UPDATE:
                    // The edit screen receives the whole item as a Parcelable under "addressList".
                    bundle.putParcelable("addressList", data);
                    System.out.println(data.getName());
                    JumpUtil.newInstance()
                            .jumpRight(context, AddSendAddressActivity.class, bundle);
                    break;
                case ACTION_SELECTED:
                    // A row tap returns name, phone, the province part only and the id, with code
                    // 1.
                    bundle.putString("name", data.getName());
                    bundle.putString("phone", data.getTel());
                    bundle.putString("address", data.getProAddress());
                    bundle.putString("address_id", data.getAddressId());
                    JumpUtil.newInstance()
                            .finishRightTrans(context, bundle, 1);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Posts addr_id to the delete endpoint.
     */
    private void delAddress(final AddressList address) {
        // Form fields for the request; this local map hides the field map of choice flags.
        Map<String, String> map = new HashMap<>();
        map.put("addr_id", address.getAddressId());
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
                    // Removes by equals on the item rather than by its old index, so the result
                    // does not depend on where the row sat when the request started.
                    list.remove(address);
                    notifyDataSetChanged();
                    ToastUtil.show(context, "删除地址成功");
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Drops the row by index and redraws without contacting the server. map and at keep their
     * entries under the old indexes.
     */
    public void remove(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }
}
