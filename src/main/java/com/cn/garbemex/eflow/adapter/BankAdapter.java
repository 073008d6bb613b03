/*
 * Fills a ListView with bank cards, one row per entry in the caller's list, and reuses row views
 * through a ViewHolder kept in each view's tag. Each row shows the card type, plus the holder's
 * name, the opening branch and the card number with fixed Chinese labels.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.BankCard;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends BaseAdapter {
    private List<BankCard.DataBean.ResultBean> bankList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private int selectedPosition;

    public BankAdapter(List<BankCard.DataBean.ResultBean> bankList, Context context) {
        this.bankList = bankList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    @Override
    public Object getItem(int i) {
        return bankList == null ? 0 : i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The entry is read before any view work, so i has to be a valid index into bankList.
        BankCard.DataBean.ResultBean bank = bankList.get(i);
        ViewHolder holder;
        // A new row inflates the layout once and caches its four TextViews in the tag. A recycled
        // row reads them back and skips findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.item_bank_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is set on every call, so nothing from the row's previous card is left
        // behind.
        holder.bankName.setText(bank.getCard_bc_type());
        holder.username.setText("姓名：" + bank.getCard_bc_name());
        holder.address.setText("开户行：" + bank.getCard_bc_addr());
        holder.number.setText("帐号：" + bank.getCard_bc_no());
        return view;
    }

    public void selectedItemPosition(int position) {
        selectedPosition = position;
    }

    public static class ViewHolder {
        public View rootView;
        public TextView bankName;
        public TextView username;
        public TextView number;
        public TextView address;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.bankName = (TextView) rootView.findViewById(R.id.bankName);
            this.username = (TextView) rootView.findViewById(R.id.username);
            this.number = (TextView) rootView.findViewById(R.id.number);
            this.address = (TextView) rootView.findViewById(R.id.address);
        }


    }
}
