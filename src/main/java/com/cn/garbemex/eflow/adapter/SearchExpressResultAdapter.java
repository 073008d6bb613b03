/*
 * Shows the carriers that may match an express tracking number in a ListView, one row per
 * candidate with its name and the number read from Prefs. Binding a row also asks the server for
 * that carrier's portrait id and stores it in dict_ext under the carrier code. Tapping a row's
 * details area records a query history entry with the user id, the number, the stored portrait id
 * and the carrier name. It then opens OrdersDetailsActivity with the number and carrier code.
 * getPic fetches an image by file id and decodes it into a given CircleImageView.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.SearchResultList;
import com.cn.garbemex.eflow.ui.activity.OrdersDetailsActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.PhotoUtils;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.CircleImageView;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchExpressResultAdapter extends BaseAdapter {

    private static final String TAG = "单号识别结果";
    private Context context;
    /**
     * Code of the last row bound; each getView overwrites it, so the callbacks capture the final
     * local code instead.
     */
    private String shipperCode;
    private SearchResultList.DataBean.ShippersBean bean;
    /**
     * Stored by setNumber; getView reads the displayed number from Prefs rather than from this
     * field.
     */
    private String number;
    private LayoutInflater inflater;
    // 各快递公司编码查到的头像 id
    private Map<String, String> dict_ext = new HashMap<>();
    private List<SearchResultList.DataBean.ShippersBean> list = new ArrayList<>();

    /**
     * Elements must be ShippersBean: the raw List is assigned unchecked, so any other element type
     * fails with ClassCastException when a row is bound.
     */
    public SearchExpressResultAdapter(List list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, or 0 when the list is empty, rather than
     * the bean at that position.
     */
    @Override
    public Object getItem(int i) {
        return list.size() == 0 ? 0 : i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        bean = list.get(i);
        // A null view means there is nothing to recycle, so a row is inflated and its holder
        // stored as the tag; a recycled view reuses that holder and skips the findViewById calls.
        if (view == null) {
            view = inflater.inflate(R.layout.item_search_result, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Final copy so the click listener sends this row's carrier name.
        final String comp_name = list.get(i).getShipperName();
        holder.company.setText(comp_name);
        holder.orderNumber.setText(Prefs.with(context).read("查询快递单号"));

        shipperCode = list.get(i).getShipperCode();
        final String code = shipperCode;
        // The portrait lookup is sent on every getView call, including each time a recycled row is
        // rebound while scrolling, so the same code may be requested many times; later replies
        // overwrite the map entry under the same key.
        if (NetUtil.isNetAvailable(context)) {

            Map<String, String> params = new HashMap<>();
            params.put("code", shipperCode);
            OkHttp.post(context, "https://www.freight.example/mymvc?mvc_id=express_portrait", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    try {
                        // The reply nests JSON that is re-parsed step by step:
                        // {"status":"1","data":{"result":[{"dict_ext":"x"}]}} yields data, then
                        // result, then the array, and finally maps this code to "x". Any other
                        // status leaves the map unchanged.
                        JSONObject jsonObject = new JSONObject(response);
                        if ("1".equals(jsonObject.getString("status"))) {
                            String data = jsonObject.getString("data");
                            JSONObject o = new JSONObject(data);
                            String result = o.getString("result");
                            JSONArray array = new JSONArray(result);
                            // Every entry overwrites this carrier's id, so the last one wins. An
                            // empty array leaves the previous value in place.
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject object = array.getJSONObject(j);
                                dict_ext.put(code, object.getString("dict_ext"));
                                Log.w(TAG, "onResponse获取到的id: " + dict_ext.get(code));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {

                }
            });


        } else {
            ToastUtil.noNetAvailable(context);
        }
        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row's carrier id is read when the row is tapped. It is null until its lookup
                // has returned.
                Log.d(TAG, "onClick添加历史记录的头像id: " + dict_ext.get(code));

                if (NetUtil.isNetAvailable(context)) {

                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", AppUtil.getUserUrl(context, "user_id"));
                    params.put("order_number", Prefs.with(context).read("查询快递单号"));
                    params.put("file_id", dict_ext.get(code));
                    params.put("comp_name", comp_name);

                    // A reply whose status is not "1" shows the same toast as a network failure; a
                    // status of "1" shows nothing.
                    OkHttp.post(context, "https://www.freight.example/mymvc?mvc_id=addOrderHistory", params, new OkHttp.HttpCallBack() {
                        @Override
                        public void success(String response) {
                            Log.e(TAG, "onResponse添加历史记录: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                if (!"1".equals(status)) {
                                    ToastUtil.noNAR(context);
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
                    ToastUtil.noNetAvailable(context);
                }

                // The jump runs whether or not the network was available, so the details screen
                // opens even when no history entry was sent.
                Bundle bundle = new Bundle();
                bundle.putString("expNo", Prefs.with(context).read("查询快递单号"));
                // Reads the code from the list again at tap time, so it matches code only while
                // the list still holds the same entry at this position.
                bundle.putString("expCode", list.get(i).getShipperCode());
                JumpUtil.newInstance().jumpRight(context, OrdersDetailsActivity.class, bundle);

            }
        });

        return view;
    }

    /**
     * Sends file_id and, on status "1", treats data as a Base64 string, decodes it with PhotoUtils
     * into a Bitmap and shows it in icon. Another status or a failed request shows a toast. When
     * offline, only the no-network toast is shown and no request is made.
     */
    public void getPic(String file_id, final CircleImageView icon) {

        if (NetUtil.isNetAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("file_id", file_id);
            OkHttp.post(context, "https://www.freight.example/mymvc?mvc_id=addOrderHistory", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            String data = jsonObject.getString("data");
                            Bitmap bitmap = PhotoUtils.base64ToBitmap(data);
                            icon.setImageBitmap(bitmap);
                        } else {
                            ToastUtil.noNAR(UMSLEnvelopeBuild.mContext);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    ToastUtil.noNAR(UMSLEnvelopeBuild.mContext);
                }
            });

        } else {
            ToastUtil.noNetAvailable(context);
        }

    }

    /**
     * Non-static holder caching a row's views; it lives in the row's tag so recycled rows reuse
     * it.
     */
    public class ViewHolder {

        public View rootView;
        public CircleImageView icon;
        public TextView company;
        public TextView orderNumber;
        public EditText ps;
        public TextView type;
        public LinearLayout details;

        public ViewHolder(View view) {
            this.rootView = view;
            this.icon = (CircleImageView) rootView.findViewById(R.id.icon);
            this.company = (TextView) rootView.findViewById(R.id.company);
            this.orderNumber = (TextView) rootView.findViewById(R.id.orderNumber);
            this.ps = (EditText) rootView.findViewById(R.id.ps);
            this.type = (TextView) rootView.findViewById(R.id.type);
            this.details = (LinearLayout) rootView.findViewById(R.id.details);

        }
    }
}
