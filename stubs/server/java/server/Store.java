// Stand-in for the backend's database: in-memory tables of JSON records, seeded from the files in stubs/server/data.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();
    /** 参数表：default.city、费用、会员套餐、当前版本等 */
    public final JsonObject para;

    /**
     * 读入目录里的每个 .json：{"para":{...}, "tables":{"表名":[行...]}}
     */
    public Store(Path dataDir) throws IOException {
        para = new JsonObject();
        List<Path> files;
        try (Stream<Path> list = Files.list(dataDir)) {
            files = list.filter(f -> f.toString().endsWith(".json")).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            if (seed.has("para")) {
                seed.getAsJsonObject("para").entrySet().forEach(e -> para.add(e.getKey(), e.getValue()));
            }
            if (seed.has("tables")) {
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tables").entrySet()) {
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        insert(e.getKey(), row.getAsJsonObject());
                    }
                }
            }
        }
    }

    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(tables.computeIfAbsent(table, k -> new ArrayList<>()));
    }

    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> where) {
        return all(table).stream().filter(where).collect(Collectors.toList());
    }

    public synchronized JsonObject first(String table, Predicate<JsonObject> where) {
        List<JsonObject> rows = find(table, where);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** 按主键列查一行 */
    public synchronized JsonObject byId(String table, String idColumn, String id) {
        return first(table, r -> id != null && id.equals(str(r, idColumn)));
    }

    /**
     * 插入一行；主键列 "<table>_id" 为空时编号
     */
    public synchronized JsonObject insert(String table, JsonObject row) {
        String idColumn = table + "_id";
        if (!row.has(idColumn) || str(row, idColumn).isEmpty()) {
            int next = nextIds.merge(table, 1, Integer::sum);
            row.addProperty(idColumn, table + next);
        }
        tables.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
        return row;
    }

    public synchronized boolean delete(String table, Predicate<JsonObject> where) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>()).removeIf(where);
    }

    public static String newFileId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 取一列的文字；没有或为 null 时是 "" */
    public static String str(JsonObject row, String column) {
        JsonElement e = row.get(column);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int num(JsonObject row, String column) {
        String s = str(row, column);
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
