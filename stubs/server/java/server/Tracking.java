// Part of the backend stand-in (see EflowServer): the parcel tracking page, made from the stored tracking events.
package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

class Tracking {
    static String page(EflowServer s, Map<String, String> q) {
        String code = q.getOrDefault("expCode", "");
        String no = q.getOrDefault("expNo", "");
        List<JsonObject> events = s.store.find("track",
                t -> code.equals(Store.str(t, "exp_code")) && no.equals(Store.str(t, "exp_no")));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(escape(code)).append(' ').append(escape(no)).append("</h3><ul>");
        if (events.isEmpty()) {
            html.append("<li>暂无物流信息</li>");
        }
        for (JsonObject e : events) {
            html.append("<li>").append(escape(Store.str(e, "track_time"))).append(' ')
                    .append(escape(Store.str(e, "track_desc"))).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
