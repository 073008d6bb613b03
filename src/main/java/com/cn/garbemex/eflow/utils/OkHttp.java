/*
 * Sends form POSTs and file downloads through the client taken from App, and posts every callback
 * to a main-thread Handler so callers can touch views directly. post turns an I/O failure or a
 * non-2xx status into HttpCallBack.fail with a message, and otherwise hands the raw body to
 * success. download saves the body through SdCardFileUtils and calls back only when saving
 * succeeds; its failures are only logged.
 */
package com.cn.garbemex.eflow.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cn.garbemex.eflow.App;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：表单 POST 与文件下载，回调都在主线程
 */
public class OkHttp {

    private static final String TAG = "OkHttp";
    /**
     * Read from App once when the class loads; post and download both use it.
     */
    public static OkHttpClient client = App.getClient();
    /**
     * Enqueued calls report on OkHttp worker threads, so results are reposted through this
     * main-looper handler.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * POST 表单，返回报文原样交给 success；网络错误或 HTTP 错误码交给 fail
     */
    public static void post(Context context, String url, Map<String, String> params, final HttpCallBack callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than skipped; a null map sends an
                // empty form.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + call.request().url(), e);
                fail(callBack, "网络请求失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the whole body before the status check also closes the response on the
                // error path.
                final String body = response.body().string();
                // isSuccessful holds only for codes 200 to 299; a 500, for example, reaches fail
                // as "HTTP 500".
                if (!response.isSuccessful()) {
                    fail(callBack, "HTTP " + response.code());
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(body);
                    }
                });
            }
        });
    }

    /**
     * Both failure paths come through here, so fail always runs on the main thread.
     */
    private static void fail(final HttpCallBack callBack, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.fail(msg);
            }
        });
    }

    /**
     * 下载文件到 SD 卡目录下的 fileName，完成后回调 success
     */
    public static void download(Context context, String url, final String fileName, final DownloadSuccessBack back) {
        final SdCardFileUtils fileUtils = SdCardFileUtils.getInstance(context);
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // back is not called on this path or for a bad status.
                Log.e(TAG, "download onFailure: " + call.request().url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is logged and nothing is saved.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "download: HTTP " + response.code());
                    return;
                }
                // 保存失败（读到一半断开、写满）时不算下载完成
                if (fileUtils.saveFile(fileName, response.body().byteStream()) == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        back.success();
                    }
                });
            }
        });
    }

    /**
     * success gets the raw body text; fail gets a readable message, either the network-failure
     * text followed by the exception message, or "HTTP " followed by the status code.
     */
    public interface HttpCallBack {
        void success(String response);

        void fail(String response);
    }

    public interface DownloadSuccessBack {
        void success();
    }
}
