// Part of the backend stand-in (see EflowServer): the personal centre — profile and avatar, verification and VIP
// records, registering oneself as a courier, favourites.
package server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.stream.Collectors;

class Personal {
    private static final String[] COUR_FIELDS = {"cour_name", "cour_tel", "cour_addr", "cour_city", "cour_area", "cour_comp_name",
            "cour_online_pay", "cour_price_first", "cour_price_added", "cour_head_file_id", "cour_addr_lat", "cour_addr_lon"};

    static void register(EflowServer s) {
        // 个人资料，带是否已提交实名认证（pers_is_auth）、会员是否在有效期内（pers_is_vip）
        s.on("getPersInfoByUser_id", r -> {
            JsonObject pers = pers(s, r.user());
            if (pers == null) {
                return Json.fail("用户不存在");
            }
            JsonObject out = pers.deepCopy();
            JsonObject vip = s.store.byId("vip", "vip_id", Store.str(pers, "pers_vip_id"));
            out.addProperty("pers_is_auth", s.store.byId("auth", "auth_id", Store.str(pers, "pers_auth_id")) == null ? 0 : 1);
            out.addProperty("pers_is_vip", vip != null && Store.str(vip, "vip_end_date").compareTo(Messages.now()) > 0 ? 1 : 0);
            return Json.ok(out);
        });
        // 设置页：资料放在一个数组里
        s.on("pqueryMyNes", r -> {
            JsonObject pers = pers(s, r.user());
            if (pers == null) {
                return Json.fail("用户不存在");
            }
            JsonObject out = new JsonObject();
            for (String f : new String[]{"pers_head_file_id", "pers_nickname", "pers_phone", "pers_addr"}) {
                out.addProperty(f, Store.str(pers, f));
            }
            return Json.ok(EflowServer.array(Collections.singletonList(out)));
        });
        // 修改资料：不带 user_id，按会话里的用户
        s.on("modifyMyPers", r -> {
            JsonObject pers = pers(s, r.user());
            if (pers == null) {
                return Json.fail("请先登录");
            }
            for (String f : new String[]{"pers_nickname", "pers_addr", "pers_phone", "pers_head_file_id"}) {
                pers.addProperty(f, r.p(f));
            }
            return Json.ok(true);
        });
        // 个人注册的快递员信息（没有时是空数组）
        s.on("persOneCour", r -> Json.ok(EflowServer.array(s.store.find("cour",
                c -> !r.p("pers_id").isEmpty() && r.p("pers_id").equals(Store.str(c, "user_id"))))));
        s.on("registerCour", r -> {
            String user = r.p("pers_id");
            if (user.isEmpty()) {
                return Json.fail("请先登录");
            }
            if (s.store.first("cour", c -> user.equals(Store.str(c, "user_id"))) != null) {
                return Json.fail("您已注册为快递员");
            }
            JsonObject cour = new JsonObject();
            cour.addProperty("comp_id", "");
            cour.addProperty("user_id", user);
            for (String f : COUR_FIELDS) {
                cour.addProperty(f, r.p(f));
            }
            // 个人快递员没有所属企业的行，快递页显示他填的公司名
            cour.addProperty("comp_name", r.p("cour_comp_name"));
            cour.addProperty("pers_favour_count", "0");
            cour.addProperty("pers_tread_count", "0");
            return Json.ok(Store.str(s.store.insert("cour", cour), "cour_id"));
        });
        // 修改快递员信息：本人或所属企业；没填的（如未重新选位置时的城市）保持原样
        s.on("modifyCour", r -> {
            JsonObject cour = s.store.byId("cour", "cour_id", r.p("cour_id"));
            if (cour == null) {
                return Json.fail("快递员不存在");
            }
            String who = r.sessionUser == null ? "" : r.sessionUser;
            if (who.isEmpty() || !who.equals(Store.str(cour, "user_id")) && !who.equals(Store.str(cour, "comp_id"))) {
                return Json.fail("无权修改该快递员");
            }
            for (String f : COUR_FIELDS) {
                if (!r.p(f).isEmpty()) {
                    cour.addProperty(f, r.p(f));
                }
            }
            if (Store.str(cour, "comp_id").isEmpty()) {
                cour.addProperty("comp_name", Store.str(cour, "cour_comp_name"));
            }
            return Json.ok(true);
        });
        // 我的收藏：coll_type comp 或 cour，带收藏对象的各列（comp_name、comp_addr 或 cour_name、cour_addr…）
        s.on("queryAllColl", r -> Json.page(s.store.find("coll", c -> r.user().equals(Store.str(c, "user_id"))
                && r.p("coll_type").equals(Store.str(c, "coll_type"))).stream().map(c -> {
                    JsonObject out = c.deepCopy();
                    String type = Store.str(c, "coll_type");
                    JsonObject content = s.store.byId(type, type + "_id", Store.str(c, "coll_content_id"));
                    if (content != null) {
                        content.entrySet().forEach(e -> {
                            if (!out.has(e.getKey())) {
                                out.add(e.getKey(), e.getValue());
                            }
                        });
                    }
                    return out;
                }).collect(Collectors.toList()), r));
    }

    /** 个人用户的资料行；个人用户还没有时建一行（昵称、电话先用手机号） */
    static JsonObject pers(EflowServer s, String userId) {
        synchronized (s.store) {
            return persRow(s, userId);
        }
    }

    private static JsonObject persRow(EflowServer s, String userId) {
        JsonObject pers = s.store.byId("pers", "pers_id", userId);
        JsonObject user = s.store.byId("user", "user_id", userId);
        if (pers != null || user == null || !"pers".equals(Store.str(user, "user_type"))) {
            return pers;
        }
        pers = new JsonObject();
        pers.addProperty("pers_id", userId);
        pers.addProperty("pers_nickname", Store.str(user, "phone_number"));
        pers.addProperty("pers_phone", Store.str(user, "phone_number"));
        for (String f : new String[]{"pers_head_file_id", "pers_addr", "pers_auth_id", "pers_vip_id"}) {
            pers.addProperty(f, "");
        }
        return s.store.insert("pers", pers);
    }
}
