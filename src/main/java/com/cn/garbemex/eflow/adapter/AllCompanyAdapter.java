/*
 * Shows a list of companies in a RecyclerView built on the refresh library's BaseRecyclerAdapter,
 * with an optional header row at position 0. getAdapterItemCount, getAdapterItemViewType and
 * onBindViewHolder each shift by one when mHeaderView is set, so the header never uses a list
 * entry. Each bind fills the row's text and badge icons, starts a network fetch for the base64
 * avatar, and wires the call, reward, complaint, chat and distance behaviour to that row's
 * company. The caller's list is stored as given, not copied, and insert, remove and clear change
 * it in place.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.AllCompany;
import com.cn.garbemex.eflow.ui.LoginActivity;
import com.cn.garbemex.eflow.ui.activity.ChatActivity;
import com.cn.garbemex.eflow.ui.activity.MessageActivity;
import com.cn.garbemex.eflow.ui.activity.RewardActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.CallPhoneUtil;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.GlideCircleTransform;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.PhotoUtils;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCompanyAdapter extends BaseRecyclerAdapter<AllCompanyAdapter.ViewHolder> {
    /**
     * Rows are bound straight from this list. The constructor replaces this empty default with the
     * caller's list.
     */
    private List<AllCompany.DataBean.ResultBean> list = new ArrayList<>();
    private Context context;
    private final static String TAG = "企业列表";
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_NORMAL = 1;
    private int smallCardHeight;
    private int largeCardHeight;
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * When non-null, adapter position 0 is this header and every company row moves down by one.
     * setHeaderView is the only method in this file that sets it.
     */
    public View mHeaderView;
    /**
     * Overwritten on every bind, so it holds the most recently bound company rather than the
     * company of any given row. The handlers therefore use the captured item instead.
     */
    private AllCompany.DataBean.ResultBean bean;

    public AllCompanyAdapter(List<AllCompany.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView mIcon;
        public TextView mCompany;
        public ImageView mIsEnterprise;
        public ImageView mIsVip;
        public TextView mReward;
        public TextView mComplaint;
        public TextView mAddress;
        public TextView mContent;
        public LinearLayout mDetails;
        public TextView mDistance;
        public LinearLayout mCall;
        public LinearLayout mSendExpress;

        /**
         * A holder from getViewHolder (isItem false) and the header holder both leave every view
         * field null. Only inflated company rows look up their children, which is why
         * onBindViewHolder must return early for the header.
         */
        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (!isItem)
                return;
            if (rootView == mHeaderView)
                return;
            this.rootView = rootView;
            this.mIcon = (ImageView) rootView.findViewById(R.id.icon);
            this.mCompany = (TextView) rootView.findViewById(R.id.company);
            this.mIsEnterprise = (ImageView) rootView.findViewById(R.id.isEnterprise);
            this.mIsVip = (ImageView) rootView.findViewById(R.id.isVip);
            this.mReward = (TextView) rootView.findViewById(R.id.reward);
            this.mComplaint = (TextView) rootView.findViewById(R.id.complaint);
            this.mAddress = (TextView) rootView.findViewById(R.id.address);
            this.mContent = (TextView) rootView.findViewById(R.id.content);
            this.mDetails = (LinearLayout) rootView.findViewById(R.id.details);
            this.mDistance = (TextView) rootView.findViewById(R.id.mDistance);
            this.mCall = (LinearLayout) rootView.findViewById(R.id.call);
            this.mSendExpress = (LinearLayout) rootView.findViewById(R.id.sendExpress);
        }
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ViewHolder holder;
        // Only the header type reuses mHeaderView. Any other type, or a header type while no
        // header is set, inflates a fresh company row.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new ViewHolder(mHeaderView, true);
            return holder;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_list,
                parent, false);
        holder = new ViewHolder(view, true);
        return holder;
    }

    /**
     * Loads the image through Picasso, skipping the memory-cache lookup, and crops it with
     * GlideCircleTransform before showing it in icon. file_id fills both the id and the name query
     * values.
     */
    public void getCriclePicByURL(Context context, String file_id, ImageView icon) {
        Picasso.with(context).load("https://www.eflow.example/myres?id=" + file_id + "&type=showbase64&name=" + file_id + ".jpg")
                .memoryPolicy(MemoryPolicy.NO_CACHE).transform(new GlideCircleTransform(context)).into(icon);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, boolean isItem) {
        // The header row has no company; with a header, the list index is the position less one.
        if (getAdapterItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Example: with a header, adapter position 3 reads list index 2; without a header it reads
        // index 3.
        bean = list.get(mHeaderView == null ? position : position - 1);
        // These locals capture the row's values for the click handlers and the network callback,
        // because the bean field moves on with the next bind.
        final AllCompany.DataBean.ResultBean item = bean;
        final String phone = bean.getComp_phone();
        holder.mCompany.setText(bean.getComp_name());
        holder.mAddress.setText(bean.getComp_addr());
        // An empty auth id picks the enterprise1 drawable and any other value picks the plain one.
        // The vip badge below follows the same rule.
        if (bean.getComp_auth_id().isEmpty()) {
            holder.mIsEnterprise.setImageResource(R.drawable.home_enterprise1);
        } else {
            holder.mIsEnterprise.setImageResource(R.drawable.home_enterprise);
        }
        if (bean.getComp_vip_id().isEmpty()) {
            holder.mIsVip.setImageResource(R.drawable.approve_vip1);
        } else {
            holder.mIsVip.setImageResource(R.drawable.approve_vip);
        }
        holder.mContent.setText(bean.getComp_desc());
        // Listeners are set again on every bind because holders are recycled. The latest set
        // replaces the earlier one, so a row never keeps a previous company's handler.
        holder.mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallPhoneUtil.call(context, phone);
            }
        });
        // The avatar is fetched on every bind while the network is up. The response is nested: the
        // outer "data" is a JSON string whose own "data" holds the base64 image. The reused row is
        // cleared first and tagged with its company, so a late answer for another company is dropped.
        String file_id = bean.getComp_head_file_id();
        holder.mIcon.setImageDrawable(null);
        holder.mIcon.setTag(item);
        //获取头像
        if (NetUtil.isNetAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("file_id", file_id);
            // The answer may come after the row has been recycled. Only the tag check in success
            // protects the image, while fail shows its toast either way.
            OkHttp.post(context, "https://www.eflow.example/mymvc?mvc_id=getBase64", params
                    , new OkHttp.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws if "data" is missing or the text is not JSON.
                                // The catch only prints the trace, and the icon stays empty.
                                String base = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(base);
                                String baseIcon = jsonObject1.optString("data");

                                // A blank or whitespace-only payload skips decoding and leaves the
                                // icon empty.
                                if (!baseIcon.trim().isEmpty() && holder.mIcon.getTag() == item) {
                                    Bitmap bitmap = PhotoUtils.base64ToBitmap(baseIcon);
                                    holder.mIcon.setImageBitmap(bitmap);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void fail(String response) {
                            ToastUtil.noNAR(context);
                        }
                    });
        } else {
            // With no network, this toast appears on every bind of a company row, so scrolling
            // while offline can show it repeatedly.
            ToastUtil.noNetAvailable(context);
        }

        // Opens RewardActivity with the company id and a fixed type string. Unlike the two
        // handlers below, it has no login check.
        holder.mReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "物流公司");
                bundle.putString("comp_id", item.getComp_id());
                JumpUtil.newInstance().jumpRight(context, RewardActivity.class, bundle);
            }
        });

        holder.mComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty user counts as logged out: a toast appears, then LoginActivity
                // opens with argument 1. Otherwise MessageActivity opens with index 1, and no
                // company is passed.
                String user = AppUtil.getUser(context);
                if (user == null || user.isEmpty()) {
                    ToastUtil.show(context, "请先登录");
                    JumpUtil.newInstance().jumpRight(context, LoginActivity.class, 1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 1);
                    JumpUtil.newInstance().jumpRight(context, MessageActivity.class, bundle);
                }
            }
        });

        holder.mSendExpress.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String user = AppUtil.getUser(context);
                        if (user == null || user.isEmpty()) {
                            ToastUtil.show(context, "请先登录");
                            JumpUtil.newInstance().jumpRight(context, LoginActivity.class, 1);
                        } else {
                            // The chat screen receives the company id as target and its name as
                            // nickname. It is started through context.startActivity rather than
                            // JumpUtil.
                            Intent mIntent = new Intent(context, ChatActivity.class);
                            mIntent.putExtra("target", item
                                    .getComp_id());
                            mIntent.putExtra("nickname", item.getComp_name());
                            context.startActivity(mIntent);
                        }
                    }

                }
        );
        // The latitude is compared through its text form. A double 0 prints as "0.0" and hides the
        // distance; any other value shows comp_space with a km suffix, for example 3.5km.
        if (String.valueOf(bean.getComp_lat()).equals("0.0")) {
            holder.mDistance.setVisibility(View.GONE);
        } else {
            holder.mDistance.setVisibility(View.VISIBLE);
            holder.mDistance.setText(bean.getComp_space() + "km");
        }

    }

    @Override
    public int getAdapterItemCount() {
        // Example: 10 companies give 11 positions once a header is set.
        return mHeaderView == null ? list.size() : list.size() + 1;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells the RecyclerView that a row appeared at 0, which shifts every existing row down by
        // one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // A position is TYPE_HEADER only when it is 0 and a header exists.
        return mHeaderView == null || position != 0 ? TYPE_NORMAL : TYPE_HEADER;
    }


    public void insert(AllCompany.DataBean.ResultBean releaseLine, int position) {
        // position is a list index passed to the base class helper along with this list. With a
        // header, list index i appears at adapter position i+1.
        insert(list, releaseLine, position);
    }

    public void remove(int position) {
        list.remove(position);
        // position is a list index here too. notifyDataSetChanged rebinds every visible row, which
        // also re-fetches their avatars.
        notifyDataSetChanged();
    }

    public void clear() {
        clear(list);
    }

    public AllCompany.DataBean.ResultBean getItem(int position) {
        // Reads the list directly with no header shift. An index at or past the end returns null.
        return position < list.size() ? list.get(position) : null;
    }
}
