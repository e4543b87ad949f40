/* Stand-in server call of the secretary's and the work messages: the messages the server made
 * for a user (schedules, approvals, notices, logs...) are kept in table "imMessages" (code,
 * receiverCode, category 4 the secretary or 5 work messages, kind, title, content, senderCode,
 * timestamp). A page is answered newest first, of one category and optionally one kind, and
 * only older than "before" when that is given. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

public class ImMessageRoutes {

    public static void register(final CrmServer server) {
        server.on("message/getImMessages.do", req -> {
            String kind = req.param("kind");
            long before = req.param("before") == null ? -1 : Long.parseLong(req.param("before"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : server.table("imMessages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("receiverCode").getAsString().equals(req.param("empCode"))
                        && m.get("category").getAsString().equals(req.param("category"))
                        && (kind == null || kind.isEmpty() || kind.equals(m.get("kind").getAsString()))
                        && (before <= 0 || m.get("timestamp").getAsLong() < before)) {
                    found.add(m);
                }
            }
            found.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
            int pageIndex = Integer.parseInt(req.param("pageIndex"));
            int pageSize = Integer.parseInt(req.param("pageSize"));
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < Math.min(found.size(), pageIndex * pageSize); i++) {
                page.add(found.get(i));
            }
            return page;
        });
    }
}
