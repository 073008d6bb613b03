// Part of the backend stand-in (see EflowServer): orders — my sent and received orders, details, appraisals, refunds,
// collecting payment, and the tracking-number lookup that tells a scanned number from an order's QR code.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class Orders {
    /** order_state：1 未收款，2 已收款，3 退款中，4 已退款 */
    static final String UNPAID = "1", PAID = "2", REFUNDING = "3", REFUNDED = "4";

    static void register(EflowServer s) {
        // 我发出的订单：快递（sendOrder）与物流（sendOrderForWl），按发件人
        s.on("sendOrder", r -> list(s, r, o -> isKind(o, "kd") && r.p("order_sender").equals(Store.str(o, "order_sender_user_id"))));
        s.on("sendOrderForWl", r -> list(s, r, o -> isKind(o, "wl") && r.p("order_sender").equals(Store.str(o, "order_sender_user_id"))));
        // 我收款的订单：快递员本人或其所属快递公司；物流公司
        s.on("receiveOrder", r -> list(s, r, o -> isKind(o, "kd") && collects(s, o, r.p("user_id"))));
        s.on("receiveOrderForWl", r -> list(s, r, o -> isKind(o, "wl") && r.p("comp_id").equals(Store.str(o, "order_comp_id"))));
        // 订单详情：承运公司、单号、金额、取件码与二维码内容 {"order_id":...}
        s.on("logisticsDetails", r -> {
            JsonObject order = s.store.byId("order", "order_id", r.p("order_id"));
            if (order == null) {
                return Json.fail("订单不存在");
            }
            JsonObject qr = new JsonObject();
            qr.addProperty("order_id", Store.str(order, "order_id"));
            JsonObject data = view(s, order);
            data.addProperty("order_qrcode", qr.toString());
            return Json.ok(data);
        });

        // 评价：快递员（pers）与物流公司（comp）的评分，等级为平均分
        s.on("getPersStarLevel", r -> level(s, "cour", r.p("user_id"), "cour_name", "pers_nickname", "pers_eval_level", "count"));
        s.on("getCompStarLevel", r -> level(s, "comp", r.p("comp_id"), "comp_name", "comp_name", "comp_eval_level", "eval_count"));
        s.on("persStarLevel", r -> appraise(s, r, "cour", r.p("pers_id")));
        s.on("compstarLevel", r -> appraise(s, r, "comp", r.p("comp_id")));

        // 退款：发件人提交原因与图片（Base64），订单转为退款中
        s.on("tuikuan", r -> {
            JsonObject order = s.store.byId("order", "order_id", r.p("order_id"));
            if (order == null) {
                return Json.fail("订单不存在");
            }
            if (r.sessionUser == null || !r.sessionUser.equals(Store.str(order, "order_sender_user_id"))) {
                return Json.fail("只有下单人可以申请退款");
            }
            if (r.p("refund_reason").trim().isEmpty()) {
                return Json.fail("请输入退款原因");
            }
            String state = Store.str(order, "order_state");
            if (REFUNDING.equals(state) || REFUNDED.equals(state)) {
                return Json.fail(REFUNDING.equals(state) ? "该订单已在退款中" : "该订单已退款");
            }
            StringBuilder pics = new StringBuilder();
            for (String pn : new String[]{"pn1", "pn2", "pn3"}) {
                if (!r.p(pn).isEmpty()) {
                    pics.append(pics.length() == 0 ? "" : ",").append(s.storeFile(Base64.getMimeDecoder().decode(r.p(pn))));
                }
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("order_id", Store.str(order, "order_id"));
            refund.addProperty("user_id", r.sessionUser);
            refund.addProperty("refund_reason", r.p("refund_reason").trim());
            refund.addProperty("refund_pic_file_id", pics.toString());
            refund.addProperty("refund_date", now());
            s.store.insert("refund", refund);
            order.addProperty("order_state", REFUNDING);
            return Json.ok(Store.str(refund, "refund_id"));
        });
        // 退款申请页的订单信息：data 是 JSON 数组的文字
        s.on("queryApplicationForreFund", r -> {
            JsonObject order = s.store.byId("order", "order_id", r.p("order_id"));
            if (order == null) {
                return Json.fail("订单不存在");
            }
            JsonArray rows = new JsonArray();
            rows.add(view(s, order));
            return Json.ok(rows.toString());
        });

        // 收款：按取件码或扫订单二维码，只收本人（快递员、快递公司、物流公司）名下未收款的订单
        s.on("orderPwd", r -> {
            JsonObject order = s.store.first("order", o -> !r.p("order_pwd").isEmpty()
                    && r.p("order_pwd").equals(Store.str(o, "order_pwd")) && UNPAID.equals(Store.str(o, "order_state"))
                    && collects(s, o, r.sessionUser));
            return order == null ? Json.fail("取件码错误") : collect(order);
        });
        s.on("orderQRcodeScan", r -> {
            JsonObject order = s.store.byId("order", "order_id", r.p("order_id"));
            return order == null || !collects(s, order, r.sessionUser) ? Json.fail("不是您的订单") : collect(order);
        });

    }

    private static boolean isKind(JsonObject order, String kind) {
        return kind.equals(Store.str(order, "order_kind"));
    }

    /** 该用户是否收这笔订单的款：物流订单的物流公司，快递订单的快递员本人或其快递公司 */
    static boolean collects(EflowServer s, JsonObject order, String userId) {
        if (userId == null || userId.isEmpty()) {
            return false;
        }
        if (isKind(order, "wl")) {
            return userId.equals(Store.str(order, "order_comp_id"));
        }
        JsonObject cour = s.store.byId("cour", "cour_id", Store.str(order, "order_cour_id"));
        return cour != null && (userId.equals(Store.str(cour, "user_id")) || userId.equals(Store.str(cour, "comp_id")));
    }

    private static JsonObject list(EflowServer s, Req r, Predicate<JsonObject> where) {
        return Json.page(s.store.find("order", where).stream().map(o -> view(s, o)).collect(Collectors.toList()), r);
    }

    /** 订单带上承运方与收发地址：cour_comp_name、sendcity、sendname、tarcity、tarname 等 */
    static JsonObject view(EflowServer s, JsonObject order) {
        JsonObject out = order.deepCopy();
        JsonObject cour = s.store.byId("cour", "cour_id", Store.str(order, "order_cour_id"));
        String compId = Store.str(order, "order_comp_id");
        if (compId.isEmpty() && cour != null) {
            compId = Store.str(cour, "comp_id");
            out.addProperty("order_comp_id", compId);
        }
        JsonObject comp = s.store.byId("comp", "comp_id", compId);
        String compName = comp == null ? "" : Store.str(comp, "comp_name");
        out.addProperty("order_comp_name", compName);
        out.addProperty("cour_comp_name", compName);
        // 承运人：快递员；物流订单没有快递员，由物流公司承运
        out.addProperty("cour_name", cour == null ? compName : Store.str(cour, "cour_name"));
        out.addProperty("order_number", Store.str(order, "order_id"));
        address(s, out, Store.str(order, "order_source_addr_id"), "send");
        address(s, out, Store.str(order, "order_target_addr_id"), "tar");
        return out;
    }

    /** addr_simple 是 "省,市"：城市取最后一段 */
    private static void address(EflowServer s, JsonObject out, String addrId, String prefix) {
        JsonObject addr = s.store.byId("addr", "addr_id", addrId);
        String simple = addr == null ? "" : Store.str(addr, "addr_simple");
        out.addProperty(prefix + "city", simple.substring(simple.lastIndexOf(',') + 1));
        out.addProperty(prefix + "name", addr == null ? "" : Store.str(addr, "addr_name"));
    }

    /** 被评价者的名称、平均分与评价数，按调用方读的三个键回答 */
    private static JsonObject level(EflowServer s, String type, String id, String nameColumn, String... keys) {
        JsonObject row = s.store.byId(type, type + "_id", id);
        if (row == null) {
            return Json.fail("评价对象不存在");
        }
        List<JsonObject> evals = evals(s, type, id);
        JsonObject data = new JsonObject();
        data.addProperty(keys[0], Store.str(row, nameColumn));
        data.addProperty(keys[1], average(evals));
        data.addProperty(keys[2], evals.size());
        return Json.ok(data);
    }

    static List<JsonObject> evals(EflowServer s, String type, String target) {
        return s.store.find("eval", e -> type.equals(Store.str(e, "eval_type")) && target.equals(Store.str(e, "eval_target")));
    }

    static String average(List<JsonObject> evals) {
        double sum = 0;
        for (JsonObject e : evals) {
            sum += Double.parseDouble(Store.str(e, "grade"));
        }
        return String.format("%.1f", evals.isEmpty() ? 0 : sum / evals.size());
    }

    private static JsonObject appraise(EflowServer s, Req r, String type, String target) {
        if (s.store.byId(type, type + "_id", target) == null) {
            return Json.fail("评价对象不存在");
        }
        if (r.p("content").trim().isEmpty()) {
            return Json.fail("请填写内容再提交");
        }
        double grade;
        try {
            grade = Double.parseDouble(r.p("grade"));
        } catch (NumberFormatException e) {
            return Json.fail("评分无效");
        }
        if (grade < 1 || grade > 5) {
            return Json.fail("请选择评分");
        }
        JsonObject eval = new JsonObject();
        eval.addProperty("eval_type", type);
        eval.addProperty("eval_target", target);
        eval.addProperty("log_from", r.p("log_from"));
        eval.addProperty("grade", r.p("grade"));
        eval.addProperty("content", r.p("content").trim());
        eval.addProperty("eval_date", now());
        s.store.insert("eval", eval);
        return Json.ok(Store.str(eval, "eval_id"));
    }

    private static JsonObject collect(JsonObject order) {
        if (!UNPAID.equals(Store.str(order, "order_state"))) {
            return Json.fail("该订单不是未收款状态");
        }
        order.addProperty("order_state", PAID);
        return Json.ok(Store.str(order, "order_id"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
