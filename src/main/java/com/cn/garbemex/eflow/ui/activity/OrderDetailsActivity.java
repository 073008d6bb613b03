/*
 * Shows one order's details. onCreate reads the required "order_id" extra, and getData posts it
 * for the logistics details. The success callback fills the company, number, date, price and
 * password views and renders order_qrcode as a QR bitmap whose side is half the screen width,
 * taken from getWidth. currentActivity is set in onCreate, before onStart's back listener can use
 * it. A failed request leaves every view as laid out.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.OrderDetailBean;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.zxing.encode.CodeCreator;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsActivity extends BaseActivity {
    private static final String TAG = "订单详情";
    private String order_id;

    @BindView(R.id.mCompany)
    TextView mCompany;
    @BindView(R.id.mOrderId)
    TextView mOrderId;
    @BindView(R.id.mOrderTime)
    TextView mOrderTime;
    @BindView(R.id.mPrice)
    TextView mPrice;
    @BindView(R.id.mPsw)
    TextView mPsw;
    @BindView(R.id.mCode)
    ImageView mCode;
    /**
     * Held so the anonymous back listener in onStart can pass this activity to finishRightTrans.
     */
    private Activity currentActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        currentActivity = this;
        // The intent must carry extras: getExtras() returns null when it has none, and this line
        // would then throw before any request is sent.
        order_id = getIntent().getExtras().getString("order_id");
        Log.i(TAG, "onCreate: " + order_id);
        //请求数据
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        OkHttp.post(this, "https://www.eflow-api.example/mymvc?mvc_id=logisticsDetails", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse: " + response);
                Gson gson = GsonFactory.create();
                OrderDetailBean bean = gson.fromJson(response, OrderDetailBean.class);
                OrderDetailBean.DataBean dataBean = bean.getData();
                String order_pwd = dataBean.getOrder_pwd();
                // The double is appended after "¥ " using Java's default conversion, so 12.5 shows
                // as "¥ 12.5" and 12 as "¥ 12.0".
                double order_pay_pre_money = dataBean.getOrder_pay_pre_money();
                String order_number = dataBean.getOrder_number();
                String date = dataBean.getOrder_date();
                String comp_name = dataBean.getOrder_comp_name();
                mCompany.setText(comp_name);
                mOrderId.setText(order_number);
                mOrderTime.setText(date);
                mPrice.setText("¥ "+order_pay_pre_money);
                mPsw.setText(order_pwd);
                String order_qrcode = dataBean.getOrder_qrcode();
                Log.d(TAG, "onResponse二维码信息: " + order_qrcode);
                Bitmap bitmap = null;
                try {
                    // Size example: on a 1080-pixel-wide display the code is requested at 540
                    // pixels. A WriterException is logged and leaves mCode without an image.
                    bitmap = CodeCreator.createQRCode(order_qrcode, getWidth() / 2);
                    mCode.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String response) {

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("订单详情");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(currentActivity);
            }
        });
    }

    /**
     * Reads the default display's width in pixels through the window manager. Its only use in this
     * class is sizing the QR code.
     */
    public int getWidth() {
        WindowManager manager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
