/* Stand-in server calls of the public pool (public sea): the pools are the table "cluePools"; a
 * customer lies in a pool when it has "shareType" "1" and the pool's id as "cluePoolId", and keeps
 * that id, as taken from the pool, once claimed or assigned. A search answers a page (from 1) of the
 * pool's customers whose name holds "searchText" (those lying in it, or with "clueFilter.clueStatus"
 * the pool's customers taken, "1", with followers, and not taken, "2", without), of the levels of
 * "customerLevelKeyArr" ("level") and the areas of "customerAreaArr" (a province, "province", with
 * or without the names of its cities, "cityList"), each with its "projectNum" (its projects in
 * "projects" by their "customer" code, deleted ones, status "1", left out) and followers, with the
 * count, in the asked order ("orderType" 1 the newest created, "createon",
 * first; 2 the most projects first; else as stored). A claim (editCustomerFollowUpEmployee with "addedEmployeeCodes") makes the employee the
 * customer's follower and the customer private ("shareType" "0"); a customer no longer in the pool
 * answers "2" (already followed). editCustomerFollowUpEmployee with only "deletedEmployeeCodes"
 * (comma separated) takes those employees off the customer's followers. transferClue moves a pool
 * customer ("customerCode") to the pool "poolCode"; a customer not in a pool answers "2".
 * getPoolAllFollow answers the employees the pool is shared with (those of its
 * "deptCodeArr" departments and of its "empCodeArr"); assignClue makes the employees named in
 * "assignEmployees" (their codes joined by commas) the followers of the
 * customer "clueCodes" and takes it out of the pool, unless one of them is at the customer
 * follow-up limit (ClueRoutes.followLimit): then the customer stays as it is and those employees
 * are answered as exceedEmployeeList. stopFollowCustomer returns the customer "customerCode" to a
 * pool: without "cluePoolId" it answers the pools to choose from as "cluePoolList" (with one pool
 * only, that pool is taken at once); with it, the customer leaves all its followers and lies in that
 * pool, answered with no pools. recycleClue takes the customer "customerCode" from its followers
 * back into the pool "poolCode" (a customer already in a pool answers "2"). */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubserver.CrmServer;

public class PublicSeaRoutes {

    /** The customer's projects in "projects", deleted ones (status "1") left out. */
    private static int projects(CrmServer server, JsonObject customer) {
        int projects = 0;
        for (JsonElement p : server.table("projects")) {
            JsonObject owner = p.getAsJsonObject().getAsJsonObject("customer");
            if (owner != null && !"1".equals(CustomerRoutes.text(p.getAsJsonObject(), "status"))
                    && String.valueOf(CustomerRoutes.text(customer, "code")).equals(CustomerRoutes.text(owner, "code"))) {
                projects++;
            }
        }
        return projects;
    }

