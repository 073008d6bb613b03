/*
 * Shows up to three package photos whose ids arrive comma-separated in "pic_ids", and mirrors them
 * into three Prefs slot keys. Tapping an image passes it, the next image and its slot key to
 * upDataPicture. The ok button joins the filled slots back into a comma list, returns it with code
 * 4 through JumpUtil, and removes the slot keys.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.squareup.picasso.Picasso;

/**
 * 包裹上传
 */
public class ExpressPicturesActivity extends BaseActivity {

    @BindView(R.id.pic1)
    ImageView pic1;
    @BindView(R.id.pic2)
    ImageView pic2;
    @BindView(R.id.pic3)
    ImageView pic3;

    /**
     * Holds the incoming id list at first and the joined result after ok.
     */
    private String pic_id;
    private static final String TAG = "包裹照片";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_pictures);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // When "pic_ids" is missing this is null, the slots are all set to "", and no image is
        // loaded.
        pic_id = bundle.getString("pic_ids");
        Log.d(TAG, "onCreate: " + pic_id);
        // 传入的图片id按顺序放进各自的位置，没有传入的位置清空（不留上一个包裹的图片）
        String[] keys = {"第一张包裹", "第二张包裹", "第三张包裹"};
        // For example, "a,b" fills the first two slots with a and b and sets the third to "".
        String[] given = pic_id == null ? new String[0] : pic_id.split(",");
        for (int i = 0; i < keys.length; i++) {
            Prefs.with(getApplicationContext()).write(keys[i], i < given.length ? given[i] : "");
        }
        if (pic_id != null) {
            String[] split = pic_id.split(",");
            // A single id also reveals pic2 so the next slot can be tapped, and two ids reveal
            // pic3. Note that an empty string splits to one empty id, which is then loaded into
            // pic1.
            if (split.length == 1) {
                pic1.setVisibility(View.VISIBLE);
                pic2.setVisibility(View.VISIBLE);
                // The id is used both as the id parameter and as the file name of the image
                // request.
                Picasso.with(this).load("https://www.parcelapp.example/myres?id=" + split[0] + "&type=showbase64&name=" + split[0] + ".jpg").into(pic1);
                Log.i(TAG, "onCreate: " + "https://www.parcelapp.example/myres?id=" + split[0] + "&type=showbase64&name=" + split[0] + ".jpg");
            } else if (split.length == 2) {
                pic1.setVisibility(View.VISIBLE);
                pic2.setVisibility(View.VISIBLE);
                pic3.setVisibility(View.VISIBLE);
                Picasso.with(this).load("https://www.parcelapp.example/myres?id=" + split[0] + "&type=showbase64&name=" + split[0] + ".jpg").into(pic1);
                Picasso.with(this).load("https://www.parcelapp.example/myres?id=" + split[1] + "&type=showbase64&name=" + split[1] + ".jpg").into(pic2);
            } else {
                pic1.setVisibility(View.VISIBLE);
                pic2.setVisibility(View.VISIBLE);
                pic3.setVisibility(View.VISIBLE);
                Picasso.with(this).load("https://www.parcelapp.example/myres?id=" + split[0] + "&type=showbase64&name=" + split[0] + ".jpg").into(pic1);
                Picasso.with(this).load("https://www.parcelapp.example/myres?id=" + split[1] + "&type=showbase64&name=" + split[1] + ".jpg").into(pic2);
                Picasso.with(this).load("https://www.parcelapp.example/myres?id=" + split[2] + "&type=showbase64&name=" + split[2] + ".jpg").into(pic3);
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        setTitle("包裹照片");
        setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.newInstance().finishRightTrans(ExpressPicturesActivity.this);
            }
        });
    }

    @OnClick({R.id.pic1, R.id.pic2, R.id.pic3, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pic1:
                // Each slot passes its own view, the view to reveal next and its Prefs key; pic3
                // passes null because no slot follows it.
                upDataPicture(this, pic1, pic2, AppUtil.getUserUrl(this, "user_id"), "第一张包裹");
                break;
            case R.id.pic2:
                upDataPicture(this, pic2, pic3, AppUtil.getUserUrl(this, "user_id"), "第二张包裹");
                break;
            case R.id.pic3:
                upDataPicture(this, pic3, null, AppUtil.getUserUrl(this, "user_id"), "第三张包裹");
                break;
            case R.id.ok:
                // If the first slot is empty, the screen stays open with a hint and nothing is
                // returned.
                if ((Prefs.with(getApplicationContext()).read("第一张包裹")).isEmpty()) {
                    ToastUtil.show(this, "请上传图片后保存");
                    break;
                } else if (Prefs.with(getApplicationContext()).read("第二张包裹").isEmpty()) {
                    pic_id = Prefs.with(getApplicationContext()).read("第一张包裹");
                } else if (Prefs.with(getApplicationContext()).read("第三张包裹").isEmpty()) {
                    pic_id = Prefs.with(getApplicationContext()).read("第一张包裹") + "," + Prefs.with(getApplicationContext()).read("第二张包裹");
                } else {
                    pic_id = Prefs.with(getApplicationContext()).read("第一张包裹") + "," + Prefs.with(getApplicationContext()).read("第二张包裹") + "," + Prefs.with(getApplicationContext()).read("第三张包裹");
                }
                Bundle bundle = new Bundle();
                bundle.putString("pic_ids", pic_id);
                // Result code 4 carries the joined ids back to the opener in "pic_ids".
                JumpUtil.newInstance().finishRightTrans(this, bundle, 4);
                // Clears the keys; the next visit sets them again from the ids it is given.
                Prefs.with(getApplicationContext()).remove("第一张包裹");
                Prefs.with(getApplicationContext()).remove("第二张包裹");
                Prefs.with(getApplicationContext()).remove("第三张包裹");
                break;
        }
    }
}
