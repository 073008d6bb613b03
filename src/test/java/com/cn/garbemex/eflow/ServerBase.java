package com.cn.garbemex.eflow;

import android.os.Looper;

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

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.EflowServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类：每个测试类启动一个服务端替身，应用的请求经 eflow.server 发到它
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBase {
    protected static EflowServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new EflowServer(Paths.get("").toAbsolutePath());
        System.setProperty(App.SERVER_PROPERTY, "http://127.0.0.1:" + server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 以该手机号登录（与登录页同样向服务端登录并保存用户），返回 user_id
     */
    protected static String loginAs(String phone, String pwd) throws Exception {
        RequestBody form = new FormBody.Builder().add("phone", phone).add("pwd", pwd).build();
        try (Response response = App.getClient().newCall(new Request.Builder().url(NetConfig.LOGIN).post(form).build()).execute()) {
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            AppUtil.saveUser(RuntimeEnvironment.getApplication(), data.toString());
            return data.getString("user_id");
        }
    }

    /**
     * 让主线程处理消息，直到条件成立（网络回调在 OkHttp 的线程上到达后才投递到主线程）
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("条件在 10 秒内没有成立");
    }
}