    public static void register(final CrmServer server) {
        server.on("cluePool/listByUser.do", req -> server.table("cluePools"));
        server.on("cluePool/search/searchCluePool.do", req -> {
            String keyword = req.param("searchText");
            JsonObject filter = req.json.has("clueFilter") && req.json.get("clueFilter").isJsonObject() ? req.json.getAsJsonObject("clueFilter") : new JsonObject();
            String status = CustomerRoutes.text(filter, "clueStatus");
            JsonArray levels = filter.getAsJsonArray("customerLevelKeyArr");
            List<JsonObject> pooled = new ArrayList<>();
            for (JsonElement e : server.table("customers")) {
                JsonObject customer = e.getAsJsonObject();
                boolean taken = customer.has("followUpCodes") && customer.getAsJsonArray("followUpCodes").size() > 0;
                if ((status == null ? "1".equals(CustomerRoutes.text(customer, "shareType")) : Arrays.asList(status.split(",")).contains(taken ? "1" : "2"))
                        && String.valueOf(req.param("cluePoolId")).equals(CustomerRoutes.text(customer, "cluePoolId"))
                        && (keyword == null || String.valueOf(CustomerRoutes.text(customer, "name")).contains(keyword))
                        && (levels == null || levels.size() == 0 || levels.contains(customer.get("level")))
                        && inAreas(customer, filter.getAsJsonArray("customerAreaArr"))) {
                    pooled.add(customer);
                }
            }
            if ("1".equals(req.param("orderType"))) {
                pooled.sort(Comparator.comparing((JsonObject c) -> CustomerRoutes.text(c, "createon"),
                        Comparator.nullsLast(Comparator.<String>reverseOrder())));
            } else if ("2".equals(req.param("orderType"))) {
                pooled.sort(Comparator.comparing((JsonObject c) -> -projects(server, c)));
            }
            JsonArray found = new JsonArray();
            for (JsonObject customer : pooled) {
                JsonObject record = new JsonObject();
                record.addProperty("code", CustomerRoutes.text(customer, "code"));
                record.addProperty("id", CustomerRoutes.text(customer, "code"));
                record.addProperty("name", CustomerRoutes.text(customer, "name"));
                record.addProperty("levelName", CustomerRoutes.text(customer, "level"));
                record.addProperty("shareType", CustomerRoutes.text(customer, "shareType"));
                record.addProperty("authority", "1");
                record.addProperty("projectNum", String.valueOf(projects(server, customer)));
                record.add("followupList", CustomerRoutes.followers(server, customer));
                found.add(record);
            }
            JsonObject page = new JsonObject();
            page.addProperty("recordCount", found.size());
            page.add("records", CustomerRoutes.page(found, req.param("pageIndex"), req.param("pageSize")));
            return page;
        });
        server.on("customer/editCustomerFollowUpEmployee.do", req -> {
            JsonObject customer = CustomerRoutes.customer(server, req.param("customerCode"));
            if (req.param("deletedEmployeeCodes") != null && req.param("addedEmployeeCodes") == null) {
                java.util.List<String> deleted = java.util.Arrays.asList(req.param("deletedEmployeeCodes").split(","));
                JsonArray kept = new JsonArray();
                if (customer.has("followUpCodes")) {
                    for (JsonElement code : customer.getAsJsonArray("followUpCodes")) {
                        if (!deleted.contains(code.getAsString())) {
                            kept.add(code);
                        }
                    }
                }
                customer.add("followUpCodes", kept);
                return new JsonObject();
            }
            if (!"1".equals(CustomerRoutes.text(customer, "shareType"))) {
                throw new CrmServer.Fail("2", "already followed");
            }
            customer.addProperty("shareType", "0");
            JsonArray followers = new JsonArray();
            followers.add(req.param("addedEmployeeCodes"));
            customer.add("followUpCodes", followers);
            return new JsonObject();
        });
        server.on("customer/transferClue.do", req -> {
            JsonObject customer = CustomerRoutes.customer(server, req.param("customerCode"));
            if (!"1".equals(CustomerRoutes.text(customer, "shareType"))) {
                throw new CrmServer.Fail("2", "not in a pool");
            }
            if (CustomerRoutes.where(server.table("cluePools"), "id", req.param("poolCode")).isEmpty()) {
                throw new CrmServer.Fail("1", "no such pool");
            }
            customer.addProperty("cluePoolId", req.param("poolCode"));
            return new JsonObject();
        });
        server.on("customer/recycleClue.do", req -> {
            JsonObject customer = CustomerRoutes.customer(server, req.param("customerCode"));
            if ("1".equals(CustomerRoutes.text(customer, "shareType")) && customer.has("cluePoolId")) {
                throw new CrmServer.Fail("2", "already in a pool");
            }
            if (CustomerRoutes.where(server.table("cluePools"), "id", req.param("poolCode")).isEmpty()) {
                throw new CrmServer.Fail("1", "no such pool");
            }
            customer.addProperty("shareType", "1");
            customer.addProperty("cluePoolId", req.param("poolCode"));
            customer.add("followUpCodes", new JsonArray());
            return new JsonObject();
        });
        server.on("customer/stopFollowCustomer.do", req -> {
            JsonObject customer = CustomerRoutes.customer(server, req.param("customerCode"));
            String poolId = req.param("cluePoolId");
            if ((poolId == null || poolId.isEmpty()) && server.table("cluePools").size() == 1) {
                poolId = CustomerRoutes.text(server.table("cluePools").get(0).getAsJsonObject(), "id");
            }
            JsonObject answer = new JsonObject();
            if (poolId == null || poolId.isEmpty()) {
                answer.add("cluePoolList", server.table("cluePools"));
                return answer;
            }
            if (CustomerRoutes.where(server.table("cluePools"), "id", poolId).isEmpty()) {
                throw new CrmServer.Fail("1", "no such pool");
            }
            customer.addProperty("shareType", "1");
            customer.addProperty("cluePoolId", poolId);
            customer.add("followUpCodes", new JsonArray());
            return answer;
        });
        server.on("customer/getPoolAllFollow.do", req -> {
            JsonArray codes = new JsonArray();
            for (JsonElement p : CustomerRoutes.where(server.table("cluePools"), "id", req.param("poolCode"))) {
                JsonObject pool = p.getAsJsonObject();
                for (JsonElement e : server.table("employees")) {
                    String code = CustomerRoutes.text(e.getAsJsonObject(), "code");
                    if (String.valueOf(pool.get("deptCodeArr")).contains("\"" + CustomerRoutes.text(e.getAsJsonObject(), "deptCode") + "\"")
                            || String.valueOf(pool.get("empCodeArr")).contains("\"" + code + "\"")) {
                        codes.add(code);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("employeeCodes", codes);
            return answer;
        });
        server.on("customer/assignClue.do", req -> {
            JsonObject customer = CustomerRoutes.customer(server, req.param("clueCodes"));
            JsonArray followers = new JsonArray();
            JsonArray normal = new JsonArray();
            JsonArray exceeded = new JsonArray();
            for (String code : String.valueOf(req.param("assignEmployees")).split(",")) {
                for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", code)) {
                    String name = CustomerRoutes.text(e.getAsJsonObject(), "name");
                    JsonObject member = new JsonObject();
                    member.addProperty("employeeCode", code);
                    member.addProperty("employeeName", name);
                    followers.add(code);
                    (ClueRoutes.followLimit(server, "0", code).get("isAllowed").getAsInt() != 0 ? exceeded : normal).add(member);
                }
            }
            if (exceeded.size() == 0) {
                customer.addProperty("shareType", "0");
                customer.add("followUpCodes", followers);
            }
            JsonObject answer = new JsonObject();
            answer.add("normalEmployeeList", normal);
            answer.add("exceedEmployeeList", exceeded);
            answer.add("cancelFollowList", new JsonArray());
            return answer;
        });
    }

    /** Whether the customer lies in one of the areas (none: any): a province, "province", with or
     * without the names of its cities, "cityList". */
    private static boolean inAreas(JsonObject customer, JsonArray areas) {
        for (JsonElement e : areas == null ? new JsonArray() : areas) {
            JsonArray cities = e.getAsJsonObject().getAsJsonArray("cityList");
            if (String.valueOf(CustomerRoutes.text(e.getAsJsonObject(), "province")).equals(CustomerRoutes.text(customer, "province"))
                    && (cities == null || cities.size() == 0 || cities.contains(customer.get("city")))) {
                return true;
            }
        }
        return areas == null || areas.size() == 0;
    }
}
