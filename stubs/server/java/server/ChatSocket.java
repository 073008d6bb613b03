// Part of the backend stand-in (see EflowServer): the chat WebSocket /webscoket/message/<user_id>, on the
// served org.java-websocket library; the HTTP server redirects the app's handshake here.
package server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class ChatSocket extends WebSocketServer {
    private final Map<String, WebSocket> online = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    ChatSocket(EflowServer server, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    @Override
    public void start() {
        super.start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void push(String userId, String text) {
        WebSocket conn;
        synchronized (online) {
            conn = online.get(userId);
        }
        if (conn != null && conn.isOpen()) {
            conn.send(text);
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        String userId = path.substring(path.lastIndexOf('/') + 1);
        conn.setAttachment(userId);
        synchronized (online) {
            online.put(userId, conn);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (online) {
            online.values().remove(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        EflowServer.LOG.warning("chat socket: " + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
