/*
 * Lets a company fill in a job posting form and either publish it as new or save changes to an
 * existing posting. The "哪个" extra of the launching intent picks the mode: "编辑" fetches the
 * posting named by the recr_id extra and pours it into the form, while "新增" starts empty. Three
 * fields are filled by picker screens whose results return through onActivityResult by request
 * code. The ten welfare check boxes keep the shared list fulis and its string form fuli in step.
 * The publish button sends the same form fields to one of two endpoints and closes the screen when
 * the server reports status "1".
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.ZhiWeiDetails;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener of all ten welfare check boxes, so onCheckedChanged is the one
 * place where the welfare selection changes.
 */
public class AddPositionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "发布职位";
    /**
     * Company introduction input; initView caps it at 200 characters and mirrors its length into
     * wordNumber.
     */
    @BindView(R.id.companyContent)
    EditText companyContent;
    @BindView(R.id.wordNumber)
    TextView wordNumber;
    @BindView(R.id.setting_text)
    TextView settingText;
    /**
     * type, nature and wage are TextViews set from picker results in onActivityResult rather than
     * typed; they still count in the required-field checks.
     */
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.nature)
    TextView nature;
    @BindView(R.id.skill)
    EditText skill;
    @BindView(R.id.wage)
    TextView wage;
    @BindView(R.id.experience)
    EditText experience;
    @BindView(R.id.education)
    EditText education;
    @BindView(R.id.describe)
    EditText describe;
    /**
     * The trimmed label text of these boxes is what gets stored in fulis, and setChexBox compares
     * against fixed labels, so the two must match for edit mode to restore a selection.
     */
    @BindView(R.id.welfare1)
    CheckBox welfare1;
    @BindView(R.id.welfare2)
    CheckBox welfare2;
    @BindView(R.id.welfare3)
    CheckBox welfare3;
    @BindView(R.id.welfare4)
    CheckBox welfare4;
    @BindView(R.id.welfare5)
    CheckBox welfare5;
    @BindView(R.id.welfare6)
    CheckBox welfare6;
    @BindView(R.id.welfare7)
    CheckBox welfare7;
    @BindView(R.id.welfare8)
    CheckBox welfare8;
    @BindView(R.id.welfare9)
    CheckBox welfare9;
    @BindView(R.id.welfare10)
    CheckBox welfare10;
    /**
     * Its click listener is attached in getData, not here, so the button reacts only after getData
     * has chosen the mode.
     */
    @BindView(R.id.button)
    Button button;

    /**
     * Set only in edit mode; sent with both the detail fetch and the modify request.
     */
    private String recr_id;
    /**
     * String form of fulis, e.g. "[五险一金, 餐补]", sent as recr_welfare; it stays "" only if no box is
     * ever toggled and no welfare value is loaded.
     */
    private String fuli = "";
    /**
     * Labels of the currently checked welfare boxes, in the order they were checked; changed only
     * in onCheckedChanged.
     */
    private List<String> fulis = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_position);
        // Binding must come before initView and getData, since both use the bound views.
        ButterKnife.bind(this);
        initView();
        // Runs after initView, so the check-box listeners are attached before loaded data starts
        // checking boxes.
        getData();
    }

    /**
     * 获取传入的信息
     */
    private void getData() {
        Bundle extras = getIntent().getExtras();
        // Any value other than "编辑" or "新增" leaves the button with no click listener.
        if (extras.getString("哪个").equals("编辑")) {
            recr_id = extras.getString("recr_id");
            // The fetch is asynchronous; until its response arrives the form is empty and the
            // required-field check in upDate blocks sending.
            initData();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upDate();
                }
            });
        } else if (extras.getString("哪个").equals("新增")) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }
    }

    /**
     * 编辑点击发布
     */
    private void upDate() {
        // All ten text fields must be non-empty; welfare is optional, so fuli may go out as "" or
        // "[]".
        if (getText(companyContent).isEmpty() || getText(type).isEmpty() || getText(name).isEmpty() || getText(address).isEmpty() || getText(nature).isEmpty()
                || getText(skill).isEmpty() || getText(wage).isEmpty() || getText(experience).isEmpty() || getText(education).isEmpty() || getText(describe).isEmpty()) {

            ToastUtil.show(this, "请填写完整后保存");
        } else {
            if (NetUtil.isNetAvailable(this)) {
                Map<String, String> params = new HashMap<>();
                //页数
                params.put("pageSize", "");
                //招聘id
                params.put("recr_id", recr_id);
                //工作经验
                params.put("recr_exp", getText(experience));
                //技能
                params.put("recr_skill", getText(skill));
                //工资薪水
                params.put("recr_salary", getText(wage));
                //学历
                params.put("recr_min_ebg", getText(education));
                //福利信息
                params.put("recr_welfare", fuli);
                //岗位职责
                params.put("recr_job_desc", getText(describe));
                //岗位名称
                params.put("recr_job_name", getText(name));
                //所属行业
                params.put("recr_job_type", getText(type));
                //工作地点
                params.put("recr_work_place", getText(address));
                //工作性质
                params.put("recr_work_nature", getText(nature));
                //公司简介
                params.put("recr_comp_infor", getText(companyContent));
                // On status "1" the server message is shown and the screen closes; on any other
                // status only the message is shown and the form stays open. A body that is not
                // JSON or lacks these keys only prints a stack trace.
                OkHttp.post(this, "https://www.recruit.example/mymvc?mvc_id=modifyRecruitment", params, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.i(TAG, "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("1")) {
                                ToastUtil.show(AddPositionActivity.this, jsonObject.getString("message"));
                                JumpUtil.newInstance().finishRightTrans(AddPositionActivity.this);
                            } else {
                                ToastUtil.show(AddPositionActivity.this, jsonObject.getString("message"));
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
                ToastUtil.noNetAvailable(this);
            }
        }


    }

    /**
     * 获取编辑职位的信息
     */
    private void initData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("recr_id", recr_id);
            // The request carries only recr_id; the response is parsed into ZhiWeiDetails and, on
            // status "1", fills the form.
            OkHttp.post(this, "https://www.recruit.example/mymvc?mvc_id=oneErecruitment", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {

                    Log.e(TAG, "onResponse: " + response);
                    Gson gson = GsonFactory.create();
                    ZhiWeiDetails zhiWeiDetails = gson.fromJson(response, ZhiWeiDetails.class);
                    if (zhiWeiDetails.getStatus().equals("1")) {
                        // Only the first entry of data.result is read.
                        ZhiWeiDetails.DataBean.ResultBean resultBean = zhiWeiDetails.getData().getResult().get(0);
                        companyContent.setText(resultBean.getRecr_comp_infor());
                        type.setText(resultBean.getRecr_job_type());
                        name.setText(resultBean.getRecr_job_name());
                        address.setText(resultBean.getRecr_work_place());
                        nature.setText(resultBean.getRecr_work_nature());
                        skill.setText(resultBean.getRecr_skill());
                        wage.setText(resultBean.getRecr_salary());
                        experience.setText(resultBean.getRecr_exp());
                        education.setText(resultBean.getRecr_min_ebg());
                        describe.setText(resultBean.getRecr_job_desc());
                        // fuli is taken from the server here, but each box checked below fires
                        // onCheckedChanged, which rebuilds fuli from fulis; after loading, fuli
                        // holds only labels that matched one of the ten boxes, in the order of the
                        // setChexBox calls.
                        fuli = resultBean.getRecr_welfare();
                        if (!fuli.trim().isEmpty()) {
                            // 福利以 "[a, b, c]" 形式保存，去掉首尾括号后拆分
                            String substring = fuli.substring(1, fuli.length() - 1);
                            // Example: "[五险一金, 餐补]" becomes "五险一金, 餐补" and splits into "五险一金" and
                            // " 餐补"; the trim in setChexBox drops the leading space, so welfare1
                            // and welfare6 get checked.
                            String[] split = substring.split(",");
                            List<String> fuLis = Arrays.asList(split);
                            setChexBox(fuLis, "五险一金", welfare1);
                            setChexBox(fuLis, "包吃包住", welfare2);
                            setChexBox(fuLis, "节日福利", welfare3);
                            setChexBox(fuLis, "周末双休", welfare4);
                            setChexBox(fuLis, "年终分红", welfare5);
                            setChexBox(fuLis, "餐补", welfare6);
                            setChexBox(fuLis, "弹性工作", welfare7);
                            setChexBox(fuLis, "交通补助", welfare8);
                            setChexBox(fuLis, "带薪年假", welfare9);
                            setChexBox(fuLis, "绩效奖金", welfare10);
                            Log.i(TAG, "onResponse福利：" + fuLis);
                        }
                    }

                }

                @Override
                public void fail(String response) {

                }
            });

        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    private void initView() {
        // Keeps the introduction at 200 characters: each edit updates the counter, and an edit
        // that pushes the text past 200 removes the character just before the cursor.
        companyContent.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Captured here so afterTextChanged can test the new length.
                wordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length before any trim below; the change fired by the
                // delete re-enters this method and updates it to the trimmed length.
                wordNumber.setText("" + s.length());
                selectionStart = companyContent.getSelectionStart();
                selectionEnd = companyContent.getSelectionEnd();
                if (wordNum.length() > 200) {
                    // Example: with 201 characters and the cursor at 201, the range 200 to 201 is
                    // deleted, leaving 200. Each deletion re-enters this watcher, which trims
                    // again while the length is still above 200.
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText moves the cursor, so the end position is saved and reapplied. The
                    // delete above ran this watcher again, so it is the position after the trim.
                    int tempSelection = selectionEnd;
                    companyContent.setText(s);
                    companyContent.setSelection(tempSelection);
                }
            }
        });
        // All ten boxes share this activity as listener; onCheckedChanged tells them apart by view
        // id.
        welfare1.setOnCheckedChangeListener(this);
        welfare2.setOnCheckedChangeListener(this);
        welfare3.setOnCheckedChangeListener(this);
        welfare4.setOnCheckedChangeListener(this);
        welfare5.setOnCheckedChangeListener(this);
        welfare6.setOnCheckedChangeListener(this);
        welfare7.setOnCheckedChangeListener(this);
        welfare8.setOnCheckedChangeListener(this);
        welfare9.setOnCheckedChangeListener(this);
        welfare10.setOnCheckedChangeListener(this);

    }

    /**
     * Request codes 1, 2 and 3 must match the cases in onActivityResult that copy the picked value
     * into type, nature and wage.
     */
    @OnClick({R.id.type, R.id.nature, R.id.wage, R.id.rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.type:
                JumpUtil.newInstance().jumpRight(this, TypeActivity.class, 1);
                break;
            case R.id.nature:
                JumpUtil.newInstance().jumpRight(this, NatureActivity.class, 2);
                break;
            case R.id.wage:
                JumpUtil.newInstance().jumpRight(this, WageActivity.class, 3);
                break;
            case R.id.rule:
                break;
        }
    }

    /**
     * 发布
     */
    private void submit() {
        // Same required-field check and parameters as upDate, but without recr_id, and sent to the
        // create endpoint.
        if (getText(companyContent).isEmpty() || getText(type).isEmpty() || getText(name).isEmpty() || getText(address).isEmpty() || getText(nature).isEmpty()
                || getText(skill).isEmpty() || getText(wage).isEmpty() || getText(experience).isEmpty() || getText(education).isEmpty() || getText(describe).isEmpty()) {
            ToastUtil.show(this, "请填写完整后发布");
        } else {
            if (NetUtil.isNetAvailable(this)) {
                Map<String, String> params = new HashMap<>();
                //页数
                params.put("pageSize", "");
                //工作经验
                params.put("recr_exp", getText(experience));
                //技能
                params.put("recr_skill", getText(skill));
                //工资薪水
                params.put("recr_salary", getText(wage));
                //学历
                params.put("recr_min_ebg", getText(education));
                //福利信息
                params.put("recr_welfare", fuli);
                //岗位职责
                params.put("recr_job_desc", getText(describe));
                //岗位名称
                params.put("recr_job_name", getText(name));
                //所属行业
                params.put("recr_job_type", getText(type));
                //工作地点
                params.put("recr_work_place", getText(address));
                //工作性质
                params.put("recr_work_nature", getText(nature));
                //公司简介
                params.put("recr_comp_infor", getText(companyContent));
                // The screen closes only on status "1"; any other status leaves the form open with
                // no message, unlike upDate.
                OkHttp.post(this, "https://www.recruit.example/mymvc?mvc_id=recruitment", params, new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("1")) {
                                JumpUtil.newInstance().finishRightTrans(AddPositionActivity.this);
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
                ToastUtil.noNetAvailable(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned intent is used whatever the resultCode; a picker that finishes without a
        // result intent leaves its field unchanged. Each case reads the extra named after its
        // field.
        if (data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                /**
                 * 选择行业
                 */
                case 1:
                    type.setText(bundle.getString("type"));
                    break;
                /**
                 * 工作性质
                 */
                case 2:
                    nature.setText(bundle.getString("nature"));
                    break;
                /**
                 * 薪资
                 */
                case 3:
                    wage.setText(bundle.getString("wage"));
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Title and back handler are set in onStart, so they are reapplied each time the activity
        // becomes visible; back closes the screen without sending anything.
        setTitle("发布招聘");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(AddPositionActivity.this);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.welfare1:
                if (welfare1.isChecked()) {
                    fulis.add(welfare1.getText().toString().trim());
                } else {
                    fulis.remove(welfare1.getText().toString().trim());
                }
                fuli = fulis.toString();
                Log.d(TAG, "onCheckedChanged: " + fuli);
                break;
            case R.id.welfare2:
                if (welfare2.isChecked()) {
                    fulis.add(welfare2.getText().toString().trim());
                } else {
                    fulis.remove(welfare2.getText().toString().trim());
                }
                fuli = fulis.toString();
                Log.d(TAG, "onCheckedChanged: " + fuli);
                break;
            case R.id.welfare3:
                if (welfare3.isChecked()) {
                    fulis.add(welfare3.getText().toString().trim());
                } else {
                    fulis.remove(welfare3.getText().toString().trim());
                }
                fuli = fulis.toString();
                Log.d(TAG, "onCheckedChanged: " + fuli);
                break;
            case R.id.welfare4:
                if (welfare4.isChecked()) {
                    fulis.add(welfare4.getText().toString().trim());
                } else {
                    fulis.remove(welfare4.getText().toString().trim());
                }
                fuli = fulis.toString();
                Log.d(TAG, "onCheckedChanged: " + fuli);
                break;
            case R.id.welfare5:
                if (welfare5.isChecked()) {
                    fulis.add(welfare5.getText().toString().trim());
                } else {
                    fulis.remove(welfare5.getText().toString().trim());
                }
                fuli = fulis.toString();
                Log.d(TAG, "onCheckedChanged: " + fuli);
                break;
            case R.id.welfare6:
                if (welfare6.isChecked()) {
                    fulis.add(welfare6.getText().toString().trim());
                } else {
                    fulis.remove(welfare6.getText().toString().trim());
                }
                fuli = fulis.toString();
                Log.d(TAG, "onCheckedChanged: " + fuli);
                break;
            case R.id.welfare7:
                if (welfare7.isChecked()) {
                    fulis.add(welfare7.getText().toString().trim());
                } else {
                    fulis.remove(welfare7.getText().toString().trim());
                }
                fuli = fulis.toString();
                Log.d(TAG, "onCheckedChanged: " + fuli);
                break;
            case R.id.welfare8:
                if (welfare8.isChecked()) {
                    fulis.add(welfare8.getText().toString().trim());
                } else {
                    fulis.remove(welfare8.getText().toString().trim());
                }
                fuli = fulis.toString();
                Log.d(TAG, "onCheckedChanged: " + fuli);
                break;
            case R.id.welfare9:
                if (welfare9.isChecked()) {
                    fulis.add(welfare9.getText().toString().trim());
                } else {
                    fulis.remove(welfare9.getText().toString().trim());
                }
                fuli = fulis.toString();
                Log.d(TAG, "onCheckedChanged: " + fuli);
                break;
            case R.id.welfare10:
                if (welfare10.isChecked()) {
                    fulis.add(welfare10.getText().toString().trim());
                } else {
                    fulis.remove(welfare10.getText().toString().trim());
                }
                fuli = fulis.toString();
                Log.d(TAG, "onCheckedChanged: " + fuli);
                break;
        }
    }

    /**
     * 设置默认选中
     */
    private void setChexBox(List<String> fuLis, String s, CheckBox checkBox) {
        // Checks the box when any trimmed entry equals the trimmed label, and never unchecks it.
        // Checking fires onCheckedChanged, which adds the label to fulis; a repeated match adds
        // nothing more because the state no longer changes.
        for (int i = 0; i < fuLis.size(); i++) {
            if (fuLis.get(i).toString().trim().equals(s.trim())) {
                checkBox.setChecked(true);
            }
        }
    }
}
