/*
 * Shows tracking-number rows in a list and looks up each row's courier code on the server. Each
 * getView fills the company, number and time from the row's bean and calls checkCode, which posts
 * the number for recognition. When the answer arrives, checkCode stores the courier code in
 * expCodes under number plus company. The row's details click later reads that map and opens
 * OrdersDetailsActivity with the number and code. getPic is separate: it downloads a Base64 avatar
 * for a file id and sets it on the image view passed in.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.ExpressList;
import com.cn.garbemex.eflow.entity.SearchResultList;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.OrdersDetailsActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.PhotoUtils;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.CircleImageView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty default with the caller's list itself, so getCount and
     * getView always read the caller's current contents.
     */
    private List<ExpressList.DataBean.ResultBean> list = new ArrayList<>();
    private LayoutInflater inflater; // 动态加载布局，然后对此布局中的控件赋值
    private Context context;
    /**
     * 每行识别出的快递公司编码，键为该行的单号加公司名
     */
    private Map<String, String> expCodes = new HashMap<>();
    /**
     * Overwritten at the start of each getView with the row being bound; the click listener never
     * reads it, because it captures its own final locals.
     */
    private ExpressList.DataBean.ResultBean resultBean;

    public ExpressListAdapter(List<ExpressList.DataBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One list row per element, so an empty list shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.size() == 0 ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when elements are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        resultBean = list.get(position);
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; its holder is stored in the
        // tag so that reused views skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_express_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The company comes from log_2, the number from log_to and the time from log_3; company
        // and number are final so the click listener can capture this row's values.
        final String company = resultBean.getLog_2();
        final String expNo = resultBean.getLog_to();
        String time = resultBean.getLog_3();

        // Runs on every bind, so scrolling a row back into view sends another request; the answer
        // lands in expCodes, not in the view.
        checkCode(expNo, company);

        holder.mCompany.setText(company);
        holder.mOrderNumber.setText(expNo);
        holder.mTime.setText(time);

        // The listener is replaced on each bind, so a recycled view always opens the row it
        // currently shows.
        holder.mDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("expNo", expNo);
                // The code is read when the click happens. It is null until the recognition of
                // this row's number has succeeded.
                bundle.putString("expCode", expCodes.get(expNo + company));
                JumpUtil.newInstance().jumpRight(context,
                        OrdersDetailsActivity.class, bundle);
            }
        });

        return convertView;
    }

    /**
     * 识别单号
     *
     * @param number
     * @param company 该行显示的快递公司，识别出几家时取这一家
     */
    private void checkCode(final String number, final String company) {
        // With no network, no request is sent and the row's code is left unchanged.
        if (NetUtil.isNetAvailable(context)) {
            // The shared client from App is installed again before each request.
            OkHttpUtils.initClient(App.getClient());
            OkHttpUtils.post()
                    .url("https://www.logistics.example/mymvc?mvc_id=numberRecognition")
                    // 快递单号
                    .addParams("number", number)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a transport failure only a toast appears; expCodes keeps whatever
                            // it held for this key.
                            ToastUtil.noNAR(context);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("AmapNaviPage", "onResponse: " + response);
                            Gson gson = GsonFactory.create();
                            SearchResultList resultList = gson.fromJson(response, SearchResultList.class);
                            // status "1" only means the call succeeded. data.success must also be
                            // true before a shipper code is accepted; otherwise the
                            // wrong-number toast is shown.
                            if (resultList.getStatus().equals("1")) {
                                boolean seccess = resultList.getData().isSuccess();
                                if (seccess) {
                                    List<SearchResultList.DataBean.ShippersBean> shippers = resultList.getData().getShippers();
                                    // The first shipper is the default, and any shipper whose name
                                    // equals the row's company overrides it, with the last match
                                    // winning. For example, shippers [A:"X", B:"Y"] with company
                                    // "Y" give B, and company "Z" gives A.
                                    String code = shippers.get(0).getShipperCode();
                                    for (SearchResultList.DataBean.ShippersBean shipper : shippers) {
                                        if (shipper.getShipperName().equals(company)) {
                                            code = shipper.getShipperCode();
                                        }
                                    }
                                    // The key joins number and company, e.g. "123" and "Foo" give
                                    // "123Foo", the same key the click builds; a later answer
                                    // overwrites an earlier one.
                                    expCodes.put(number + company, code);
                                }
                                else {
                                    ToastUtil.show(context, "输入的快递单号错误，请重新输入");
                                }
                            }
                            else {
                                // Any status other than "1" shows the server's own message.
                                ToastUtil.show(context, resultList.getMessage());
                            }
                        }
                    });
        }
        else {
            ToastUtil.noNetAvailable(context);
        }
    }

    /**
     * 获取头像
     *
     * @param file_id
     */
    public void getPic(String file_id, final CircleImageView icon) {
        // Same flow as checkCode: only a connected device sends the request, and the file id is
        // posted as a form field.
        if (NetUtil.isNetAvailable(context)) {
            OkHttpUtils.initClient(App.getClient());
            OkHttpUtils.post()
                    .url("https://www.logistics.example/mymvc?mvc_id=getBase64")
                    .addParams("file_id", file_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.noNAR(context);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                // With status "1", the data string is decoded into a Bitmap and
                                // placed on the icon given by the caller, whenever the answer
                                // arrives.
                                if (jsonObject.getString("status").equals("1")) {
                                    // 头像的Base64字符串
                                    String base = jsonObject.getString("data");
                                    // Base64转换Bitmap
                                    Bitmap bitmap = PhotoUtils.base64ToBitmap(base);
                                    icon.setImageBitmap(bitmap);
                                }
                                else {
                                    ToastUtil.noNAR(context);
                                }
                            }
                            catch (JSONException e) {
                                // A malformed response is only logged, and the icon keeps its
                                // current image.
                                e.printStackTrace();
                            }
                        }
                    });
        }
        else {
            ToastUtil.noNetAvailable(context);
        }
    }


    /**
     * Holds a row's child views, which are looked up once per inflated row; getView never writes
     * mIcon.
     */
    public static class ViewHolder {
        public View rootView;
        public CircleImageView mIcon;
        public TextView mCompany;
        public TextView mOrderNumber;
        public TextView mTime;
        public LinearLayout mDetails;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mIcon = ((CircleImageView) rootView.findViewById(R.id.icon));
            this.mCompany = ((TextView) rootView.findViewById(R.id.company));
            this.mOrderNumber = ((TextView) rootView.findViewById(R.id.orderNumber));
            this.mTime = ((TextView) rootView.findViewById(R.id.time));
            this.mDetails = ((LinearLayout) rootView.findViewById(R.id.details));
        }

    }

}
