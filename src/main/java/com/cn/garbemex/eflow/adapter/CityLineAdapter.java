/*
 * Binds freight line entries into company cards for a refreshable list. Each card shows the
 * company name, authentication and VIP badges, visit and like counts, route, address, a picture
 * decoded from base64, weight and volume prices, and a distance. Each card has four actions: like
 * posts to the server and shows the returned count; complain opens MessageActivity; call dials the
 * line's phone; detail records a visit and then opens LineDetailActivity with the company id. Like
 * and complain send a user with no stored id to LoginActivity instead. In a staggered grid, odd
 * positions get a taller inner view than even ones.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.CityLine;
import com.cn.garbemex.eflow.ui.LoginActivity;
import com.cn.garbemex.eflow.ui.activity.LineDetailActivity;
import com.cn.garbemex.eflow.ui.activity.MessageActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.CallPhoneUtil;
import com.cn.garbemex.eflow.utils.DensityUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.PhotoUtils;
import com.cn.garbemex.eflow.utils.Prefs;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CityLineAdapter extends BaseRecyclerAdapter<CityLineAdapter.ViewHolder> {

    private List<CityLine.DataBean.ResultBean> list;
    private Context context;
    private int largeCardHeight;
    private int smallCardHeight;
    private CityLine.DataBean.ResultBean resultBean;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    public CityLineAdapter(List<CityLine.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        // These heights are used at the end of onBindViewHolder: the 150 value for odd positions
        // and the 100 value for even ones.
        largeCardHeight = DensityUtil.dip2px(context, 150);
        smallCardHeight = DensityUtil.dip2px(context, 100);
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public CityLineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_company, parent, false);
        ViewHolder holder = new CityLineAdapter.ViewHolder(view, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CityLineAdapter.ViewHolder holder, final int position, boolean isItem) {
          // Every bind overwrites this shared field, so the listeners below use the final locals
          // captured from it rather than the field.
          resultBean = list.get(position);
        final String tel = resultBean.getLine_linkphone();
        final String line_id = resultBean.getLine_id();
        final String comp_id =resultBean.getComp_id();

        holder.mCompany.setText(resultBean.getComp_name());
        if (resultBean.getSpace() == null ){
            holder.mDistance.setText("");
        }else if (resultBean.getSpace().isEmpty()||resultBean.getSpace().equals("0.0")){
            holder.mDistance.setText("");
        }else {
            holder.mDistance.setText(resultBean.getSpace() + "km");
        }

        // An empty authentication id shows home_enterprise1. A non-empty one shows home_enterprise
        // and writes the id to Prefs, so the stored value is the id of the last authenticated row
        // bound.
        if (resultBean.getComp_auth_id().isEmpty()) {
            holder.mIsEnterprise.setImageResource(R.drawable.home_enterprise1);
        } else {
            holder.mIsEnterprise.setImageResource(R.drawable.home_enterprise);
            Prefs.with(context).write("企业实名认证id",resultBean.getComp_auth_id());

        }

        // Here an empty VIP id shows home_vip and a non-empty one shows home_vip1, which also
        // writes the id to Prefs and overwrites any earlier value.
        if (resultBean.getComp_vip_id().isEmpty()) {
            holder.mIsVip.setImageResource(R.drawable.home_vip);
        } else {
            holder.mIsVip.setImageResource(R.drawable.home_vip1);
            Prefs.with(context).write("企业VIPid",resultBean.getComp_vip_id());
        }

        holder.mSee.setText(String.valueOf(resultBean.getLine_visit_count()));
        holder.mStart.setText(resultBean.getLine_source());
        holder.mEnd.setText(resultBean.getLine_target());

        holder.mAddress.setText(resultBean.getLine_linkaddr());
        // The picture source is the first non-empty id in the order head, other, place, work. For
        // example, an empty head and a non-empty other pick other, whatever place and work hold.
        // If all four are empty, hea stays "".
        String hea = "";
        if (resultBean.getComp_img_head_file_id().isEmpty()) {
            if (resultBean.getComp_img_other_file_id().isEmpty()) {
                if (resultBean.getComp_img_place_file_id().isEmpty()) {
                    if (!resultBean.getComp_img_work_file_id().isEmpty()) {
                        hea = resultBean.getComp_img_work_file_id();
                    }
                } else {
                    hea = resultBean.getComp_img_place_file_id();
                }
            }else {
                hea = resultBean.getComp_img_other_file_id();
            }
        }else {
            hea = resultBean.getComp_img_head_file_id();
        }

        // The chosen string is decoded to a bitmap on every bind, including rebinds of the same
        // row.
        holder.mPicture.setImageBitmap(PhotoUtils.base64ToBitmap(hea));

        holder.mWeight.setText(String.valueOf(resultBean.getLine_price_weight()));
        holder.mVolume.setText(String.valueOf(resultBean.getLine_price_bulk()));
        holder.mLike.setText(String.valueOf(resultBean.getLine_favour_count()));
        // The pattern "#0.00" always gives two decimals and at least one integer digit, e.g. 3.456
        // becomes "3.46" and 0.5 becomes "0.50", before "km" is appended.
        DecimalFormat df = new DecimalFormat("#0.00");
        holder.mDistance.setText(df.format(resultBean.getLine_space())+"km");
        // The user id is read once per bind. The like and complain listeners test this snapshot,
        // so a login made after binding is seen only after a rebind. A null value would make
        // isEmpty throw.
        final String user_id = AppUtil.getUserUrl(context,"user_id");

        holder.mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user_id.isEmpty()){
                    JumpUtil.newInstance().jumpRight(context, LoginActivity.class);
                }else {
                    Map<String, String> map = new HashMap<>();
                    map.put("line_id",line_id);
                    map.put("user_id",AppUtil.getUserUrl(context,"user_id"));
                    // The like request re-reads the user id at tap time rather than using the
                    // snapshot.
                    OkHttp.post(context, "https://www.freight.example/mymvc?mvc_id=addLine_favour_count", map, new OkHttp.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            Log.d("AmapNaviPage", "onResponse: 专线点赞" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The count text is replaced by the server's "data" string. A
                                // reply without that key throws JSONException, which is only
                                // printed.
                                holder.mLike.setText(jsonObject.getString("data"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A failed like request leaves the shown count unchanged.
                        @Override
                        public void fail(String response) {

                        }
                    });
                }
            }
        });

        holder.mComplane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user_id.isEmpty()){
                    JumpUtil.newInstance().jumpRight(context, LoginActivity.class);
                }else {
                    Bundle bundle = new Bundle();
                    // MessageActivity receives an int "index" of 1 in its bundle.
                    bundle.putInt("index", 1);
                    JumpUtil.newInstance().jumpRight(context, MessageActivity.class, bundle);
                }
            }
        });

        holder.mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling needs no login, and the number is the one captured when the row was
                // bound.
                CallPhoneUtil.call(context,tel);
            }
        });

        holder.mDeatil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visit-count request always sends an empty user_id. Details open only from
                // the success callback, so a failed request opens nothing.
                Map<String, String> map = new HashMap<>();
                map.put("user_id","");
                map.put("line_id",line_id);
                OkHttp.post(context, "https://www.freight.example/mymvc?mvc_id=addLine_visit_count", map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.e("AmapNaviPage","success访问次数: "+response);
                        Bundle bundle = new Bundle();
                        bundle.putString("comp_id",comp_id);
                        Log.d("AmapNaviPage", "onClick:企业id "+comp_id);
                        JumpUtil.newInstance().jumpRight(context,LineDetailActivity.class,bundle);

                    }

                    @Override
                    public void fail(String response) {

                    }
                });
            }
        });
        // The resize applies only when the root's layout params are StaggeredGridLayoutManager's.
        // It changes the inner view's height: position 3 gets largeCardHeight and position 4 gets
        // smallCardHeight.
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            holder.view.getLayoutParams().height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }


    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public void insert(CityLine.DataBean.ResultBean allLine, int position) {
        insert(list, allLine, position);
    }

    public void remove(int position) {
        // This removal goes through the base class helper rather than editing the list directly.
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Positions at or past the end return null, and negative positions throw.
     */
    public CityLine.DataBean.ResultBean getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mCompany;
        public ImageView mIsEnterprise;
        public ImageView mIsVip;
        public TextView mSee;

        public TextView mDistance;
        public TextView mStart;
        public TextView mEnd;
        public TextView mAddress;
        public ImageView mPicture;
        public TextView mWeight;
        public TextView mVolume;
        public TextView mLike;
        public TextView mComplane;
        public TextView mCall;
        public View view;
        public RelativeLayout mDeatil;
        public View rootView;

        /**
         * When isItem is false, all view fields stay null.
         */
        public ViewHolder(View rootView, boolean isItem) {
            super(rootView);
            if (isItem) {
                this.rootView = rootView;
                mCompany = (TextView) rootView.findViewById(R.id.company);
                mIsEnterprise = (ImageView) rootView.findViewById(R.id.isEnterprise);
                mIsVip = (ImageView) rootView.findViewById(R.id.isVip);
                mSee = (TextView) rootView.findViewById(R.id.see);
                mDistance = (TextView) rootView.findViewById(R.id.distance);

                mStart = (TextView) rootView.findViewById(R.id.start);
                mEnd = (TextView) rootView.findViewById(R.id.end);
                mAddress = (TextView) rootView.findViewById(R.id.address);
                mPicture = (ImageView) rootView.findViewById(R.id.picture);
                mWeight = (TextView) rootView.findViewById(R.id.weight);
                mVolume = (TextView) rootView.findViewById(R.id.volume);
                mLike = (TextView) rootView.findViewById(R.id.like);
                mComplane = (TextView) rootView.findViewById(R.id.complane);
                mCall = (TextView) rootView.findViewById(R.id.call);
                view = (View) rootView.findViewById(R.id.view);
                mDeatil = (RelativeLayout) rootView.findViewById(R.id.detail);
            }
        }
    }

}
