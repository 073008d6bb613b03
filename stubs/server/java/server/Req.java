// Part of the backend stand-in (see EflowServer): one /mymvc request with its form fields and session.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

public class Req {
    final HttpExchange exchange;
    final Map<String, String> query;
    final Map<String, String> form;
    /** 会话里登录的用户 */
    String sessionUser;
    /** 本次请求登录成功的用户，回复时下发会话 cookie */
    String login;

    Req(HttpExchange exchange, Map<String, String> query, Map<String, String> form) {
        this.exchange = exchange;
        this.query = query;
        this.form = form;
    }

    /** 表单或查询参数；没有时是 "" */
    public String p(String name) {
        String v = form.get(name);
        if (v == null) {
            v = query.get(name);
        }
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return form.containsKey(name) || query.containsKey(name);
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 请求里的 user_id，没有时用会话里的用户 */
    public String user() {
        String id = p("user_id");
        return id.isEmpty() && sessionUser != null ? sessionUser : id;
    }

    String cookie(String name) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }
}
