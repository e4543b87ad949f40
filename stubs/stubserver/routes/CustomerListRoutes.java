/* Stand-in server call of the customer tab's list (customer2/queryCustomerListByPage.do): the
 * customers of the table "customers" not in a public pool ("shareType" "1" with a "cluePoolId"), those of the chosen levels only when the filter names levels
 * ("customerFilter.levelCodeArr", matched against "level", "-1" the customers of no level) and in the chosen areas only when it names
 * addresses ("addressArr", each a province with or without its city and district, matched against
 * the customer's "province", "city" and "district"; province "-1" the customers of no address); of
 * the chosen departments ("deptCodeArr" against "deptCode", with "penetrate" "1" the departments
 * under them too), followed by the chosen employees or by employees of the chosen departments
 * ("followup.followupEmployeeCodeArr" and "followupDeptCodeArr" against "followUpCodes", employee
 * "-1" the customers no one follows), created in "queryTime" ("yyyy-MM-dd HH:mm:ss,yyyy-MM-dd
 * HH:mm:ss" against "createon"), with ("withContacts" "1") or without ("2") contacts in
 * "customerContacts" and, when "searchText" is given, whose "name" holds it; in the asked order ("orderType" 0 and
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
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
            JsonObject query = filter != null && filter.isJsonObject() ? filter.getAsJsonObject() : new JsonObject();
            if (filter != null && filter.isJsonObject() && filter.getAsJsonObject().has("levelCodeArr")) {
                levels = filter.getAsJsonObject().getAsJsonArray("levelCodeArr");
            }
            if (filter != null && filter.isJsonObject() && filter.getAsJsonObject().has("addressArr")) {
                addresses = filter.getAsJsonObject().getAsJsonArray("addressArr");
            }
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : server.table("customers")) {
                JsonObject customer = e.getAsJsonObject();
                String level = CustomerRoutes.text(customer, "level");
                if (!("1".equals(CustomerRoutes.text(customer, "shareType")) && customer.has("cluePoolId"))
                        && (levels == null || levels.size() == 0 || levels.contains(new JsonPrimitive(level == null || level.isEmpty() ? "-1" : level)))
                        && (addresses == null || addresses.size() == 0 || inAreas(customer, addresses))
                        && inDepartments(server, customer, query)
                        && followedBy(server, customer, query.getAsJsonObject("followup"))
                        && createdIn(customer, CustomerRoutes.text(query, "queryTime"))
                        && withContacts(server, customer, CustomerRoutes.text(query, "withContacts"))
                        && named(customer, CustomerRoutes.text(query, "searchText"))) {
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
                String has = CustomerRoutes.text(customer, part);
                matches &= wanted == null || wanted.equals(has == null || has.isEmpty() ? "-1" : has);
            }
            if (matches) {
                return true;
            }
        }
        return false;
    }

    /** Whether the customer's department is one of "deptCodeArr" (none chosen: any), with
     * "penetrate" "1" also one under them. */
    private static boolean inDepartments(CrmServer server, JsonObject customer, JsonObject query) {
        JsonArray chosen = query.getAsJsonArray("deptCodeArr");
        return chosen == null || chosen.size() == 0
                || departments(server, chosen, "1".equals(CustomerRoutes.text(query, "penetrate")))
                .contains(String.valueOf(CustomerRoutes.text(customer, "deptCode")));
    }

    /** The codes of the departments, and with under, of the departments below them (a department
     * without "parentCode" hangs under the enterprise). */
    static List<String> departments(CrmServer server, JsonArray codes, boolean under) {
        List<String> found = new ArrayList<>();
        for (JsonElement e : codes) {
            found.add(e.getAsString());
        }
        String entCode = server.store.getAsJsonObject("enterprise").get("entCode").getAsString();
        for (int added = -1; under && added != found.size(); ) {
            added = found.size();
            for (JsonElement e : server.table("departments")) {
                String code = CustomerRoutes.text(e.getAsJsonObject(), "code");
                String parent = e.getAsJsonObject().has("parentCode") ? CustomerRoutes.text(e.getAsJsonObject(), "parentCode") : entCode;
                if (found.contains(parent) && !found.contains(code)) {
                    found.add(code);
                }
            }
        }
        return found;
    }

    /** Whether one of the customer's followers is among the chosen employees or in the chosen
     * departments (or under them); employee "-1" chooses the customers no one follows. */
    private static boolean followedBy(CrmServer server, JsonObject customer, JsonObject followup) {
        JsonArray employees = followup == null ? null : followup.getAsJsonArray("followupEmployeeCodeArr");
        JsonArray depts = followup == null ? null : followup.getAsJsonArray("followupDeptCodeArr");
        if ((employees == null || employees.size() == 0) && (depts == null || depts.size() == 0)) {
            return true;
        }
        JsonArray followers = customer.has("followUpCodes") ? customer.getAsJsonArray("followUpCodes") : new JsonArray();
        if (employees != null && employees.contains(new JsonPrimitive("-1")) && followers.size() == 0) {
            return true;
        }
        List<String> inDepts = departments(server, depts == null ? new JsonArray() : depts, true);
        for (JsonElement code : followers) {
            for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", code.getAsString())) {
                if ((employees != null && employees.contains(code))
                        || (depts != null && depts.size() > 0 && inDepts.contains(CustomerRoutes.text(e.getAsJsonObject(), "deptCode")))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the customer was created ("createon") in the range "start,end" of the query's
     * "yyyy-MM-dd HH:mm:ss" times (none: any). */
    private static boolean createdIn(JsonObject customer, String range) throws ParseException {
        if (range == null || !range.contains(",")) {
            return true;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String created = CustomerRoutes.text(customer, "createon");
        long time = created == null ? Long.MIN_VALUE : Long.parseLong(created);
        return time >= format.parse(range.split(",")[0]).getTime() && time <= format.parse(range.split(",")[1]).getTime() + 999;
    }

    /** Whether the customer's name holds the search text (none or empty: any). */
    private static boolean named(JsonObject customer, String searchText) {
        return searchText == null || searchText.isEmpty() || String.valueOf(CustomerRoutes.text(customer, "name")).contains(searchText);
    }

    /** Whether the customer has contacts ("withContacts" "1") or none ("2"); else any. */
    private static boolean withContacts(CrmServer server, JsonObject customer, String withContacts) {
        boolean has = !CustomerRoutes.where(server.table("customerContacts"), "customerCode", CustomerRoutes.text(customer, "code")).isEmpty();
        return !("1".equals(withContacts) && !has) && !("2".equals(withContacts) && has);
    }
}
