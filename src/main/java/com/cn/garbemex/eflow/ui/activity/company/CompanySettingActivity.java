/*
 * Shows and saves a company profile form. On open it clears the photo-id keys in Prefs, asks the
 * server whether the user already has a profile, and if so fills the fields, loads the photos and
 * writes their ids back into Prefs. Each photo tap passes a view and a Prefs key to the inherited
 * upload helper. The ok tap reads all thirteen keys back into fields, then save checks the form
 * and submit posts it. Prefs is the channel between loaded ids, uploads and submission, so every
 * key must be spelled the same at each point that writes or reads it.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.CompSettingBean;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.MapAddressActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业设置
 */

public class CompanySettingActivity extends BaseActivity {//企业设置页面

    /**
     * Address text returned by the map picker; it is only written in onActivityResult, which also
     * copies it into the location view.
     */
    private String sLocation = "";

    /**
     * Coordinate string sent as comp_lon. It is filled from the server's comp_lon in getData or
     * from the picker's extra in onActivityResult, and sent as "" if neither has run.
     */
    private String jing = "";

    /**
     * Coordinate string sent as comp_lat, filled the same two ways as jing and sent as "" when
     * neither has run.
     */
    private String wei = "";

    private static final String TAG = "企业设置";

    /**
     * File ids of the profile's photos. The ok tap overwrites each of them from Prefs, so values
     * set in getData only matter through the Prefs copies written next to them. s1_id to s8_id are
     * the gallery slots in order.
     */
    private String icon_id = "";
    private String head_id = "";
    private String word_id = "";
    private String palce_id = "";
    private String other_id = "";
    private String s1_id = "";
    private String s2_id = "";
    private String s3_id = "";
    private String s4_id = "";
    private String s5_id = "";
    private String s6_id = "";
    private String s7_id = "";
    private String s8_id = "";
    /**
     * Comma-joined gallery ids. It is parsed from comp_pic_file_id in getData, rebuilt by save
     * from s1_id onward, and reset to "" after a successful submit. It starts null, but save
     * always assigns it before submit, because s1_id must be non-empty to get there.
     */
    private String file_id;

