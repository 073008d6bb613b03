/*
 * Form for publishing a tender, or for editing one when the intent carries bid_id. A new tender
 * first asks the server for a tender number; an existing one is loaded and spread over the form.
 * The four industry radio groups behave as one choice, whose button text goes into zb_type.
 * Attachments picked through the system file chooser are uploaded one at a time and collected in
 * fileList, which FileAdapter shows. submit validates the fields, joins the attachment ids and
 * id=name entries into comma lists, and posts to the add or update endpoint depending on bid_id.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.ZhaoBiaoFileBean;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布招标：没有 extras 时新增（先取招标编号），带 "bid_id" 时修改
 */
public class ReleaseBidActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "发布招标";
    /**
     * Request codes that onActivityResult uses to tell the area selector's result from the file
     * chooser's.
     */
    private static final int REQUEST_AREA = 1;
    private static final int REQUEST_FILE = 2;

    // 由提交的 ReleaseBidActivity_ViewBinding 绑定
    TextView bidId;
    EditText bidName;
    EditText bidTel;
    TextView bidStart;
    TextView bidEnd;
    ImageButton show;
    EditText bidContent;
    RadioButton transportation;
    RadioButton businessService;
    RadioButton healthCare;
    RadioButton waterBridge;
    RadioGroup radioA;
    RadioButton agricultureFarming;
    RadioButton energyChemical;
    RadioButton publicationPrinting;
    RadioButton rawMaterial;
    RadioGroup radioB;
    RadioButton networking;
    RadioButton municipalWorks;
    RadioButton lightIndustry;
    RadioButton foodDrug;
    RadioGroup radioC;
    RadioButton cece;
    RadioButton mechanicalElectrical;
    RadioButton environment;
    RadioButton others;
    RadioGroup radioD;
    Button bidBtn;
    TextView selectCitys;
    TextView tv_select;
    ListView lv_file_list;

    /**
     * 修改时的招标id，新增时为空
     */
    private String bid_id;
    /**
     * 行业类型：四组单选里选中的那一个的文字
     */
    private String zb_type = "";
    /**
     * Filled in initView in the order A, B, C, D. It is shared by the check listener, checkType
     * and the expand toggle, so it must be set before any of them runs.
     */
    private RadioGroup[] groups;
    /**
     * Each entry holds the server file id, the id=name pair and the display name. The adapter, the
     * remove dialog, getData, the upload callback and submit all work on this one list.
     */
    private List<ZhaoBiaoFileBean> fileList = new ArrayList<>();
    private FileAdapter fileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_bid);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without bid_id leaves it null, which selects new mode in onCreate, onStart,
            // submit and the endpoint choice.
            bid_id = bundle.getString("bid_id");
        }
        // initView runs before either request, so groups, listeners and fileAdapter exist when the
        // responses fill the form.
        initView();
        if (bid_id == null) {
            getNumber();
        } else {
            getData();
        }
    }

    private void initView() {
        groups = new RadioGroup[]{radioA, radioB, radioC, radioD};
        for (RadioGroup group : groups) {
            group.setOnCheckedChangeListener(this);
        }
        fileAdapter = new FileAdapter();
        lv_file_list.setAdapter(fileAdapter);
        // Tapping an attachment asks for confirmation. The position is captured when the dialog
        // opens and used when it is confirmed.
        lv_file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                new AlertDialog.Builder(ReleaseBidActivity.this)
                        .setMessage("确定移除附件“" + fileList.get(i).getName() + "”吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the local list changes. The next submit sends the remaining
                                // entries, so a removed file drops out of zb_file_id and
                                // zb_file_id_cn.
                                fileList.remove(i);
                                fileAdapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        //选择招标地区
        selectCitys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The current area text goes along under SELECT_CITYS. The chosen areas come back
                // to onActivityResult under the same key with REQUEST_AREA.
                bundle.putString(ArerSelectActivity.SELECT_CITYS, getText(selectCitys));
                JumpUtil.newInstance().jumpRight(ReleaseBidActivity.this, ArerSelectActivity.class, bundle, REQUEST_AREA);
            }
        });
        //选择招标文件
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type is allowed. CATEGORY_OPENABLE limits the chooser to items that can
                // be opened as a stream, which uploadFile relies on.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(intent, REQUEST_FILE);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.show(ReleaseBidActivity.this, "没有可以选择文件的应用");
                }
            }
        });
        bidBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bidStart:
                pickDate(bidStart);
                break;
            case R.id.bidEnd:
                pickDate(bidEnd);
                break;
            case R.id.show:
                //展开或收起行业类型
                int visibility = radioA.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                for (RadioGroup group : groups) {
                    group.setVisibility(visibility);
                }
                break;
        }
    }

    /**
     * 四组单选合起来只能选一个：选中一组里的按钮时清掉其它组
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // clearCheck on the other groups calls back here with -1. Returning early keeps zb_type on
        // the new choice and stops the clearing from recursing.
        if (checkedId == -1) {
            return;
        }
        for (RadioGroup group : groups) {
            // Groups with nothing checked are skipped, so they cause no extra callback.
            if (group != radioGroup && group.getCheckedRadioButtonId() != -1) {
                group.clearCheck();
            }
        }
        // The button's text is the stored value, and checkType matches by the same text when a
        // tender is loaded. The label is therefore what the server receives and returns as
        // zb_type.
        zb_type = ((RadioButton) radioGroup.findViewById(checkedId)).getText().toString();
    }

    private void pickDate(final TextView textView) {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months start at 0, hence month + 1. Month index 0 and day 5 print as
                // -01-05, giving a ten-character date that day() leaves whole.
                textView.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 新增时取新的招标编号
     */
    private void getNumber() {
        // With no network a toast is shown and bidId stays empty, which later blocks submit.
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("comp_id", AppUtil.getUserUrl(this, "user_id"));
            OkHttp.post(this, NetConfig.GETZB_NUMBER, params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG, "招标编号: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status "1" marks success, and data holds the new tender number;
                        // otherwise the server's message is shown. A parse error is only printed,
                        // again leaving bidId empty.
                        if ("1".equals(jsonObject.optString("status"))) {
                            bidId.setText(jsonObject.getString("data"));
                        } else {
                            ToastUtil.show(ReleaseBidActivity.this, jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    ToastUtil.noNAR(ReleaseBidActivity.this);
                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    /**
     * 修改时读出原来的招标
     */
    private void getData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("zb_id", bid_id);
            params.put("user_id", AppUtil.getUserUrl(this, "user_id"));
            OkHttp.post(this, NetConfig.GET_ZHAOBIAO, params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG, "招标详情: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (!"1".equals(jsonObject.optString("status"))) {
                            ToastUtil.show(ReleaseBidActivity.this, jsonObject.optString("message"));
                            return;
                        }
                        // data is read as a string and parsed a second time to get the detail
                        // object.
                        JSONObject detail = new JSONObject(jsonObject.getString("data"));
                        bidId.setText(detail.optString("zb_number"));
                        bidName.setText(detail.optString("zb_notice_name"));
                        bidTel.setText(detail.optString("zb_linkphone"));
                        // Dates are cut to ten characters, so a value that carries a time part
                        // shows only its date part.
                        bidStart.setText(day(detail.optString("zb_start_date")));
                        bidEnd.setText(day(detail.optString("zb_end_date")));
                        bidContent.setText(detail.optString("zb_content"));
                        selectCitys.setText(detail.optString("zb_city"));
                        // checkType checks the matching radio button, which fires
                        // onCheckedChanged; that sets zb_type and clears the other groups. An
                        // unknown type leaves zb_type empty, and submit will refuse.
                        checkType(detail.optString("zb_type"));
                        //附件：zb_file_id 与 zb_file_id_cn（“id=文件名”）是一一对应的逗号列表
                        fileList.clear();
                        String ids = detail.optString("zb_file_id");
                        String cns = detail.optString("zb_file_id_cn");
                        if (!ids.isEmpty() && !cns.isEmpty()) {
                            String[] files = ids.split(",");
                            String[] names = cns.split(",");
                            // Pairs are matched by position, and the loop stops at the shorter
                            // list, so surplus entries in either list are dropped.
                            for (int x = 0; x < files.length && x < names.length; x++) {
                                ZhaoBiaoFileBean bean = new ZhaoBiaoFileBean();
                                bean.setZb_file_id(files[x]);
                                bean.setZb_file_id_cn(names[x]);
                                // The display name is everything after the first '=':
                                // "12=plan.pdf" gives plan.pdf. An entry without '=' gives index
                                // -1 + 1 = 0, which is the whole string.
                                bean.setName(names[x].substring(names[x].indexOf("=") + 1));
                                fileList.add(bean);
                            }
                        }
                        fileAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    ToastUtil.noNAR(ReleaseBidActivity.this);
                }
            });
        } else {
            ToastUtil.noNetAvailable(this);
        }
    }

    private String day(String date) {
        // Keeps the first ten characters; shorter or empty strings pass through unchanged.
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /**
     * 选中文字等于行业类型的按钮
     */
    private void checkType(String type) {
        // Every button whose text equals type is checked, and the check listener then leaves only
        // the last match selected.
        for (RadioGroup group : groups) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof RadioButton && ((RadioButton) child).getText().toString().equals(type)) {
                    ((RadioButton) child).setChecked(true);
                }
            }
        }
    }

    private void submit() {
        // Every text field, the area and the industry must be non-empty; attachments are optional.
        if (getText(bidId).isEmpty() || getText(bidName).isEmpty() || getText(bidTel).isEmpty()
                || getText(bidStart).isEmpty() || getText(bidEnd).isEmpty() || getText(bidContent).isEmpty()
                || getText(selectCitys).isEmpty() || zb_type.isEmpty()) {
            ToastUtil.show(this, "请填写完整后提交");
            return;
        }
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtil.noNetAvailable(this);
            return;
        }
        StringBuilder fileIds = new StringBuilder();
        StringBuilder fileNames = new StringBuilder();
        // Joins in list order with a comma only between entries. Ids 3 and 7 named a.pdf and b.doc
        // give "3,7" and "3=a.pdf,7=b.doc", the same shape that getData splits.
        for (ZhaoBiaoFileBean bean : fileList) {
            if (fileIds.length() > 0) {
                fileIds.append(",");
                fileNames.append(",");
            }
            fileIds.append(bean.getZb_file_id());
            fileNames.append(bean.getZb_file_id_cn());
        }
        Map<String, String> params = new HashMap<>();
        // New tenders are tied to the user's company id and edits to the existing zb_id; the
        // remaining fields are the same for both.
        if (bid_id == null) {
            params.put("comp_id", AppUtil.getUserUrl(this, "user_id"));
        } else {
            params.put("zb_id", bid_id);
        }
        params.put("zb_number", getText(bidId));
        params.put("zb_notice_name", getText(bidName));
        params.put("zb_linkphone", getText(bidTel));
        params.put("zb_start_date", getText(bidStart));
        params.put("zb_end_date", getText(bidEnd));
        params.put("zb_content", getText(bidContent));
        params.put("zb_type", zb_type);
        params.put("zb_city", getText(selectCitys));
        params.put("zb_file_id", fileIds.toString());
        params.put("zb_file_id_cn", fileNames.toString());
        // Fixed before the request so that the callback shows the message matching the mode.
        final String done = bid_id == null ? "发布成功" : "修改成功";
        OkHttp.post(this, bid_id == null ? NetConfig.ADD_ZHAOBIAO : NetConfig.UPDATE_ZHAOBIAO, params, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "提交招标: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.optString("status"))) {
                        ToastUtil.show(ReleaseBidActivity.this, done);
                        // finishRightTrans is called only on status "1"; on other statuses the
                        // form stays open so the user can correct it and send again.
                        JumpUtil.newInstance().finishRightTrans(ReleaseBidActivity.this);
                    } else {
                        ToastUtil.show(ReleaseBidActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {
                ToastUtil.noNAR(ReleaseBidActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or selector returns no data here, so nothing changes.
        if (data == null) {
            return;
        }
        // The area result is taken whenever it carries SELECT_CITYS, without checking resultCode.
        // A file is uploaded only on RESULT_OK with a uri.
        if (requestCode == REQUEST_AREA) {
            String citys = data.getStringExtra(ArerSelectActivity.SELECT_CITYS);
            if (citys != null) {
                selectCitys.setText(citys);
            }
        } else if (requestCode == REQUEST_FILE && resultCode == RESULT_OK && data.getData() != null) {
            uploadFile(data.getData());
        }
    }

    /**
     * 上传选中的文件，成功后加入附件列表
     */
    private void uploadFile(Uri uri) {
        //文件名里的逗号和等号会打乱 zb_file_id_cn 的格式
        final String name = fileName(uri).replace(',', '_').replace('=', '_');
        // The whole file is read into memory in 8192-byte chunks before upload.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // A null stream and a read error both end with the same toast and no upload.
            if (in == null) {
                ToastUtil.show(this, "文件读取失败");
                return;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
        } catch (IOException e) {
            ToastUtil.show(this, "文件读取失败");
            return;
        }
        // The file is sent as a generic binary type along with the user id. The name was sanitised
        // earlier, so a,b=c.pdf is sent as a_b_c.pdf. The callback receives the file id and adds a
        // bean in the same id=name form that getData parses.
        uploadFile(AppUtil.getUserUrl(this, "user_id"), name, "application/octet-stream", out.toByteArray(), new UploadBack() {
            @Override
            public void uploaded(String fileId) {
                ZhaoBiaoFileBean bean = new ZhaoBiaoFileBean();
                bean.setZb_file_id(fileId);
                bean.setZb_file_id_cn(fileId + "=" + name);
                bean.setName(name);
                fileList.add(bean);
                fileAdapter.notifyDataSetChanged();
            }
        });
    }

    private String fileName(Uri uri) {
        // The display name comes from the provider's DISPLAY_NAME column. The cursor is closed in
        // finally on both the found and not-found paths.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index != -1 && cursor.moveToFirst() && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        // Falls back to the uri's last path segment and then to a fixed name, so the result is
        // never null.
        String last = uri.getLastPathSegment();
        return last == null ? "附件" : last;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title follows the mode set in onCreate.
        setTitle(bid_id == null ? "发布招标" : "修改招标");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(ReleaseBidActivity.this);
            }
        });
    }

    /**
     * 附件列表，点一行可移除
     */
    class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public Object getItem(int i) {
            return fileList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are list positions, which shift when an attachment is removed.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, and only their text is reset.
            if (view == null) {
                view = View.inflate(ReleaseBidActivity.this, R.layout.layout_item_simple_file, null);
            }
            ((TextView) view.findViewById(R.id.tv_file_simple)).setText(fileList.get(i).getName());
            return view;
        }
    }
}
