package com.cn.garbemex.eflow;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
