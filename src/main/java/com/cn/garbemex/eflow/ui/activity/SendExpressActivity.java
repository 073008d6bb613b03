/*
 * Lets a signed-in user place a shipping order with the courier passed in from the previous
 * screen. It loads that courier's name and avatar, then collects sender and receiver addresses,
 * package details and photos from child screens through onActivityResult, and finally posts the
 * order. Payment is chosen in two popups: the first picks prepaid online ("zx") or offline ("xx")
 * and a prepaid amount, and the second picks WeChat or Alipay and starts the payment. The popups
 * set the shared fields sType, pay_price and isPay, and send reads them, refusing a "zx" order
 * until isPay is true. onCreate runs initData before getData because the courier lookup needs
 * cour_id from the intent.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.CourierDetails;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.interfaces.PayListener;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.alipay.news.MyAlipayNew;
import com.cn.garbemex.eflow.utils.weixn.MyWXPay;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述  寄快递页面
 */
public class SendExpressActivity extends BaseActivity {

    private static final String TAG = "发快递";

    @BindView(R.id.pick_up)
    TextView pickUp;
    @BindView(R.id.Switch)
    Switch Switch;
    @BindView(R.id.send_message)
    TextView sendMessage;
    @BindView(R.id.details)
    TextView details;
    @BindView(R.id.pictures)
    TextView pictures;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.company_icon)
    ImageView companyIcon;
    @BindView(R.id.company)
    TextView company;

    /* 快递员id*/
    private String cour_id;
    private String address;
    private String name;
    private String phone;

    /* 获取图片id*/
    private String pic_ids;

    private String type;  //类型
    private String package_number; //公斤数
    private String price; //价格
    private String one_price; //单价
    /**
     * Prepaid amount sent as order_pay_pre_money; it stays "0" unless a preset button in the
     * freight popup is checked or an amount is typed there.
     */
    private String pay_price = "0";
    /**
     * Payment mode: "zx" means prepaid online and "xx" means offline. It starts as "zx", so an
     * order cannot be sent before a payment succeeds unless offline is chosen.
     */
    private String sType = "zx";
    private String send_id;
    private String pickup_id;
    /*是否在线支付*/
    private String online_pay;
    private String comp_id;
    /**
     * Set only by the WeChat or Alipay success callbacks and cleared by their failure callbacks;
     * send checks it for "zx" orders.
     */
    private boolean isPay = false;
    /*是否保价*/
    private String isOne = "1";
    private CourierDetails bean;
    private String head_file_id;
    /*    ------------支付弹窗    ------------------------    */

    private RadioGroup payRg;

    private RelativeLayout rl_pay_popup;

    private TextView no, ok, pay2;

    private RadioButton wechat, aliPay;
    /*    ------------运费弹窗    ------------------------    */
    private TextView quit;
    private RadioButton btnA;
    private RadioButton btnB;
    private RadioGroup radioG;
    private RadioButton prepay;
    private RadioButton offline;
    private RadioGroup radioA;
    private RadioGroup radioB;
    private TextView money;

    /**
     * Holds whichever popup was built last; both popup methods replace it, so dismiss always
     * closes the one currently shown.
     */
    private PopupWindow popupWindow;

    /**
     * Label of the chosen payment channel, compared by text in the second popup's ok handler; it
     * stays null until a channel is picked.
     */
    private String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_express);
        ButterKnife.bind(this);
        // Reads the Switch state again instead of using the callback flag, so isOne always
        // reflects what is shown when the order is sent.
        Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (Switch.isChecked()) {
                    isOne = "1";
                } else {
                    isOne = "0";
                }
            }
        });
        initData();
        getData();
    }

    /**
     * Reads the company and courier ids handed in by the caller; comp_id is later passed to the
     * package details screen and cour_id to both server requests.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        comp_id = bundle.getString("comp_id");
        cour_id = bundle.getString("cour_id");
        Log.d(TAG, "initData企业id: " + comp_id);
        Log.w(TAG, "initData快递员id: " + cour_id);
    }

    /**
     * Fetches the courier profile for the current user. On success the response is parsed into
     * CourierDetails to show the courier's name, keep its online-pay flag and load its round
     * avatar into companyIcon; a failed request leaves the header empty.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("cour_id", cour_id);
        map.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        OkHttp.post(this, "https://www.eflow-app.example/mymvc?mvc_id=oneCour", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse: " + response);
                Gson gson = GsonFactory.create();
                bean = gson.fromJson(response, CourierDetails.class);
                company.setText(bean.getData().getCour_name());
                online_pay = bean.getData().getCour_online_pay();
                getCriclePicByURL(SendExpressActivity.this, bean.getData().getCour_head_file_id(), companyIcon);
            }

            @Override
            public void fail(String response) {

            }
        });
    }

    @Override
    protected void onStart() {
        // Title and back arrow are set again on every start; the back arrow closes the screen with
        // the right-slide transition.
        super.onStart();
        setTitle("发快递");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(SendExpressActivity.this);
            }
        });
    }

    @OnClick({R.id.send_message, R.id.usual_addressA, R.id.usual_addressB, R.id.details, R.id.pictures, R.id.pay, R.id.button})
    public void onViewClicked(View view) {
        // Request codes 1 to 4 passed to jumpRight are the same codes onActivityResult switches on
        // to tell which child screen returned: 1 sender address, 2 receiver address, 3 package
        // details, 4 photos.
        switch (view.getId()) {
            case R.id.usual_addressA:
                JumpUtil.newInstance().jumpRight(this, SendAddressActivity.class, 1);
                break;
            case R.id.usual_addressB:
                JumpUtil.newInstance().jumpRight(this, PickUpAddressActivity.class, 2);
                break;
            case R.id.details:
                Bundle bundle = new Bundle();
                bundle.putString("comp_id", comp_id);
                bundle.putString("cour_id", cour_id);
                JumpUtil.newInstance().jumpRight(this, PackageDetailsActivity.class, bundle, 3);
                break;
            case R.id.pictures:
                Bundle bundle1 = new Bundle();
                // Passes the ids already uploaded so the photo screen can show them; the value is
                // null before the first return from that screen.
                bundle1.putString("pic_ids", pic_ids);
                JumpUtil.newInstance().jumpRight(this, ExpressPicturesActivity.class, bundle1, 4);
                break;
            case R.id.pay:
                //选择支付方式
                showExpressPopop();
                break;
            //寄送
            case R.id.button:
                send(this);
                break;
            default:
                break;
        }
    }


    /**
     * Validates and submits the order. Checks run in order: network, then non-empty item details,
     * then payment. A "zx" order needs isPay, while "xx" skips the payment check. Only when all
     * checks pass is the placeOrder request posted.
     */
    private void send(Context context) {
        if (NetUtil.isNetAvailable(context)) {
            Log.d(TAG, "send: " + details.getText().toString().trim());
            Log.e(TAG, "send: " + price);
            Log.i(TAG, "send: " + AppUtil.getUserUrl(getApplicationContext(), "user_id"));
            Log.w(TAG, "send: " + cour_id);
            Log.d(TAG, "send: " + sType);
            Log.e(TAG, "send: " + pickup_id);
            Log.i(TAG, "send: " + isOne);
            Log.w(TAG, "send: " + type);
            Log.d(TAG, "send: " + price);
            Log.e(TAG, "send: " + pay_price);
            Log.i(TAG, "send: " + one_price);
            Log.w(TAG, "send: " + send_id);
            Log.d(TAG, "send: " + pickup_id);
            Log.e(TAG, "send: " + pic_ids);
            if (details.getText().toString().trim().isEmpty()) {
                ToastUtil.show(context, "物品信息不能为空");
            } else if ("zx".equals(sType) && !isPay) {
                ToastUtil.show(context, "请支付后提交");
            } else {
                // price fills both order_price and order_res_price, and pickup_id fills both
                // order_receiver_user_id and order_target_addr_id. Values never set by a child
                // screen are put into the map as null, and only pic_ids is replaced by an empty
                // string.
                Map<String, String> map = new HashMap<>();
                map.put("order_res", details.getText().toString().trim());
                map.put("order_price", price);
                map.put("order_sender_user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
                map.put("order_cour_id", cour_id);
                map.put("order_pay_type", sType);
                map.put("order_receiver_user_id", pickup_id);
                map.put("order_res_calc", "公斤");
                map.put("order_res_insu", isOne);
                map.put("order_res_type", type);
                map.put("order_res_price", price);
                map.put("order_pay_pre_money", pay_price);
                map.put("order_res_unit_price", one_price);
                map.put("order_source_addr_id", send_id);
                map.put("order_target_addr_id", pickup_id);
                map.put("order_res_pic_file_id", pic_ids == null ? "" : pic_ids);

                OkHttp.post(SendExpressActivity.this, "https://www.eflow-app.example/mymvc?mvc_id=placeOrder", map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.d(TAG, "onResponse发快递: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A status of "1" shows the server message and closes the screen; any
                            // other status only shows the message so the user can retry. A
                            // response that is not valid JSON is only printed.
                            if (jsonObject.getString("status").equals("1")) {
                                ToastUtil.show(SendExpressActivity.this, jsonObject.getString("message"));
                                JumpUtil.newInstance().finishRightTrans(SendExpressActivity.this);
                            } else {
                                ToastUtil.show(SendExpressActivity.this, jsonObject.getString("message"));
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
            }
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    /**
     * 弹出运费窗口
     */
    public void showExpressPopop() {
        // Builds the freight popup fresh on every call, so listeners and checked states from a
        // previous opening are not kept and sType is used to restore the offline choice.
        View contentView = LayoutInflater.from(SendExpressActivity.this)
                .inflate(R.layout.popup_express_pay, null);
        // 设置PopupWindow的View
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The popup is focusable and fills the screen, so touches go to it until it is dismissed
        // by a button or an outside touch.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        quit = contentView.findViewById(R.id.no);
        ok = contentView.findViewById(R.id.ok);
        prepay = (RadioButton) contentView.findViewById(R.id.prepay);
        // money, ok and rl_pay_popup are shared with the payment popup, which rebinds them to its
        // own views when it opens.
        money = (EditText) contentView.findViewById(R.id.money);
        btnA = contentView.findViewById(R.id.btnA);
        btnB = contentView.findViewById(R.id.btnB);
        radioG = contentView.findViewById(R.id.radioG);
        offline = (RadioButton) contentView.findViewById(R.id.offline);
        rl_pay_popup = contentView.findViewById(R.id.rl_pay_popup);
        radioA = contentView.findViewById(R.id.radioA);
        radioB = contentView.findViewById(R.id.radioB);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // prepay and offline sit in separate RadioGroups, so each listener clears the other group
        // to keep only one mode checked and records the mode in sType.
        radioA.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                if (prepay.isChecked()) {
                    radioB.clearCheck();
                    sType = "zx";
                }
            }
        });
        radioB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                if (offline.isChecked()) {
                    radioA.clearCheck();
                    sType = "xx";
                }
            }
        });
        //打开时显示已选的付款方式，取消时不改
        offline.setChecked("xx".equals(sType));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "zx" moves on to the payment popup with the amount typed in money. "xx" needs no
                // payment, so it labels the pay row, enables the send button and closes the popup.
                if (sType.equals("zx")) {
                    popupWindow.dismiss();
                    showExpressPopopB(SendExpressActivity.this, "zx", money.getText().toString());
                } else {
                    pay.setText("线下支付");
                    button.setEnabled(true);
                    button.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_button));
                    popupWindow.dismiss();
                }
            }
        });
        // Choosing a preset fills money and pay_price with that button's label, so the two stay
        // equal when a preset is used.
        radioG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.btnA:
                        money.setText(btnA.getText().toString().trim());
                        pay_price = btnA.getText().toString().trim();
                        break;
                    case R.id.btnB:
                        money.setText(btnB.getText().toString().trim());
                        pay_price = btnB.getText().toString().trim();
                        break;
                    default:
                        break;
                }
            }
        });
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Keeps the presets in step with typed text. For example, if btnA reads "10" and "10"
            // is typed, btnA is checked and its group listener sets pay_price to "10". Typing "12"
            // unchecks both presets and sets pay_price to "12" directly.
            @Override
            public void afterTextChanged(Editable s) {
                if (money.getText().toString().equals(btnA.getText().toString().trim())) {
                    btnA.setChecked(true);
                } else if (money.getText().toString().equals(btnB.getText().toString().trim())) {
                    btnB.setChecked(true);
                } else {
                    btnA.setChecked(false);
                    btnB.setChecked(false);
                    pay_price = money.getText().toString().trim();
                }
            }
        });
    }

    /**
     * 弹出支付页面
     */
    @Override
    public void showExpressPopopB(Context context, String type, final String amount) {
        // The amount arrives as the raw text of the freight popup's money field, and it is shown
        // and charged as given.
        Log.d(TAG, "showExpressPopopB哒哒哒: " + amount);
        // Records the mode passed by the caller; the freight popup always passes "zx".
        sType = type;
        View contentView = LayoutInflater.from(SendExpressActivity.this)
                .inflate(R.layout.popup_express_pay2, null);
        // 设置PopupWindow的View
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        no = contentView.findViewById(R.id.no);
        pay2 = contentView.findViewById(R.id.pay);
        money = contentView.findViewById(R.id.money);
        wechat = (RadioButton) contentView.findViewById(R.id.wechat);
        aliPay = (RadioButton) contentView.findViewById(R.id.aliPay);
        payRg = contentView.findViewById(R.id.payRg);
        rl_pay_popup = contentView.findViewById(R.id.rl_pay_popup);
        ok = contentView.findViewById(R.id.ok);
        pay2.setText("￥" + amount);
        money.setText("￥" + amount);

        // Cancel returns to the freight popup, which is rebuilt from scratch, so the user can
        // change mode or amount before paying again.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                showExpressPopop();
            }
        });

        // Only the two known button ids set payType, and unchecking leaves the last value in
        // place.
        payRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.aliPay:
                        payType = "支付宝支付";
                        break;
                    case R.id.wechat:
                        payType = "微信支付";
                        break;
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay row shows pay_price here, before any result arrives. A successful
                // payment later replaces this text with the charged amount.
                pay.setText("￥" + pay_price);
                popupWindow.dismiss();
                // With no channel chosen, neither branch runs, so the popup only closes, the label
                // changes and isPay stays as it was.
                if ("微信支付".equals(payType)) {
                    // Success marks the order paid and enables the send button; failure clears
                    // isPay and greys the button out, so send and the button both block a "zx"
                    // order.
                    MyWXPay wxPay = new MyWXPay(SendExpressActivity.this, new PayListener() {
                        @Override
                        public void paySuccess(String msg) {
                            Log.d("微信", "paySuccess: " + msg);
                            isPay = true;
                            pay.setText("预付" + amount + "元");
                            button.setEnabled(true);
                            button.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_button));
                        }

                        @Override
                        public void payFailed(String msg) {
                            isPay = false;
                            button.setEnabled(false);
                            button.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_gray_ae_btn));
                        }
                    });
                    try {
                        // The item title and body are URL-encoded before being passed to wxPay;
                        // UTF-8 is a required charset in Java, so the catch is not expected to
                        // run.
                        wxPay.wxPay(URLEncoder.encode("寄快递", "UTF-8"), URLEncoder.encode("寄快递", "UTF-8"), amount);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if ("支付宝支付".equals(payType)) {
                    MyAlipayNew alipayNew = new MyAlipayNew(SendExpressActivity.this, new PayListener() {
                        @Override
                        public void paySuccess(String msg) {
                            // The send button is enabled before the result is parsed, but a "zx"
                            // order still needs isPay, which is set only when the inner msg equals
                            // "Success".
                            button.setEnabled(true);
                            button.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_button));
                            Log.i("支付宝", msg);
                            //此处开发者可以解析获得contentStr进行其他逻辑操作。
                            try {
                                // The Alipay result holds alipay_trade_app_pay_response as a
                                // nested JSON string, so it is parsed a second time to read msg
                                // and total_amount.
                                JSONObject json = new JSONObject(msg);
                                String contentStr = json.getString("alipay_trade_app_pay_response");
                                JSONObject jsonBody = new JSONObject(contentStr);
                                if (jsonBody.getString("msg").equals("Success")) {
                                    isPay = true;
                                    // The label uses total_amount from the Alipay response rather
                                    // than the local amount, so it shows the value Alipay reports.
                                    pay.setText("预付" + jsonBody.getString("total_amount") + "元");
                                    button.setEnabled(true);
                                    button.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_button));
                                } else {
                                    ToastUtil.show(context, jsonBody.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void payFailed(String msg) {
                            button.setEnabled(false);
                            button.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_gray_ae_btn));
                            isPay = false;
                        }
                    });
                    // Unlike the WeChat call, the title and body are passed to Alipay without
                    // URL-encoding.
                    alipayNew.pay("寄快递", "寄快递", amount);
                }
            }
        });
    }


    /**
     * 接收返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that closes without a result intent leaves every field unchanged.
        if (data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 1:
                    // Cases 1 and 2 share the name, phone and address fields, so they keep the
                    // values from whichever address screen returned last.
                    name = bundle.getString("name", "");
                    phone = bundle.getString("phone", "");
                    address = bundle.getString("address", "");
                    String result = name + "\n" + phone + "\n" + address;
                    // When all three values are empty, the hint is set and send_id is kept as it
                    // was; otherwise the row shows three lines, such as name, phone and address,
                    // and the address id is stored.
                    if (name.isEmpty() && phone.isEmpty() && address.isEmpty()) {
                        sendMessage.setHint("寄件人信息");
                    } else {
                        sendMessage.setText(result);
                        send_id = bundle.getString("address_id");
                        Log.e(TAG, "onActivityResult寄件人id: " + send_id);
                    }
                    break;
                case 2:
                    name = bundle.getString("name", "");
                    phone = bundle.getString("phone", "");
                    address = bundle.getString("address", "");
                    String result1 = name + "\n" + phone + "\n" + address;
                    if (name.isEmpty() && phone.isEmpty() && address.isEmpty()) {
                        pickUp.setHint("收件人信息");
                    } else {
                        pickUp.setText(result1);
                        // This id is sent as both the receiver user id and the target address id
                        // in send.
                        pickup_id = bundle.getString("address_id");
                        Log.e(TAG, "onActivityResult收件人id: " + pickup_id);
                    }

                    break;
                case 3:
                    type = bundle.getString("type");
                    package_number = bundle.getString("package_number");
                    // price and one_price are sent as the order price and unit price; the details
                    // row reads like "type 3公斤", and its text is what send checks for emptiness.
                    price = bundle.getString("price");
                    one_price = bundle.getString("one_price");
                    details.setText(type + " " + package_number + "公斤");
                    Log.e(TAG, "onActivityResult货物类型: " + type);
                    break;
                case 4:
                    pic_ids = bundle.getString("pic_ids");
                    Log.d(TAG, "onActivityResult包裹照片: " + pic_ids);
                    // An empty id string leaves the row label unchanged, while any other value
                    // marks the photos as uploaded.
                    if (!pic_ids.isEmpty()) {
                        pictures.setText("已上传");
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
