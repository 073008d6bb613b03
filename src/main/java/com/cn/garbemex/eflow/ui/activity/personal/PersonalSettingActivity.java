/*
 * Lets the user view and edit nickname, phone, city and avatar. Each onStart fetches the current
 * values with the stored user_id and writes them into the views and the file_id field. Taps on the
 * three text rows open a NotesDialog prefilled with the current text, and a non-empty answer only
 * changes the view; nothing is sent until Save. A new avatar goes through upDataPicture under the
 * "个人头像" preference key, which onCreate clears and submit reads back to choose the head file id.
 * submit then posts all four values to modifyMyPers.
 */
package com.cn.garbemex.eflow.ui.activity.personal;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.PersonalSetting;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.NotesDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 个人设置
 */
public class PersonalSettingActivity extends BaseActivity {

    private static final String TAG="个人设置";

    @BindView(R.id.userNike)
    TextView userNike;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.userIcon)
    ImageView userIcon;
    /**
     * Head file id from the last profile load. submit replaces it with a newly uploaded id when
     * one is stored, and the add entry passes it to AddExpressActivity.
     */
    private String file_id;
    private String comp_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        ButterKnife.bind(this);
        // 只有这次选的新头像才替换已有的头像
        Prefs.with(this).remove("个人头像");

    }

    private void getData() {
        // With no network the request is skipped and only a toast is shown.
        if (NetUtil.isNetAvailable(PersonalSettingActivity.this)) {
            Map<String,String> map=new HashMap<>();
            map.put("user_id", AppUtil.getUserUrl(this,"user_id"));
            OkHttp.post(this, "https://www.freight.example/mymvc?mvc_id=pqueryMyNes", map , new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.e(TAG, "onResponse: " + response);
                    Gson gson = GsonFactory.create();
                    PersonalSetting bean = gson.fromJson(response, PersonalSetting.class);
                    List<PersonalSetting.DataBean> list = bean.getData();
                    // Every entry overwrites the same views and file_id, so with several entries
                    // the last one wins. An empty list leaves the views untouched.
                    for (int i = 0; i < list.size(); i++) {
                        //文件id
                        file_id=list.get(i).getPers_head_file_id();
                        //设置昵称
                        userNike.setText(list.get(i).getPers_nickname());
                        //设置电话号码
                        tel.setText(list.get(i).getPers_phone());
                        //设置所属城市
                        city.setText(list.get(i).getPers_addr());
                        // Only null is skipped here; an empty id still goes to getCriclePicByURL.
                        if (file_id !=null) {
                            //设置头像
                            getCriclePicByURL(PersonalSettingActivity.this,file_id,userIcon);
                        }
                    }
                }

                @Override
                public void fail(String response) {
                    
                }
            });
        } else {
            ToastUtil.noNetAvailable(PersonalSettingActivity.this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setTitle("设置");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(PersonalSettingActivity.this);
            }
        });

        // Loading runs on every start, so edits made in the dialogs but not saved are replaced by
        // the server values when the user comes back to this screen.
        getData();
    }

    @OnClick({R.id.add,R.id.userNike_rl,R.id.tel,R.id.city,R.id.save,R.id.userIcon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userIcon:
                // The key passed here is the same one submit reads, which is how the uploaded
                // avatar id reaches modifyMyPers.
                upDataPicture(PersonalSettingActivity.this, userIcon, null, AppUtil.getUserUrl(this,"user_id"), "个人头像");
                break;
            case R.id.add:
                Bundle bundle = new Bundle();
                // file_id may still be null if the profile load has not finished.
                bundle.putString("file_id", file_id);
                JumpUtil.newInstance().jumpRight(PersonalSettingActivity.this, AddExpressActivity.class,bundle);
                break;
            case R.id.userNike_rl:
                NotesDialog dialog = NotesDialog.newInstance(PersonalSettingActivity.this).setMessage(userNike.getText().toString()).showDialog();
                dialog.setYesOnclickListener(new NotesDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(String content) {
                        // The emptiness check is on the raw text, so a spaces-only answer is
                        // accepted here. submit later trims it and then sends nothing.
                        if (content.isEmpty()) {
                            ToastUtil.show(PersonalSettingActivity.this, "不能为空");
                        } else {
                            dialog.dismiss();
                            //昵称显示
                            userNike.setText(content);
                        }
                    }
                });
                // Touching outside closes the dialog without changing the view; the same holds for
                // the phone and city dialogs below.
                dialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.tel:
                final NotesDialog dialog1 = NotesDialog.newInstance(PersonalSettingActivity.this).setMessage(tel.getText().toString()).showDialog();
                dialog1.setYesOnclickListener(new NotesDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(String content) {
                        if (content.isEmpty()) {
                            ToastUtil.show(PersonalSettingActivity.this, "不能为空");
                        } else {
                            dialog1.dismiss();
                            //电话号码显示
                            tel.setText(content);
                        }
                    }
                });
                dialog1.setCanceledOnTouchOutside(true);
                break;
            case R.id.city:
                final NotesDialog dialog2 = NotesDialog.newInstance(PersonalSettingActivity.this).setMessage(city.getText().toString()).showDialog();
                dialog2.setYesOnclickListener(new NotesDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(String content) {
                        if (content.isEmpty()) {
                            ToastUtil.show(PersonalSettingActivity.this, "不能为空");
                        } else {
                            dialog2.dismiss();
                            //所属城市显示
                            city.setText(content);
                        }
                    }
                });
                dialog2.setCanceledOnTouchOutside(true);
                break;
            case R.id.save:
                submit();
                break;
        }
    }

    private void submit() {
        // A non-empty stored id means an avatar was uploaded during this visit, and it takes
        // priority over the loaded one.
        if (!Prefs.with(getApplicationContext()).read("个人头像").isEmpty()) {
            file_id = Prefs.with(getApplicationContext()).read("个人头像");
        }
        // All three fields must be non-blank after trimming; otherwise submit returns without any
        // message.
        if (!userNike.getText().toString().trim().isEmpty() && !tel.getText().toString().trim().isEmpty() && !city.getText().toString().trim().isEmpty()) {
            if (NetUtil.isNetAvailable(PersonalSettingActivity.this)) {
                //请求参数
                Map<String,String> map=new HashMap<>();
                map.put("pers_nickname",userNike.getText().toString().trim());
                map.put("pers_addr",city.getText().toString().trim());
                map.put("pers_phone",tel.getText().toString().trim());
                // file_id is null here when neither the profile load nor an upload supplied an id.
                map.put("pers_head_file_id",file_id);
                OkHttp.post(this, "https://www.freight.example/mymvc?mvc_id=modifyMyPers", map , new OkHttp.HttpCallBack() {
                    @Override
                    public void success(String response) {
                        Log.e(TAG, "onResponse: "+response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Only status "1" gives feedback; other statuses and a failed request
                            // are silent.
                            if (status.equals("1")){
                                ToastUtil.show(PersonalSettingActivity.this,"信息修改成功");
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
                ToastUtil.noNetAvailable(PersonalSettingActivity.this);
            }
        }
    }
}
