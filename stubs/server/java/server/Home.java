// Part of the backend stand-in (see EflowServer): reference data and the home screen's actions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

class Home {
    static void register(EflowServer s) throws IOException {
        Regions regions = new Regions(s.root.resolve("src/main/region/region.txt"));
        // 参数：default.city 等
        s.on("getPara", r -> s.store.para.has(r.p("para_id"))
                ? Json.ok(s.store.para.get(r.p("para_id")).getAsString()) : Json.fail("没有该参数"));
        s.on("getShengDictList", r -> Json.ok(regions.provinceList()));
        s.on("getShiDictList", r -> Json.ok(regions.cityList(r.p("dict_value"))));
        s.on("isShengDict", r -> Json.ok(String.valueOf(regions.provinces.containsKey(r.p("dict_value")))));
        s.on("getHotCityDictList", r -> {
            JsonArray hot = new JsonArray();
            for (String name : s.store.para.get("hot.city").getAsString().split(",")) {
                hot.add(Regions.dict(regions.cityCode(name), name));
            }
            return Json.ok(hot);
        });
        // 版本：当前版本号与它的说明
        s.on("getMaxApp_version_id", r -> Json.ok(s.store.para.get("app.version.code").getAsInt()));
        s.on("getMaxSys_app_version", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("app_version_name", s.store.para.get("app.version.name").getAsString());
            v.addProperty("app_version_desc", s.store.para.get("app.version.desc").getAsString());
            v.addProperty("app_version_url", s.store.para.get("app.version.url").getAsString());
            return Json.ok(v);
        });
        // 首页专线：按始发地、目的地筛选；都没给时按所在城市
        s.on("queryLine", r -> Json.page(s.store.find("line", l -> matches(r, l)).stream()
                .map(l -> withComp(s, l)).collect(Collectors.toList()), r));
        // 快递：所在城市的快递员
        s.on("queryCour", r -> Json.page(s.store.find("cour", c -> sameCity(c, "cour_city", r.p("cour_city"))).stream()
                .map(c -> withComp(s, c)).collect(Collectors.toList()), r));
        // 招聘：全部职位，或按职位名搜索
        s.on("queryRecruitment", r -> Json.page(recruitments(s, ""), r));
        s.on("seek", r -> Json.page(recruitments(s, r.p("recr_job_name")), r));
        // 招标：所在城市、类型、按标题搜索
        s.on("queryZhaobiao", r -> Json.page(s.store.find("zhaobiao", z -> sameCity(z, "zb_city", r.p("zb_city"))
                && contains(z, "zb_type", r.p("zb_type")) && contains(z, "zb_notice_name", r.p("zb_notice_name"))), r));
        // 同行秀：全部企业
        s.on("queryComp", r -> Json.page(s.store.find("comp", c -> !Store.str(c, "comp_name").isEmpty()), r));
    }

    private static boolean matches(Req r, JsonObject line) {
        String start = r.p("line_source");
        String end = r.p("line_target");
        if (start.isEmpty() && end.isEmpty()) {
            String city = r.p("line_city");
            return sameCity(line, "line_source", city) || sameCity(line, "line_target", city);
        }
        return sameCity(line, "line_source", start) && sameCity(line, "line_target", end);
    }

    /** 条件为空时都算符合，否则看该列是否包含它 */
    static boolean contains(JsonObject row, String column, String value) {
        return value.isEmpty() || Store.str(row, column).contains(value);
    }

    /** 地名比较不计“市”字：定位得到“北京”，选城市得到“北京市” */
    static boolean sameCity(JsonObject row, String column, String city) {
        String c = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        return contains(row, column, c);
    }

    /** 一行数据带上它所属企业的各列 */
    static JsonObject withComp(EflowServer s, JsonObject row) {
        JsonObject out = row.deepCopy();
        JsonObject comp = s.store.byId("comp", "comp_id", Store.str(row, "comp_id"));
        if (comp != null) {
            comp.entrySet().forEach(e -> {
                if (!out.has(e.getKey())) {
                    out.add(e.getKey(), e.getValue());
                }
            });
        }
        return out;
    }

    private static List<JsonObject> recruitments(EflowServer s, String name) {
        return s.store.find("recr", c -> contains(c, "recr_job_name", name)).stream()
                .map(c -> withComp(s, c)).collect(Collectors.toList());
    }
}
