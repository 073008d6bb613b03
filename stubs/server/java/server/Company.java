// Part of the backend stand-in (see EflowServer): the company centre — company info and settings, couriers of an
// express company, the company's lines on its share page, the company list's logos.
package server;

import com.google.gson.JsonObject;

import java.util.Base64;

class Company {
    /** 企业设置保存的各列（comp_lat、comp_lon 另存为数字） */
    private static final String[] SETTING = {"comp_head_file_id", "comp_name", "comp_linkman", "comp_phone", "comp_tel",
            "comp_addr", "comp_img_head_file_id", "comp_img_other_file_id", "comp_img_place_file_id", "comp_img_work_file_id",
            "comp_info", "comp_pic_file_id"};

    static void register(EflowServer s) {
        // 企业类型：a 普通企业、b 快递公司、c 物流公司
        s.on("getComp_flagByUser_id", r -> {
            JsonObject user = s.store.byId("user", "user_id", r.user());
            return user == null ? Json.fail("用户不存在") : Json.ok(Store.str(user, "comp_flag"));
        });
        // 企业中心：企业资料，带是否认证、是否会员（有认证、会员记录时为1）
        s.on("getCompInfoByUser_id", r -> {
            JsonObject comp = s.store.byId("comp", "comp_id", r.user());
            if (comp == null) {
                return Json.fail("企业不存在");
            }
            JsonObject out = comp.deepCopy();
            out.addProperty("comp_is_auth", s.store.byId("auth", "auth_id", Store.str(comp, "comp_auth_id")) == null ? 0 : 1);
            out.addProperty("comp_is_vip", s.store.byId("vip", "vip_id", Store.str(comp, "comp_vip_id")) == null ? 0 : 1);
            // 打赏页的星级：订单评价的平均分
            out.addProperty("comp_eval_level", Orders.average(Orders.evals(s, "comp", r.user())));
            // 被打赏次数：企业行里记的次数，没有时为 0
            out.addProperty("comp_give_count", Store.num(comp, "comp_give_count"));
            return Json.ok(out);
        });
        s.on("getAuthInfoByAuth_id", r -> record(s, "auth", r.p("auth_id"), "认证记录不存在"));
        s.on("getVipInfoByVip_id", r -> record(s, "vip", r.p("vip_id"), "会员记录不存在"));
        // 是否已设置企业基本信息（企业名称）
        s.on("isHaveCompInfo", r -> Json.ok(hasInfo(s.store.byId("comp", "comp_id", r.p("comp_id")))));
        // 查看企业设置；还没设置时 data 为 false
        s.on("qCompSetting", r -> {
            JsonObject comp = s.store.byId("comp", "comp_id", r.user());
            return hasInfo(comp) ? Json.ok(comp) : Json.ok(false);
        });
        // 保存企业设置
        s.on("compSetting", r -> {
            JsonObject comp = s.store.byId("comp", "comp_id", r.user());
            if (comp == null) {
                return Json.fail("企业不存在");
            }
            if (r.p("comp_name").isEmpty()) {
                return Json.fail("企业名称不能为空");
            }
            synchronized (comp) {
                for (String col : SETTING) {
                    comp.addProperty(col, r.p(col));
                }
                comp.addProperty("comp_lat", number(r.p("comp_lat")));
                comp.addProperty("comp_lon", number(r.p("comp_lon")));
            }
            return Json.ok("保存成功");
        });
        // 快递员管理：本企业的快递员，分页
        s.on("courierManagement", r -> Json.page(s.store.find("cour", c -> r.p("comp_id").equals(Store.str(c, "comp_id"))), r));
        // 删除本企业的快递员
        s.on("delectCour", r -> {
            JsonObject cour = s.store.byId("cour", "cour_id", r.p("cour_id"));
            if (cour == null) {
                return Json.fail("快递员不存在");
            }
            if (!Store.str(cour, "comp_id").equals(r.user())) {
                return Json.fail("无权删除该快递员");
            }
            s.store.delete("cour", c -> c == cour);
            return Json.ok("删除成功");
        });
        // 企业列表的头像：data 是一段 JSON 文本，其 data 为文件的 base64；文件 id 为空或不认识时为空
        s.on("getBase64", r -> {
            byte[] file = s.file(r.p("file_id"));
            JsonObject inner = new JsonObject();
            inner.addProperty("data", file == null ? "" : Base64.getEncoder().encodeToString(file));
            return Json.ok(inner.toString());
        });
        // 企业添加快递员：头像以 base64 上传，存为文件
        s.on("regiserCompCour", r -> {
            if (r.p("cour_name").isEmpty() || r.p("cour_tel").isEmpty()) {
                return Json.fail("请填写快递员姓名和手机号");
            }
            if (s.store.first("cour", c -> r.p("cour_tel").equals(Store.str(c, "cour_tel"))) != null) {
                return Json.fail("该手机号已注册为快递员");
            }
            if (s.store.byId("comp", "comp_id", r.p("comp_id")) == null) {
                return Json.fail("企业不存在");
            }
            JsonObject cour = new JsonObject();
            for (String col : new String[]{"comp_id", "cour_name", "cour_tel", "cour_addr", "cour_city", "cour_area",
                    "cour_online_pay", "cour_price_first", "cour_price_added"}) {
                cour.addProperty(col, r.p(col));
            }
            cour.addProperty("user_id", r.p("pers_id"));
            cour.addProperty("cour_head_file_id", r.p("base64").isEmpty() ? "" : s.storeFile(Base64.getDecoder().decode(r.p("base64"))));
            cour.addProperty("cour_space", 0);
            cour.addProperty("pers_favour_count", "0");
            cour.addProperty("pers_tread_count", "0");
            s.store.insert("cour", cour);
            return Json.ok(Store.str(cour, "cour_id"));
        });
    }

    private static boolean hasInfo(JsonObject comp) {
        return comp != null && !Store.str(comp, "comp_name").isEmpty();
    }

    private static Object record(EflowServer s, String table, String id, String missing) {
        JsonObject row = s.store.byId(table, table + "_id", id);
        return row == null ? Json.fail(missing) : Json.ok(row);
    }

    private static double number(String s) {
        try {
            return s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
