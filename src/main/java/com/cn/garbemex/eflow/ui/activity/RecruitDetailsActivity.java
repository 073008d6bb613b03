/*
 * Shows one job posting in two tabs: job details, given recr_id, and company details, given
 * comp_id. Tabs switch by replacing the fragment in the frame. The ids and company name come from
 * the launching intent's extras. Users of type pers also get the send-resume and chat buttons, and
 * their resume id is fetched so that sendResume can later post it with the company and posting
 * ids. Other users see neither button.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.ui.fragment.CompanyDetailsFragment;
import com.cn.garbemex.eflow.ui.fragment.JobDetailsFragment;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘详情
 */
public class RecruitDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "招聘详情";
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.jobDetails)
    RadioButton jobDetails;
    @BindView(R.id.companyDetailes)
    RadioButton companyDetailes;
    //发送简历
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.chat)
    TextView chat;
    private String recr_id;
    private String comp_id;
    private String comp_name;
    /**
     * Null until the persGainNum reply sets it; sendResume refuses to send while it is still null.
     */
    private String resu_id;

    /**
     * Index 0 holds the job fragment and index 1 the company fragment; the tab handler picks
     * fragments by these positions.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private android.support.v4.app.Fragment fragment;

    @BindView(R.id.frame)
    FrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_details);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        recr_id = bundle.getString("recr_id");
        comp_id = bundle.getString("comp_id");
        comp_name = bundle.getString("comp_name");
        // initView runs before getData, so the job tab shows at once while the resume lookup is
        // still in flight.
        initView();
        getData();
    }

    private void getData() {
        String type = AppUtil.getUserUrl(getApplicationContext(), "user_type");
        // Only the pers user type gets the two buttons and the resume lookup.
        if (type.equals("pers")) {
            send.setVisibility(View.VISIBLE);
            chat.setVisibility(View.VISIBLE);
            if (NetUtil.isNetAvailable(this)) {
                Map<String, String> params = new HashMap<>();
                // Sent with an empty parameter map.
                OkHttp.post(this, "https://www.app.example/mymvc?mvc_id=persGainNum", params, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.w("test", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                String data = jsonObject.getString("data");
                                JSONArray jsonArray = new JSONArray(data);
                                // Each entry overwrites resu_id, so with several resumes the last
                                // one in the array is kept; an empty array leaves it null.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    resu_id = object.getString("resu_id");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(String response) {
                        ToastUtil.noNAR(RecruitDetailsActivity.this);
                    }
                });
            } else {
                ToastUtil.noNetAvailable(this);
            }
        } else {
            send.setVisibility(View.GONE);
            chat.setVisibility(View.GONE);
        }

    }

    private void initView() {
        radioGroup.setOnCheckedChangeListener(this);
        fragments = getFragments();
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        // Starts on the job tab, passing recr_id as its argument.
        fragment = fragments.get(0);
        Bundle bundle = new Bundle();
        bundle.putString("recr_id", recr_id);
        fragment.setArguments(bundle);
        transaction.replace(R.id.frame, fragment);
        transaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        // Each tab switch replaces whatever is in the frame, so the fragment leaving is removed
        // rather than hidden. The chosen one gets a fresh argument bundle each time.
        switch (checkedId) {
            case R.id.jobDetails:
                fragment = fragments.get(0);
                Bundle bundle = new Bundle();
                bundle.putString("recr_id", recr_id);
                fragment.setArguments(bundle);
                transaction.replace(R.id.frame, fragment);
                break;
            case R.id.companyDetailes:
                fragment = fragments.get(1);
                Bundle bundle1 = new Bundle();
                bundle1.putString("comp_id", comp_id);
                fragment.setArguments(bundle1);
                transaction.replace(R.id.frame, fragment);
                break;
        }
        // A checked id other than the two tabs commits an empty transaction.
        transaction.commit();
    }

    /**
     * Appends to the fragments field and returns that same list, so the assignment in initView
     * keeps one list holding the two fragments.
     */
    public List<Fragment> getFragments() {
        fragments.add(new JobDetailsFragment());
        fragments.add(new CompanyDetailsFragment());
        return fragments;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("招聘详情");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(RecruitDetailsActivity.this);
            }
        });
    }

    @OnClick({R.id.send, R.id.chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //聊天
            case R.id.chat:
                Log.w("test", "公司名称：" + comp_name);
                Bundle bundle = new Bundle();
                // The chat target is the company id, and its display name is the company name.
                bundle.putString("target", comp_id);
                bundle.putString("nickname", comp_name);
                JumpUtil.newInstance().jumpRight(this, ChatActivity.class, bundle);
                break;
            //发送简历
            case R.id.send:
                sendResume();
                break;
        }
    }

    private void sendResume() {
        // Without a resume id (persGainNum has not answered, failed or found no resume) nothing
        // is sent.
        if (resu_id == null) {
            ToastUtil.show(this, "请先填写简历");
            return;
        }
        if (NetUtil.isNetAvailable(this)) {
            // The request carries all three ids.
            Log.d(TAG, "sendResume: 企业" + comp_id + "简历" + resu_id + "招聘" + recr_id);
            Map<String, String> params = new HashMap<>();
            params.put("comp_id", comp_id);
            params.put("resu_id", resu_id);
            params.put("recr_id", recr_id);
            OkHttp.post(this, "https://www.app.example/mymvc?mvc_id=sendLog", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // Only status 1 shows the server's message; other statuses show nothing,
                        // and a failed request shows the no-response toast.
                        if (status.equals("1")) {
                            String message = jsonObject.getString("message");
                            ToastUtil.show(RecruitDetailsActivity.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    ToastUtil.noNAR(RecruitDetailsActivity.this);
                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }


}
