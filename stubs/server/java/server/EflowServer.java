// Stand-in for the app's backend: a small working HTTP server on 127.0.0.1 that answers /mymvc?mvc_id=ACTION,
// /myres, /uploadFileBin and the parcel tracking page from its own data; chat runs on a WebSocket (see ChatSocket).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.stream.Stream;

public class EflowServer {
    static final Logger LOG = Logger.getLogger("eflow-server");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** 一个 mvc_id 的处理 */
    public interface Action {
        Object handle(Req req) throws Exception;
    }

    public final Store store;
    public final Path root;
    private final Map<String, Action> actions = new HashMap<>();
    /** 会话 cookie → user_id */
    private final Map<String, String> sessions = new HashMap<>();
    /** 每个 mvc_id 收到的请求数 */
    private final Map<String, Integer> hits = new HashMap<>();
    /** 上传的文件 */
    final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;
    private ChatSocket chat;

    public EflowServer(Path root) throws IOException {
        this.root = root;
        this.store = new Store(root.resolve("stubs/server/data"));
        // 固定 id 的文件（如服务协议）：stubs/server/data/files/<id>.<扩展名>
        try (Stream<Path> list = Files.list(root.resolve("stubs/server/data/files"))) {
            for (Path f : (Iterable<Path>) list::iterator) {
                files.put(f.getFileName().toString().replaceFirst("\\..*$", ""), Files.readAllBytes(f));
            }
        }
        Actions.registerAll(this);
    }

    public void on(String mvcId, Action action) {
        actions.put(mvcId, action);
    }

    /** 该 mvc_id 现在的处理 */
    public Action action(String mvcId) {
        return actions.get(mvcId);
    }

    /** 在 port 上启动（0 表示任选空闲端口），返回实际端口 */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/mymvc", this::mvc);
        http.createContext("/myres", this::resource);
        http.createContext("/uploadFileBin", this::upload);
        http.createContext("/eflow_kuaidiniao_result_web_guiji", ex -> send(ex, 200, "text/html; charset=utf-8",
                Tracking.page(this, query(ex)).getBytes(StandardCharsets.UTF_8)));
        http.createContext("/webscoket/message/", this::toChat);
        http.start();
        chat = new ChatSocket(this, 0);
        chat.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            chat.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** 该 mvc_id 收到过几次请求 */
    public int hits(String mvcId) {
        synchronized (hits) {
            return hits.getOrDefault(mvcId, 0);
        }
    }

    /** 给在线用户推送一条聊天消息 */
    public void push(String userId, JsonObject message) {
        chat.push(userId, GSON.toJson(message));
    }

    // ---- /mymvc ----

    private void mvc(HttpExchange ex) throws IOException {
        Req req = new Req(ex, query(ex), form(ex));
        String cookie = req.cookie("EFLOWSESSION");
        synchronized (sessions) {
            req.sessionUser = cookie == null ? null : sessions.get(cookie);
        }
        synchronized (hits) {
            hits.merge(req.p("mvc_id"), 1, Integer::sum);
        }
        Action action = actions.get(req.p("mvc_id"));
        Object answer;
        if (action == null) {
            LOG.warning("unknown mvc_id " + req.p("mvc_id"));
            answer = Json.fail("未知的请求：" + req.p("mvc_id"));
        } else {
            try {
                answer = action.handle(req);
            } catch (Exception e) {
                LOG.warning("mvc_id " + req.p("mvc_id") + " failed: " + e);
                answer = Json.fail("服务器错误：" + e.getMessage());
            }
        }
        if (req.login != null) {
            String id = UUID.randomUUID().toString();
            synchronized (sessions) {
                sessions.put(id, req.login);
            }
            ex.getResponseHeaders().add("Set-Cookie", "EFLOWSESSION=" + id + "; Path=/");
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---- /myres、/uploadFileBin ----

    private void resource(HttpExchange ex) throws IOException {
        byte[] data = file(query(ex).get("id"));
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/octet-stream", data);
        }
    }

    /** 保存一次上传（multipart 的文件部分，或整个请求体），回答文件 id */
    private void upload(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] data = type != null && type.startsWith("multipart/") ? Multipart.file(body, type) : body;
        String id = storeFile(data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(Json.ok(id)).getBytes(StandardCharsets.UTF_8));
    }

    /** 按 id 取存着的文件；没有时为 null */
    byte[] file(String id) {
        synchronized (files) {
            return id == null ? null : files.get(id);
        }
    }

    public String storeFile(byte[] data) {
        String id = Store.newFileId();
        synchronized (files) {
            files.put(id, data);
        }
        return id;
    }

    /** 聊天的 WebSocket 在另一个端口：把握手请求转过去 */
    private void toChat(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().add("Location", "http://127.0.0.1:" + chat.getPort() + ex.getRequestURI());
        ex.sendResponseHeaders(307, -1);
        ex.close();
    }

    // ---- 会话 ----

    String login(Req req, String userId) {
        req.login = userId;
        return userId;
    }

    // ---- 工具 ----

    static Map<String, String> query(HttpExchange ex) {
        return parse(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            return Multipart.fields(body, type);
        }
        return parse(new String(body, StandardCharsets.UTF_8));
    }

    static Map<String, String> parse(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                map.put(k, v);
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /**
     * 单独运行：java server.EflowServer [port]，端口也可由系统属性 eflow.port 给出（默认 8765）
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("eflow.port", 8765);
        EflowServer server = new EflowServer(Paths.get("").toAbsolutePath());
        System.out.println("eflow server stand-in on http://127.0.0.1:" + server.start(port));
    }

    /** 便于各处拼 JSON */
    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
