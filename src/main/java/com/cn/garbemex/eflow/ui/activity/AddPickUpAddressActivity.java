/*
 * Shows a form for a recipient's name, phone, region and detail address, and saves it to the
 * server either as a new address or as an edit of one passed in. initView fills the four views
 * once from an optional "addressList" Parcelable in the intent extras. selectAdd lets the user
 * pick a region: the display text goes to proName and a split form goes to address_split. submit
 * trims and validates the fields, then calls changeAddress when addressList was passed and
 * AddAddress otherwise. Both post the form, show a toast for the reply, and close the screen when
 * status is "1".
 */
package com.cn.garbemex.eflow.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class AddPickUpAddressActivity extends BaseActivity {
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.proName)
    TextView proName;
    @BindView(R.id.address)
    EditText detailAddress;
    @BindView(R.id.sendName)
    EditText sendName;
    /**
     * These hold trimmed copies of the four views, taken in submit. address_split is the region
     * value sent as addr_simple; it is set from the passed address or from the picker, and is null
     * until one of them runs.
     */
    private String sendName1,phone1,proName1,address1,address_split;
    /**
     * Holds the address passed in the extras, and is null on the add path. Its id is the addr_id
     * that changeAddress and getAddrDetails send.
     */
    private AddressList addressList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pick_up_address);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Title and back action are set in onStart, so they are applied again each time the screen
        // becomes visible. The back arrow closes with the same right-slide transition used after a
        // successful add.
        setTitle("收件人");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(AddPickUpAddressActivity.this);
            }
        });
    }

    /**
     * Fields are filled from the intent extras once, when the screen is created, so text typed
     * before the activity was paused stays. With no address passed they start empty.
     */
    private void initView() {
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            if (bundle.getParcelable("addressList")!=null){
                addressList=bundle.getParcelable("addressList");
                sendName.setText(addressList.getName());
                phone.setText(addressList.getTel());
                // The stored region string is both shown and kept as address_split, so an edit
                // that leaves the region untouched resends the same addr_simple.
                address_split=addressList.getProAddress();
                proName.setText(address_split);
                detailAddress.setText(addressList.getDetailAddress());
                Log.i("AddpickupAddress","addressId="+addressList.getAddressId());
            }else {
                sendName.setText("");
                phone.setText("");
                proName.setText("");
                detailAddress.setText("");
            }

        }

    }

    /**
     * Fetches one address by addressList's id and overwrites the four views with the server's
     * copy, so addressList must already be set. Nothing happens when the network is down or the
     * status is not "1"; optString returns "" for a missing status, so that case is not an
     * exception.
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
                            // Writes the id from the reply back into addressList, so a later
                            // changeAddress sends that id.
                            addressList.setAddressId(jobject.optString("addr_id"));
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
     * Click handler that validates the form and picks create or update. The keyboard is hidden
     * first through the focused view's window token.
     */
    public void submit(View view){
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        sendName1=sendName.getText().toString().trim();
        phone1=phone.getText().toString().trim();
        proName1=proName.getText().toString().trim();
        address1=detailAddress.getText().toString().trim();
        Log.i("submit","sendName1="+sendName1+" phone1="+phone1+" proName1="+proName1+" address1="+address1);
        // All four trimmed values must be non-empty. For example, a name of three spaces trims to
        // "" and produces the empty-fields toast instead of a request.
        if (!"".equals(sendName1)&&!"".equals(phone1)&&!"".equals(proName1)&&!"".equals(address1)){
            // The phone format is checked by AppUtil.isPhoneNum only after every field has passed
            // the empty check.
            if (AppUtil.isPhoneNum(phone1)){
                Bundle bundle=getIntent().getExtras();
                // The branch reads the extras again rather than the addressList field. With no
                // extras at all, neither request is sent.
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
     * Opens the region picker. The callback writes the readable address to proName and the split
     * form to address_split; the two can differ, and only address_split reaches the server.
     */
    public void selectAdd(View view){
        SeclectAddUtil.showPickerView(this, new SendAddressInterface() {
            @Override
            public void sendAddress(String address, String address_split) {
                Log.i("AddSendAddress","address="+address+"<---->address_split="+address_split);
                proName.setText(address);
                // Qualified with the outer class because the callback parameter has the same name
                // as the field.
                AddPickUpAddressActivity.this.address_split=address_split;
            }
        });
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Creates a recipient address for the stored user id with addr_type "s1". On status "1" it
     * shows a toast and closes with the right-slide transition; any other status shows the
     * server's message, and a failed request shows nothing.
     */
    private void AddAddress(){
        if (NetUtil.isNetAvailable(this)){
            Map<String,String> map=new HashMap<>();
            map.put("user_id", AppUtil.getUserUrl(getApplicationContext(),"user_id"));
            map.put("addr_type","s1");
            map.put("addr_name",sendName.getText().toString().trim());
            map.put("addr_phone",phone.getText().toString().trim());
            map.put("addr_simple",address_split);
            map.put("addr_detail",detailAddress.getText().toString().trim());
            OkHttp.post(this, "https://api.shipping.example/mymvc?mvc_id=addAddr", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.i("AddpickupAddress","response="+response);
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // getString throws JSONException when status is missing, so such a reply
                        // is only logged by the catch and the user sees no toast.
                        if (jsonObject.getString("status").equals("1")){
                            ToastUtil.show(AddPickUpAddressActivity.this,"新增地址成功");
                            JumpUtil.newInstance().finishRightTrans(AddPickUpAddressActivity.this);
                        }else {
                            ToastUtil.show(AddPickUpAddressActivity.this,jsonObject.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void fail(String response) {

                }
            });
        }else {
            // No request is made while offline; the user only sees the no-network toast.
            ToastUtil.noNetAvailable(this);
        }
    }

    /**
     * Updates the passed address by its id with the current form values. Unlike AddAddress, it
     * closes with plain finish() and calls ToastUtil.noNAR when the request fails.
     */
    private void changeAddress(){
        if (NetUtil.isNetAvailable(getApplicationContext())){
            Map<String,String> params=new HashMap<>();
            params.put("addr_id",addressList.getAddressId());
            params.put("addr_type","s1");
            params.put("addr_name",sendName.getText().toString().trim());
            params.put("addr_phone",phone.getText().toString().trim());
            params.put("addr_simple",address_split);
            params.put("addr_detail",detailAddress.getText().toString().trim());
            OkHttp.post(this, "https://api.shipping.example/mymvc?mvc_id=updateAddr", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.i("AddpickupAddress","response="+response);
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        // The constant comes first in the comparison, but a missing status still
                        // throws from getString and is only logged.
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
                    ToastUtil.noNAR(AddPickUpAddressActivity.this);
                }
            });
        }else {
            ToastUtil.noNetAvailable(getApplicationContext());
        }
    }
}
