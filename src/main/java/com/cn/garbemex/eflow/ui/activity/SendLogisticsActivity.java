/*
 * Collects a shipping order (sender and receiver addresses, cargo details and a payment choice)
 * and posts it to the server once the required fields are filled. On creation it fetches the
 * company name and icon using the company id stored in preferences. The address and cargo screens
 * are started for a result, and their returned extras fill shared fields that submit later reads.
 * Payment runs through two full-screen popups: the first picks online prepay or offline plus an
 * amount, and the second picks WeChat Pay or Alipay and starts the payment. The type field and the
 * isPay flag, set by those popups and by the payment callbacks, decide whether submit sends the
 * order: offline orders go straight through, and online ones go only after a reported success.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.CompanyDeatils;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.interfaces.PayListener;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.alipay.news.MyAlipayNew;
import com.cn.garbemex.eflow.utils.weixn.MyWXPay;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发物流
 */
public class SendLogisticsActivity extends BaseActivity {

    private static final String TAG = "发物流";
    /**
     * Views below are filled in by ButterKnife.bind in onCreate, so they are null until that call
     * has run.
     */
    @BindView(R.id.company_icon)
    ImageView companyIcon;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.send_message)
    TextView sendMessage;
    @BindView(R.id.usual_addressA)
    TextView usualAddressA;
    @BindView(R.id.pick_up)
    TextView pickUp;
    @BindView(R.id.usual_addressB)
    TextView usualAddressB;
    @BindView(R.id.cargo)
    TextView cargo;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.service)
    TextView service;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.isAgree)
    TextView isAgree;

    /**
     * Reassigned each time either popup is shown, so dismiss calls inside the listeners act on
     * whichever popup was created last.
     */
    private PopupWindow popupWindow;
    private TextView quit;
    private TextView ok;
    private RadioButton prepay;
    private RadioButton offline;
    /**
     * Payment mode sent as order_pay_type: "zx" for online prepay (the default) and "xx" for
     * offline. submit skips the payment check only for "xx", and the value is kept when the popups
     * are closed and reopened.
     */
    private String type="zx";
    private RelativeLayout rl_pay_popup;
    /**
     * Read from preferences in onCreate; used both for the company detail query and as
     * order_comp_id.
     */
    private String comp_id;
    /**
     * Set from the "address_id" extra of the sender result; Bundle.getString gives null when that
     * extra is absent, and null is put into the order map as is.
     */
    private String start_address_id;//始发地址
    private String end_address_id;//目的地址
    private String head_file_id;
    /**
     * Prepay amount as text, sent as order_pay_pre_money. It stays "0" until showExpressPopopB
     * stores the entered amount, and switching to offline afterwards does not reset it, e.g.
     * entering 100 online and then picking offline still sends "100".
     */
    private String pay_price="0";
    /**
     * Taken from the starting Intent and forwarded only to the cargo screen.
     */
    private String line_id;//线路id

    //收发货人相关信息
    private String name;
    /**
     * name, phone and address are shared by the sender and receiver results; each result
     * overwrites them, so they hold whichever came back last.
     */
    private String phone;
    private String address;
    private RadioGroup payRg;//支付选择
    private RadioButton wechat;//微信
    private RadioButton aliPay;//阿里
    /**
     * Set by the payRg listener to one of two labels, then compared in the pay button handler to
     * choose the payment SDK.
     */
    private String payType;
    private TextView pay;
    private TextView no;
    /**
     * prepay and offline each sit in their own group, radioA and radioB, so the groups' listeners
     * clear each other to keep the two choices exclusive.
     */
    private RadioGroup radioA;
    private RadioGroup radioB;
    /**
     * Declared as TextView because it first holds the amount EditText of the selection popup and
     * is then repointed to the amount label of the confirm popup.
     */
    private TextView money;
    private RadioButton btnA;
    private RadioButton btnB;
    /**
     * Group of preset amounts btnA and btnB whose labels are copied into the amount field.
     */
    private RadioGroup radioG;
    //货物信息
    private String cargo_type;
    /**
     * Cargo fields come from the cargo screen result and are sent unchanged as the order_res_*
     * parameters.
     */
    private String cargo_name;
    private String cargo_sum;
    private String cargo_price;
    private String unit_price;
    /**
     * Set true only by a payment success callback and false by a failure callback; submit reads it
     * for online orders.
     */
    private boolean isPay=false;


    /**
     * Binding must happen before getData, because its callback writes into bound views.
     * getExtras() is read without a null check, so the screen must be started with extras that
     * include line_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_logistics);
        ButterKnife.bind(this);
        comp_id  = Prefs.with(getApplicationContext()).read("企业id");
        line_id=getIntent().getExtras().getString("line_id");
        Log.d(TAG, "onCreate企业id: "+comp_id);
        getData();
    }

    //查询公司信息
    private void getData() {
        // Posts comp_id to the company detail endpoint. On status "1" each data entry sets the
        // name and the icon in turn, so with several entries the last one stays on screen. Any
        // other status shows the server message, or a fallback text when it is null.
        Map<String,String> map=new HashMap<>();
        map.put("comp_id",comp_id);
        OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=compDetail", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse: 发物流的公司信息"+response);
                Gson gson = GsonFactory.create();
                CompanyDeatils companyDeatils = gson.fromJson(response, CompanyDeatils.class);
                if (companyDeatils.getStatus().equals("1")) {//成功
                    List<CompanyDeatils.DataBean> dataBeen = companyDeatils.getData();
                    for (int i = 0; i < dataBeen.size(); i++) {
                        //公司名称
                        String sName = dataBeen.get(i).getComp_name();
                        company.setText(sName);

                        head_file_id = dataBeen.get(i).getComp_head_file_id();
                        // Hands the head file id and the icon view to the base-class picture
                        // loader.
                        getCriclePicByURL(SendLogisticsActivity.this, head_file_id, companyIcon);

                    }
                } else {
                    //返回错误信息
                    ToastUtil.show(SendLogisticsActivity.this, companyDeatils.getMessage() == null ? "查询失败" : companyDeatils.getMessage());
                }

            }

            // Transport failures are ignored, so the header keeps its layout defaults and no
            // message appears.
            @Override
            public void fail(String response) {

            }
        });
    }

    /**
     * Runs on every start, not only on creation; the back arrow finishes the screen with the
     * right-slide transition.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setTitle("发物流");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(SendLogisticsActivity.this);
            }
        });


    }

    /**
     * Requests 1, 2 and 3 start the sender, receiver and cargo screens, and onActivityResult
     * switches on the same codes. service is registered here but has no case, so clicking it does
     * nothing.
     */
    @OnClick({R.id.usual_addressA, R.id.usual_addressB, R.id.cargo, R.id.price, R.id.button, R.id.service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.usual_addressA:
                //发货人地址
                JumpUtil.newInstance().jumpRight(this, SendAddressActivity.class, 1);
                break;
            case R.id.usual_addressB:
                //收货人地址
                JumpUtil.newInstance().jumpRight(this, PickUpAddressActivity.class, 2);
                break;

            case R.id.cargo:
                // The cargo screen also gets line_id as an extra.
                JumpUtil.newInstance().jumpRight(this, CargoDetailsActivity.class, 3,line_id);
                break;
            case R.id.price:
                //弹出计费框
                 showExpressPopop();
                break;
            case R.id.button:
                //提交
                submit();
                break;
        }
    }

    //提交数据
    private void submit() {
        // All four summary views must hold text. An empty sender or receiver result sets only a
        // hint, and an empty hint-only view still has empty text, so this check blocks it.
        if(sendMessage.getText().toString().trim().isEmpty()||pickUp.getText().toString().trim().isEmpty()||cargo.getText().toString().trim().isEmpty()||price.getText().toString().trim().isEmpty()) {
            ToastUtil.show(this,"请填写完整后提交");
        }else {
            //线下付款可直接提交，在线预付要先支付成功
            if(isPay||"xx".equals(type)){
                // Reached for offline orders, or for online orders after a payment success
                // callback set isPay.
                Map<String,String> map  = new HashMap<>();
                map.put("order_source_addr_id",start_address_id);
                map.put("order_target_addr_id",end_address_id);
                map.put("order_pay_type",type);//zx在线支付
                // The sender user id is read through AppUtil from stored user data.
                map.put("order_sender_user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
                map.put("order_pay_pre_money",pay_price);
                // order_res is always sent as an empty string.
                map.put("order_res","");
                map.put("order_res_type",cargo_type);
                map.put("order_res_name",cargo_name);
                map.put("order_res_calc",cargo_sum);
                map.put("order_res_unit_price",unit_price);
                map.put("order_res_price",cargo_price);
                map.put("order_comp_id",comp_id);

                // On status "1" a success toast is shown and the screen closes. Any other status
                // shows the server message and stays open. Malformed JSON is only printed to the
                // log.
                OkHttp.post(this, NetConfig.SEND_LOGISTIC, map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.d(TAG, "onResponse: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(!"1".equals(jsonObject.optString("status"))){
                                ToastUtil.show(SendLogisticsActivity.this,jsonObject.optString("message"));
                                return;
                            }

                            ToastUtil.show(SendLogisticsActivity.this,"下单成功");

                            JumpUtil.newInstance().finishRightTrans(SendLogisticsActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Request failures are ignored, so the user stays on the screen with no
                    // message.
                    @Override
                    public void fail(String response) {

                    }
                });
            }else {
                ToastUtil.show(SendLogisticsActivity.this,"请支付后提交");
            }
        }
    }

    /**
     * resultCode is not checked, so any returned Intent is applied by request code. Missing name,
     * phone and address extras become empty strings, while missing ids become null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            Bundle bundle = data.getExtras();

            switch (requestCode) {
                case 1:
                    //发货人地址
                    //姓名，电话 收货地址


                    name = bundle.getString("name", "");
                    phone = bundle.getString("phone", "");
                    address = bundle.getString("address", "");
                    start_address_id=bundle.getString("address_id");

                    // The three values are joined on separate lines, e.g. name "A" with empty
                    // phone and address gives "A\n\n", which still counts as text because one part
                    // is non-empty.
                    String s =name+"\n"+phone+"\n"+address;
                    if(!name.isEmpty()||!phone.isEmpty()||!address.isEmpty()){
                        sendMessage.setText(s);

                    }else {
                        sendMessage.setHint("寄件人信息");
                    }


                    break;
                case 2:
                    //收货人地址
                    name = bundle.getString("name", "");
                    phone = bundle.getString("phone", "");
                    address = bundle.getString("address", "");
                    end_address_id=bundle.getString("address_id");
                    String b =name+"\n"+phone+"\n"+address;
                    // Same rule as the sender, written the other way round: only when all three
                    // are empty does the view fall back to its hint.
                    if(name.isEmpty()&&phone.isEmpty()&&address.isEmpty()){
                        pickUp.setHint("收件人信息");
                    }else {
                        pickUp.setText(b);
                    }


                    break;

                case 3:
                    //货品信息
                    cargo_type  = bundle.getString("cargo_type");
                    cargo_name = bundle.getString("cargo_name");
                    cargo_sum = bundle.getString("cargo_sum");
                    cargo_price = bundle.getString("cargo_price");
                    unit_price = bundle.getString("unit_price");
                    // Example: name "steel", sum "5", type "重货" shows "steel  5吨"; any other type,
                    // including null, shows the 方 unit.
                    cargo.setText(cargo_name+"  "+cargo_sum+("重货".equals(cargo_type)?"吨":"方"));
                    break;
            }


        }
    }

    //选择付款方式及预付金额
    public void showExpressPopop() {
        // A new view is inflated on each opening, so earlier radio and amount selections are lost
        // except for the payment mode restored from type. The popup is focusable, fills the screen
        // and is anchored at the bottom.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_express_pay, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The cancel control has the id no and only closes the popup, leaving type unchanged.
        quit= (TextView) view.findViewById(R.id.no);
        ok = (TextView) view.findViewById(R.id.ok);
        prepay = (RadioButton) view.findViewById(R.id.prepay);
        money = (EditText) view.findViewById(R.id.money);
        btnA= (RadioButton) view.findViewById(R.id.btnA);
        btnB= (RadioButton) view.findViewById(R.id.btnB);
        radioG= (RadioGroup) view.findViewById(R.id.radioG);

        offline = (RadioButton) view.findViewById(R.id.offline);
        rl_pay_popup= (RelativeLayout) view.findViewById(R.id.rl_pay_popup);
        radioA= (RadioGroup) view.findViewById(R.id.radioA);
        radioB= (RadioGroup) view.findViewById(R.id.radioB);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        //在线预付 单列
        radioA.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // The listener fires on any change in radioA, including clearCheck from the other
                // group, so type is set only when prepay is actually checked.
                if(prepay.isChecked()){
                    radioB.clearCheck();
                    type="zx";
                }
            }
        });
        //线下付款单列
        radioB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // As with radioA, this acts only when offline is checked, so clearing from the
                // other group does not set "xx".
                if(offline.isChecked()){
                    radioA.clearCheck();
                    type="xx";
                }
            }
        });
        //打开时显示已选的付款方式，取消时不改
        offline.setChecked("xx".equals(type));


        // Online closes this popup and opens the confirm popup with the typed amount, which may be
        // empty. Offline just marks the price view and enables submit, since submit accepts "xx"
        // without payment.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equals("zx")){
                    //在线支付
                    popupWindow.dismiss();
                    showExpressPopopB(SendLogisticsActivity.this,"zx",money.getText().toString().trim());

                }else {
                    //线下支付
                    price.setText("线下支付");
                    button.setEnabled(true);
                    button.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_button));
                    popupWindow.dismiss();
                }

            }

        });
        //预付款列表
        radioG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Copies the preset label into the amount field; the text watcher then checks that
                // same button, which is already checked, so the two listeners don't loop.
                switch (checkedId){
                    case R.id.btnA:
                        money.setText(btnA.getText().toString().trim());
                        break;
                    case R.id.btnB:
                        money.setText(btnB.getText().toString().trim());
                        break;
                }
            }
        });
        //自定义金额状态
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the raw text with the trimmed labels. A preset value checks its button,
                // and anything else clears both, e.g. typing "150" when neither label is "150"
                // unchecks both presets.
                if(money.getText().toString().equals(btnA.getText().toString().trim())){
                    //固定预存款A
                    btnA.setChecked(true);
                }else if (money.getText().toString().equals(btnB.getText().toString().trim())){
                    //预存款B
                    btnB.setChecked(true);
                }else {
                    //自定义
                    btnA.setChecked(false);
                    btnB.setChecked(false);
                }
            }
        });
    }

    /**
     * Overrides a base-class method. It stores the mode and amount before building the confirm
     * popup, so pay_price is both the amount charged and the one later sent with the order. It
     * also repoints money, ok and rl_pay_popup to this popup's views.
     */
    @Override
    public void showExpressPopopB(Context context, String type,String amount) {
        this.type=type;
        this.pay_price=amount;
        //支付确认弹框
        View view = LayoutInflater.from(this).inflate(R.layout.popup_express_pay2, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        no= (TextView) view.findViewById(R.id.no);
        pay=(TextView)view.findViewById(R.id.pay) ;
        money=(TextView)view.findViewById(R.id.money) ;
        wechat= (RadioButton)view.findViewById(R.id.wechat) ;
        aliPay= (RadioButton)view.findViewById(R.id.aliPay) ;
        payRg= (RadioGroup)view.findViewById(R.id.payRg) ;
        rl_pay_popup= (RelativeLayout) view.findViewById(R.id.rl_pay_popup);
        ok= (TextView) view.findViewById(R.id.ok);
        // Both labels show the amount with a currency sign, e.g. "100" becomes "￥100"; an empty
        // amount leaves only the sign.
        pay.setText("￥"+pay_price);
        money.setText("￥"+pay_price);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes back to the selection popup, which is rebuilt from scratch; type
                // stays "zx".
                popupWindow.dismiss();
                showExpressPopop();
            }
        });
        //支付方式
        payRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case  R.id.wechat:
                        //微信支付
                        payType="微信支付";
                        break;
                    case R.id.aliPay:
                        //支付宝支付
                        payType="支付宝支付";
                        break;
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires one method to be checked; payType was set by the group listener when
                // that check happened.
                if(!wechat.isChecked()&&!aliPay.isChecked()){
                    ToastUtil.show(SendLogisticsActivity.this,"请选择支付方式");
                }else {
                    // The price view is filled before payment finishes, so submit's field check
                    // passes even if payment then fails; isPay is what blocks the order.
                    price.setText("￥"+pay_price);
                    popupWindow.dismiss();
                    if(payType.equals("微信支付")){
                        // On success the WeChat listener sets isPay and enables submit; on failure
                        // it clears isPay, disables submit and turns the button grey.
                        MyWXPay wxPay = new MyWXPay(SendLogisticsActivity.this, new PayListener() {
                            @Override
                            public void paySuccess(String info) {
                                Log.d("微信", "paySuccess: "+info);
                                isPay=true;
                                button.setEnabled(true);
                                button.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_button));
                            }

                            @Override
                            public void payFailed(String info) {
                                isPay=false;
                                button.setEnabled(false);
                                button.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_gray_ae_btn));
                            }
                        });
                        try {
                            // Subject and body are URL-encoded as UTF-8; the catch exists only
                            // because URLEncoder.encode declares the checked exception, and UTF-8
                            // is always supported by Java.
                            wxPay.wxPay(URLEncoder.encode("发物流","UTF-8"),URLEncoder.encode("发物流","UTF-8"),pay_price);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else if (payType.equals("支付宝支付")){
                        MyAlipayNew alipay = new MyAlipayNew(SendLogisticsActivity.this, new PayListener() {
                            @Override
                            public void paySuccess(String info) {
                                // The button is enabled before the result is parsed, but isPay
                                // becomes true only when the nested msg equals "Success". Any
                                // other msg is shown in a toast, and isPay keeps its earlier
                                // value.
                                button.setEnabled(true);
                                button.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_button));
                                Log.i("支付宝", info);
                                try {
                                    JSONObject jsonObject = new JSONObject(info);
                                    // info is JSON whose alipay_trade_app_pay_response field is
                                    // itself a JSON string, so it is parsed a second time. A
                                    // missing key throws JSONException, which is only printed.
                                    String alipay_trade_app_pay_response = jsonObject.getString("alipay_trade_app_pay_response");
                                    JSONObject jsonObject1 = new JSONObject(alipay_trade_app_pay_response);

                                    if (jsonObject1.getString("msg").equals("Success")) {
                                        isPay=true;
                                        //预付款成功
                                        price.setText("预付"+jsonObject1.getString("total_amount")+"元");
                                    } else {
                                        ToastUtil.show(context,jsonObject1.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void payFailed(String info) {
                                // Payment failure disables submit and clears isPay, so a failed
                                // retry undoes an earlier success.
                                button.setEnabled(false);
                                button.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_gray_ae_btn));
                                isPay=false;
                            }
                        });
                        // Unlike the WeChat call, Alipay receives the subject and body without URL
                        // encoding.
                        alipay.pay("发物流","发物流",pay_price);
                    }
                }

            }
        });
    }

    /**
     * Posts the user id and pay_price to the addxj endpoint, and only when a network is available.
     * The client is set from App.getClient() before each request. Errors show the noNAR toast, and
     * the response is only logged, under a label about adding a frozen amount.
     */
    private void addxj() {
        if (NetUtil.isNetAvailable(this)) {
            OkHttpUtils.initClient(App.getClient());
            com.zhy.http.okhttp.OkHttpUtils
                    .post()//
                    .url("https://www.logistics.example/mymvc?mvc_id=addxj")//
                    .addParams("user_id",  AppUtil.getUserUrl(getApplicationContext(),"user_id"))

                    .addParams("money", pay_price)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtil.noNAR(SendLogisticsActivity.this);
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.e(TAG, "onResponse添加冻结金额: " + response);
                        }
                    });
        }


    }
}
