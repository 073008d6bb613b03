/*
 * Shows one tender's details fetched from the server and lists its attached files, each of which
 * opens in ProtocolActivity when tapped. onCreate reads the tender id from the intent, attaches
 * the file adapter and then calls getData. The success callback of getData fills the text views,
 * records zb_id, posts a view count through addZbCount and builds fileList. fileList is shared by
 * that callback, the click listener and the inner adapter, which reads it directly for its count
 * and rows.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.entity.ZhaoBiaoFileBean;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BidDetailsActivity extends BaseActivity {

    private static final String TAG = "招标详情";
    @BindView(R.id.bidId)
    TextView bidId;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.announcement)
    TextView announcement;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.file_listview)
    NoScrollListView listView;
    @BindView(R.id.content)
    TextView content;

    /**
     * Filled only by the getData callback and never cleared; the adapter and the click listener
     * index into it by list position.
     */
    private List<ZhaoBiaoFileBean> fileList = new ArrayList<>();
    /**
     * Stays null when the activity was started without extras, and is then put into the request as
     * null.
     */
    private String bid_id;
    private SimpleFileAdapter simpleFileAdapter;


    /**
     * Taken from the server response rather than the intent; addZbCount sends this value.
     */
    private String zb_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_details);
        ButterKnife.bind(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
            bid_id = bundle.getString("bid_id");
        // The adapter is attached before getData, so the callback's notifyDataSetChanged refreshes
        // a list that is already showing it.
        simpleFileAdapter = new SimpleFileAdapter();
        listView.setAdapter(simpleFileAdapter);
        getData();
        setListener();
    }

    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(BidDetailsActivity.this, ProtocolActivity.class);
                String fileExt = null;
                // The extension is the text after the last dot, so "规范.pdf" gives "pdf". A name
                // ending in a dot gives an empty extension and the tap is ignored. A name without
                // a dot sends a null file_ext.
                int lastPorin = fileList.get(i).getName().lastIndexOf(".");
                if (lastPorin > -1) {
                    fileExt = fileList.get(i).getName().substring(lastPorin + 1, fileList.get(i).getName().length());
                    if (fileExt.isEmpty())
                        return;
                }
                intent.putExtra("file_id", fileList.get(i).getZb_file_id());
                intent.putExtra("file_ext", fileExt);
                startActivity(intent);
            }
        });
    }

    private void getData() {
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("zb_id", bid_id);
            params.put("user_id",AppUtil.getUserUrl(this,"user_id"));
            OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=getZhaobiao", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.d(TAG, "onResponse: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only status "1" is handled; any other status leaves the views empty with
                        // no message.
                        if (jsonObject.getString("status").equals("1")) {
                            // The data value is read as a string and parsed again, which works
                            // whether it arrives as a nested object or as JSON text.
                            String data = jsonObject.getString("data");
                            JSONObject detail = new JSONObject(data);
                            name.setText(detail.getString("zb_comp_name"));
                            bidId.setText(detail.getString("zb_number"));
                            announcement.setText(detail.getString("zb_notice_name"));
                            type.setText(detail.getString("zb_type"));
                            content.setText(detail.getString("zb_content"));
                            // Both dates are cut to their first ten characters, the date-only
                            // prefix in a form such as yyyy-MM-dd.
                            date.setText(String.format(getResources().getString(R.string.bid_text_format), detail.getString("zb_start_date").substring(0, 10), detail.getString("zb_end_date").substring(0, 10)));

                            // zb_id must be stored before addZbCount runs, because that request
                            // reads the field.
                            zb_id = detail.optString("zb_id");
                            addZbCount();
                            String cn;
                            String eng;
                            // optString gives an empty string, not null, for a missing key, so the
                            // emptiness checks below decide whether any files are listed.
                            if (detail.optString("zb_file_id") != null && detail.optString("zb_file_id_cn") != null) {
                                if (!detail.optString("zb_file_id").isEmpty() && !detail.optString("zb_file_id_cn").isEmpty()) {
                                    eng = detail.optString("zb_file_id");
                                    cn = detail.optString("zb_file_id_cn");
                                    // Both fields are comma-separated lists paired by position.
                                    // Each Chinese entry has the form key=name, and the text after
                                    // the first "=" becomes the shown name. For example,
                                    // "a=规范.pdf,b=图纸.dwg" with "11,12" gives two rows: 规范.pdf with
                                    // id 11 and 图纸.dwg with id 12.
                                    if (cn.contains(",")) {
                                        String[] files_cn = cn.split(",");
                                        String[] files = eng.split(",");
                                        for (int x = 0; x < files_cn.length; x++) {
                                            String[] fileName = files_cn[x].split("=");
                                            ZhaoBiaoFileBean bean = new ZhaoBiaoFileBean();
                                            bean.setZb_file_id_cn(files_cn[x]);
                                            bean.setZb_file_id(files[x]);
                                            bean.setName(fileName[1]);
                                            fileList.add(bean);
                                        }
                                    } else {
                                        ZhaoBiaoFileBean bean = new ZhaoBiaoFileBean();
                                        String cn_fine = detail.optString("zb_file_id_cn");
                                        String fileName = cn_fine.split("=")[1];
                                        bean.setZb_file_id(detail.optString("zb_file_id"));
                                        bean.setZb_file_id_cn(cn_fine);
                                        bean.setName(fileName);
                                        fileList.add(bean);
                                        Log.d(TAG, detail.optString("zb_file_id"));
                                        Log.d(TAG,fileName);
                                    }
                                }

                                // Runs even when no files were added, which only redraws the empty
                                // list.
                                simpleFileAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String response) {
                    // A network or server failure shows a toast instead of the details.
                    ToastUtil.noNAR(BidDetailsActivity.this);
                }
            });
        }else {
            // Without a network nothing is requested, so the screen keeps its empty views.
            ToastUtil.noNetAvailable(this);
        }
    }

    /*添加招标统计*/
    private void addZbCount() {
        // The response is only printed when status is "1", and failures are ignored, so the
        // details screen never depends on this call.
        if (NetUtil.isNetAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", AppUtil.getUserUrl(this, "user_id"));
            // zb_id is set by the successful getData() that calls this.
            params.put("zb_id", zb_id);
            OkHttp.post(this, "https://www.eflow.example/mymvc?mvc_id=addComp_zhaobiao_count", params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optString("status").equals("1"))
                            System.out.println(jsonObject);
                    } catch (JSONException e) {e.printStackTrace();}
                }
                @Override
                public void fail(String response) {}
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; the back image closes the screen through JumpUtil.finishRightTrans.
        setTitle("招标详情");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(BidDetailsActivity.this);
            }
        });
    }

    /**
     * Reads fileList directly, so a change to the list shows only after notifyDataSetChanged.
     */
    class SimpleFileAdapter extends BaseAdapter {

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
            // The row id is just the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row is inflated only when no recycled view is offered. Its holder is stored as the
            // tag, so recycled rows skip findViewById.
            if (view == null) {
                MySimpleAdapterHoudler simpleAdapterHoudler = new MySimpleAdapterHoudler();
                view = View.inflate(BidDetailsActivity.this, R.layout.layout_item_simple_file, null);
                simpleAdapterHoudler.name = (TextView) view.findViewById(R.id.tv_file_simple);
                view.setTag(simpleAdapterHoudler);
            }
            MySimpleAdapterHoudler simpleAdapterHoudler = (MySimpleAdapterHoudler) view.getTag();
            simpleAdapterHoudler.name.setText(fileList.get(i).getName());
            return view;
        }

        class MySimpleAdapterHoudler {
            TextView name;
        }
    }


}
