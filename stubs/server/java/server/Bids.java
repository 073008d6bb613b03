// Part of the backend stand-in (see EflowServer): tenders — the member check, details, view counts, release, edit and delete.
package server;

import com.google.gson.JsonObject;

class Bids {
    /** 招标表单的各列 */
    private static final String[] ZB = {"zb_number", "zb_notice_name", "zb_linkphone", "zb_start_date", "zb_end_date",
            "zb_content", "zb_type", "zb_city", "zb_file_id", "zb_file_id_cn"};
    private static final String NO_RIGHT = "需要通过实名认证并开通会员";

    static void register(EflowServer s) {
        // 查看招标详情、发布招标的权限：有效的认证记录加有效的会员记录
        s.on("auth_getZhaobiao", r -> Json.ok(member(s, r.user())));
        s.on("auth_addZhaobiao", r -> Json.ok(member(s, r.user())));
        // 招标详情：会员或发布它的企业可看；zb_comp_name 为发布企业的名称
        s.on("getZhaobiao", r -> {
            JsonObject zb = s.store.byId("zhaobiao", "zb_id", r.p("zb_id"));
            if (zb == null) {
                return Json.fail("该招标不存在");
            }
            if (!member(s, r.user()) && !r.user().equals(Store.str(zb, "comp_id"))) {
                return Json.fail(NO_RIGHT);
            }
            JsonObject out = zb.deepCopy();
            JsonObject comp = s.store.byId("comp", "comp_id", Store.str(zb, "comp_id"));
            out.addProperty("zb_comp_name", comp == null ? "" : Store.str(comp, "comp_name"));
            return Json.ok(out);
        });
        // 浏览量加一
        s.on("addComp_zhaobiao_count", r -> {
            JsonObject zb = s.store.byId("zhaobiao", "zb_id", r.p("zb_id"));
            if (zb == null) {
                return Json.fail("该招标不存在");
            }
            zb.addProperty("zb_count", String.valueOf(Store.num(zb, "zb_count") + 1));
            return Json.ok(Store.str(zb, "zb_count"));
        });
        // 企业自己发布的招标
        s.on("getZhaobiaoListByComp_id", r -> Json.page(s.store.find("zhaobiao",
                z -> r.p("comp_id").equals(Store.str(z, "comp_id"))), r));
        // 新的招标编号
        s.on("getZb_number", r -> {
            int n = s.store.all("zhaobiao").size() + 1;
            while (s.store.byId("zhaobiao", "zb_number", number(n)) != null) {
                n++;
            }
            return Json.ok(number(n));
        });
        s.on("addZhaobiao", r -> {
            String comp = r.p("comp_id").isEmpty() ? r.user() : r.p("comp_id");
            if (!member(s, comp)) {
                return Json.fail(NO_RIGHT);
            }
            JsonObject zb = fill(new JsonObject(), r);
            zb.addProperty("comp_id", comp);
            zb.addProperty("zb_state", "1");
            zb.addProperty("zb_count", "0");
            Recruit.insert(s, "zhaobiao", "zb_id", zb);
            return Recruit.done("发布成功");
        });
        s.on("updateZhaobiao", r -> {
            JsonObject zb = Recruit.own(s, "zhaobiao", "zb_id", r.p("zb_id"), "comp_id", r.user());
            if (zb == null) {
                return Json.fail("该招标不存在");
            }
            if (!member(s, r.user())) {
                return Json.fail(NO_RIGHT);
            }
            fill(zb, r);
            return Recruit.done("修改成功");
        });
        s.on("deleteZhaobiao", r -> s.store.delete("zhaobiao", z -> r.p("zb_id").equals(Store.str(z, "zb_id"))
                && r.user().equals(Store.str(z, "comp_id"))) ? Recruit.done("删除成功") : Json.fail("该招标不存在"));
    }

    /**
     * 会员：有一条审核通过（shtg）且在有效期内的认证记录，和一条在有效期内的会员记录
     */
    static boolean member(EflowServer s, String user) {
        String now = Recruit.now();
        return !user.isEmpty()
                && s.store.first("auth", a -> user.equals(Store.str(a, "user_id")) && "shtg".equals(Store.str(a, "auth_state"))
                && current(a, "auth_start_date", "auth_end_date", now)) != null
                && s.store.first("vip", v -> user.equals(Store.str(v, "user_id"))
                && current(v, "vip_start_date", "vip_end_date", now)) != null;
    }

    private static boolean current(JsonObject row, String start, String end, String now) {
        return Store.str(row, start).compareTo(now) <= 0 && now.compareTo(Store.str(row, end)) <= 0;
    }

    /** 表单的各列写进这一行；只有日期的起止日期补上时间，与列表里的格式一致 */
    private static JsonObject fill(JsonObject zb, Req r) {
        Recruit.fill(zb, r, ZB);
        for (String date : new String[]{"zb_start_date", "zb_end_date"}) {
            if (Store.str(zb, date).length() == 10) {
                zb.addProperty(date, Store.str(zb, date) + " 00:00:00");
            }
        }
        return zb;
    }

    private static String number(int n) {
        return String.format("ZB%04d", n);
    }
}
