/*
 * Checks a server for a newer app version, offers it in a popup, downloads the APK into the cache
 * and opens the system installer. upgrade starts a thread that waits three seconds unless the user
 * asked, then posts to the handler, which runs checkUpdate. That method requests permissions,
 * compares the server's version number with the installed versionCode and, when it is higher,
 * fetches VersionInfo and shows UpgradetWindow at the saved view. download streams the response
 * through saveFile, which reports progress to downloadEvent and then calls install. install opens
 * the installer only when the APK's package name and signatures match the installed app.
 */
package com.cn.garbemex.eflow.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.cn.garbemex.eflow.entity.VersionInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

public class UpdateUtils {

    /**
     * Request codes passed to requestPermissions; the Activity that receives the result sees them.
     */
    private static final int REQUEST_PERMISION_STORY = 47;
    private static final int REQUEST_INSTALL_APP = 241;
    private Context context;
    private View view;
    private PopupWindow popupWindow;
    private UpdateUtils mInstance;
    private UpgradetWindow upgradetWindow;
    private SdCardFileUtils fileUtils;
    private DownloadEvent downloadEvent;
    private File apkFile;
    /**
     * Set by upgrade; when true, a check that finds no newer version still shows a toast.
     */
    private boolean formUser;
    /**
     * current grows by each chunk saveFile writes and is not reset here; total is the response
     * Content-Length, which OkHttp reports as -1 when the server sends none.
     */
    private long current, total;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored; any message starts a version check.
            checkUpdate();
        }
    };

    public UpdateUtils(Context context) {
        this.context = context;
        // The context is also cast to Activity when permissions are requested, so it must be an
        // Activity.
        fileUtils = SdCardFileUtils.getInstance(context);
    }

    /**
     * 设置下载进度回调
     * @param downloadEvent
     */
    void setDownloadEvent(DownloadEvent downloadEvent) {
        // Must be set before download runs, because saveFile calls it for every chunk without a
        // null check.
        this.downloadEvent = downloadEvent;
    }

    private void checkPermisition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            //验证是否许可权限
            for (String str : permissions) {
                // The array holds one permission, so at most one storage request is made per
                // check.
                if (context.getPackageManager().checkPermission(str, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    ((Activity) context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISION_STORY);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8.0 an app may open the installer only if it is allowed to request
                // package installs.
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    ((Activity) context).requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_INSTALL_APP);
                }
            }
        }
    }

    private void checkUpdate() {
        // Permission requests are asynchronous; the version check goes on without waiting for the
        // user's answer.
        checkPermisition();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        String url = "https://www.app-server.example/mymvc?mvc_id=getMaxApp_version_id";
        if (NetUtil.isNetAvailable(context)) {
            // If the package info could not be read, the installed version counts as 0.
            PackageInfo finalPackageInfo = packageInfo;
            OkHttp.post(context, url, params, new OkHttp.HttpCallBack() {
                @Override
                public void success(String s) {
                    Log.w("checkUpdate", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        Log.d("UpdateMessage", jsonObject.toString());
                        // optInt yields 0 when "data" is missing or not a number, so no upgrade is
                        // offered then. For example, data 12 against versionCode 10 fetches the
                        // upgrade details, while data 10 only shows the toast when the user asked.
                        int version = jsonObject.optInt("data");
                        if (version > (finalPackageInfo != null ? finalPackageInfo.versionCode : 0)) {
                            getUpgradeInfo();
                        } else {
                            if (formUser) {
                                ToastUtil.show(context, "当前已经是最新版本");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void fail(String s) {
                    Log.d("T", s);
                }
            });
        }
    }

    private void getUpgradeInfo() {
        Map<String, String> map = new HashMap<>();
        String url = "https://www.app-server.example/mymvc?mvc_id=getMaxSys_app_version";
        if (NetUtil.isNetAvailable(context)) {
            OkHttp.post(context, url, map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String s) {
                    Log.d("update", s);
                    Gson gson = new Gson();
                    // The whole response body is mapped onto VersionInfo.
                    VersionInfo versionInfo = gson.fromJson(s, VersionInfo.class);
                    showUpgradeInfo(versionInfo);
                }

                @Override
                public void fail(String s) {
                    Log.d(getClass().getSimpleName(), s);
                }
            });
        }
    }

    private void showUpgradeInfo( VersionInfo versionInfo) {
        // The window gets this instance so it can call back, and it is anchored to the view saved
        // by upgrade.
        upgradetWindow = new UpgradetWindow(context, versionInfo, this);
        popupWindow = upgradetWindow.showAsDropDown(view);
    }

    /**
     * Unlike SdCardFileUtils.saveFile, this copy keeps the file in apkFile, reports progress for
     * each chunk and starts install once the copy is done.
     */
    private void saveFile(String path, InputStream inputStream) {
        OutputStream outputStream = null;
        try {
            if (path != null && path.contains(File.separator)) {
                String dir = path.substring(0, path.lastIndexOf(File.separator));
                fileUtils.createDir(dir);
            }
            apkFile = fileUtils.createFile(path);
            outputStream = new FileOutputStream(apkFile);
            byte[] buf = new byte[20 * 1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                current += len;
                // For example, with total 1,000,000 and full 20,480-byte reads, the third call
                // reports current 61,440.
                downloadEvent.download(total, current);
            }
            outputStream.flush();
            // Both streams are closed before install so the APK is completely on disk when the
            // installer reads it; closing them again in finally has no further effect.
            outputStream.close();
            inputStream.close();
            install(context, apkFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新
     *
     * @param view
     * @param from 是否来自用户点击
     */
    public void upgrade(View view, boolean from) {
        // view is kept for anchoring the popup; from decides whether the three-second delay
        // applies and whether "already latest" is shown.
        this.view = view;
        formUser = from;
        new Thread() {
            @Override
            public void run() {
                if (!from) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // SystemClock.sleep ignores interrupts, so the full delay still passes
                        // before the check.
                        SystemClock.sleep(3000);
                    }
                }
                handler.sendMessage(handler.obtainMessage());
            }
        }.start();
    }

    /**
     * 安装应用
     *
     * @param filePath
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void install(Context context, File filePath) {
        if (filePath == null) return;
        if (!filePath.exists()) return;
        // An APK that fails the signature check is deleted, so it is never offered to the
        // installer.
        if (!isSignedAsInstalledApp(context, filePath)) {
            filePath.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        //适配7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(context, "com.cn.garbemex.eflow.fileProvider", filePath);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(filePath), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    private boolean isSignedAsInstalledApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        // Reads signatures straight from the archive without installing it; null means the file is
        // not a readable package.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signatures element by element, so both the count and the
            // order must match.
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 下载apk
     *
     * @param context
     * @param url
     */
    void download(Context context, String url) {
        Log.w("test", url);
        if (NetUtil.isNetAvailable(context)) {
            // Points OkHttpUtils at the shared client on every download.
            OkHttpUtils.initClient(OkHttp.client);
            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            total = response.body().contentLength();
                            // The leading "/" yields a doubled separator after basePath, which
                            // File normalises; the parent directory "/upgrade" is created first.
                            // Download, save and install all happen inside this callback, and null
                            // is returned, so onResponse has nothing to handle.
                            saveFile("/upgrade/upgrade.apk", response.body().byteStream());
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // Only timeouts and HttpException get a toast; every error closes the
                            // upgrade windows that are open.
                            if (e instanceof SocketTimeoutException) {
                                ToastUtil.show(context, "请求超时，请稍后重试");
                            }
                            if (e instanceof HttpException) {
                                ToastUtil.show(context, "网络出错啦");
                            }
                            if (upgradetWindow != null) {
                                upgradetWindow.dismiss();
                            }
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                        }
                    });
        } else {
            // Without a network only a toast is shown and no request is made.
            ToastUtil.noNetAvailable(context);
        }
    }

    public interface DownloadEvent {
        /**
         * Called once per written chunk with the running byte count and the Content-Length.
         */
        void download(long total, long current);
    }
}
