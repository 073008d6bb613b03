/*
 * Robolectric test base that starts one EflowServer per test class and points the app at it
 * through the App.SERVER_PROPERTY system property. Helpers change that property to go offline,
 * swap server handlers for a single request or hold answers back, log in, feed a picture through
 * the album picker, and pump the main looper until a condition holds. After each test,
 * drainRequests waits for outstanding calls and restores the online address.
 */
package com.cn.garbemex.eflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.AppUtil;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.EflowServer;
import server.Json;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类：每个测试类启动一个服务端替身，应用的请求经 eflow.server 发到它
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBase {
    protected static EflowServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server root is the working directory, and base uses the port that start(0) returns.
        server = new EflowServer(Paths.get("").toAbsolutePath());
        base = "http://127.0.0.1:" + server.start(0);
        System.setProperty(App.SERVER_PROPERTY, base);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clears the property, so later test classes do not reach a stopped server.
        System.clearProperty(App.SERVER_PROPERTY);
    }

    /**
     * 测试结束前等还在路上的请求回来并处理完，免得它们的回调落到下一个测试里
     */
    @After
    public void drainRequests() throws Exception {
        // 打开着的聊天 WebSocket 也算在进行的请求里，不等它
        await(() -> App.getClient().dispatcher().runningCalls().stream()
                .allMatch(call -> "websocket".equals(call.request().header("Upgrade"))));
        // Idling after the calls end delivers the callbacks they posted to the main thread;
        // online() then undoes any offline() from the test.
        shadowOf(Looper.getMainLooper()).idle();
        online();
    }

    /**
     * 断网：此后的请求都发到没有服务的端口而失败，直到 online()
     */
    protected static void offline() {
        System.setProperty(App.SERVER_PROPERTY, "http://127.0.0.1:1");
    }

    protected static void online() {
        System.setProperty(App.SERVER_PROPERTY, base);
    }

    /**
     * 该 mvc_id 的下一次请求由服务端拒绝（status 为 "0"，message 为 message），之后照常处理
     */
    protected static void refuseNext(String mvcId, String message) {
        answerNext(mvcId, req -> Json.fail(message));
    }

    /**
     * 该 mvc_id 的下一次请求由 once 答复（此时 server.action(mvcId) 已是原来的处理），之后照常处理
     */
    protected static void answerNext(String mvcId, EflowServer.Action once) {
        EflowServer.Action real = server.action(mvcId);
        server.on(mvcId, req -> {
            // The real handler goes back before once runs, so later requests are handled normally
            // even if they arrive concurrently. Two calls on one mvc_id stack up: the later once
            // answers the first request, and the earlier once answers the second.
            server.on(mvcId, real);
            return once.handle(req);
        });
    }

    /**
     * 这些 mvc_id 的请求先不答复，直到调用返回的 Runnable（如页面关闭之后），之后照常处理
     */
    protected static Runnable holdAnswers(String... mvcIds) {
        CountDownLatch gate = new CountDownLatch(1);
        Map<String, EflowServer.Action> real = new HashMap<>();
        for (String mvcId : mvcIds) {
            EflowServer.Action action = server.action(mvcId);
            real.put(mvcId, action);
            server.on(mvcId, req -> {
                // Blocks the server thread for up to 10 seconds, until the Runnable opens the
                // gate; after a timeout the request is answered anyway.
                gate.await(10, TimeUnit.SECONDS);
                return action.handle(req);
            });
        }
        return () -> {
            // Handlers are restored before the gate opens, so requests after the release skip the
            // wait.
            real.forEach(server::on);
            gate.countDown();
        };
    }

    /**
     * 以该手机号登录（与登录页同样向服务端登录并保存用户），返回 user_id
     */
    protected static String loginAs(String phone, String pwd) throws Exception {
        RequestBody form = new FormBody.Builder().add("phone", phone).add("pwd", pwd).build();
        // Runs synchronously on the test thread with the app's own client; a reply without data
        // throws.
        try (Response response = App.getClient().newCall(new Request.Builder().url(NetConfig.LOGIN).post(form).build()).execute()) {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            AppUtil.saveUser(RuntimeEnvironment.getApplication(), data.toString());
            return data.getString("user_id");
        }
    }

    /**
     * 断网时上拉一次：等延时的加载和失败的回答都处理完，再联网
     */
    protected void failedLoadMore(XRefreshView refresh) throws Exception {
        offline();
        refresh.startLoadMore(false);
        // Advances the main looper clock by two seconds so the delayed load starts; drainRequests
        // then waits for its failure and restores the address.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drainRequests();
    }

    /**
     * Counter that gives each picked picture its own content URI within a test class.
     */
    private static int pictures;

    /**
     * 点图片位 slot，在弹出的“拍照/从相册选择”里选相册，相册交回一张小图
     */
    protected static void pickFromAlbum(Activity activity, View slot) {
        slot.performClick();
        // Idling lets the chooser dialog appear before its second item, at position 1, is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // 相册页面同时记在“打开的页面”和“为结果打开的页面”两个列表里，两边都取走（排在前面的权限请求一并跳过）
        Intent pick;
        do {
            pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_PICK.equals(pick.getAction()));
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_PICK.equals(started.getAction()));
        Uri uri = Uri.parse("content://media/external/images/media/" + (++pictures));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG is registered as the content behind the URI, so the app can open and
        // decode it.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The result is delivered for the pick intent taken from the for-result list.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * 让主线程处理消息，直到条件成立（网络回调在 OkHttp 的线程上到达后才投递到主线程）
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper clock by 100 ms, checks the condition, then sleeps 20
            // ms of real time so background threads can progress. A condition that is already true
            // still costs one round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Fails the test once 10 seconds of real time have passed.
        fail("条件在 10 秒内没有成立");
    }
}
