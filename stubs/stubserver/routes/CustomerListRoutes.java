/* Stand-in server call of the customer tab's list (customer2/queryCustomerListByPage.do): the
 * customers of the table "customers" not in a public pool ("shareType" "1" with a "cluePoolId"), those of the chosen levels only when the filter names levels
 * ("customerFilter.levelCodeArr", matched against "level") and in the chosen areas only when it names
 * addresses ("addressArr", each a province with or without its city and district, matched against
 * the customer's "province", "city" and "district"), in the asked order ("orderType" 0 and
 * 1 by name, 2 by creation time, newest first, 3 the customers no one follows up first), a page at
 * a time (pages numbered from 1), as {records, topList, extraList, recordCount}, each record with
 * its followers as "followupList"; "extraList" holds
 * the customers whose codes the call names in "extraCodeArr" (those in a visit). The stand-in
 * does not tell callers apart, so the own and the all-customers lists hold the same customers.
 * customer2/queryLatestView.do answers the customers whose detail the employee "empCode" opened
 * (CustomerRoutes.viewed), the latest first. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.CrmServer;

public class CustomerListRoutes {

    public static void register(final CrmServer server) {
        server.on("customer2/queryLatestView.do", req -> latestViewed(server, req.param("empCode")));
        server.on("customer2/queryCustomerListByPage.do", req -> {
            JsonArray levels = null;
            JsonArray addresses = null;
            JsonElement filter = req.json.get("customerFilter");
            if (filter != null && filter.isJsonPrimitive()) {
                filter = JsonParser.parseString(filter.getAsString());
            }
            if (filter != null && filter.isJsonObject() && filter.getAsJsonObject().has("levelCodeArr")) {
                levels = filter.getAsJsonObject().getAsJsonArray("levelCodeArr");
            }
            if (filter != null && filter.isJsonObject() && filter.getAsJsonObject().has("addressArr")) {
                addresses = filter.getAsJsonObject().getAsJsonArray("addressArr");
            }
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : server.table("customers")) {
                JsonObject customer = e.getAsJsonObject();
                if (!("1".equals(CustomerRoutes.text(customer, "shareType")) && customer.has("cluePoolId"))
                        && (levels == null || levels.size() == 0 || (customer.has("level") && levels.contains(customer.get("level"))))
                        && (addresses == null || addresses.size() == 0 || inAreas(customer, addresses))) {
                    matching.add(customer);
                }
            }
            String orderType = req.param("orderType");
            if ("2".equals(orderType)) {
                matching.sort(Comparator.comparing((JsonObject c) -> CustomerRoutes.text(c, "createon"),
                        Comparator.nullsFirst(Comparator.<String>naturalOrder())).reversed());
            } else if ("3".equals(orderType)) {
                matching.sort(Comparator.comparing((JsonObject c) -> c.has("followUpCodes") && c.getAsJsonArray("followUpCodes").size() > 0));
            } else {
                matching.sort(Comparator.comparing((JsonObject c) -> CustomerRoutes.text(c, "name"),
                        Comparator.nullsLast(Comparator.<String>naturalOrder())));
            }
            int size = Integer.parseInt(req.param("pageSize"));
            int from = (Integer.parseInt(req.param("pageIndex")) - 1) * size;
            JsonArray records = new JsonArray();
            for (int i = from; i < Math.min(from + size, matching.size()); i++) {
                JsonObject record = matching.get(i).deepCopy();
                record.add("followupList", CustomerRoutes.followers(server, matching.get(i)));
                records.add(record);
            }
            JsonArray extraList = new JsonArray();
            JsonElement extraCodes = req.json.get("extraCodeArr");
            if (extraCodes != null && extraCodes.isJsonArray()) {
                for (JsonElement e : server.table("customers")) {
                    if (extraCodes.getAsJsonArray().contains(e.getAsJsonObject().get("code"))) {
                        extraList.add(e);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("records", records);
            answer.add("topList", new JsonArray());
            answer.add("extraList", extraList);
            answer.addProperty("recordCount", matching.size());
            return answer;
        });
    }

    /** The customers the employee "empCode" viewed ("customerViews", kept by the customer's detail),
     * the latest first, those in a public pool or deleted since left out, as {records}. */
    private static JsonObject latestViewed(CrmServer server, String empCode) {
        JsonArray records = new JsonArray();
        JsonArray views = CustomerRoutes.where(server.table("customerViews"), "empCode", empCode);
        for (int i = views.size() - 1; i >= 0; i--) {
            String code = CustomerRoutes.text(views.get(i).getAsJsonObject(), "customerCode");
            for (JsonElement e : CustomerRoutes.where(server.table("customers"), "code", code)) {
                JsonObject customer = e.getAsJsonObject();
                if (!("1".equals(CustomerRoutes.text(customer, "shareType")) && customer.has("cluePoolId"))) {
                    JsonObject record = customer.deepCopy();
                    record.add("followupList", CustomerRoutes.followers(server, customer));
                    records.add(record);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("records", records);
        return answer;
    }

    private static boolean inAreas(JsonObject customer, JsonArray addresses) {
        for (JsonElement e : addresses) {
            boolean matches = true;
            for (String part : new String[]{"province", "city", "district"}) {
                String wanted = CustomerRoutes.text(e.getAsJsonObject(), part);
                matches &= wanted == null || wanted.equals(CustomerRoutes.text(customer, part));
            }
            if (matches) {
                return true;
            }
        }
        return false;
    }
}
