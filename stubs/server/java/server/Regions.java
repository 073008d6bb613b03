// Part of the backend stand-in (see EflowServer): provinces and cities, read from the app's own region data
// (src/main/region/region.txt), as dictionary entries {dict_desc, dict_value}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Regions {
    /** 省 dict_value → 省名；市 dict_value → 市名 */
    final Map<String, String> provinces = new LinkedHashMap<>();
    final Map<String, List<String[]>> cities = new LinkedHashMap<>();

    Regions(Path file) throws IOException {
        int p = 10;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.contains(":")) {
                continue;
            }
            String[] parts = line.trim().split(":", 2);
            String code = String.valueOf(++p);
            provinces.put(code, parts[0]);
            List<String[]> list = new ArrayList<>();
            int c = 0;
            for (String name : parts[1].split(",")) {
                list.add(new String[]{code + String.format("%02d", ++c), name});
            }
            cities.put(code, list);
        }
    }

    static JsonObject dict(String value, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("dict_value", value);
        o.addProperty("dict_desc", desc);
        return o;
    }

    JsonArray provinceList() {
        JsonArray a = new JsonArray();
        provinces.forEach((k, v) -> a.add(dict(k, v)));
        return a;
    }

    JsonArray cityList(String province) {
        JsonArray a = new JsonArray();
        for (String[] c : cities.getOrDefault(province, new ArrayList<>())) {
            a.add(dict(c[0], c[1]));
        }
        return a;
    }

    /** 按名字找市的 dict_value，找不到时是 null */
    String cityCode(String name) {
        for (List<String[]> list : cities.values()) {
            for (String[] c : list) {
                if (c[1].equals(name) || c[1].startsWith(name)) {
                    return c[0];
                }
            }
        }
        return null;
    }
}
