// Part of the backend stand-in (see EflowServer): accounts — login, SMS codes, registration, passwords.
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static void register(EflowServer s) {
        // 登录：手机号与密码相符时回答用户（不含密码），并下发会话 cookie
        s.on("login", r -> {
            JsonObject user = byPhone(s, r.p("phone"));
            if (user == null) {
                return Json.fail("该手机号未注册");
            }
            if (!r.p("pwd").equals(Store.str(user, "pwd"))) {
                return Json.fail("密码错误");
            }
            s.login(r, Store.str(user, "user_id"));
            return Json.ok(publicUser(user));
        });
        // 短信验证码：生成6位数字，记下并写进日志（代替短信网关）
        s.on("getAuthCode", r -> {
            String phone = r.p("phone").trim();
            if (phone.isEmpty()) {
                return Json.fail("手机号不能为空");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.store.delete("authcode", c -> phone.equals(Store.str(c, "phone")));
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("code", code);
            s.store.insert("authcode", row);
            EflowServer.LOG.info("短信验证码 " + phone + "：" + code);
            return Json.ok("验证码已发送");
        });
        // 手机号是否已注册
        s.on("repetitionPhone", r -> Json.ok(byPhone(s, r.p("phone")) != null));
        // 邀请码是否存在：data 为 true/false，不存在时带提示
        s.on("existShare_invi_code", r -> {
            if (byInviteCode(s, r.p("share_invi_code")) != null) {
                return Json.ok(true);
            }
            JsonObject answer = Json.fail("邀请码不存在");
            answer.addProperty("data", false);
            return answer;
        });
        // 企业添加快递员前核对手机号：已是快递员的手机号不能再添加
        s.on("verifyOpone", r -> s.store.first("cour", c -> r.p("phone").equals(Store.str(c, "cour_tel"))) == null
                ? Json.ok(true) : Json.fail("该手机号已注册为快递员"));
        // 注册：核对验证码，建用户和个人/企业资料，生成自己的邀请码，记下填写的邀请码
        s.on("reg", r -> {
            String phone = r.p("phone");
            String type = r.p("user_type");
            if (phone.isEmpty() || r.p("pwd").isEmpty()) {
                return Json.fail("手机号和密码不能为空");
            }
            if (!type.equals("pers") && !type.equals("comp")) {
                return Json.fail("用户类型不正确");
            }
            if (byPhone(s, phone) != null) {
                return Json.fail("该手机号已注册");
            }
            if (!r.p("share_invi_code").isEmpty() && byInviteCode(s, r.p("share_invi_code")) == null) {
                return Json.fail("邀请码不存在");
            }
            if (!useCode(s, phone, r.p("authCode"))) {
                return Json.fail("验证码错误");
            }
            JsonObject user = new JsonObject();
            user.addProperty("phone_number", phone);
            user.addProperty("pwd", r.p("pwd"));
            user.addProperty("user_type", type);
            user.addProperty("comp_flag", type.equals("comp") ? r.p("comp_flag") : "");
            user.addProperty("share_invi_code", newInviteCode(s));
            user.addProperty("invited_by", r.p("share_invi_code"));
            s.store.insert("user", user);
            String id = Store.str(user, "user_id");
            if (type.equals("comp")) {
                s.store.insert("comp", newComp(id, phone, r.p("comp_flag")));
            } else {
                s.store.insert("pers", newPers(id, phone));
            }
            return Json.ok(publicUser(user));
        });
        // 忘记密码：核对验证码后设新密码
        s.on("resetPwd", r -> {
            JsonObject user = byPhone(s, r.p("phone"));
            if (user == null) {
                return Json.fail("该手机号未注册");
            }
            if (r.p("pwd").isEmpty()) {
                return Json.fail("密码不能为空");
            }
            if (!useCode(s, r.p("phone"), r.p("authCode"))) {
                return Json.fail("验证码错误");
            }
            user.addProperty("pwd", r.p("pwd"));
            return Json.ok("密码已重置");
        });
        // 修改密码：原密码相符时改为新密码
        s.on("changePassWord", r -> {
            JsonObject user = s.store.byId("user", "user_id", r.user());
            if (user == null) {
                return Json.fail("请先登录");
            }
            if (!r.p("old_pwd").equals(Store.str(user, "pwd"))) {
                return Json.fail("原密码错误");
            }
            if (r.p("pwd").isEmpty()) {
                return Json.fail("新密码不能为空");
            }
            user.addProperty("pwd", r.p("pwd"));
            return Json.ok("密码已修改");
        });
    }

    /** 应用保存的用户：user_id、user_type、phone_number、comp_id（企业）、share_invi_code 等，不含密码 */
    static JsonObject publicUser(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("pwd");
        if ("comp".equals(Store.str(user, "user_type"))) {
            out.addProperty("comp_id", Store.str(user, "user_id"));
        }
        return out;
    }

    /** 核对发给该手机号的验证码，相符时用掉它 */
    static boolean useCode(EflowServer s, String phone, String code) {
        return !code.isEmpty() && s.store.delete("authcode",
                c -> phone.equals(Store.str(c, "phone")) && code.equals(Store.str(c, "code")));
    }

    private static JsonObject byPhone(EflowServer s, String phone) {
        return s.store.first("user", u -> phone.equals(Store.str(u, "phone_number")));
    }

    private static JsonObject byInviteCode(EflowServer s, String code) {
        return code.isEmpty() ? null : s.store.first("user", u -> code.equals(Store.str(u, "share_invi_code")));
    }

    private static String newInviteCode(EflowServer s) {
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            }
            if (byInviteCode(s, code.toString()) == null) {
                return code.toString();
            }
        }
    }

    /** 新企业：comp_id 即用户id，基本信息在企业设置里填写 */
    private static JsonObject newComp(String id, String phone, String flag) {
        JsonObject comp = new JsonObject();
        comp.addProperty("comp_id", id);
        comp.addProperty("comp_flag", flag);
        comp.addProperty("comp_phone", phone);
        for (String col : new String[]{"comp_name", "comp_addr", "comp_city", "comp_tel", "comp_linkman", "comp_desc",
                "comp_info", "comp_head_file_id", "comp_img_head_file_id", "comp_img_work_file_id", "comp_img_place_file_id",
                "comp_img_other_file_id", "comp_pic_file_id", "comp_auth_id", "comp_vip_id"}) {
            comp.addProperty(col, "");
        }
        for (String col : new String[]{"comp_lat", "comp_lon", "comp_space", "comp_favour_count", "comp_tread_count"}) {
            comp.addProperty(col, 0);
        }
        return comp;
    }

    private static JsonObject newPers(String id, String phone) {
        JsonObject pers = new JsonObject();
        pers.addProperty("pers_id", id);
        pers.addProperty("pers_phone", phone);
        for (String col : new String[]{"pers_nickname", "pers_head_file_id", "pers_addr", "pers_auth_id", "pers_vip_id"}) {
            pers.addProperty(col, "");
        }
        return pers;
    }
}
