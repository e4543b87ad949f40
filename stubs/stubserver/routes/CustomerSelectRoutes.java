/* Stand-in server call of the customer pick list: the customers (table "customers") whose name
 * holds the search text, a page at a time (pages numbered from 1), as {records, recordCount}. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class CustomerSelectRoutes {

    public static void register(final CrmServer server) {
        server.on("customer2/selectCustomerListByPage.do", req -> {
            String searchText = req.param("searchText");
            JsonArray matching = new JsonArray();
            for (JsonElement e : server.table("customers")) {
                JsonElement name = e.getAsJsonObject().get("name");
                if (searchText == null || searchText.isEmpty() || (name != null && name.getAsString().contains(searchText))) {
                    matching.add(e);
                }
            }
            int size = Integer.parseInt(req.param("pageSize"));
            int from = (Integer.parseInt(req.param("pageIndex")) - 1) * size;
            JsonArray records = new JsonArray();
            for (int i = from; i < Math.min(from + size, matching.size()); i++) {
                records.add(matching.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("records", records);
            answer.addProperty("recordCount", matching.size());
            return answer;
        });
    }
}
