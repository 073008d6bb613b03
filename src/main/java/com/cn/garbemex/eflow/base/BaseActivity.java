/*
 * Base activity that wraps every subclass layout in a shared shell whose title bar stays hidden
 * until a title is set. It also offers helpers for sending SMS codes, loading server images by
 * file id, and picking a photo from the camera or album. A pick stores the target view, the next
 * view and an optional upload key in fields. onActivityResult then decodes the bitmap and either
 * shows it directly or uploads it first. Upload results are posted back to the UI thread. Only one
 * pick can be pending at a time, because starting a new pick overwrites those fields.
 */
package com.cn.garbemex.eflow.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.CountDownTimerUtils;
import com.cn.garbemex.eflow.utils.GlideCircleTransform;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity基类：标题栏、验证码、图片选择与上传、网络图片显示
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * 选图的请求码，避开子类自己用的 0~10
     */
    private static final int REQUEST_CAMERA = 161;
    private static final int REQUEST_ALBUM = 162;

    private View titleBar;
    private TextView titleText;
    private View leftView;
    private ImageView rightImage;

    /**
     * 正在选图的控件；uploadKey 不为空时选好后上传并把文件id存到 Prefs[uploadKey]
     */
    private ImageView pickSlot;
    /**
     * Made visible once a picture is shown in pickSlot. May be null.
     */
    private ImageView pickNext;
    /**
     * Sent as user_id with the upload. It is only consulted when uploadKey is set.
     */
    private String uploadUserId;
    private String uploadKey;
    /**
     * File the camera app writes into. onActivityResult reads the picture back from it, since a
     * capture with EXTRA_OUTPUT returns no image data.
     */
    private File cameraFile;

    /**
     * 布局放进带标题栏的外壳里；标题栏在 setTitle 之后才显示
     */
    @Override
    public void setContentView(int layoutResID) {
        View base = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        ViewGroup content = base.findViewById(R.id.base_content);
        // Attaches the subclass layout inside base_content, so subclasses still find their views
        // with findViewById as usual.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        super.setContentView(base);
        // The shell views are looked up only here. If setContentView(int) never runs, they stay
        // null and the setters below do nothing.
        titleBar = base.findViewById(R.id.base_title_bar);
        titleText = base.findViewById(R.id.base_title);
        leftView = base.findViewById(R.id.base_left);
        rightImage = base.findViewById(R.id.base_right);
    }

    public void setTitle(String title) {
        // Does nothing before setContentView(int) has run.
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setLeftImageClickListener(View.OnClickListener listener) {
        if (leftView != null) {
            leftView.setOnClickListener(listener);
        }
    }

    public void setRightImage(int resId) {
        if (rightImage != null) {
            rightImage.setImageResource(resId);
            rightImage.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImageClickListener(View.OnClickListener listener) {
        if (rightImage != null) {
            rightImage.setOnClickListener(listener);
        }
    }

    /**
     * 取输入框去掉首尾空格后的文字
     */
    public String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 给已登录用户的手机发验证码
     */
    public void getAuthCode(TextView button) {
        // The phone number is read from stored user data under the phone_number key.
        getAuthCode(button, AppUtil.getUserUrl(this, "phone_number"));
    }

    /**
     * 发送短信验证码，按钮倒计时60秒
     */
    public void getAuthCode(TextView button, String phone) {
        // The 60-second countdown (60000 ms in 1000 ms ticks) starts before the request and runs
        // whatever the request's outcome.
        new CountDownTimerUtils(button, 60000, 1000).start();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        OkHttp.post(this, NetConfig.REGISTER_GET_CODE, map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "获取验证码: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status 1 means the code was sent and nothing is shown. Any other status
                    // shows the server's message.
                    if (!"1".equals(jsonObject.optString("status"))) {
                        ToastUtil.show(BaseActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // Unparseable responses are only logged, and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {
                ToastUtil.noNAR(BaseActivity.this);
            }
        });
    }

    /**
     * 显示服务器上的图片（圆形）
     */
    public void getCriclePicByURL(Context context, String fileId, ImageView imageView) {
        if (fileId == null || fileId.isEmpty()) {
            return;
        }
        // The URL is GET_PIC followed by the id, a showbase64 type and a name of id.jpg. For
        // example, id 42 appends 42&type=showbase64&name=42.jpg. Picasso's transformer in App also
        // applies eflow.server here.
        Picasso.with(context).load(NetConfig.GET_PIC + fileId + "&type=showbase64&name=" + fileId + ".jpg")
                .transform(new GlideCircleTransform())
                .into(imageView);
    }

    /**
     * 显示服务器上的图片
     */
    public void getPicByURL(Context context, String fileId, ImageView imageView) {
        if (fileId == null || fileId.isEmpty()) {
            return;
        }
        Picasso.with(context).load(NetConfig.GET_PIC + fileId + "&type=showbase64&name=" + fileId + ".jpg")
                .into(imageView);
        // Clears the placeholder background as soon as the load starts. From then on getBitmap
        // returns null for this view.
        imageView.setBackground(null);
    }

    /**
     * 选一张图片显示在 slot 上，并露出下一个位置 next（可为空）
     */
    public void showPopupIcon(Activity activity, ImageView slot, ImageView next) {
        // A null key means the picked image is only shown, never uploaded.
        pickPicture(slot, next, null, null);
    }

    /**
     * 选一张图片上传，文件id存到 Prefs[key]，图片显示在 slot 上并露出 next（可为空）
     */
    public void upDataPicture(Activity activity, ImageView slot, ImageView next, String userId, String key) {
        // A non-null key makes onActivityResult upload the image and wait for success before
        // showing it.
        pickPicture(slot, next, userId, key);
    }

    private void pickPicture(ImageView slot, ImageView next, String userId, String key) {
        // State is kept in fields because the result arrives later in onActivityResult. A second
        // pick started before the first returns overwrites the first.
        pickSlot = slot;
        pickNext = next;
        uploadUserId = userId;
        uploadKey = key;
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera; any other index opens the album.
                        if (which == 0) {
                            openCamera();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, REQUEST_ALBUM);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void openCamera() {
        // Without permission the camera is not opened. After granting, the user has to start the
        // pick again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            ToastUtil.show(this, "请允许使用相机后重试");
            return;
        }
        // A timestamped name in the external cache gives each shot its own file.
        cameraFile = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // The camera app writes through a FileProvider content URI, with write permission granted
        // on the intent. The authority string must match the app's declared provider.
        Uri uri = FileProvider.getUriForFile(this, "com.cn.garbemex.eflow.fileProvider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results that arrive with no pick pending, are ignored.
        if (resultCode != RESULT_OK || pickSlot == null) {
            return;
        }
        Bitmap bitmap = null;
        // A camera result is recognised only while cameraFile is set. An album result needs a data
        // URI.
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            bitmap = BitmapFactory.decodeFile(cameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If the image can't be decoded, the method returns here and pickSlot is left set.
        if (bitmap == null) {
            return;
        }
        // The choice between show and upload follows the key captured when the pick began.
        if (uploadKey == null) {
            showPicked(pickSlot, pickNext, bitmap);
        } else {
            upload(pickSlot, pickNext, bitmap, uploadUserId, uploadKey);
        }
        // Cleared so a later stray result cannot refill the same view. The other pick fields are
        // simply overwritten on the next pick.
        pickSlot = null;
    }

    private void showPicked(ImageView slot, ImageView next, Bitmap bitmap) {
        // Removing the background makes getBitmap return null afterwards, which distinguishes a
        // filled slot from its placeholder.
        slot.setBackground(null);
        slot.setImageBitmap(bitmap);
        if (next != null) {
            next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上传图片文件，成功后显示并保存文件id
     */
    private void upload(final ImageView slot, final ImageView next, final Bitmap bitmap, String userId, final String key) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encoded as JPEG at quality 80, whatever the source format.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // The file name is the key plus .jpg, so the key avatar gives avatar.jpg.
        uploadFile(userId, key + ".jpg", "image/jpeg", out.toByteArray(), new UploadBack() {
            @Override
            public void uploaded(String fileId) {
                // The id is stored before the image is shown. On failure neither happens, and the
                // slot keeps its placeholder.
                Prefs.with(BaseActivity.this).write(key, fileId);
                showPicked(slot, next, bitmap);
            }
        });
    }

    /**
     * 把文件传到 uploadFileBin，成功时在主线程把文件id交给 back，失败时提示
     */
    public void uploadFile(String userId, String fileName, String type, byte[] data, final UploadBack back) {
        // A null userId is sent as an empty user_id part.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", userId == null ? "" : userId)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse(type), data))
                .build();
        Request request = new Request.Builder().url(NetConfig.UPLOAD_FILE_BIN).post(body).build();
        // Uses the shared App client, so session cookies and the eflow.server rewrite apply to
        // uploads too.
        App.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(BaseActivity.this, "上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread. Only JSON handling and the callbacks
                // run on the UI thread.
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Success needs status 1 and a data field. A missing data field throws
                            // JSONException, which falls through to the generic failure toast.
                            if ("1".equals(jsonObject.optString("status"))) {
                                back.uploaded(jsonObject.getString("data"));
                            } else {
                                ToastUtil.show(BaseActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            ToastUtil.show(BaseActivity.this, "上传失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives the server's file id on the UI thread, and only after a successful upload.
     */
    public interface UploadBack {
        void uploaded(String fileId);
    }

    /**
     * 控件的默认底图；选过图片后底图被清掉，返回 null
     */
    public Bitmap getBitmap(ImageView imageView) {
        Drawable background = imageView.getBackground();
        // Also returns null when the background is a colour or another non-bitmap drawable.
        return background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap() : null;
    }

    /**
     * 控件当前显示的图片
     */
    public Bitmap getSrc(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Returns null when the view has no drawable or holds one that is not a BitmapDrawable.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * 支付方式弹窗，由发快递、发物流页面实现
     */
    public void showExpressPopopB(Context context, String type, String amount) {
    }
}