    /**
     * The eight gallery views in slot order, so index j matches the j-th id of file_id in getData.
     * onCreate fills it right after binding.
     */
    private List<ImageView> viewList = new ArrayList<>();

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.setting_text)
    TextView settingText;
    @BindView(R.id.companyName)
     EditText companyName;
    @BindView(R.id.linkman)
    EditText linkman;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.tel)
    EditText tel;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.address)
     EditText address;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.work)
    ImageView work;
    @BindView(R.id.palce)
    ImageView palce;
    @BindView(R.id.other)
    ImageView other;
    @BindView(R.id.wordNumber)
    TextView wordNumber;
    @BindView(R.id.pic1)
    ImageView pic1;
    @BindView(R.id.pic2)
    ImageView pic2;
    @BindView(R.id.pic3)
    ImageView pic3;
    @BindView(R.id.pic4)
    ImageView pic4;
    @BindView(R.id.pic5)
    ImageView pic5;
    @BindView(R.id.pic6)
    ImageView pic6;
    @BindView(R.id.pic7)
    ImageView pic7;
    @BindView(R.id.pic8)
    ImageView pic8;

    /**
     * Raw comp_addr from the server, kept only to split into the location and house number views.
     */
    private String companyAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_setting);
        // Binding must come before the views are added to viewList, or the list would hold unbound
        // fields.
        ButterKnife.bind(this);
        viewList.add(pic1);
        viewList.add(pic2);
        viewList.add(pic3);
        viewList.add(pic4);
        viewList.add(pic5);
        viewList.add(pic6);
        viewList.add(pic7);
        viewList.add(pic8);
        // 图片id只认本次读到或上传的，清掉以前（放弃的编辑、别的账号）留下的
        for (String key : new String[]{"企业头像", "门头照", "场地照", "工作照", "其他照", "第一张", "第二张", "第三张", "第四张", "第五张", "第六张", "第七张", "第八张"}) {
            Prefs.with(getApplicationContext()).remove(key);
        }
        // The watcher is attached here, so text that getData later puts into content also updates
        // the length counter.
        initView();//View 的初始化
        initData();
    }

    /**
     * Calls isHaveCompInfo to learn whether this user has a saved profile. A data value of "false"
     * means none: only the icon is loaded, from a fixed file id, and the form stays empty. Any
     * other value leads to getData. Parse errors are only printed, and the fail callback is empty,
     * so a failed check leaves the form blank.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        // The user id goes out under comp_id here, while getData and submit send the same value as
        // user_id.
        map.put("comp_id", AppUtil.getUserUrl(this, "user_id"));
        OkHttp.post(this, "https://www.company-api.example/mymvc?mvc_id=isHaveCompInfo", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success是否进行企业设置: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String s = jsonObject.getString("data");
                    if (s.equals("false")) {
                        getCriclePicByURL(CompanySettingActivity.this, "3454769184034b56bf5cd650ce2bd893", icon);
                    } else {
                        getData();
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
     * Caps content at 400 characters and shows the current length in wordNumber after every edit.
     */
    private void initView() {
        content.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged on each edit, so wordNum is already
                // set when the length check reads it.
                wordNum = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                wordNumber.setText("" + editable.length());
                selectionStart = content.getSelectionStart();
                selectionEnd = content.getSelectionEnd();
                // Example: typing the 401st character with the cursor at 401 deletes the range 400
                // to 401, leaving 400. When a paste overshoots by several characters, each nested
                // run of the watcher deletes one more character before the cursor until the length
                // is 400.
                if (wordNum.length() > 400) {
                    //删除多余输入的字（不会显示出来）
                    editable.delete(selectionStart - 1, selectionEnd);
                    // The delete above ran this watcher again, so selectionEnd is the cursor
                    // position after the trim; it is restored after setText moves it.
                    int tempSelection = selectionEnd;
                    // setText runs the watcher once more, now at 400 characters, so no further
                    // trim happens.
                    content.setText(editable);
                    content.setSelection(tempSelection);//恢复光标位置
                }
            }
        });
    }

    /**
     * Loads the saved profile from qCompSetting and fills the text fields, the photos, the address
     * and the coordinates. It then writes every loaded photo id into Prefs, so an untouched photo
     * is still submitted when ok is tapped.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
        OkHttp.post(this, "https://www.company-api.example/mymvc?mvc_id=qCompSetting", map, new OkHttp.HttpCallBack() {//根据user_id查看企业信息
            @Override
            public void success(String response) {
                Log.i(TAG, "success查看企业设置: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    // A data value of "false" leaves the form untouched; otherwise the whole
                    // response, not just data, is parsed into CompSettingBean.
                    if (!data.equals("false")) {
                        Gson gson = GsonFactory.create();
                        CompSettingBean mBean = gson.fromJson(response, CompSettingBean.class);
                        companyAddress = mBean.getData().getComp_addr();
                        tel.setText(mBean.getData().getComp_tel());
                        phone.setText(mBean.getData().getComp_phone());
                        linkman.setText(mBean.getData().getComp_linkman());
                        content.setText(mBean.getData().getComp_info());
                        companyName.setText(mBean.getData().getComp_name());
                        word_id = mBean.getData().getComp_img_work_file_id();
                        palce_id = mBean.getData().getComp_img_place_file_id();
                        file_id = mBean.getData().getComp_pic_file_id();

                        other_id = mBean.getData().getComp_img_other_file_id();
                        head_id = mBean.getData().getComp_img_head_file_id();
                        icon_id = mBean.getData().getComp_head_file_id();
                        // Both coordinates are kept as strings, so submit sends them back as
                        // loaded unless the picker replaces them.
                        jing = String.valueOf(mBean.getData().getComp_lon());
                        wei = String.valueOf(mBean.getData().getComp_lat());

                        // These writes matter because the ok tap reads ids only from Prefs.
                        // Without them, a loaded photo the user did not change would be read back
                        // from keys that onCreate cleared.
                        Prefs.with(getApplicationContext()).write("企业头像", icon_id);
                        Prefs.with(getApplicationContext()).write("门头照", head_id);
                        Prefs.with(getApplicationContext()).write("工作照", word_id);
                        Prefs.with(getApplicationContext()).write("场地照", palce_id);
                        Prefs.with(getApplicationContext()).write("其他照", other_id);

                        // Each of the four single photos loads only when its id is non-empty,
                        // while the icon below loads every time.
                        if (!word_id.isEmpty()) {
                            getPicByURL(CompanySettingActivity.this, word_id, work);
                        }
                        if (!head_id.isEmpty()) {
                            getPicByURL(CompanySettingActivity.this, head_id, head);
                        }
                        if (!palce_id.isEmpty()) {
                            getPicByURL(CompanySettingActivity.this, palce_id, palce);
                        }
                        if (!other_id.isEmpty()) {
                            getPicByURL(CompanySettingActivity.this, other_id, other);
                        }
                        getCriclePicByURL(CompanySettingActivity.this, icon_id, icon);
                        // comp_addr is stored as "location,house number", the same join that
                        // submit builds. The location text must not contain a comma, or the split
                        // puts part of it into the house number field. A value with no comma at
                        // all leaves the house number empty.
                        String[] split = companyAddress.split(",");
                        location.setText(split[0]);//地址
                        address.setText(split.length > 1 ? split[1] : "");//门牌号
                        /**
                         * 多文件上传：
                         */
                        String[] arr = file_id.split(",");
                        for (int j = 0; j < arr.length; j++) {
                            viewList.get(j).setVisibility(View.VISIBLE);
                            getPicByURL(CompanySettingActivity.this, arr[j], viewList.get(j));
                        }
                        // Only the first arr.length slot keys are written. Keys for higher slots
                        // were cleared when the screen opened, so the ok click reads them empty.
                        if (arr.length == 1) {
                            // With one id only s1_id and 第一张 are set; each longer branch adds the
                            // next slot in the same way.
                            s1_id = arr[0];
                            Prefs.with(getApplicationContext()).write("第一张", s1_id);
                        } else if (arr.length == 2) {
                            s1_id = arr[0];
                            s2_id = arr[1];
                            Prefs.with(getApplicationContext()).write("第一张", s1_id);
                            Prefs.with(getApplicationContext()).write("第二张", s2_id);
                        } else if (arr.length == 3) {
                            s1_id = arr[0];
                            s2_id = arr[1];
                            s3_id = arr[2];
                            Prefs.with(getApplicationContext()).write("第一张", s1_id);
                            Prefs.with(getApplicationContext()).write("第二张", s2_id);
                            Prefs.with(getApplicationContext()).write("第三张", s3_id);
                        } else if (arr.length == 4) {
                            s1_id = arr[0];
                            s2_id = arr[1];
                            s3_id = arr[2];
                            s4_id = arr[3];
                            Prefs.with(getApplicationContext()).write("第一张", s1_id);
                            Prefs.with(getApplicationContext()).write("第二张", s2_id);
                            Prefs.with(getApplicationContext()).write("第三张", s3_id);
                            Prefs.with(getApplicationContext()).write("第四张", s4_id);
                        } else if (arr.length == 5) {
                            s1_id = arr[0];
                            s2_id = arr[1];
                            s3_id = arr[2];
                            s4_id = arr[3];
                            s5_id = arr[4];
                            Prefs.with(getApplicationContext()).write("第一张", s1_id);
                            Prefs.with(getApplicationContext()).write("第二张", s2_id);
                            Prefs.with(getApplicationContext()).write("第三张", s3_id);
                            Prefs.with(getApplicationContext()).write("第四张", s4_id);
                            Prefs.with(getApplicationContext()).write("第五张", s5_id);

                        } else if (arr.length == 6) {
                            s1_id = arr[0];
                            s2_id = arr[1];
                            s3_id = arr[2];
                            s4_id = arr[3];
                            s5_id = arr[4];
                            s6_id = arr[5];
                            Prefs.with(getApplicationContext()).write("第一张", s1_id);
                            Prefs.with(getApplicationContext()).write("第二张", s2_id);
                            Prefs.with(getApplicationContext()).write("第三张", s3_id);
                            Prefs.with(getApplicationContext()).write("第四张", s4_id);
                            Prefs.with(getApplicationContext()).write("第五张", s5_id);
                            Prefs.with(getApplicationContext()).write("第六张", s6_id);

                        } else if (arr.length == 7) {
                            s1_id = arr[0];
                            s2_id = arr[1];
                            s3_id = arr[2];
                            s4_id = arr[3];
                            s5_id = arr[4];
                            s6_id = arr[5];
                            s7_id = arr[6];
                            Prefs.with(getApplicationContext()).write("第一张", s1_id);
                            Prefs.with(getApplicationContext()).write("第二张", s2_id);
                            Prefs.with(getApplicationContext()).write("第三张", s3_id);
                            Prefs.with(getApplicationContext()).write("第四张", s4_id);
                            Prefs.with(getApplicationContext()).write("第五张", s5_id);
                            Prefs.with(getApplicationContext()).write("第六张", s6_id);
                            Prefs.with(getApplicationContext()).write("第七张", s7_id);

                        } else if (arr.length == 8) {
                            s1_id = arr[0];
                            s2_id = arr[1];
                            s3_id = arr[2];
                            s4_id = arr[3];
                            s5_id = arr[4];
                            s6_id = arr[5];
                            s7_id = arr[6];
                            s8_id = arr[7];
                            Prefs.with(getApplicationContext()).write("第一张", s1_id);
                            Prefs.with(getApplicationContext()).write("第二张", s2_id);
                            Prefs.with(getApplicationContext()).write("第三张", s3_id);
                            Prefs.with(getApplicationContext()).write("第四张", s4_id);
                            Prefs.with(getApplicationContext()).write("第五张", s5_id);
                            Prefs.with(getApplicationContext()).write("第六张", s6_id);
                            Prefs.with(getApplicationContext()).write("第七张", s7_id);
                            Prefs.with(getApplicationContext()).write("第八张", s8_id);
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


    }

    /**
     * The title and back handler are set on every start, not only at creation. Back closes the
     * screen with the right transition and does not save. Any ids left in Prefs stay there until
     * the next onCreate clears them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setTitle("企业设置");

        // The handler is replaced rather than added on each start, so returning from the map
        // picker does not stack handlers. This assumes setLeftImageClickListener sets a single
        // listener.
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(CompanySettingActivity.this);

            }
        });
    }

    /**
     * Each photo view passes upDataPicture the Prefs key that the ok branch later reads for it.
     * Gallery slot n passes slot n+1 as the second view; pic8 and the five single-photo views pass
     * null.
     */
    @OnClick({R.id.icon, R.id.location, R.id.ok, R.id.head, R.id.work, R.id.palce, R.id.other, R.id.pic1, R.id.pic2, R.id.pic3
            , R.id.pic4, R.id.pic5, R.id.pic6, R.id.pic7, R.id.pic8})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon://上传公司头像
                upDataPicture(this, icon, null, AppUtil.getUserUrl(this, "user_id"), "企业头像");
                break;
            case R.id.location:
                // Request code 1 is the only one onActivityResult handles.
                JumpUtil.newInstance().jumpRight(this, MapAddressActivity.class, 1);
                break;
            case R.id.ok:
                // All thirteen ids are read again from Prefs at this point. An id counts only if
                // it sits under its key when ok is tapped, whether getData wrote it or an upload
                // did under the same key.
                icon_id = Prefs.with(getApplicationContext()).read("企业头像");
                head_id = Prefs.with(getApplicationContext()).read("门头照");
                word_id = Prefs.with(getApplicationContext()).read("工作照");
                palce_id = Prefs.with(getApplicationContext()).read("场地照");
                other_id = Prefs.with(getApplicationContext()).read("其他照");
                s1_id = Prefs.with(getApplicationContext()).read("第一张");
                s2_id = Prefs.with(getApplicationContext()).read("第二张");
                s3_id = Prefs.with(getApplicationContext()).read("第三张");
                s4_id = Prefs.with(getApplicationContext()).read("第四张");
                s5_id = Prefs.with(getApplicationContext()).read("第五张");
                s6_id = Prefs.with(getApplicationContext()).read("第六张");
                s7_id = Prefs.with(getApplicationContext()).read("第七张");
                s8_id = Prefs.with(getApplicationContext()).read("第八张");
                save();
                break;
            case R.id.head:
                upDataPicture(this, head, null, AppUtil.getUserUrl(this, "user_id"), "门头照");
                break;
            case R.id.work:
                upDataPicture(this, work, null, AppUtil.getUserUrl(this, "user_id"), "工作照");
                break;
            case R.id.palce:
                upDataPicture(this, palce, null, AppUtil.getUserUrl(this, "user_id"), "场地照");
                break;
            case R.id.other:
                upDataPicture(this, other, null, AppUtil.getUserUrl(this, "user_id"), "其他照");
                break;
            /***
             * 多文件上传
             */
            case R.id.pic1:
                upDataPicture(this, pic1, pic2, AppUtil.getUserUrl(this, "user_id"), "第一张");
                break;
            case R.id.pic2:
                upDataPicture(this, pic2, pic3, AppUtil.getUserUrl(this, "user_id"), "第二张");
                break;
            case R.id.pic3:
                upDataPicture(this, pic3, pic4, AppUtil.getUserUrl(this, "user_id"), "第三张");
                break;
            case R.id.pic4:
                upDataPicture(this, pic4, pic5, AppUtil.getUserUrl(this, "user_id"), "第四张");
                break;
            case R.id.pic5:
                upDataPicture(this, pic5, pic6, AppUtil.getUserUrl(this, "user_id"), "第五张");
                break;
            case R.id.pic6:
                upDataPicture(this, pic6, pic7, AppUtil.getUserUrl(this, "user_id"), "第六张");
                break;
            case R.id.pic7:
                upDataPicture(this, pic7, pic8, AppUtil.getUserUrl(this, "user_id"), "第七张");
                break;
            case R.id.pic8:
                upDataPicture(this, pic8, null, AppUtil.getUserUrl(this, "user_id"), "第八张");
                break;
        }
    }

    /**
     * Checks the form, then joins the gallery ids into file_id. Name, linkman, phone, location,
     * house number and content must be non-empty; tel is optional. At least one of the head, work,
     * place or other ids must be set, and so must the first gallery slot. Each failed check shows
     * its own toast and sends nothing.
     */
    private void save() {
        if (!getText(companyName).isEmpty()
                && !getText(linkman).isEmpty()
                && !getText(phone).isEmpty()
                && !getText(location).isEmpty()
                && !getText(address).isEmpty()
                && !getText(content).isEmpty()) {
            if (!head_id.isEmpty() || !word_id.isEmpty() || !palce_id.isEmpty() || !other_id.isEmpty()) {
                if (!s1_id.isEmpty()) {
                    // The chain joins slots from the first up to the first empty one, so a gap
                    // cuts the list. For example, s1 "a", s2 "" and s3 "c" give file_id "a". The
                    // last branch is reached only when all eight slots are set.
                    if ((!s1_id.isEmpty() && s2_id.isEmpty())) {
                        file_id = s1_id;
                    } else if ((!s1_id.isEmpty() && !s2_id.isEmpty() && s3_id.isEmpty())) {
                        file_id = s1_id + "," + s2_id;
                    } else if ((!s1_id.isEmpty() && !s2_id.isEmpty() && !s3_id.isEmpty() && s4_id.isEmpty())) {
                        file_id = s1_id + "," + s2_id + "," + s3_id;
                    } else if ((!s1_id.isEmpty() && !s2_id.isEmpty() && !s3_id.isEmpty() && !s4_id.isEmpty() && s5_id.isEmpty())) {
                        file_id = s1_id + "," + s2_id + "," + s3_id + "," + s4_id;
                    } else if ((!s1_id.isEmpty() && !s2_id.isEmpty() && !s3_id.isEmpty() && !s4_id.isEmpty() && !s5_id.isEmpty() && s6_id.isEmpty())) {
                        file_id = s1_id + "," + s2_id + "," + s3_id + "," + s4_id + "," + s5_id;
                    } else if ((!s1_id.isEmpty() && !s2_id.isEmpty() && !s3_id.isEmpty() && !s4_id.isEmpty() && !s5_id.isEmpty() && !s6_id.isEmpty() && s7_id.isEmpty())) {
                        file_id = s1_id + "," + s2_id + "," + s3_id + "," + s4_id + "," + s5_id + "," + s6_id;
                    } else if ((!s1_id.isEmpty() && !s2_id.isEmpty() && !s3_id.isEmpty() && !s4_id.isEmpty() && !s5_id.isEmpty() && !s6_id.isEmpty() && !s7_id.isEmpty() && s8_id.isEmpty())) {
                        file_id = s1_id + "," + s2_id + "," + s3_id + "," + s4_id + "," + s5_id + "," + s6_id + "," + s7_id;
                    } else if (!s8_id.isEmpty()) {
                        file_id = s1_id + "," + s2_id + "," + s3_id + "," + s4_id + "," + s5_id + "," + s6_id + "," + s7_id + "," + s8_id;
                    }
                    // icon_id is not among the checks, so an empty icon id is sent as it is.
                    submit();
                } else {
                    ToastUtil.show(this, "请上传企业介绍图片");
                }

            } else {
                ToastUtil.show(this, "至少上传一张公司图片");
            }
        } else {
            ToastUtil.show(this, "请填写完整后提交");
        }

    }

    /**
     * Posts the form to compSetting. Only status "1" counts as saved: file_id and all thirteen
     * keys are cleared and the screen closes. Any other status, a parse error or a failed request
     * leaves fields and keys as they are, so tapping ok again resends the same ids.
     */
    private void submit() {
        Map<String, String> map = new HashMap<>();
        map.put("comp_head_file_id", icon_id);
        map.put("comp_name", getText(companyName));
        map.put("comp_linkman", getText(linkman));
        map.put("comp_phone", getText(phone));
        // An empty tel is sent as an empty string, since save does not require it.
        map.put("comp_tel", getText(tel).isEmpty() ? "" : getText(tel));
        // The comma join is the format getData splits back into the location and house number
        // views.
        map.put("comp_addr", location.getText().toString() + "," + getText(address));//详细地址
        map.put("comp_img_head_file_id", head_id);
        map.put("comp_img_other_file_id", other_id);
        map.put("comp_img_place_file_id", palce_id);
        map.put("comp_img_work_file_id", word_id);
        map.put("comp_info", getText(content));
        map.put("comp_pic_file_id", file_id);
        map.put("user_id", AppUtil.getUserUrl(getApplicationContext(), "user_id"));
        // wei goes out as comp_lat and jing as comp_lon, the same pairing getData uses when it
        // reads them.
        map.put("comp_lat", wei);
        map.put("comp_lon", jing);

        OkHttp.post(this, "https://www.company-api.example/mymvc?mvc_id=compSetting", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.w(TAG, "onResponse企业设置: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        // Clearing the keys right after a save keeps those ids out of any later
                        // read before the next onCreate clears them again.
                        file_id = "";
                        Prefs.with(getApplicationContext()).remove("企业头像");
                        Prefs.with(getApplicationContext()).remove("门头照");
                        Prefs.with(getApplicationContext()).remove("场地照");
                        Prefs.with(getApplicationContext()).remove("工作照");
                        Prefs.with(getApplicationContext()).remove("其他照");
                        Prefs.with(getApplicationContext()).remove("第一张");
                        Prefs.with(getApplicationContext()).remove("第二张");
                        Prefs.with(getApplicationContext()).remove("第三张");
                        Prefs.with(getApplicationContext()).remove("第四张");
                        Prefs.with(getApplicationContext()).remove("第五张");
                        Prefs.with(getApplicationContext()).remove("第六张");
                        Prefs.with(getApplicationContext()).remove("第七张");
                        Prefs.with(getApplicationContext()).remove("第八张");
                        ToastUtil.show(CompanySettingActivity.this, "保存成功");
                        JumpUtil.newInstance().finishRightTrans(CompanySettingActivity.this);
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
     * Only request code 1, from the location tap, is handled, and resultCode is not checked. Any
     * returned Intent updates the location, while a null Intent is ignored. The text and both
     * coordinates are replaced together, so the coordinates that submit sends always belong to the
     * location shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    Bundle bundle = data.getExtras();
                    sLocation = bundle.getString("address");
                    location.setText(sLocation);
                    // The extras keys must match the ones MapAddressActivity puts into its result;
                    // a missing key gives null, which submit would then send.
                    jing = bundle.getString("经度");
                    wei = bundle.getString("纬度");
                    break;
            }
        }
    }

}
