// Part of the backend stand-in (see EflowServer): reference data and the home screen's actions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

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
    }
}
