/*
 * Binds VipHistoryBean records into item_vip_history rows of a BaseAdapter list. Each row shows
 * the start date inside fixed text, the end date on its own, and the amount paid inside fixed
 * text.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.VipHistoryBean;

import java.util.List;

public class VipHistoryAdapter extends BaseAdapter {

    private List<VipHistoryBean> list;
    private Context context;

    public VipHistoryAdapter(List<VipHistoryBean> list, Context context) {
        this.list = list;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its three text views cached; a recycled row reuses
        // the holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.item_vip_history, null);
            holder.startDate = (TextView)convertView.findViewById(R.id.startdate);
            holder.endDate = (TextView)convertView.findViewById(R.id.enddate);
            holder.money = (TextView)convertView.findViewById(R.id.money);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Start and end form one phrase split over two views: the start view ends with a joining
        // character and the end view holds the bare end date.
        holder.startDate.setText("会员有效期 " + list.get(position).getVip_start_date() + "至");
        holder.endDate.setText(list.get(position).getVip_end_date());
        holder.money.setText("支付费用 " + list.get(position).getVip_money() + "元");
        return convertView;
    }


    /**
     * Caches the three text views of one row.
     */
    static class ViewHolder {
        TextView startDate;
        TextView endDate;
        TextView money;
    }
}
