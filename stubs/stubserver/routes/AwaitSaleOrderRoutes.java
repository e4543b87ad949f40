/* Stand-in server calls of the projects awaiting a sale order: the projects (table "projects")
 * that are not closed (status 2) and have no order yet (table "orders"), or that a project's detail
 * added to the list (its "awaitSalesorderStatus" "1"; "0" when taken off), listed in pages and by
 * sales stage, people and customer level, a customer's projects, and the search by project name and by customer name. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class AwaitSaleOrderRoutes {

    public static void register(final CrmServer server) {
        server.on("project/awaitSalesorder/list.do", req -> page(listRows(server, req.json.getAsJsonObject("filter")), req));
        server.on("project/awaitSalesorder/listByCustomer.do", req -> customerProjects(server, req.param("customerCode")));
        server.on("project/awaitSalesorder/search.do", req -> search(server, req.param("name"), req.param("searchType"), req));
        // a project's detail adds it to the list or takes it off (its "awaitSalesorderStatus" "1" or "0")
        server.on("project/awaitSalesorder/add.do", req -> mark(server, req.param("projectId"), true));
        server.on("project/awaitSalesorder/remove.do", req -> mark(server, req.param("projectId"), false));
    }

    private static JsonObject mark(CrmServer server, String projectId, boolean add) throws CrmServer.Fail {
        for (JsonElement e : server.table("projects")) {
            JsonObject project = e.getAsJsonObject();
            if (!text(project, "projectId").equals(projectId) || "1".equals(text(project, "status"))) {
                continue;
            }
            if ("2".equals(text(project, "status"))) {
                throw new CrmServer.Fail("-2", "project is closed");
            }
            if (awaiting(server, project) == add) {
                throw new CrmServer.Fail("-2", add ? "already awaiting a sale order" : "not awaiting a sale order");
            }
            project.addProperty("awaitSalesorderStatus", add ? "1" : "0");
            return new JsonObject();
        }
        throw new CrmServer.Fail("-2", "no such project: " + projectId);
    }

    static boolean awaiting(CrmServer server, JsonObject project) {
        if ("2".equals(text(project, "status"))) {
            return false;
        }
        if (project.has("awaitSalesorderStatus")) {
            return "1".equals(text(project, "awaitSalesorderStatus"));
        }
        for (JsonElement e : server.table("orders")) {
            if (text(e.getAsJsonObject(), "projectId").equals(text(project, "projectId"))) {
                return false;
            }
        }
        return true;
    }

    /** The awaiting projects as list rows, limited to the sales stages, the people (a director or
     * member who is one of the employees or of the departments) and the customer levels the filter names. */
    private static JsonArray listRows(CrmServer server, JsonObject filter) {
        JsonArray stages = filter != null && filter.has("salesStageKeyArr") && filter.get("salesStageKeyArr").isJsonArray()
                ? filter.getAsJsonArray("salesStageKeyArr") : null;
        JsonObject picked = filter == null ? new JsonObject() : filter;
        java.util.List<String> depts = ProjectRoutes.strings(picked, "deptKeyArr");
        java.util.List<String> people = ProjectRoutes.strings(picked, "employeeKeyArr");
        java.util.List<String> levels = ProjectRoutes.strings(picked, "customerLevelKeyArr");
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("projects")) {
            JsonObject project = e.getAsJsonObject();
            if (!awaiting(server, project)) {
                continue;
            }
            JsonObject stage = project.getAsJsonObject("salesStage");
            if (stages != null && stages.size() > 0 && (stage == null || !contains(stages, text(stage, "key")))) {
                continue;
            }
            if ((!depts.isEmpty() || !people.isEmpty()) && !ProjectRoutes.takenPartBy(server, project, depts, people)) {
                continue;
            }
            JsonObject customer = project.getAsJsonObject("customer");
            if (!levels.isEmpty() && !levels.contains(level(server, customer == null ? "" : text(customer, "code")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("id", project.get("projectId"));
            row.add("name", project.get("projectName"));
            row.add("salesStage", stage);
            row.add("customer", project.get("customer"));
            row.addProperty("money", money(project));
            row.add("status", project.get("status"));
            row.addProperty("createTime", Long.parseLong(text(project, "createdOn")));
            rows.add(row);
        }
        return rows;
    }

    /** The level of the customer of the table "customers" ("" for none). */
    private static String level(CrmServer server, String customerCode) {
        for (JsonElement e : server.table("customers")) {
            if (text(e.getAsJsonObject(), "code").equals(customerCode)) {
                return text(e.getAsJsonObject(), "level");
            }
        }
        return "";
    }

    /** Every project of a customer, as the customer's project list shows it. */
    private static JsonArray customerProjects(CrmServer server, String customerCode) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("projects")) {
            JsonObject project = e.getAsJsonObject();
            JsonObject customer = project.getAsJsonObject("customer");
            if (customer == null || !text(customer, "code").equals(customerCode)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("projectId", project.get("projectId"));
            item.add("projectName", project.get("projectName"));
            item.add("salesStage", project.get("salesStage"));
            item.add("director", project.get("director"));
            item.add("status", project.get("status"));
            JsonElement members = project.get("members");
            item.addProperty("projectMemberNumber", String.valueOf(members != null && members.isJsonArray() ? members.getAsJsonArray().size() : 0));
            list.add(item);
        }
        return list;
    }

    /** Awaiting projects whose name holds the text, and customers whose name holds it with their
     * count of awaiting projects; searchType 0 or 1 asks for one of the two only. */
    private static JsonObject search(CrmServer server, String name, String searchType, CrmServer.Request req) {
        String keyword = name == null ? "" : name;
        JsonArray projects = new JsonArray();
        JsonArray customers = new JsonArray();
        for (JsonElement e : server.table("projects")) {
            JsonObject project = e.getAsJsonObject();
            if (awaiting(server, project) && text(project, "projectName").contains(keyword)) {
                JsonObject item = new JsonObject();
                item.add("id", project.get("projectId"));
                item.add("name", project.get("projectName"));
                projects.add(item);
            }
        }
        for (JsonElement e : server.table("customers")) {
            JsonObject customer = e.getAsJsonObject();
            if (!text(customer, "name").contains(keyword)) {
                continue;
            }
            int count = 0;
            for (JsonElement p : server.table("projects")) {
                JsonObject owner = p.getAsJsonObject().getAsJsonObject("customer");
                if (owner != null && text(owner, "code").equals(text(customer, "code")) && awaiting(server, p.getAsJsonObject())) {
                    count++;
                }
            }
            JsonObject item = new JsonObject();
            item.add("code", customer.get("code"));
            item.add("name", customer.get("name"));
            item.addProperty("count", count);
            customers.add(item);
        }
        JsonObject result = new JsonObject();
        if (searchType == null || "0".equals(searchType)) {
            result.add("pageByProjectName", page(projects, req));
        }
        if (searchType == null || "1".equals(searchType)) {
            result.add("pageByCustomerName", page(customers, req));
        }
        return result;
    }

    /** One page of rows with the counters as texts. */
    private static JsonObject page(JsonArray rows, CrmServer.Request req) {
        int pageNo = number(req.param("pageNo"), 1);
        int pageSize = number(req.param("pageSize"), 20);
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            records.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", String.valueOf(pageNo));
        data.addProperty("pageSize", String.valueOf(pageSize));
        data.addProperty("recordCount", String.valueOf(rows.size()));
        data.addProperty("pageCount", String.valueOf((rows.size() + pageSize - 1) / pageSize));
        data.add("records", records);
        return data;
    }

    private static String money(JsonObject project) {
        if (project.has("multiforecastTotalMoney")) {
            return text(project, "multiforecastTotalMoney");
        }
        JsonElement forecast = project.get("forecast");
        return forecast != null && forecast.isJsonObject() ? text(forecast.getAsJsonObject(), "totalMoney") : "0";
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement e : values) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
