// Part of the backend stand-in (see EflowServer): express — company and courier pages, likes, collections,
// address books, parcel and freight orders, tracking-number recognition and the tracking-query history.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

class Express {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] ADDR_FIELDS = {"addr_type", "addr_name", "addr_phone", "addr_simple", "addr_detail"};

    static void register(EflowServer s) {
        // 企业详情：data 为数组；企业介绍存在 comp_info
        s.on("compDetail", r -> {
            JsonObject comp = s.store.byId("comp", "comp_id", r.p("comp_id"));
            if (comp == null) {
                return Json.fail("企业不存在");
            }
            JsonObject out = comp.deepCopy();
            if (!out.has("comp_info")) {
                out.addProperty("comp_info", Store.str(comp, "comp_desc"));
            }
            JsonArray data = new JsonArray();
            data.add(out);
            return Json.ok(data);
        });
        s.on("compCour", r -> Json.page(s.store.find("cour", c -> r.p("comp_id").equals(Store.str(c, "comp_id"))), r));
        // 企业、快递员的赞与踩：每个用户对同一对象各一次，回答新的次数
        s.on("compAddFavour", r -> vote(s, r, "comp", "comp_id", r.p("comp_id"), "comp_favour_count"));
        s.on("compAddTread", r -> vote(s, r, "comp", "comp_id", r.p("comp_id"), "comp_tread_count"));
        s.on("persAddFavour", r -> vote(s, r, "cour", "cour_id", r.p("cour_id"), "pers_favour_count"));
        s.on("persAddTread", r -> vote(s, r, "cour", "cour_id", r.p("cour_id"), "pers_tread_count"));
        // 快递员详情：按 cour_id，没有时取该企业的第一个快递员
        s.on("oneCour", r -> {
            JsonObject cour = r.p("cour_id").isEmpty()
                    ? s.store.first("cour", c -> r.p("comp_id").equals(Store.str(c, "comp_id")))
                    : s.store.byId("cour", "cour_id", r.p("cour_id"));
            return cour == null ? Json.fail("快递员不存在") : Json.ok(courier(s, cour));
        });
        // 收藏
        s.on("addColl", r -> {
            if (r.user().isEmpty()) {
                return Json.fail("请先登录");
            }
            if (coll(s, r.user(), r.p("coll_type"), r.p("coll_content_id")) != null) {
                return Json.fail("您已经收藏过了");
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_id", r.user());
            c.addProperty("coll_type", r.p("coll_type"));
            c.addProperty("coll_content_id", r.p("coll_content_id"));
            return Json.ok(Store.str(s.store.insert("coll", c), "coll_id"));
        });
        // 快递员页读 data 是否已收藏；企业页以 status "0" 表示未收藏，已收藏时 data 为收藏id
        s.on("queryColl", r -> {
            JsonObject c = coll(s, r.user(), r.p("coll_type"), r.p("coll_content_id"));
            if ("cour".equals(r.p("coll_type"))) {
                return Json.ok(c != null);
            }
            if (c == null) {
                JsonObject none = Json.fail("未收藏");
                none.addProperty("data", "");
                return none;
            }
            return Json.ok(Store.str(c, "coll_id"));
        });
        // 取消收藏：按 coll_id，或按当前用户与收藏对象 coll_content_id
        s.on("deletecoll", r -> {
            boolean removed = r.p("coll_id").isEmpty()
                    ? s.store.delete("coll", c -> r.user().equals(Store.str(c, "user_id"))
                    && r.p("coll_content_id").equals(Store.str(c, "coll_content_id")))
                    : s.store.delete("coll", c -> r.p("coll_id").equals(Store.str(c, "coll_id")));
            return removed ? Json.ok(true) : Json.fail("收藏不存在");
        });
        // 地址簿：f1 发件人，s1 收件人
        s.on("queryAddr", r -> Json.page(s.store.find("addr", a -> r.user().equals(Store.str(a, "user_id"))
                && r.p("addr_type").equals(Store.str(a, "addr_type"))), r));
        s.on("getAddr", r -> {
            JsonObject a = s.store.byId("addr", "addr_id", r.p("addr_id"));
            return a == null ? Json.fail("地址不存在") : Json.ok(a);
        });
        s.on("addAddr", r -> {
            if (r.user().isEmpty()) {
                return Json.fail("请先登录");
            }
            JsonObject a = new JsonObject();
            a.addProperty("user_id", r.user());
            copy(r, a, ADDR_FIELDS);
            return Json.ok(Store.str(s.store.insert("addr", a), "addr_id"));
        });
        s.on("updateAddr", r -> {
            JsonObject a = s.store.byId("addr", "addr_id", r.p("addr_id"));
            if (a == null) {
                return Json.fail("地址不存在");
            }
            copy(r, a, ADDR_FIELDS);
            return Json.ok(true);
        });
        s.on("deleteAddr", r -> s.store.delete("addr", a -> r.p("addr_id").equals(Store.str(a, "addr_id")))
                ? Json.ok(true) : Json.fail("地址不存在"));
        // 发快递：订单属于快递员所在企业
        s.on("placeOrder", r -> {
            JsonObject cour = s.store.byId("cour", "cour_id", r.p("order_cour_id"));
            return cour == null ? Json.fail("快递员不存在") : order(s, r, "kd", Store.str(cour, "comp_id"));
        });
        // 单号识别：有该单号轨迹的快递公司
        s.on("numberRecognition", r -> {
            Set<String> codes = s.store.find("track", t -> r.p("number").equals(Store.str(t, "exp_no"))).stream()
                    .map(t -> Store.str(t, "exp_code")).collect(Collectors.toCollection(LinkedHashSet::new));
            JsonArray shippers = new JsonArray();
            for (String code : codes) {
                JsonObject shipper = s.store.byId("shipper", "shipper_code", code);
                JsonObject b = new JsonObject();
                b.addProperty("shipperCode", code);
                b.addProperty("shipperName", shipper == null ? code : Store.str(shipper, "shipper_name"));
                shippers.add(b);
            }
            JsonObject data = new JsonObject();
            data.addProperty("success", !codes.isEmpty());
            data.addProperty("logisticCode", r.p("number"));
            data.add("shippers", shippers);
            return Json.ok(data);
        });
        // 快递公司头像：data{result:[{dict_ext: 文件id}]}
        s.on("express_portrait", r -> {
            JsonObject shipper = s.store.byId("shipper", "shipper_code", r.p("code"));
            JsonArray result = new JsonArray();
            if (shipper != null) {
                JsonObject dict = new JsonObject();
                dict.addProperty("dict_ext", Store.str(shipper, "dict_ext"));
                result.add(dict);
            }
            JsonObject data = new JsonObject();
            data.add("result", result);
            return Json.ok(data);
        });
        // 查快递记录：log_to 单号，log_1 头像文件id，log_2 快递公司，log_3 时间；新的在前
        s.on("orderHistory", r -> {
            List<JsonObject> rows = s.store.find("log", l -> "history".equals(Store.str(l, "log_type"))
                    && !r.user().isEmpty() && r.user().equals(Store.str(l, "log_from")));
            java.util.Collections.reverse(rows);
            return Json.page(rows, r);
        });
        s.on("addOrderHistory", r -> {
            if (r.user().isEmpty()) {
                return Json.fail("请先登录");
            }
            // 同一单号同一公司只留最新一条
            s.store.delete("log", l -> "history".equals(Store.str(l, "log_type")) && r.user().equals(Store.str(l, "log_from"))
                    && r.p("order_number").equals(Store.str(l, "log_to")) && r.p("comp_name").equals(Store.str(l, "log_2")));
            JsonObject l = new JsonObject();
            l.addProperty("log_type", "history");
            l.addProperty("log_from", r.user());
            l.addProperty("log_to", r.p("order_number"));
            l.addProperty("log_1", r.p("file_id"));
            l.addProperty("log_2", r.p("comp_name"));
            l.addProperty("log_3", now());
            return Json.ok(Store.str(s.store.insert("log", l), "log_id"));
        });
    }

    /** 快递员详情：带上企业名称、接单数、最近登录时间与是否是注册用户 */
    private static JsonObject courier(EflowServer s, JsonObject cour) {
        JsonObject out = cour.deepCopy();
        JsonObject comp = s.store.byId("comp", "comp_id", Store.str(cour, "comp_id"));
        JsonObject user = s.store.byId("user", "user_id", Store.str(cour, "user_id"));
        out.addProperty("cour_comp_name", comp == null ? "" : Store.str(comp, "comp_name"));
        out.addProperty("number", String.valueOf(s.store.find("order",
                o -> Store.str(cour, "cour_id").equals(Store.str(o, "order_cour_id"))).size()));
        out.addProperty("last_login_date", user == null ? "" : Store.str(user, "last_login_date"));
        out.addProperty("isregister", String.valueOf(user != null));
        out.addProperty("cour_user_id", Store.str(cour, "user_id"));
        out.addProperty("cour_pers_id", Store.str(cour, "user_id"));
        // 打赏页的星级：订单评价的平均分
        out.addProperty("pers_eval_level", Orders.average(Orders.evals(s, "cour", Store.str(cour, "cour_id"))));
        // 被打赏次数：快递员行里记的次数，没有时为 0
        out.addProperty("pers_give_count", Store.num(cour, "pers_give_count"));
        return out;
    }

    private static JsonObject coll(EflowServer s, String user, String type, String contentId) {
        return s.store.first("coll", c -> user.equals(Store.str(c, "user_id")) && type.equals(Store.str(c, "coll_type"))
                && contentId.equals(Store.str(c, "coll_content_id")));
    }

    /** 赞或踩一次：log_from 为评价的用户 */
    private static Object vote(EflowServer s, Req r, String table, String idColumn, String id, String column) {
        JsonObject row = s.store.byId(table, idColumn, id);
        if (row == null) {
            return Json.fail("对象不存在");
        }
        String user = r.p("log_from").isEmpty() ? r.user() : r.p("log_from");
        if (user.isEmpty()) {
            return Json.fail("请先登录");
        }
        if (!firstVote(s, column, user, id)) {
            return Json.fail("您已经评价过了");
        }
        synchronized (row) {
            row.addProperty(column, String.valueOf(Store.num(row, column) + 1));
        }
        return Json.ok(Store.str(row, column));
    }

    /** 记下 user 对 target 的一次 kind 评价；已有时返回 false */
    static boolean firstVote(EflowServer s, String kind, String user, String target) {
        synchronized (s.store) {
            if (s.store.first("log", l -> kind.equals(Store.str(l, "log_type")) && user.equals(Store.str(l, "log_from"))
                    && target.equals(Store.str(l, "log_to"))) != null) {
                return false;
            }
            JsonObject l = new JsonObject();
            l.addProperty("log_type", kind);
            l.addProperty("log_from", user);
            l.addProperty("log_to", target);
            l.addProperty("log_3", now());
            s.store.insert("log", l);
            return true;
        }
    }

    /**
     * 下单（kd 快递，wl 物流）：应用发来的 order_* 各列原样保存，状态 "1"，随机 6 位取件码
     */
    static Object order(EflowServer s, Req r, String kind, String compId) {
        if (r.p("order_sender_user_id").isEmpty()) {
            return Json.fail("请先登录");
        }
        if (s.store.byId("addr", "addr_id", r.p("order_source_addr_id")) == null
                || s.store.byId("addr", "addr_id", r.p("order_target_addr_id")) == null) {
            return Json.fail("请选择寄件人和收件人");
        }
        JsonObject o = new JsonObject();
        r.form.forEach((k, v) -> {
            if (k.startsWith("order_")) {
                o.addProperty(k, v);
            }
        });
        o.addProperty("order_kind", kind);
        o.addProperty("order_comp_id", compId);
        o.addProperty("order_state", "1");
        o.addProperty("order_pwd", String.format("%06d", RANDOM.nextInt(1000000)));
        o.addProperty("order_date", now());
        JsonObject answer = Json.ok(Store.str(s.store.insert("order", o), "order_id"));
        answer.addProperty("message", "下单成功");
        return answer;
    }

    static void copy(Req r, JsonObject row, String[] fields) {
        for (String f : fields) {
            if (r.has(f)) {
                row.addProperty(f, r.p(f));
            }
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
