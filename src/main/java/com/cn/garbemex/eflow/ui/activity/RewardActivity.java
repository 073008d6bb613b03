/*
 * Lets the user tip a courier or a logistics company and rate it with stars. onStart picks the
 * target from the "type" extra, stores the matching id and posts one info request, whose success
 * callback fills in the name, star level, tip count and phoneNumber. Each fixed tip button, or the
 * custom-amount dialog once its input passes validation, writes the shared price field and then
 * opens the payment popup. The Alipay and WeChat handlers read price only when they are tapped, so
 * the amount chosen last is the one sent to payment. The call button dials whatever phoneNumber
 * holds at that moment.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.interfaces.PayListener;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.CallPhoneUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.alipay.news.MyAlipayNew;
import com.cn.garbemex.eflow.utils.weixn.MyWXPay;
import com.cn.garbemex.eflow.view.ThanksDialog;
import com.hedgehog.ratingbar.RatingBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardActivity extends BaseActivity {

    /**
     * Last value the user chose on the star bar; the rating listener in onCreate sets it.
     */
    private Float mRatingSta;
    /**
     * Only one of these is set, in onStart, according to the "type" extra; the other stays null.
     */
    private String cour_id, comp_id;
    /**
     * Null until getCourMessage or getCompDetail succeeds; it is passed as-is to CallPhoneUtil.
     */
    private String phoneNumber;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.number)
    TextView dashangNumber;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.warm)
    TextView warm;
    @BindView(R.id.water)
    TextView water;
    @BindView(R.id.chicken)
    TextView chicken;
    @BindView(R.id.bread)
    TextView bread;
    @BindView(R.id.showDialog)
    TextView showDialog;
    @BindView(R.id.rb_dashang_star)
    RatingBar mRating;
    @BindView(R.id.call)
    ImageButton call;
    /**
     * Built on the first showPayPopop call and reused by later calls.
     */
    PopupWindow popupWindow;

    /**
     * Amount as a decimal string; it stays "0" until a tip button or the custom dialog sets it,
     * and is read when a pay option is tapped.
     */
    String price="0";//打赏金额
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);
        // Keeps the bar showing the chosen value and records it in mRatingSta.
        mRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                mRating.setStar(RatingCount);
                mRatingSta = RatingCount;
            }
        });
    }

    /**
     * The four fixed buttons set price to "1", "2", "6" or "8" and open the popup; showDialog asks
     * for a custom amount and call dials the loaded phone number.
     */
    @OnClick({R.id.water, R.id.warm, R.id.chicken, R.id.bread, R.id.showDialog, R.id.call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.water:
                price="1";
                showPayPopop("打赏");
                break;
            case R.id.warm:
                price="2";
                showPayPopop("打赏");
                break;
            case R.id.chicken:
                price="6";
                showPayPopop("打赏");
                break;
            case R.id.bread:
                price="8";
                showPayPopop("打赏");
                break;
            case R.id.showDialog:
                //点击后弹出一个dialog 自己输入金额多少进行打赏
                final ThanksDialog dialog = ThanksDialog.newInstance(this);

                // The dialog is shown before its listeners are attached; both are set right after,
                // within the same click handling.
                dialog.show();
                dialog.setNoOnclickListener(new ThanksDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setYesOnclickListener(new ThanksDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(String content) {
                        // An empty entry and any other entry that is not an amount of at most
                        // three whole digits get different messages.
                        if (content.isEmpty()) {
                            ToastUtil.show(RewardActivity.this,"不能为空");
                            return;
                        }
                        // Accepts one to three digits with an optional dot and any number of
                        // decimals, or a dot followed by digits: "12.5", "5." and ".5" pass, while
                        // "1234" and "1,5" fail.
                        if (!content.matches("\\d{1,3}(\\.\\d*)?|\\.\\d+")) {
                            ToastUtil.show(RewardActivity.this,"请输入范围内的金额");
                            return;
                        }
                        // With a dot, the text is re-rendered through double, so ".5" becomes
                        // "0.5" and "5." becomes "5.0". Without one, the original text is kept, so
                        // "007" stays "007". In both branches, values from 0 through 188 pass and
                        // "188.01" or "189" is rejected.
                        boolean hasDot = content.contains(".");
                        if (hasDot) {
                            double douPrice = Double.parseDouble(content);
                            if (douPrice > 188) {
                                ToastUtil.show(RewardActivity.this, "请输入范围内的金额");
                                return;
                            }
                            price= String.valueOf(douPrice);
                        }else{
                            Integer intPrice = Integer.valueOf(content);
                            if (intPrice > 188) {
                                ToastUtil.show(RewardActivity.this, "请输入范围内的金额");
                                return;
                            }
                            price=content;
                        }
                        // The pay popup opens before the dialog closes, and only on valid input;
                        // every rejected entry leaves the dialog open for another try.
                        showPayPopop("打赏");
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.call:
                callPhone();
                break;
        }
    }

    private void callPhone() {
        CallPhoneUtil.call(RewardActivity.this, phoneNumber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * Runs on every return to the foreground, so the extras are read and the info request is
     * re-sent each time. The code expects extras with a "type" key. Any type other than the two
     * handled sets no id and loads nothing.
     */
    @Override
    protected void onStart() {
        super.onStart();
		Bundle bundle = this.getIntent().getExtras();
        String type = bundle.getString("type");
        if (type.equals("快递员")) {
            setTitle("打赏快递员");
            cour_id = bundle.getString("cour_id");
            getCourMessage();
        } else if (type.equals("物流公司")) {
            setTitle("打赏物流公司");
            comp_id = bundle.getString("comp_id");
            getCompDetail();
        }

        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(RewardActivity.this);
            }
        });

    }

    /**
     * Sends the company id under the key "user_id". Only status "1" with a non-empty "data" string
     * updates the views. The star uses optInt, so a level of 4.5 shows as 4.
     */
    private void getCompDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", comp_id);
        OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=getCompInfoByUser_id", params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d("TTT", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    if ("1".equals(status)) {
                        String strData = jsonObject.optString("data");
                        if (strData == null || strData.isEmpty()) return;
                        // "data" is read as a string and parsed a second time, so it must itself
                        // be a JSON object text.
                        JSONObject jsonDatas = new JSONObject(strData);
                        name.setText(jsonDatas.optString("comp_name"));
                        mRating.setStar(jsonDatas.optInt("comp_eval_level"));
                        dashangNumber.setText(jsonDatas.optString("comp_give_count"));
                        phoneNumber = jsonDatas.optString("comp_phone");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {
                Log.d("TTT", response);
            }
        });
    }

    /**
     * Sends the courier id together with the logged-in user's id. On status "1" it reads "data" as
     * a nested object, unlike the company branch.
     */
    private void getCourMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("cour_id", cour_id);
        params.put("user_id", AppUtil.getUserUrl(this, "user_id"));
        OkHttp.post(this, "https://www.logistics.example/mymvc?mvc_id=oneCour", params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d("TAG", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    if (status.equals("1")) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        name.setText(jsonData.optString("cour_name"));
                        // The courier's star level and tip count, as the company branch shows the
                        // company's.
                        mRating.setStar((float) jsonData.optDouble("pers_eval_level", 0));
                        dashangNumber.setText(jsonData.optString("pers_give_count"));
                        phoneNumber = jsonData.optString("cour_tel");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {
                Log.d(response, response);
            }
        });
    }

    /**
     * A fresh popup_pay layout is inflated on every call, and its listeners are wired on that
     * layout; the PopupWindow itself is built only on the first call, from the layout inflated
     * then.
     */
    public void showPayPopop(final String name) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_pay, null);
        if (popupWindow == null) {
            // Full-screen and focusable, so rl_pay_popup covers the screen and a tap on it
            // dismisses, as the cancel text does.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        RelativeLayout layout = view.findViewById(R.id.rl_pay_popup);
        RelativeLayout ailPay = view.findViewById(R.id.aliPay);
        RelativeLayout wechatPay = view.findViewById(R.id.wechatPay);
        TextView cancel = view.findViewById(R.id.pay_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Closes the popup first, then starts an Alipay payment using the label in both text
        // arguments and the current price; success is only logged and failure has no handler body.
        ailPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MyAlipayNew alipay = new MyAlipayNew(RewardActivity.this, new PayListener() {
                    @Override
                    public void paySuccess(String info) {
                        Log.i("aliapy","info="+info);
                    }

                    @Override
                    public void payFailed(String info) {

                    }
                });

                alipay.pay(name, name, price);
            }
        });
        wechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                MyWXPay wxPay = new MyWXPay(RewardActivity.this, new PayListener() {
                    @Override
                    public void paySuccess(String orderId) {
                    }

                    @Override
                    public void payFailed(String s) {

                    }
                });
                // WeChat gets the label URL-encoded as UTF-8. Java always supports UTF-8, so the
                // catch only prints a stack trace.
                try {
                    wxPay.wxPay(
                            URLEncoder.encode(name, "UTF-8"),
                            URLEncoder.encode(name, "UTF-8"),
                            price);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
