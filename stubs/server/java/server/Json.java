// Part of the backend stand-in (see EflowServer): the answer envelopes the app reads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class Json {
    /** {"status":"1","message":"成功","data":data} */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("message", "成功");
        o.add("data", EflowServer.GSON.toJsonTree(data));
        return o;
    }

    /** {"status":"0","message":message} */
    public static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("message", message);
        return o;
    }

    /** 分页：data{pageIndex,pageSize,pageCount,pageTotal,result:[...]}，pageIndex 从 1 开始 */
    public static JsonObject page(List<JsonObject> rows, Req req) {
        int index = Math.max(1, req.num("pageIndex", 1));
        int size = Math.max(1, req.num("pageSize", 10));
        JsonArray result = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(rows.size(), index * size); i++) {
            result.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageIndex", index);
        data.addProperty("pageSize", size);
        data.addProperty("pageCount", (rows.size() + size - 1) / size);
        data.addProperty("pageTotal", rows.size());
        data.add("result", result);
        return ok(data);
    }

    public static JsonElement tree(Object o) {
        return EflowServer.GSON.toJsonTree(o);
    }
}
