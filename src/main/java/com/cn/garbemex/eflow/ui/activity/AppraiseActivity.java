/*
 * Screen for rating either a company or a person. On creation it reads the rated party's id and a
 * "type" extra, then posts a lookup whose response fills the header with a name, an average rating
 * and a count. The user picks stars on mStar, which the listener stores in mStarNumber, and types
 * text. On submit, both are posted to the company or the person endpoint. The value "wl" selects
 * the company path everywhere. Any other type loads the person summary, and only a non-null type
 * lets submit send anything.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.hedgehog.ratingbar.RatingBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
public class AppraiseActivity extends BaseActivity {

    /**
     * Serves as both the log tag and the screen title set in onStart.
     */
    private static final String TAG = "评价";

    @BindView(R.id.mIcon)
    ImageView mIcon;
    @BindView(R.id.mName)
    TextView mName;
    @BindView(R.id.mGrade)
    RatingBar mGrade;
    @BindView(R.id.mNumber)
    TextView mNumber;
    @BindView(R.id.mStar)
    RatingBar mStar;
    @BindView(R.id.mContent)
    EditText mContent;

    /**
     * The value stored under this key is sent as comp_id, user_id or pers_id, so it identifies the
     * party being rated rather than being used as an order anywhere here.
     */
    public static final String ORDER_ID = "order_id";
    /**
     * Last value reported by mStar's listener. It stays 0 until the user touches the bar, so a
     * submit without choosing stars sends grade "0.0".
     */
    float mStarNumber;

    /**
     * Made visible on the first lookup response that parses as JSON, before its status is checked.
     */
    @BindView(R.id.ll_paise_root)
    LinearLayout root;
    private String order_id, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise);
        ButterKnife.bind(this);

        // getExtras() returns null when the intent carries no extras, which would make this line
        // throw, so callers must always pass ORDER_ID.
        order_id = getIntent().getExtras().getString(ORDER_ID);
        type = getIntent().getStringExtra("type");
        Log.d(TAG, "onCreate: " + order_id + "type = " + type);
        initView();
        getStarLevel();
    }

    /**
     * Only "wl" takes the company lookup; a null or any other type falls to the person lookup.
     */
    private void getStarLevel() {
        if ("wl".equals(type)) {
            getStarLeve(true);
        } else {
            getStarLeve(false);
        }
    }

    private void getStarLeve(final boolean isWl) {
        Map<String, String> params = new HashMap<>();
        // The same id is sent under comp_id for companies and user_id for persons, while the
        // person submission later uses pers_id.
        params.put(isWl ? "comp_id" : "user_id", order_id);
        OkHttp.post(this,
                isWl ? "https://www.eflow.example/mymvc?mvc_id=getCompStarLevel"
                : "https://www.eflow.example/mymvc?mvc_id=getPersStarLevel", params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    root.setVisibility(View.VISIBLE);
                    if ("1".equals(jsonObject.optString("status"))) {
                        if (isWl) {
                            JSONObject jo = jsonObject.optJSONObject("data");
                            mName.setText(jo.optString("comp_name"));
                            // The level comes back as a string and is parsed here before it
                            // reaches the header rating bar; a missing or empty level shows 0.
                            mGrade.setStar((float) jo.optDouble("comp_eval_level", 0));
                            // The company response names its count eval_count, while the person
                            // response below uses count.
                            mNumber.setText(jo.optString("eval_count"));
                        } else {
                            JSONObject jo = jsonObject.optJSONObject("data");
                            mName.setText(jo.optString("pers_nickname"));
                            mGrade.setStar((float) jo.optDouble("pers_eval_level", 0));
                            mNumber.setText(jo.optString("count"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed lookup closes the screen, so no rating can be entered without the header
            // data.
            @Override
            public void fail(String response) {
                Log.d(TAG, response);
                finish();
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, because mStar is null until then.
     */
    private void initView() {
        mStar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float v) {
                mStarNumber = v;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so the title and back handler are
        // reapplied each time.
        setTitle(TAG);
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(AppraiseActivity.this);
            }
        });
    }

    @OnClick({R.id.mThanks, R.id.mSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The thanks button is bound but has no action.
            case R.id.mThanks:
                break;
            case R.id.mSubmit:
                // "wl" posts to the company endpoint and breaks before the person call. Any other
                // non-null type posts as a person. A null type makes submit do nothing.
                if (type != null) {
                    if (type.equals("wl")) {
                        submitWlResult();
                        break;
                    }
                    submitResult();
                }
                break;
        }
    }


    /**
     * Refuses blank or whitespace-only text with a toast. Otherwise it posts the grade, for
     * example 3.5 stars as "3.5", the company id, the current user's id from AppUtil and the
     * trimmed text. Status "1" shows a success toast and closes the screen; any other status shows
     * the server's message and keeps the screen open.
     */
    private void submitWlResult() {
        if (mContent.getText().toString().trim().isEmpty()) {
            ToastUtil.show(AppraiseActivity.this, "请填写内容再提交");
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("grade", Float.toString(mStarNumber));
            hashMap.put("comp_id", order_id);
            hashMap.put("log_from", AppUtil.getUserUrl(this, "user_id"));
            hashMap.put("content", mContent.getText().toString().trim());
            OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=compstarLevel", hashMap, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    System.out.println("success" + response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // optString yields an empty string for a missing status, so this
                        // comparison cannot throw and simply falls to the message branch.
                        if (jsonObject.optString("status").equals("1")) {
                            ToastUtil.show(AppraiseActivity.this, "评价成功");
                            finish();
                        } else {
                            ToastUtil.show(AppraiseActivity.this, jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void fail(String response) {
                    // A transport failure is only printed, with no feedback to the user.
                    System.out.println("fail" + response);
                }
            });
        }
    }


    /**
     * Same flow as submitWlResult, but it sends the id as pers_id to the person endpoint. Its
     * failure handler also tries to show a message to the user.
     */
    private void submitResult() {
        if (mContent.getText().toString().trim().isEmpty()) {
            ToastUtil.show(AppraiseActivity.this, "请填写内容再提交");
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("grade", Float.toString(mStarNumber));
            hashMap.put("pers_id", order_id);
            hashMap.put("log_from", AppUtil.getUserUrl(this, "user_id"));
            hashMap.put("content", mContent.getText().toString().trim());
            OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=persStarLevel", hashMap, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    System.out.println("success" + response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.optString("status").equals("1")) {
                            ToastUtil.show(AppraiseActivity.this, "评价成功");
                            finish();
                        } else {
                            ToastUtil.show(AppraiseActivity.this, jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void fail(String response) {
                    System.out.println("fail" + response);

                    JSONObject jsonObject = null;
                    try {
                        // The failure body is parsed as JSON to pull out a message; a body that is
                        // not JSON shows nothing.
                        jsonObject = new JSONObject(response);
                        ToastUtil.show(AppraiseActivity.this, jsonObject.optString("message"));
                    } catch (JSONException e) {
                    }

                }
            });
        }
    }

}
