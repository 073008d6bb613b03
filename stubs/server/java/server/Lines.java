// Part of the backend stand-in (see EflowServer): freight lines — a company's lines, release, edit, delete, and freight orders on a line.
package server;

import com.google.gson.JsonObject;

class Lines {
    /** 专线的可编辑各列，发布与修改时原样保存 */
    private static final String[] FIELDS = {"line_source", "line_target", "line_price_weight", "line_price_bulk",
            "line_remark", "line_linkman", "line_linkphone", "line_linkaddr", "line_orderflag"};

    static void register(EflowServer s) {
        // 企业下的专线
        s.on("getLineListByComp_id", r -> Json.page(s.store.find("line",
                l -> r.p("comp_id").equals(Store.str(l, "comp_id"))), r));
        s.on("getLine", r -> {
            JsonObject line = s.store.byId("line", "line_id", r.p("line_id"));
            return line == null ? Json.fail("专线不存在") : Json.ok(line);
        });
        // 发布专线：企业用户才能发布
        s.on("addLine", r -> {
            JsonObject user = s.store.byId("user", "user_id", r.p("comp_id"));
            if (user == null || !"comp".equals(Store.str(user, "user_type"))) {
                return Json.fail("只有企业用户可以发布专线");
            }
            JsonObject line = new JsonObject();
            line.addProperty("comp_id", r.p("comp_id"));
            Express.copy(r, line, FIELDS);
            for (String count : new String[]{"line_visit_count", "line_favour_count", "line_tread_count"}) {
                line.addProperty(count, "0");
            }
            line.addProperty("line_space", 0);
            return Json.ok(Store.str(s.store.insert("line", line), "line_id"));
        });
        s.on("updateLine", r -> {
            JsonObject line = s.store.byId("line", "line_id", r.p("line_id"));
            if (line == null) {
                return Json.fail("专线不存在");
            }
            Express.copy(r, line, FIELDS);
            return Json.ok(true);
        });
        s.on("deleteLine", r -> s.store.delete("line", l -> r.p("line_id").equals(Store.str(l, "line_id")))
                ? Json.ok(true) : Json.fail("专线不存在"));
        // 浏览、点赞：回答新的次数
        s.on("addLine_visit_count", r -> count(s, r, "line_visit_count"));
        s.on("addLine_favour_count", r -> {
            if (r.user().isEmpty()) {
                return Json.fail("请先登录");
            }
            if (!Express.firstVote(s, "line_favour", r.user(), r.p("line_id"))) {
                return Json.fail("您已经赞过了");
            }
            return count(s, r, "line_favour_count");
        });
        // 发物流：在专线所属企业下单
        s.on("sendLogistics", r -> Express.order(s, r, "wl", r.p("order_comp_id")));
    }

    private static Object count(EflowServer s, Req r, String column) {
        JsonObject line = s.store.byId("line", "line_id", r.p("line_id"));
        if (line == null) {
            return Json.fail("专线不存在");
        }
        synchronized (line) {
            line.addProperty(column, String.valueOf(Store.num(line, column) + 1));
        }
        return Json.ok(Store.str(line, column));
    }
}
