/*
 * Lets the user pick an item category and a kilogram count for a package, fetches the chosen
 * courier's first-weight and added-weight prices, and shows the resulting price. onCreate reads
 * cour_id from the intent, wires the two radio groups and the weight field, then sends the price
 * request. Until that request succeeds, first_price stays null, so the add and subtract buttons
 * only show a toast. The weight field, the buttons and the price response all update
 * package_number and recompute the price as the first price plus (count - 1) times the added
 * price. Pressing ok returns the category, count, shown price and first price to the caller
 * through JumpUtil.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.CourierDetails;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PackageDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.digital)
    RadioButton digital;
    @BindView(R.id.clothing)
    RadioButton clothing;
    @BindView(R.id.word)
    RadioButton word;
    @BindView(R.id.food)
    RadioButton food;
    @BindView(R.id.others)
    RadioButton others;
    @BindView(R.id.daily)
    RadioButton daily;
    @BindView(R.id.rgA)
    RadioGroup rgA;
    @BindView(R.id.rgB)
    RadioGroup rgB;
    @BindView(R.id.weight)
    EditText weight;
    @BindView(R.id.top)
    TextView top;
    @BindView(R.id.added)
    TextView added;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.ok)
    Button ok;
    @BindView(R.id.company)
    TextView company;
    /**
     * Category used when the user confirms without touching either radio group; onCheckedChanged
     * overwrites it with the checked button's trimmed label.
     */
    private String type = "日用品";
    /**
     * Kilogram count, which is also the multiplier for the added price; the weight watcher and the
     * subtract branch keep it at 1 or more.
     */
    private int package_number = 1;
    /**
     * Both prices are kept as the server's strings and parsed with Double.valueOf each time a
     * total is computed. A null first_price means the price request has not succeeded yet.
     */
    private String first_price;
    private String add_price;

    private static final String TAG = "物品信息";
    private String comp_id;
    private String package_price;
    /**
     * Courier id read from the launching intent's extras and sent with the price request.
     */
    private String cour_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);
        ButterKnife.bind(this);


        // The launching intent must carry extras holding cour_id, because the extras are used here
        // without a null check.
        Bundle extras = getIntent().getExtras();
        cour_id = extras.getString("cour_id");
        // The listeners are attached before the request goes out, so a count typed while waiting
        // is already in package_number when the response prices it.
        initClick();
        getData();
    }



    private void initClick() {
        rgA.setOnCheckedChangeListener(this);
        rgB.setOnCheckedChangeListener(this);

        weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty or zero entry is replaced with 1. That setText call runs this watcher
                // again, and the second pass takes the else branch with the value 1.
                if(weight.getText().toString().trim().isEmpty()){
                    weight.setText("1");
                }else if(Integer.valueOf(weight.getText().toString().trim()) == 0){
                    weight.setText("1");
                }else{
                    //输入的公斤数同样计数、计价
                    package_number = Integer.valueOf(weight.getText().toString().trim());
                    if (first_price != null) {
                        // Example: first 10, added 2, count 3 gives 10 + 2 × 2 = 14.0. A count of
                        // 1 shows the first-price string as received, without the .0 a double
                        // would add.
                        price.setText(package_number == 1 ? first_price : String.valueOf(Double.valueOf(first_price) + (package_number - 1) * Double.valueOf(add_price)));
                    }
                }

            }
        });
    }

    private void getData() {
        // Without a network only a toast is shown, and first_price stays null, so the add and
        // subtract buttons stay blocked.
        if (NetUtil.isNetAvailable(PackageDetailsActivity.this)) {

            Log.d(TAG, "getData: " + cour_id);
            Log.i(TAG, "getData: " + AppUtil.getUserUrl(getApplicationContext(), "user_id"));
            Map<String, String> params = new HashMap<>();
            params.put("cour_id", cour_id);
            params.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
            OkHttp.post(this, "https://api.logistics.example/mymvc?mvc_id=oneCour", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {


                    Gson gson = GsonFactory.create();
                    CourierDetails courierDetails = gson.fromJson(response, CourierDetails.class);
                    // Only a status of "1" counts as success. Any other status shows the server's
                    // message and leaves the prices unset.
                    if ("1".equals(courierDetails.getStatus())) {

                        // Setting first_price here is what lets onViewClicked accept add and
                        // subtract taps.
                        first_price = courierDetails.getData().getCour_price_first();
                        add_price = courierDetails.getData().getCour_price_added();
                        top.setText("首重" + courierDetails.getData().getCour_price_first() + "元");
                        added.setText("续重" + courierDetails.getData().getCour_price_added() + "元");
                        // 价格到达前已输入的公斤数按它计价
                        price.setText(package_number == 1 ? first_price : String.valueOf(Double.valueOf(first_price) + (package_number - 1) * Double.valueOf(add_price)));

                    } else {
                        ToastUtil.show(PackageDetailsActivity.this, courierDetails.getMessage());
                    }
                }

                @Override
                public void fail(String response) {

                    ToastUtil.noNAR(PackageDetailsActivity.this);

                }
            });

        } else {

            ToastUtil.noNetAvailable(PackageDetailsActivity.this);
        }

    }

    @OnClick({R.id.ok, R.id.subtract, R.id.add})
    public void onViewClicked(View view) {
        //还没取到价格时不能加减
        if (view.getId() != R.id.ok && first_price == null) {
            ToastUtil.noNAR(this);
            return;
        }
        switch (view.getId()) {
            case R.id.ok:
                save();
                break;
            case R.id.subtract:
                // The count is never lowered below 1. At 1 the field is simply rewritten to "1".
                if (package_number <= 1) {
                    weight.setText("1");
                } else {
                    package_number--;
                }

                if (package_number == 1) {
                    price.setText(String.valueOf(first_price));
                } else if (package_number > 1) {
                    // Math.ceil on a whole-number difference leaves it unchanged. For example,
                    // count 4 with first 10 and added 2 gives 10 + 3 × 2 = 16.0.
                    double subtractprice = Double.valueOf(first_price) + Math.ceil(package_number - 1) * Double.valueOf(add_price);
                    Log.d(TAG, "onResponse: " + subtractprice);
                    price.setText(String.valueOf(subtractprice));
                }
                // Writing the field runs the weight watcher, which reads the same count back and
                // sets the same price again.
                weight.setText(String.valueOf(package_number));



                break;
            case R.id.add:
                // The add button has no upper limit; each tap raises the count by one.
                package_number++;
                if (package_number == 1) {
                    price.setText(String.valueOf(first_price));
                } else if (package_number > 1) {
                    double addprice = Double.valueOf(first_price) + Math.ceil(package_number - 1) * Double.valueOf(add_price);
                    Log.d(TAG, "onResponse: " + addprice);

                    price.setText(String.valueOf(addprice));
                }
                weight.setText(String.valueOf(package_number));
                break;
        }
    }

    private void save() {

        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("package_number",String.valueOf(package_number));
        // price carries the label's current text: the server's first-price string when the count
        // is 1, otherwise a double printed with String.valueOf.
        bundle.putString("price", price.getText().toString());
        bundle.putString("one_price",String.valueOf(first_price));
        // The bundle and the value 3 are passed to JumpUtil, which closes this screen.
        JumpUtil.newInstance().finishRightTrans(this, bundle,3);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // The two groups act as one choice: picking a button in one group clears the other group.
        // digital, clothing and daily clear rgB; word, food and others clear rgA. The isChecked
        // checks skip callbacks for buttons that are not checked, and the -1 id that clearCheck
        // reports falls to default.
        switch (i) {
            case R.id.digital:
                if (digital.isChecked()) {

                    rgB.clearCheck();
                    type = digital.getText().toString().trim();
                }
                break;
            case R.id.clothing:
                if (clothing.isChecked()) {
                    rgB.clearCheck();
                    type = clothing.getText().toString().trim();
                }
                break;
            case R.id.word:
                if (word.isChecked()) {
                    rgA.clearCheck();
                    type = word.getText().toString().trim();
                }
                break;
            case R.id.food:
                if (food.isChecked()) {
                    rgA.clearCheck();
                    type = food.getText().toString().trim();
                }
                break;
            case R.id.others:
                if (others.isChecked()) {
                    rgA.clearCheck();
                    type = others.getText().toString().trim();
                }
                break;
            case R.id.daily:
                if (daily.isChecked()) {
                    rgB.clearCheck();
                    type = daily.getText().toString().trim();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start. The back arrow closes the screen without a result bundle, so the
        // category and count are not returned that way.
        setTitle("物品信息");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(PackageDetailsActivity.this);
            }
        });
    }
}
