/*
 * Sets up process-wide state when the application starts. The application context is handed to
 * xUtils and to the SDK envelope builder, and Picasso is installed with a request transformer.
 * Both Picasso and the shared OkHttp client send every URL through redirect. Setting the
 * eflow.server system property therefore moves all traffic to another scheme, host and port, while
 * path and query stay the same. The client is built lazily on the first getClient call and keeps
 * one cookie list shared by all hosts.
 */
package com.cn.garbemex.eflow;

import android.app.Application;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils、友盟上下文，持有全局唯一的 OkHttp 客户端
 */
public class App extends Application {

    /**
     * 系统属性：设置后（如 http://127.0.0.1:8765）所有请求改发到该地址，路径和参数不变
     */
    public static final String SERVER_PROPERTY = "eflow.server";

    /**
     * Built once by getClient and reused after that. Access is guarded by the class lock of that
     * synchronized method.
     */
    private static OkHttpClient client;
    /**
     * Set before setSingletonInstance is called, so the Picasso singleton is installed at most
     * once per process.
     */
    private static boolean picassoReady;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // Writes the application context straight into the SDK's static field rather than going
        // through an init call.
        UMSLEnvelopeBuild.mContext = this;
        initPicasso();
    }

    /**
     * 图片请求也按 eflow.server 改写地址（Picasso 的单例只能设置一次）
     */
    private synchronized void initPicasso() {
        if (picassoReady) {
            return;
        }
        picassoReady = true;
        Picasso.setSingletonInstance(new Picasso.Builder(this)
                .requestTransformer(new Picasso.RequestTransformer() {
                    @Override
                    public com.squareup.picasso.Request transformRequest(com.squareup.picasso.Request request) {
                        // Resource-id requests have no uri, and HttpUrl.parse returns null for
                        // non-http(s) schemes such as file or content. Those requests pass through
                        // unchanged.
                        HttpUrl url = request.uri == null ? null : HttpUrl.parse(request.uri.toString());
                        if (url == null) {
                            return request;
                        }
                        String to = redirect(new Request.Builder().url(url).build()).url().toString();
                        return request.buildUpon().setUri(Uri.parse(to)).build();
                    }
                }).build());
    }

    /**
     * 全局 OkHttp 客户端：保存登录会话的 cookie，并按 eflow.server 改写请求地址
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(new SessionCookieJar())
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Each request is rewritten just before it is sent, so a change to the
                            // property takes effect on the next call.
                            return chain.proceed(redirect(chain.request()));
                        }
                    })
                    .build();
        }
        return client;
    }

    /**
     * eflow.server 已设置时，把请求的协议、主机和端口换成它的
     */
    public static Request redirect(Request request) {
        // The property is read on every call and never cached, so it can be set or cleared at
        // runtime.
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset, empty or unparseable value leaves the request untouched.
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (base == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
        return request.newBuilder().url(url).build();
    }

    /**
     * 代码里的各个主机都指向同一个后台，所以会话 cookie 不按主机区分
     */
    private static class SessionCookieJar implements CookieJar {
        /**
         * One list for every host, distinguished only by cookie name. It is touched only inside
         * the two synchronized methods.
         */
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            // A new cookie replaces any stored cookie with the same name, whatever its domain or
            // path, so the list holds at most one cookie per name.
            for (Cookie cookie : list) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    if (it.next().name().equals(cookie.name())) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = new ArrayList<>();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are removed from storage as they are met, and only unexpired
                // ones are sent. The url argument plays no part in the choice.
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else {
                    list.add(cookie);
                }
            }
            return list;
        }
    }
}
