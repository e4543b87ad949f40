/* Stand-in server calls of the filter screens: the approvals list's filter
 * (customer/queryExamineListByCusCode.do) answers the approvals of table "examines" of the
 * template type "cusCode", narrowed by the filter's "templateIds", "status" codes, creation time
 * ("start".."end", milliseconds) and senders ("emps"), a page ("pageSize", "pageIndex" from 1) as
 * {"type":"examine","list":[..]}. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

import stubserver.CrmServer;

public class FilterRoutes {

    public static void register(final CrmServer server) {
        server.on("customer/queryExamineListByCusCode.do", req -> {
            String templateIds = req.param("templateIds");
            String status = req.param("status");
            String start = req.param("start");
            String end = req.param("end");
            JsonElement emps = req.json.get("emps");
            JsonArray matches = new JsonArray();
            for (JsonElement e : server.table("examines")) {
                JsonObject examine = e.getAsJsonObject();
                long created = examine.has("createTime") ? Long.parseLong(text(examine, "createTime")) : 0;
                if ((req.param("cusCode") == null || req.param("cusCode").equals(text(examine, "templateType")))
                        && (templateIds == null || Arrays.asList(templateIds.split(",")).contains(text(examine, "templateId")))
                        && (status == null || Arrays.asList(status.split(",")).contains(text(examine, "status")))
                        && (start == null || created >= Long.parseLong(start))
                        && (end == null || created <= Long.parseLong(end))
                        && (emps == null || !emps.isJsonArray() || emps.getAsJsonArray().contains(examine.get("empCode")))) {
                    matches.add(examine);
                }
            }
            int pageSize = Integer.parseInt(req.param("pageSize"));
            int first = (Integer.parseInt(req.param("pageIndex")) - 1) * pageSize;
            JsonArray list = new JsonArray();
            for (int i = first; i < matches.size() && i < first + pageSize; i++) {
                list.add(matches.get(i));
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("type", "examine");
            bean.add("list", list);
            return bean;
        });
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
