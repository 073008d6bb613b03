/*
 * Shows one resume sent to the company and lets the viewer open a chat with its sender. onCreate
 * reads send_log_id from the launching extras and calls getData, which posts that id to
 * querycomplog. The response's "data" is parsed as a JSON array, and every entry writes to the
 * same views, so with several entries the last one is what remains shown. The user_id captured
 * there becomes the chat target.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.activity.ChatActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResumeDetailsActivity extends BaseActivity {

    private static final String TAG = "企业查看简历详情";
    private String send_log_id;
    private String type;
    private String xb;
    /**
     * 投递人的用户id，聊天的对象
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_details);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // This is the only request parameter, so it must be present in the extras before getData
        // runs.
        send_log_id = bundle.getString("send_log_id");
        getData();
    }

    @OnClick({R.id.chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.chat:
                Bundle chat = new Bundle();
                chat.putString("target", user_id);
                // The nickname is read from the displayed name view; before data loads it holds
                // the layout's initial text, and user_id is still null.
                chat.putString("nickname", name.getText().toString());
                JumpUtil.newInstance().jumpRight(this, ChatActivity.class, chat);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("简历详情");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(ResumeDetailsActivity.this);
            }
        });
    }

    @BindView(R.id.resumeTitle)
    TextView resumeTitle;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.education)
    TextView education;
    @BindView(R.id.experience)
    TextView experience;
    @BindView(R.id.year)
    TextView year;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.want)
    TextView want;
    @BindView(R.id.wage)
    TextView wage;
    @BindView(R.id.appraise)
    TextView appraise;

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("send_log_id", send_log_id);
        OkHttp.post(this, "https://www.app-backend.example/mymvc?mvc_id=querycomplog", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.i(TAG, "onResponse: " + response);
                try {
                    JSONObject jsonResume = new JSONObject(response);
                    // org.json's getString turns an array value into its text, so re-parsing works
                    // whether the server sends an embedded array or an array encoded as a string.
                    String data = jsonResume.getString("data");
                    JSONArray jsdata = new JSONArray(data);
                    for (int i = 0; i < jsdata.length(); i++) {
                        JSONObject resume = jsdata.getJSONObject(i);
                        resumeTitle.setText(resume.getString("resu_name"));
                        name.setText(resume.getString("resu_user_name"));
                        xb = resume.getString("resu_user_sex");
                        // Only "nan" shows 男; any other value shows 女.
                        if (xb.equals("nan")) {
                            sex.setText("男");
                        } else {
                            sex.setText("女");
                        }
                        education.setText(resume.getString("resu_max_ebg"));
                        experience.setText(resume.getString("resu_work_years"));
                        year.setText(resume.getString("resu_age"));
                        city.setText(resume.getString("resu_city"));
                        phone.setText(resume.getString("resu_phone"));
                        email.setText(resume.getString("resu_email"));
                        type = resume.getString("resu_type");
                        // "qz" shows full-time, "jz" part-time, and any other value shows
                        // internship.
                        if (type.equals("qz")) {
                            want.setText("全职");
                        } else if (type.equals("jz")) {
                            want.setText("兼职");
                        } else {
                            want.setText("实习");
                        }
                        wage.setText(resume.getString("resu_salary"));

                        appraise.setText(resume.getString("resu_self_eval"));
                        user_id = resume.getString("user_id");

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
