/*
 * Shows nearby couriers, one card per row with a round avatar, company, name passed through
 * DataConcealUtil.toConceal, address, distance and action buttons. Row buttons open other screens
 * with the row's courier and company ids in a Bundle: company details, reward and complaint. Send
 * parcel opens only when cour_online_pay is "1", and courier details only when AppUtil.getUser
 * returns a non-empty value, otherwise login opens. The call button is wired once per holder and
 * reads its row from the view tag that each bind sets, so the PhoneCallListener registered through
 * setmPhoneCallListener receives the row currently shown. Avatars load by file id through Picasso
 * with the memory cache skipped.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.NearbyExpress;
import com.cn.garbemex.eflow.ui.LoginActivity;
import com.cn.garbemex.eflow.ui.activity.ComplaintActivity;
import com.cn.garbemex.eflow.ui.activity.CourierDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.ExpressCompanyDetailsActivity;
import com.cn.garbemex.eflow.ui.activity.RewardActivity;
import com.cn.garbemex.eflow.ui.activity.SendExpressActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.DataConcealUtil;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.GlideCircleTransform;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.CircleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NearbyExpressAdapter extends BaseRecyclerAdapter<NearbyExpressAdapter.ViewHolder> {
    private List<NearbyExpress.DataBean.ResultBean> list;
    private Context context;
    /**
     * Overwritten on each bind with the row being bound; the listeners use the final locals copied
     * from it, not this field.
     */
    private NearbyExpress.DataBean.ResultBean nearbyExpress;
    private int smallCardHeight;
    private int largeCardHeight;
    /**
     * Must be set before any call button is tapped; the click handler calls it without a null
     * check.
     */
    private PhoneCallListener mPhoneCallListener;//拨打电话监听器

    public void setmPhoneCallListener(PhoneCallListener mPhoneCallListener) {
        this.mPhoneCallListener = mPhoneCallListener;
    }

    /**
     * 通过传入一个类型为List<T>数据与构造方法，创建一个Adapter
     *
     * @param list
     */
    public NearbyExpressAdapter(List<NearbyExpress.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    /**
     * 当重写ViewHolder的时候必须要要重写的方法
     *
     * @param view
     * @return
     */
    @Override
    public ViewHolder getViewHolder(View view) {
        // Holders built here pass isItem false, so no views are looked up and the call listener
        // below is never attached to them.
        return new ViewHolder(view, false);
    }

    /**
     * @param parent
     * @param viewType
     * @param isItem
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // 加载item的布局，进一步创建ViewHolder对象。

        View view = LayoutInflater.from(context).inflate(R.layout.item_nearby_express, parent, false);
        final ViewHolder holder = new ViewHolder(view, true);
        // Attached once per created holder, not per bind; the row comes from the tag at tap time,
        // so a reused holder reports the row it now shows.
        holder.mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast unboxes the Integer stored by setTag in onBindViewHolder.
                mPhoneCallListener.onCallListener(v,(int)holder.mCall.getTag());
            }
        });
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id tells the row index, not which courier is in it.
        return position;
    }

    /**
     * Implemented by whoever registers through setmPhoneCallListener; view is the tapped call
     * button and pos is the row's index in the list.
     */
    public interface PhoneCallListener {
        void onCallListener(View view, int pos);
    }

    //将服务器返回的快递员头像id转换为图片的方法
    public void getCriclePicByURL(final Context context, String file_id, final CircleImageView icon) {
        Log.d("AmapNaviPage", "https://www.courier-service.example/myres?id=" + file_id + "&type=showbase64&name=" + file_id + ".jpg");
        // Above Android N (API 24) the circle transform is applied; on N and below the image is
        // loaded into the CircleImageView as is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            // NO_CACHE skips the memory cache lookup, so each call requests the image again
            // instead of reusing a decoded copy.
            Picasso.with(context).load("https://www.courier-service.example/myres?id=" + file_id + "&type=showbase64&name=" + file_id +
                    ".jpg").memoryPolicy(MemoryPolicy.NO_CACHE).transform(new GlideCircleTransform(context)).into(icon);
        } else {
            Picasso.with(context).load("https://www.courier-service.example/myres?id=" + file_id + "&type=showbase64&name=" + file_id +
                    ".jpg").memoryPolicy(MemoryPolicy.NO_CACHE).into(icon);
        }
    }

    //将服务器返回的快递员头像id转换为图片的方法
    public void getCriclePicByURL(final Context context, String file_id, final ImageView icon) {
        // This overload is the one onBindViewHolder calls, because mIcon is declared as ImageView;
        // it applies the circle transform on every API level.
        Log.d("AmapNaviPage", "https://www.courier-service.example/myres?id=" + file_id + "&type=showbase64&name=" + file_id + ".jpg");
        Picasso.with(context).load("https://www.courier-service.example/myres?id=" + file_id + "&type=showbase64&name=" + file_id +
                ".jpg").memoryPolicy(MemoryPolicy.NO_CACHE).transform(new GlideCircleTransform(context)).into(icon);
    }

    /**
     * 将数据与界面绑定
     *
     * @param viewHolder
     * @param realPosition
     * @param isItem
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int realPosition, boolean isItem) {
        //  读取传回的数据
        nearbyExpress = list.get(realPosition);
        //设置拨打电话按钮Tag
        viewHolder.mCall.setTag(realPosition);

        // Copied into final locals so each listener below keeps this row's values after the
        // nearbyExpress field moves to another row.
        final String cour_tel = nearbyExpress.getCour_tel();
        final String file_id = nearbyExpress.getCour_head_file_id();
        final String online_pay = nearbyExpress.getCour_online_pay();
        final String comp_id = nearbyExpress.getComp_id();
        final String cour_id = nearbyExpress.getCour_id();
        // Appends km to the text form of cour_space with no rounding, e.g. 1.5 shows as 1.5km.
        final String cour_space = String.valueOf(nearbyExpress.getCour_space())+"km";
        viewHolder.mDistance.setText(cour_space);

        //快递员头像
        if (file_id.isEmpty()) {
            // An empty file id shows the bundled default head instead of loading.
            viewHolder.mIcon.setImageResource(R.drawable.e_k_head);
        } else {
            //监测网络是否可用
            if (NetUtil.isNetAvailable(context)) {
                // When offline the avatar is not loaded, so the image view keeps what this reused
                // holder last showed, and a toast appears for each row bound with a file id.
                getCriclePicByURL(context, file_id, viewHolder.mIcon);
            } else {
                ToastUtil.noNetAvailable(context);
            }
        }
        // 快递员公司

        viewHolder.mCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("comp_id", comp_id);
                Log.e("AmapNaviPage", "onClick快递员企业id: "+comp_id );
                JumpUtil.newInstance().jumpRight(context, ExpressCompanyDetailsActivity.class, bundle);
            }
        });
        viewHolder.mCompany.setText(nearbyExpress.getComp_name());

        //快递员姓名
        viewHolder.mName.setText(DataConcealUtil.toConceal(nearbyExpress.getCour_name()));
        //快递员地址
        viewHolder.mAddress.setText(nearbyExpress.getCour_addr());

        viewHolder.mReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // RewardActivity receives a fixed type label together with the courier's id.
                bundle.putString("type", "快递员");
                bundle.putString("cour_id",cour_id);
                JumpUtil.newInstance().jumpRight(context, RewardActivity.class, bundle);
            }
        });

        viewHolder.mComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The Bundle key is the Chinese text itself, so the complaint screen must read
                // that exact literal.
                bundle.putString("投诉类型", "投诉快递员");
                bundle.putString("cour_id",cour_id);
                JumpUtil.newInstance().jumpRight(context, ComplaintActivity.class, bundle);
            }
        });
        viewHolder.mSendExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "1" allows ordering online and opens SendExpressActivity with both ids; any
                // other value shows a toast asking the user to call instead.
                if (online_pay.equals("1")){
                    Bundle bundle = new Bundle();
                    bundle.putString("comp_id", comp_id);
                    bundle.putString("cour_id", cour_id);
                    Log.e("AmapNaviPage", "onClick企业id: "+comp_id );
                    JumpUtil.newInstance().jumpRight(context, SendExpressActivity.class, bundle);
                }else{
                    ToastUtil.show(context,"该快递员未开通在线下单功能，请电话联系");
                }
            }
        });

        viewHolder.mDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = AppUtil.getUser(context);
                // A null or empty user counts as logged out: a toast asks the user to log in and
                // LoginActivity opens with the argument 1 instead of a Bundle.
                if (user==null||user.isEmpty()) {
                    ToastUtil.show(context, "请先登录");
                    JumpUtil.newInstance().jumpRight(context, LoginActivity.class, 1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("cour_id", cour_id);
                    bundle.putString("comp_id", comp_id);
                    JumpUtil.newInstance().jumpRight(context, CourierDetailsActivity.class, bundle);
                }
            }
        });
    }

    /**
     * An empty list gives 0, so no cards are shown.
     */
    @Override
    public int getAdapterItemCount() {
        // 如果返回的数据中有0条数据的话，这一步需要返回0
        return list.size();
    }

    /**
     * Every row is type 0, so the single layout from onCreateViewHolder serves all positions.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        // 在这里可以获取位置相应的ItemViewType，相对应可以在onCreate中做出相应处理
        return 0;
    }

    /**
     * 数据插入，在原有的数据基础上增加新数据
     *
     * @param item
     * @param position
     */
    public void insert(NearbyExpress.DataBean.ResultBean item, int position) {
        // Base class helper called with this adapter's own list, so the new item is in the list
        // that rows are bound from.
        insert(list, item, position);
    }

    public void remove(int position) {
        // No range check: an index outside 0 to size-1 throws from List.remove; rebinding all rows
        // then refreshes each call button's tag and every captured id.
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 数据清除
     */
    public void clear() {
        clear(list);
    }

    /**
     * 获取指定位置Item
     */
    public NearbyExpress.DataBean.ResultBean getItem(int position) {
        // Positions at or past the end give null; negative ones still reach list.get.
        return position < list.size() ? list.get(position) : null;
    }

    /**
     * 列表中每一个Item的声明
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView mIcon;
        public TextView mCompany;
        public TextView mName;
        public TextView mAddress;
        public LinearLayout mCall;
        public LinearLayout mDetails;
        public TextView mReward;
        public TextView mComplaint;
        public LinearLayout mSendExpress;
        public TextView mDistance;

        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (isItem) {
                this.rootView = rootView;
                this.mIcon = rootView.findViewById(R.id.icon);
                this.mCompany = rootView.findViewById(R.id.company);
                this.mReward = rootView.findViewById(R.id.reward);
                this.mComplaint = rootView.findViewById(R.id.complaint);
                this.mName = rootView.findViewById(R.id.name);
                this.mAddress = rootView.findViewById(R.id.address);
                this.mDistance = rootView.findViewById(R.id.mDistance);
                this.mCall = rootView.findViewById(R.id.call);
                this.mSendExpress = rootView.findViewById(R.id.sendExpress);
                this.mDetails = rootView.findViewById(R.id.details);
            }
        }
    }
}
