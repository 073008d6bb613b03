// Part of the backend stand-in (see EflowServer): accounts — login and the user record the app keeps.
package server;

import com.google.gson.JsonObject;

class Accounts {
    static void register(EflowServer s) {
        // 登录：手机号与密码相符时回答用户（不含密码），并下发会话 cookie
        s.on("login", r -> {
            JsonObject user = s.store.first("user", u -> r.p("phone").equals(Store.str(u, "phone_number")));
            if (user == null) {
                return Json.fail("该手机号未注册");
            }
            if (!r.p("pwd").equals(Store.str(user, "pwd"))) {
                return Json.fail("密码错误");
            }
            s.login(r, Store.str(user, "user_id"));
            return Json.ok(publicUser(user));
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
}
