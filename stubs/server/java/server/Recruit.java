// Part of the backend stand-in (see EflowServer): recruitment — positions, resumes and the resumes sent to companies.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

class Recruit {
    /** 职位表单的各列 */
    private static final String[] RECR = {"recr_comp_infor", "recr_job_type", "recr_job_name", "recr_work_place", "recr_work_nature",
            "recr_skill", "recr_salary", "recr_exp", "recr_min_ebg", "recr_job_desc", "recr_welfare"};
    /** 简历表单的各列 */
    private static final String[] RESU = {"resu_name", "resu_user_name", "resu_user_sex", "resu_max_ebg", "resu_work_years", "resu_age",
            "resu_city", "resu_phone", "resu_email", "resu_type", "resu_salary", "resu_self_eval"};

    static void register(EflowServer s) {
        // 一个职位（带企业的列），放在 result 数组里
        s.on("oneErecruitment", r -> {
            JsonObject recr = s.store.byId("recr", "recr_id", r.p("recr_id"));
            if (recr == null) {
                return Json.fail("该职位不存在");
            }
            JsonObject data = new JsonObject();
            data.add("result", EflowServer.array(Collections.singletonList(Home.withComp(s, recr))));
            return Json.ok(data);
        });

        // ---- 企业：自己的职位 ----
        s.on("recruitmentComp", r -> Json.page(s.store.find("recr", c -> r.user().equals(Store.str(c, "comp_id"))).stream()
                .map(c -> Home.withComp(s, c)).collect(Collectors.toList()), r));
        s.on("recruitment", r -> {
            if (r.user().isEmpty()) {
                return Json.fail("请先登录");
            }
            JsonObject recr = fill(new JsonObject(), r, RECR);
            recr.addProperty("comp_id", r.user());
            recr.addProperty("recr_time", now());
            recr.addProperty("space", "");
            s.store.insert("recr", recr);
            return done("发布成功");
        });
        s.on("modifyRecruitment", r -> {
            JsonObject recr = own(s, "recr", "recr_id", r.p("recr_id"), "comp_id", r.user());
            if (recr == null) {
                return Json.fail("该职位不存在");
            }
            fill(recr, r, RECR);
            return done("修改成功");
        });
        s.on("recruitmentDelete", r -> s.store.delete("recr", c -> r.p("recr_id").equals(Store.str(c, "recr_id"))
                && r.user().equals(Store.str(c, "comp_id"))) ? done("删除成功") : Json.fail("该职位不存在"));

        // ---- 个人：简历 ----
        s.on("queryResume", r -> Json.ok(resumes(s, r.user())));
        s.on("persGainNum", r -> Json.ok(resumes(s, r.user())));
        s.on("resume", r -> {
            if (r.user().isEmpty()) {
                return Json.fail("请先登录");
            }
            if (!resumes(s, r.user()).isEmpty()) {
                return Json.fail("已有简历，请修改");
            }
            JsonObject resu = fill(new JsonObject(), r, RESU);
            resu.addProperty("user_id", r.user());
            insert(s, "resume", "resu_id", resu);
            return done("保存成功");
        });
        s.on("modifyResume", r -> {
            JsonObject resu = own(s, "resume", "resu_id", r.p("resu_id"), "user_id", r.user());
            if (resu == null) {
                return Json.fail("该简历不存在");
            }
            fill(resu, r, RESU);
            return done("保存成功");
        });

        // ---- 投递 ----
        s.on("sendLog", r -> {
            if (own(s, "resume", "resu_id", r.p("resu_id"), "user_id", r.user()) == null) {
                return Json.fail("请先填写简历");
            }
            JsonObject recr = s.store.byId("recr", "recr_id", r.p("recr_id"));
            if (recr == null) {
                return Json.fail("该职位不存在");
            }
            if (s.store.first("send_log", l -> r.p("resu_id").equals(Store.str(l, "resu_id"))
                    && r.p("recr_id").equals(Store.str(l, "recr_id"))) != null) {
                return Json.fail("已投递过该职位");
            }
            JsonObject log = new JsonObject();
            log.addProperty("user_id", r.user());
            log.addProperty("resu_id", r.p("resu_id"));
            log.addProperty("recr_id", r.p("recr_id"));
            log.addProperty("comp_id", Store.str(recr, "comp_id"));
            log.addProperty("send_log_time", now());
            s.store.insert("send_log", log);
            return done("简历投递成功");
        });
        // 企业收到的简历、个人的投递记录：投递记录带上简历、职位和企业的列
        s.on("compSendRecord", r -> Json.page(sent(s, "comp_id", r.user()), r));
        s.on("persSendRecord", r -> Json.page(sent(s, "user_id", r.user()), r));
        // 企业查看投递来的简历：数组
        s.on("querycomplog", r -> {
            JsonObject log = own(s, "send_log", "send_log_id", r.p("send_log_id"), "comp_id", r.user());
            JsonObject resu = log == null ? null : s.store.byId("resume", "resu_id", Store.str(log, "resu_id"));
            return resu == null ? Json.fail("没有该投递记录") : Json.ok(Collections.singletonList(resu));
        });
    }

    private static List<JsonObject> resumes(EflowServer s, String user) {
        return s.store.find("resume", c -> !user.isEmpty() && user.equals(Store.str(c, "user_id")));
    }

    private static List<JsonObject> sent(EflowServer s, String column, String user) {
        return s.store.find("send_log", l -> user.equals(Store.str(l, column))).stream().map(l -> {
            JsonObject out = l.deepCopy();
            out.addProperty("pers_id", Store.str(l, "user_id"));
            merge(out, s.store.byId("resume", "resu_id", Store.str(l, "resu_id")));
            merge(out, s.store.byId("recr", "recr_id", Store.str(l, "recr_id")));
            return Home.withComp(s, out);
        }).collect(Collectors.toList());
    }

    private static void merge(JsonObject out, JsonObject row) {
        if (row != null) {
            row.entrySet().forEach(e -> {
                if (!out.has(e.getKey())) {
                    out.add(e.getKey(), e.getValue());
                }
            });
        }
    }

    /** 属于该用户的一行；用户为空时没有 */
    static JsonObject own(EflowServer s, String table, String idColumn, String id, String ownerColumn, String user) {
        return s.store.first(table, c -> !user.isEmpty() && id.equals(Store.str(c, idColumn)) && user.equals(Store.str(c, ownerColumn)));
    }

    /** 表单里的各列写进这一行 */
    static JsonObject fill(JsonObject row, Req r, String[] columns) {
        for (String column : columns) {
            row.addProperty(column, r.p(column));
        }
        return row;
    }

    /** 插入一行，主键列名不是 "<表>_id" 时把编号也写到 idColumn */
    static JsonObject insert(EflowServer s, String table, String idColumn, JsonObject row) {
        s.store.insert(table, row);
        row.addProperty(idColumn, Store.str(row, table + "_id"));
        return row;
    }

    /** 成功，message 为给用户看的文字 */
    static JsonObject done(String message) {
        JsonObject o = Json.ok("");
        o.addProperty("message", message);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
