/* Stand-in server calls of the enterprise's customer levels (table "customerLevels", each with
 * "id", "code", "text" and "orderNum"). customer/operationCustomerLevels.do takes JSON arrays
 * "add" ({name, orderNo}), "update" ({code, name, orderNo}) and "delete" (codes) and answers the
 * whole list in its order; a level that customers of seed.json still carry ("level") can't be
 * deleted, and two levels can't have one name. photoMsg/queryByTemplate.do answers the photo
 * messages (table "photoMsgs") sent with a template ("templateId"). */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.CrmServer;

public class WorkRoutes {

    public static void register(final CrmServer server) {
        server.on("customer/operationCustomerLevels.do", req -> {
            JsonArray stored = server.table("customerLevels");
            JsonArray levels = stored.deepCopy();
            for (JsonElement code : array(req.param("delete"))) {
                for (JsonElement e : server.table("customers")) {
                    if (code.getAsString().equals(text(e.getAsJsonObject(), "level"))) {
                        throw new CrmServer.Fail("1", "customers still have this level");
                    }
                }
                for (int i = levels.size() - 1; i >= 0; i--) {
                    if (code.getAsString().equals(text(levels.get(i).getAsJsonObject(), "code"))) {
                        levels.remove(i);
                    }
                }
            }
            Set<String> names = new HashSet<>();
            for (JsonElement e : array(req.param("update"))) {
                JsonObject change = e.getAsJsonObject();
                for (JsonElement l : levels) {
                    JsonObject level = l.getAsJsonObject();
                    if (text(change, "code").equals(text(level, "code"))) {
                        level.addProperty("text", text(change, "name"));
                        level.addProperty("orderNum", change.get("orderNo").getAsInt());
                    }
                }
            }
            for (JsonElement e : array(req.param("add"))) {
                JsonObject added = e.getAsJsonObject();
                int next = 1;
                for (JsonElement l : levels) {
                    next = Math.max(next, Integer.parseInt(text(l.getAsJsonObject(), "id")) + 1);
                }
                JsonObject level = new JsonObject();
                level.addProperty("id", String.valueOf(next));
                level.addProperty("code", "level" + next);
                level.addProperty("text", text(added, "name"));
                level.addProperty("orderNum", added.get("orderNo").getAsInt());
                levels.add(level);
            }
            for (JsonElement l : levels) {
                if (!names.add(text(l.getAsJsonObject(), "text"))) {
                    throw new CrmServer.Fail("1", "two levels have one name");
                }
            }
            while (stored.size() > 0) {
                stored.remove(0);
            }
            stored.addAll(levels);
            List<JsonElement> ordered = new ArrayList<>();
            levels.forEach(ordered::add);
            ordered.sort((a, b) -> a.getAsJsonObject().get("orderNum").getAsInt() - b.getAsJsonObject().get("orderNum").getAsInt());
            JsonArray answer = new JsonArray();
            ordered.forEach(answer::add);
            return answer;
        });
        server.on("photoMsg/queryByTemplate.do", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.table("photoMsgs")) {
                if (String.valueOf(req.param("templateId")).equals(text(e.getAsJsonObject(), "templateId"))) {
                    list.add(e);
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("type", "photo");
            bean.add("list", list);
            return bean;
        });
    }

    private static JsonArray array(String json) {
        return json == null || json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }
}
