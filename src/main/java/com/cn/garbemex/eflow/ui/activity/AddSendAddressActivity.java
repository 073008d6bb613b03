/*
 * Shows a form for a sender's name, phone, region and detail address, and saves it to the server
 * as a new address or as an edit of one passed in the extras. initView fills the views once from
 * an optional "addressList" Parcelable. selectAdd sets both the shown region and the address_split
 * value sent as addr_simple. submit trims and checks the fields, then calls changeAddress when
 * addressList was passed and AddAddress otherwise; both post with addr_type "f1" and close the
 * screen on status "1".
 */
package com.cn.garbemex.eflow.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.AddressList;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.selectaddress.SeclectAddUtil;
import com.cn.garbemex.eflow.utils.selectaddress.SendAddressInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSendAddressActivity extends BaseActivity {
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.proName)
    TextView proName;
    @BindView(R.id.address)
    EditText detailAddress;
    @BindView(R.id.sendName)
    EditText sendName;
    @BindView(R.id.isUsual)
    CheckBox isUsual;
    /**
     * This is the region value posted as addr_simple. It is set from the passed address in
     * initView or from the picker, and stays null until one of them runs.
     */
    private String address_split;
    /**
     * Holds the address from the extras, and is null when adding. changeAddress and getAddrDetails
     * read its id, so both need it to be set.
     */
    private AddressList addressList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_send_address);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Title and back action are applied on every start. The back arrow closes with the same
        // right-slide transition that AddAddress uses after success.
        setTitle("发件人");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(AddSendAddressActivity.this);
            }
        });
    }

    /**
     * Fields are filled from the intent extras once, when the screen is created, so edits typed
     * before a pause stay. With no address passed they start empty.
     */
    private void initView() {
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            if (bundle.getParcelable("addressList")!=null){
                addressList=bundle.getParcelable("addressList");
                sendName.setText(addressList.getName());
                phone.setText(addressList.getTel());
                // The shown region doubles as address_split, so an edit that leaves the region
                // unchanged resends the stored value.
                address_split=addressList.getProAddress();
                proName.setText(address_split);
                detailAddress.setText(addressList.getDetailAddress());
                Log.i("AddSendAddressActivity","addressId="+addressList.getAddressId());
            }else {
                sendName.setText("");
                phone.setText("");
                proName.setText("");
                detailAddress.setText("");
            }

        }

    }

    /**
     * Loads the address by addressList's id and overwrites the four views with the reply's data;
     * it does nothing offline or when status is not "1". Unlike the pick-up screen's version, it
     * does not write the returned id back.
     */
    private void getAddrDetails(){
        if (NetUtil.isNetAvailable(this)){
            Map<String,String> params=new HashMap<>();
            params.put("addr_id",addressList.getAddressId());
            OkHttp.post(this, "https://api.shipping.example/mymvc?mvc_id=getAddr", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        if (jsonObject.optString("status").equals("1")){
                            JSONObject jobject=jsonObject.optJSONObject("data");
                            sendName.setText(jobject.optString("addr_name"));
                            phone.setText(jobject.optString("addr_phone"));
                            proName.setText(jobject.optString("addr_simple"));
                            detailAddress.setText(jobject.optString("addr_detail"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void fail(String response) {

                }
            });
        }
    }

    /**
     * Click handler that hides the keyboard through the focused view's window token, then
     * validates the form. Trimmed values are kept in locals here, while the requests read the
     * views again.
     */
    public void submit(View view){
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        String sendName1=sendName.getText().toString().trim();
        String phone1=phone.getText().toString().trim();
        String proName1=proName.getText().toString().trim();
        String address1=detailAddress.getText().toString().trim();
        Log.i("submit","sendName1="+sendName1+" phone1="+phone1+" proName1="+proName1+" address1="+address1);
        // Every trimmed value must be non-empty. For example, a detail address of only spaces
        // becomes "" and produces the empty-fields toast.
        if (!"".equals(sendName1)&&!"".equals(phone1)&&!"".equals(proName1)&&!"".equals(address1)){
            if (AppUtil.isPhoneNum(phone1)){
                Bundle bundle=getIntent().getExtras();
                // The create-or-update choice depends on whether the extras hold addressList.
                // Without any extras, no request is made.
                if (bundle!=null){
                    if (bundle.getParcelable("addressList")!=null){
                        changeAddress();
                    }else {
                        AddAddress();
                    }
                }

            }else {
                ToastUtil.show(this,"请输入正确的手机号码！");
            }

        }else {
            ToastUtil.show(this,"所填内容不能为空！");
        }
    }

    /**
     * Opens the region picker. The readable address goes to proName and the split form to
     * address_split, and only address_split is posted.
     */
    public void selectAdd(View view){
        SeclectAddUtil.showPickerView(this, new SendAddressInterface() {
            @Override
            public void sendAddress(String address, String address_split) {
                Log.i("AddSendAddress","address="+address+"<---->address_split="+address_split);
                proName.setText(address);
                // Qualified with the outer class because the callback parameter has the same name
                // as the field.
                AddSendAddressActivity.this.address_split=address_split;
            }
        });
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Creates a sender address without checking the network first. Status "1" shows the success
     * toast and closes; any other status shows the server's message.
     */
    private void AddAddress(){
            Map<String,String> map=new HashMap<>();
            map.put("user_id", AppUtil.getUserUrl(getApplicationContext(),"user_id"));
            // The user id comes from AppUtil's stored value, and addr_type "f1" is what separates
            // these rows from the pick-up screen's "s1".
            map.put("addr_type","f1");
            map.put("addr_name",sendName.getText().toString().trim());
            map.put("addr_phone",phone.getText().toString().trim());
            map.put("addr_simple",address_split);
            map.put("addr_detail",detailAddress.getText().toString().trim());
            OkHttp.post(this, "https://api.shipping.example/mymvc?mvc_id=addAddr", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.i("AddSendAddress","response="+response);
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // getString throws JSONException when status or message is missing; the
                        // catch only logs it, so no toast appears.
                        if ("1".equals(jsonObject.getString("status"))){
                            ToastUtil.show(AddSendAddressActivity.this,"新增地址成功");
                            JumpUtil.newInstance().finishRightTrans(AddSendAddressActivity.this);
                        }else {
                            ToastUtil.show(AddSendAddressActivity.this,jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void fail(String response) {

                }
            });

    }

    /**
     * Updates the address by its id, so addressList from the extras is required. On status "1" it
     * closes with plain finish(); any other status shows the server's message, and nothing is shown
     * on failure.
     */
    private void changeAddress(){
        Map<String,String> params=new HashMap<>();
        // addressList is non-null here because submit only calls this method when the extras carry
        // it.
        params.put("addr_id",addressList.getAddressId());
        params.put("addr_type","f1");
        params.put("addr_name",sendName.getText().toString().trim());
        params.put("addr_phone",phone.getText().toString().trim());
        params.put("addr_simple",address_split);
        params.put("addr_detail",detailAddress.getText().toString().trim());
        OkHttp.post(this, "https://api.shipping.example/mymvc?mvc_id=updateAddr", params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i("AddSendAddress","response="+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A reply without status throws from getString and is only logged, so the
                    // screen stays open.
                    if ("1".equals(jsonObject.getString("status"))){
                        ToastUtil.show(getApplicationContext(),"修改地址成功");
                        finish();
                    }else {
                        ToastUtil.show(getApplicationContext(),jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {

            }
        });
    }
}
