/* Stand-in server calls of the public pool (public sea): the pools are the table "cluePools"; a
 * customer lies in a pool when it has "shareType" "1" and the pool's id as "cluePoolId". A search
 * answers a page (from 1) of the pool's customers whose name holds "searchText", with the pool's
 * count. A claim (editCustomerFollowUpEmployee) makes the employee the customer's follower and the
 * customer private ("shareType" "0"); a customer no longer in the pool answers "2" (already
 * followed). */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class PublicSeaRoutes {

    public static void register(final CrmServer server) {
        server.on("cluePool/listByUser.do", req -> server.table("cluePools"));
        server.on("cluePool/search/searchCluePool.do", req -> {
            String keyword = req.param("searchText");
            JsonArray found = new JsonArray();
            for (JsonElement e : server.table("customers")) {
                JsonObject customer = e.getAsJsonObject();
                if ("1".equals(CustomerRoutes.text(customer, "shareType"))
                        && String.valueOf(req.param("cluePoolId")).equals(CustomerRoutes.text(customer, "cluePoolId"))
                        && (keyword == null || String.valueOf(CustomerRoutes.text(customer, "name")).contains(keyword))) {
                    JsonObject record = new JsonObject();
                    record.addProperty("code", CustomerRoutes.text(customer, "code"));
                    record.addProperty("id", CustomerRoutes.text(customer, "code"));
                    record.addProperty("name", CustomerRoutes.text(customer, "name"));
                    record.addProperty("levelName", CustomerRoutes.text(customer, "level"));
                    record.addProperty("shareType", "1");
                    record.addProperty("authority", "1");
                    found.add(record);
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("recordCount", found.size());
            page.add("records", CustomerRoutes.page(found, req.param("pageIndex"), req.param("pageSize")));
            return page;
        });
        server.on("customer/editCustomerFollowUpEmployee.do", req -> {
            JsonObject customer = CustomerRoutes.customer(server, req.param("customerCode"));
            if (!"1".equals(CustomerRoutes.text(customer, "shareType"))) {
                throw new CrmServer.Fail("2", "already followed");
            }
            customer.addProperty("shareType", "0");
            customer.remove("cluePoolId");
            JsonArray followers = new JsonArray();
            followers.add(req.param("addedEmployeeCodes"));
            customer.add("followUpCodes", followers);
            return new JsonObject();
        });
    }
}
