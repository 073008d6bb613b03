// Part of the backend stand-in (see EflowServer): messages — conversation lists, chat history, sending (pushed over
// the chat WebSocket to a receiver who is online), complaints (kept with their photos; each also goes to customer
// service as a "ts" message, which the message centre's complaint tab shows).
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class Messages {
    /** 客服：投诉、系统消息的对方 */
    static final String SERVICE = "customer_service";

    static void register(EflowServer s) {
        // 会话列表：与 target_user_id 往来过该类消息的每个用户，带最后一条消息和对方发来的未读条数
        s.on("getMsgUserList", r -> {
            String me = r.p("target_user_id");
            Map<String, JsonObject> talks = new LinkedHashMap<>();
            for (JsonObject m : newestFirst(s.store.find("msg", m -> r.p("msg_type").equals(Store.str(m, "msg_type"))
                    && (me.equals(Store.str(m, "msg_source")) || me.equals(Store.str(m, "msg_target")))))) {
                boolean toMe = me.equals(Store.str(m, "msg_target"));
                String other = Store.str(m, toMe ? "msg_source" : "msg_target");
                JsonObject talk = talks.get(other);
                if (talk == null) {
                    talk = from(s, other, m);
                    talk.addProperty("unread", 0);
                    talks.put(other, talk);
                }
                if (toMe && "0".equals(Store.str(m, "msg_read"))) {
                    talk.addProperty("unread", talk.get("unread").getAsInt() + 1);
                }
            }
            return Json.page(new ArrayList<>(talks.values()), r);
        });
        // 两人之间某类消息，新的在前；start_date 之后的（"0" 为全部）；对方发来的记为已读
        s.on("queryListByUser", r -> {
            String[] pair = r.p("source_target").split(",", 2);
            if (pair.length < 2) {
                return Json.fail("缺少会话双方");
            }
            List<JsonObject> rows = newestFirst(s.store.find("msg", m -> r.p("msg_type").equals(Store.str(m, "msg_type"))
                    && Store.str(m, "msg_date").compareTo(r.p("start_date")) > 0
                    && (pair[0].equals(Store.str(m, "msg_source")) && pair[1].equals(Store.str(m, "msg_target"))
                    || pair[1].equals(Store.str(m, "msg_source")) && pair[0].equals(Store.str(m, "msg_target")))));
            rows.stream().filter(m -> pair[1].equals(Store.str(m, "msg_target"))).forEach(m -> m.addProperty("msg_read", "1"));
            return Json.page(rows.stream().map(m -> from(s, Store.str(m, "msg_source"), m)).collect(Collectors.toList()), r);
        });
        s.on("msg_sign_send", r -> {
            if (r.p("msg_source").isEmpty() || r.p("msg_target").isEmpty()) {
                return Json.fail("请先登录");
            }
            if (r.p("msg_content").trim().isEmpty()) {
                return Json.fail("请输入内容");
            }
            return Json.ok(send(s, r.p("msg_source"), r.p("msg_target"), r.p("msg_type"), r.p("msg_content")));
        });
        complaint(s, "complaintLine", "line");
        complaint(s, "complaintComp", "comp");
        complaint(s, "complaintCour", "cour");
        // 我的投诉，新的在前
        s.on("complaintList", r -> Json.page(newestFirst(s.store.find("complaint",
                c -> r.p("msg_source").equals(Store.str(c, "msg_source")))), r));
        // 用户的全部资料；消息中心在回答的最外层读 comp_head_file_id（自己在聊天里的头像）
        s.on("getUserInfoAllByUser_id", r -> {
            JsonObject user = s.store.byId("user", "user_id", r.user());
            if (user == null) {
                return Json.fail("用户不存在");
            }
            JsonObject all = Accounts.publicUser(user);
            for (String t : new String[]{"comp", "pers"}) {
                JsonObject row = s.store.byId(t, t + "_id", r.user());
                if (row != null) {
                    row.entrySet().forEach(e -> all.add(e.getKey(), e.getValue()));
                }
            }
            JsonObject answer = Json.ok(all);
            all.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
            return answer;
        });
    }

    /** 存一条消息并推送给在线的接收人，返回这条消息 */
    static JsonObject send(EflowServer s, String source, String target, String type, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("msg_source", source);
        m.addProperty("msg_target", target);
        m.addProperty("msg_type", type);
        m.addProperty("msg_content", content);
        m.addProperty("msg_date", now());
        m.addProperty("msg_read", "0");
        s.store.insert("msg", m);
        s.push(target, from(s, source, m));
        return m;
    }

    /** 一条消息带上某个用户的昵称和头像（会话列表、聊天里显示对方） */
    private static JsonObject from(EflowServer s, String userId, JsonObject m) {
        JsonObject out = m.deepCopy();
        String name = SERVICE.equals(userId) ? "客服" : userId;
        String head = "";
        JsonObject comp = s.store.byId("comp", "comp_id", userId);
        JsonObject pers = s.store.byId("pers", "pers_id", userId);
        JsonObject user = s.store.byId("user", "user_id", userId);
        if (comp != null) {
            name = Store.str(comp, "comp_name");
            head = Store.str(comp, "comp_head_file_id");
        } else if (pers != null) {
            name = Store.str(pers, "pers_nickname");
            head = Store.str(pers, "pers_head_file_id");
        } else if (user != null) {
            name = Store.str(user, "phone_number");
        }
        out.addProperty("msg_source", userId);
        out.addProperty("nickname", name);
        out.addProperty("head_file_id", head);
        return out;
    }

    /**
     * 投诉专线、企业或快递员：照片 pn1..pn3（Base64）存为文件，投诉同时作为一条 ts 消息发给客服
     */
    private static void complaint(EflowServer s, String mvcId, String table) {
        s.on(mvcId, r -> {
            if (r.p("msg_source").isEmpty()) {
                return Json.fail("请登陆后进行投诉");
            }
            if (r.p("msg_content").trim().isEmpty()) {
                return Json.fail("请输入您想说的话");
            }
            JsonObject target = s.store.byId(table, table + "_id", r.p("msg_target"));
            if (target == null) {
                return Json.fail("投诉对象不存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("complaint_type", table);
            c.addProperty("msg_source", r.p("msg_source"));
            c.addProperty("msg_target", r.p("msg_target"));
            c.addProperty("msg_content", r.p("msg_content"));
            c.addProperty("msg_date", now());
            for (int i = 1; i <= 3; i++) {
                String pic = r.p("pn" + i);
                c.addProperty("complaint_pic" + i + "_file_id", pic.isEmpty() ? "" : s.storeFile(Base64.getMimeDecoder().decode(pic)));
            }
            s.store.insert("complaint", c);
            String what = "line".equals(table) ? "专线 " + Store.str(target, "line_source") + "-" + Store.str(target, "line_target")
                    : "comp".equals(table) ? "物流公司 " + Store.str(target, "comp_name") : "快递员 " + Store.str(target, "cour_name");
            send(s, r.p("msg_source"), SERVICE, "ts", "【投诉" + what + "】" + r.p("msg_content"));
            return Json.ok(Store.str(c, "complaint_id"));
        });
    }

    /** 按 msg_date 从新到旧；同一秒的按存入的先后倒排 */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.reverse(rows);
        rows.sort((a, b) -> Store.str(b, "msg_date").compareTo(Store.str(a, "msg_date")));
        return rows;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
