/* Stand-in server calls of the desktop widgets: the approvals waiting for a decision, from the
 * table "examines" (status "0"), at most "pageSize" of them, answered as {"items":[..]} with each
 * item's sender, template name, time (epoch ms) and form lines ("content": key/value). */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class DesktopWidgetRoutes {

    public static void register(final CrmServer server) {
        server.on("examine/queryExamineListForWidget.do", req -> {
            String size = req.param("pageSize");
            int pageSize = size == null ? Integer.MAX_VALUE : Integer.parseInt(size);
            JsonArray items = new JsonArray();
            for (JsonElement e : server.table("examines")) {
                JsonObject examine = e.getAsJsonObject();
                if (items.size() < pageSize && "0".equals(text(examine, "status"))) {
                    items.add(item(examine));
                }
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            return data;
        });
    }

    private static JsonObject item(JsonObject examine) {
        JsonObject item = new JsonObject();
        for (String name : new String[]{"templateId", "detailId", "empName", "templateType", "empCode"}) {
            item.addProperty(name, text(examine, name));
        }
        String time = text(examine, "createTime");
        item.addProperty("createTime", time == null ? 0L : Long.parseLong(time));
        JsonObject summary = examine.has("summary") ? examine.getAsJsonObject("summary") : new JsonObject();
        JsonObject template = summary.has("template") ? summary.getAsJsonObject("template") : new JsonObject();
        item.addProperty("templateName", text(template, "name"));
        JsonObject view = summary.has("view") ? summary.getAsJsonObject("view") : new JsonObject();
        item.add("content", view.has("forms") ? view.get("forms") : new JsonArray());
        return item;
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
