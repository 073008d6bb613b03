/*
 * Singleton holding at most one open WebSocket; connect replaces any earlier one. Incoming text is
 * posted through a main-looper Handler to whatever MessageCallBack is set when the message is
 * delivered. Failures are only logged, and no reconnect is attempted here.
 */
package com.cn.garbemex.eflow.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.cn.garbemex.eflow.App;
import com.cn.garbemex.eflow.url.NetConfig;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 聊天消息推送：按用户 id 连接 NetConfig.WS_URL，收到的文本消息在主线程交给 MessageCallBack
 */
public class WebScoketUtil {

    private static WebScoketUtil instance;

    private Handler handler;
    private WebSocket webSocket;
    private MessageCallBack messageCallBack;

    private WebScoketUtil(Context context) {
        // Only the context's main looper is kept; the context itself is not stored, and later
        // contexts passed to getInstance are ignored.
        handler = new Handler(context.getMainLooper());
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized WebScoketUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WebScoketUtil(context);
        }
        return instance;
    }

    /**
     * 连接当前用户的消息通道，已有的连接先关闭
     */
    public void connect(String userId) {
        // Closing first keeps a single live connection when connect is called again, for example
        // for another user id.
        close();
        // The user id is appended directly to WS_URL.
        Request request = new Request.Builder().url(NetConfig.WS_URL + userId).build();
        webSocket = App.getClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, final String text) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread at delivery time, so a message arriving with
                        // no callback set is dropped.
                        if (messageCallBack != null) {
                            messageCallBack.getMessage(text);
                        }
                    }
                });
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                Log.w("WebScoketUtil", "消息连接失败：" + t);
            }
        });
    }

    public void setMessageCallBack(MessageCallBack messageCallBack) {
        this.messageCallBack = messageCallBack;
    }

    public void close() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code; resetting the field to null makes a
            // second close do nothing.
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    public interface MessageCallBack {
        void getMessage(String message);
    }
}
