/*
 * Shows an editable resume form, fills it from the server when the view is created, and sends the
 * form back on save. getData queries the server and decides what the save button does: an empty
 * result wires it to submit, which creates a resume, and a non-empty one wires it to upDate, which
 * modifies the loaded resume by its resu_id. Both senders turn the shown labels into server codes
 * (全职/兼职/实习 to qz/jz/sx, 男/女 to nan/nv) through the shared type and xb fields. Sex, education and
 * job type are picked from dialogs, the city from an address picker, and the wage comes back from
 * a separate screen through onActivityResult. The self-evaluation box has a live character counter
 * and a 200-character limit.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.ui.activity.company.WageActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.selectaddress.SeclectAddUtil;
import com.cn.garbemex.eflow.utils.selectaddress.SendAddressInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeFragment extends Fragment {

    /**
     * Log tag for the query, modify and wage-result logs; the address callback logs under its own
     * tag.
     */
    private static final String TAG = "我的简历";

    @BindView(R.id.save)
    Button save;
    @BindView(R.id.resumeTitle)
    EditText resumeTitle;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.sex)
    EditText sex;
    @BindView(R.id.education)
    EditText education;
    @BindView(R.id.experience)
    EditText experience;
    @BindView(R.id.year)
    EditText year;
    @BindView(R.id.city)
    EditText city;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.want)
    EditText want;
    /**
     * A TextView, not an EditText, so it isn't typed into; onActivityResult fills it from the wage
     * screen.
     */
    @BindView(R.id.wage)
    TextView wage;
    @BindView(R.id.appraise)
    EditText appraise;
    @BindView(R.id.setting_text)
    TextView settingText;
    /**
     * Shows the current character count of appraise; initView keeps it updated.
     */
    @BindView(R.id.wordNumber)
    TextView wordNumber;

    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View view;
    /**
     * Set on every bind and released in onDestroyView; after that the bound view fields are
     * cleared, which is why the response callbacks check getView() first.
     */
    Unbinder unbinder;

    /**
     * resu_id is set only when the query returns records and is sent by upDate; type and xb hold
     * server codes, first from the loaded resume and then recomputed from the field text on each
     * save.
     */
    private String resu_id, type = "", xb = "";//接收修改简历ID//接收求职类型//性别

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the same inflated view is returned and ButterKnife binds to it again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_resume, container, false);
        }
        unbinder = ButterKnife.bind(this, view);

        // Both calls must follow the bind, since they read and write the bound fields.
        initView();//初始化控件
        getData();

        return view;
    }

    private void getData() {

        // When offline only a toast is shown, so the save button gets no click listener at all.
        if (NetUtil.isNetAvailable(getContext())) {

            // The query sends an empty parameter map.
            Map<String, String> map = new HashMap<>();
            OkHttp.post(getActivity(), "https://www.resume-service.example/mymvc?mvc_id=queryResume", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG, response);
                    // 页面已离开（视图已解绑）就不再显示
                    if (getView() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when the key is missing; the catch below
                        // then leaves save without a listener.
                        String status = jsonObject.getString("status");
                        // Any status other than "1" leaves the form blank and the save button
                        // unwired.
                        if (status.equals("1")) {
                            String data = jsonObject.getString("data");

                            JSONArray jsonArray = new JSONArray(data);
                            // No records means no resume yet, so save creates one through submit.
                            if (jsonArray.length() == 0) {
                                save.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        submit();
                                    }
                                });
                            } else {

                                // Each record overwrites every field, so with several records the
                                // last one's values, including resu_id, are what stay.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    resumeTitle.setText(object.getString("resu_name"));
                                    name.setText(object.getString("resu_user_name"));
                                    xb = object.getString("resu_user_sex");
                                    // Any code other than "nan", including an empty one, is shown
                                    // as 女.
                                    if (xb.equals("nan")) {
                                        sex.setText("男");
                                    } else {
                                        sex.setText("女");
                                    }
                                    education.setText(object.getString("resu_max_ebg"));
                                    experience.setText(object.getString("resu_work_years"));
                                    year.setText(object.getString("resu_age"));
                                    city.setText(object.getString("resu_city"));
                                    phone.setText(object.getString("resu_phone"));
                                    email.setText(object.getString("resu_email"));
                                    type = object.getString("resu_type");
                                    // Any code other than qz or jz is shown as 实习, so "sx" and
                                    // unknown codes look the same.
                                    if (type.equals("qz")) {
                                        want.setText("全职");
                                    } else if (type.equals("jz")) {
                                        want.setText("兼职");
                                    } else {
                                        want.setText("实习");
                                    }
                                    wage.setText(object.getString("resu_salary"));
                                    appraise.setText(object.getString("resu_self_eval"));
                                    resu_id = object.getString("resu_id");//接收简历ID
                                }
                                // Wired only after the loop finishes without an exception, so
                                // resu_id is always set when upDate runs.
                                save.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        upDate();
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void fail(String response) {

                }
            });
        } else {
            ToastUtil.noNetAvailable(getContext());
        }
    }

    private void initView() {
        //监听输入字数
        appraise.addTextChangedListener(new TextWatcher() {
            // wordNum takes the new text in onTextChanged so afterTextChanged can test its length.
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                wordNum = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count is written before the limit is applied, so it can show 201 before the
                // trim runs.
                wordNumber.setText(editable.length()+"");
                selectionStart = appraise.getSelectionStart();
                selectionEnd = appraise.getSelectionEnd();
                // Over 200 characters, the one character just before the cursor is removed; typing
                // a 201st character at the end puts the cursor at 201, so delete(200, 201) drops
                // that character.
                if (wordNum.length() > 200) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    appraise.setText(editable);
                    appraise.setSelection(tempSelection);
                }

            }
        });

        //选择性别
        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each dialog opens with its first item checked whatever the field holds; tapping
                // an item writes that label and closes the dialog at once.
                final String[] sixs = {"男", "女"};
                AlertDialog sexDialog = new AlertDialog.Builder(getContext())
                        .setTitle("选择性别")
                        .setSingleChoiceItems(sixs, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sex.setText(sixs[i]);
                                dialogInterface.dismiss();
                            }
                        }).create();
                sexDialog.show();

            }
        });

        //选择学历
        education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chosen label is sent as resu_max_ebg unchanged; no code mapping is applied
                // to education.
                final String[] educations = {"小学", "初中", "高中", "专科", "本科", "研究生", "博士", "硕士"};
                AlertDialog educationDialog = new AlertDialog.Builder(getContext())
                        .setTitle("选择最高学历")
                        .setSingleChoiceItems(educations, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                education.setText(educations[i]);
                                dialogInterface.dismiss();
                            }
                        }).create();
                educationDialog.show();

            }
        });

        //选择求职意向
        want.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These labels must match the strings submit and upDate map to qz, jz and sx, or
                // the save is refused.
                final String[] wants = {"全职", "兼职", "实习"};
                android.support.v7.app.AlertDialog wantDialog = new android.support.v7.app.AlertDialog.Builder(getContext())
                        .setTitle("选择求职意向")
                        .setSingleChoiceItems(wants, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                want.setText(wants[i]);
                                dialogInterface.dismiss();
                            }
                        }).create();
                wantDialog.show();
            }
        });

        //选择地址

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏键盘
                selectAdd();
            }
        });
    }

    /**
     * 选择城市
     */

    public void selectAdd() {
        // The full address goes into city; address_split is only logged.
        SeclectAddUtil.showPickerView(getActivity(), new SendAddressInterface() {
            @Override
            public void sendAddress(String address, String address_split) {
                Log.i("AddSendAddress", "address=" + address + "<---->address_split=" + address_split);
                city.setText(address);
            }
        });

        // The window's token serves whether or not a view has focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so later callbacks cannot write to a destroyed layout through
        // them.
        unbinder.unbind();
    }

    @OnClick(R.id.wage)
    public void onViewClicked(View view) {
        // Only the wage view is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.wage:
                // Request code 3 is the value onActivityResult matches to copy the returned wage.
                JumpUtil.newInstance().jumpRight(getContext(), WageActivity.class, 3);
                break;
        }
    }

    /**
     * 保存简历
     */
    private void submit() {

        // The job type is checked first; text other than the three labels stops the save with a
        // toast before any other check runs.
        if (want.getText().toString().trim().equals("全职")) {
            type = "qz";
        } else if (want.getText().toString().trim().equals("兼职")) {
            type = "jz";
        } else if (want.getText().toString().trim().equals("实习")) {
            type = "sx";
        } else {
            type = "";
            ToastUtil.show(getContext(), "请输入正确的求职意向格式");
            return;
        }
        // Unlike want, sex is compared without trimming, so " 男" with a leading space is refused.
        if (sex.getText().toString().equals("男")) {
            xb = "nan";
        } else if (sex.getText().toString().equals("女")) {
            xb = "nv";
        } else {
            xb = "";
            ToastUtil.show(getContext(), "请填写正确的性别格式");
            return;
        }

        // Every field must be non-blank after trimming; sex and want pass here whenever the checks
        // above passed.
        if (resumeTitle.getText().toString().trim().isEmpty() ||
                name.getText().toString().trim().isEmpty() || sex.getText().toString().trim().isEmpty()
                || education.getText().toString().trim().isEmpty() ||
                year.getText().toString().trim().isEmpty() || city.getText().toString().trim().isEmpty() ||
                phone.getText().toString().trim().isEmpty() || email.getText().toString().trim().isEmpty() ||
                want.getText().toString().trim().isEmpty() || wage.getText().toString().trim().isEmpty() ||
                appraise.getText().toString().trim().isEmpty() || experience.getText().toString().trim().isEmpty()) {

            ToastUtil.show(getContext(), "请填写完整后保存");
        } else {

            if (NetUtil.isNetAvailable(getContext())) {
                Map<String, String> map = new HashMap<>();
                // Text fields are sent trimmed, while resu_type and resu_user_sex carry the codes
                // worked out above.
                map.put("resu_city", city.getText().toString().trim());
                map.put("resu_type", type);
                map.put("resu_email", email.getText().toString().trim());
                map.put("resu_phone", phone.getText().toString().trim());

                map.put("resu_max_ebg", education.getText().toString().trim());
                map.put("resu_self_eval", appraise.getText().toString().trim());
                map.put("resu_user_name", name.getText().toString().trim());
                map.put("resu_age", year.getText().toString().trim());
                map.put("resu_work_years", experience.getText().toString().trim());
                map.put("resu_salary", wage.getText().toString().trim());
                map.put("resu_user_sex", xb);
                map.put("resu_name", resumeTitle.getText().toString().trim());

                // The create request takes no resu_id; the server returns status and message.
                OkHttp.post(getActivity(), "https://www.resume-service.example/mymvc?mvc_id=resume", map, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        if (getView() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // On status "1" the server's message is shown and the screen is closed
                            // through finishRightTrans; any other status shows the message and
                            // keeps the form open.
                            if (status.equals("1")) {
                                save.setEnabled(true);
                                ToastUtil.show(getContext(), jsonObject.getString("message"));
                                JumpUtil.newInstance().finishRightTrans(getContext());
                            } else {
                                save.setEnabled(true);
                                ToastUtil.show(getContext(), jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            // A parse failure is only logged; no toast is shown and the screen
                            // stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(String response) {

                    }
                });
            } else {
                ToastUtil.noNetAvailable(getContext());
            }

        }
    }


    /**
     * 修改简历
     */
    private void upDate() {
        // Same label-to-code and completeness checks as submit, so changes to one usually belong
        // in both.
        if (want.getText().toString().trim().equals("全职")) {
            type = "qz";
        } else if (want.getText().toString().trim().equals("兼职")) {
            type = "jz";
        } else if (want.getText().toString().trim().equals("实习")) {
            type = "sx";
        } else {
            type = "";
            ToastUtil.show(getContext(), "请输入正确的求职意向格式");
            return;
        }

        if (sex.getText().toString().equals("男")) {
            xb = "nan";
        } else if (sex.getText().toString().equals("女")) {
            xb = "nv";
        } else {
            xb = "";
            ToastUtil.show(getContext(), "请填写正确的性别格式");
            return;
        }

        if (resumeTitle.getText().toString().trim().isEmpty() ||
                name.getText().toString().trim().isEmpty() || sex.getText().toString().trim().isEmpty()
                || education.getText().toString().trim().isEmpty() ||
                year.getText().toString().trim().isEmpty() || city.getText().toString().trim().isEmpty() ||
                phone.getText().toString().trim().isEmpty() || email.getText().toString().trim().isEmpty() ||
                want.getText().toString().trim().isEmpty() || wage.getText().toString().trim().isEmpty() ||
                appraise.getText().toString().trim().isEmpty() || experience.getText().toString().trim().isEmpty()) {

            ToastUtil.show(getContext(), "请填写完整后保存");

        } else {

            //修改简历详细
            if (NetUtil.isNetAvailable(getContext())) {
                Map<String, String> params = new HashMap<>();
                // The id comes from the record getData loaded last, which ties this update to that
                // resume.
                params.put("resu_id", resu_id);
                params.put("resu_name", resumeTitle.getText().toString().trim());
                params.put("resu_city", city.getText().toString().trim());
                params.put("resu_type", type);
                params.put("resu_user_sex", xb);
                params.put("resu_email", email.getText().toString().trim());
                params.put("resu_phone", phone.getText().toString().trim());
                params.put("resu_max_ebg", education.getText().toString().trim());
                params.put("resu_self_eval", appraise.getText().toString().trim());
                params.put("resu_user_name", name.getText().toString().trim());
                params.put("resu_age", year.getText().toString().trim());
                params.put("resu_work_years", experience.getText().toString().trim());
                params.put("resu_salary", wage.getText().toString().trim());

                // Modify endpoint; unlike the other two requests, this one passes getContext() to
                // OkHttp.post.
                OkHttp.post(getContext(), "https://www.resume-service.example/mymvc?mvc_id=modifyResume", params, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.e(TAG, "onResponse:修改简历 " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                // On success a fixed message is shown instead of the server's, and
                                // then the screen closes.
                                ToastUtil.show(getContext(), "保存成功");
                                JumpUtil.newInstance().finishRightTrans(getContext());
                            } else {
                                // Any status other than "1" shows the server's message and keeps
                                // the form open for another try.
                                ToastUtil.show(getContext(), jsonObject.getString("message"));
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(String response) {
                        // Only this request reports a failed call to the user; the query and
                        // create callbacks do nothing on fail.
                        ToastUtil.noNAR(getContext());
                    }
                });
            } else {
                ToastUtil.noNetAvailable(getContext());
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without an Intent are ignored; only the request code and the presence of data
        // decide whether wage changes.
        if (data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 3:
                    Log.d(TAG, "onActivityResult: " + bundle.getString("wage"));
                    // The wage text is taken as is from the "wage" extra and later sent as
                    // resu_salary.
                    wage.setText(bundle.getString("wage"));
                    break;
            }
        }
    }
}
