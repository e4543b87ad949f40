/* Stand-in server calls of the sales projects (opportunities). Projects are kept in the table
 * "projects" in the shape the app reads a project's detail (projectId, projectName, customer
 * {code,name}, salesStage {key,value}, contactPeriod, director, members, contacts, forecast,
 * status "0" normal / "2" closed / "1" deleted, note, createdOn in epoch milliseconds); lists
 * answer the same projects as list rows (id, name, customer, salesStage, money, status). Every
 * change of a project adds an entry to "projectHistory" (what the edit history shows; a forecast's
 * change also its forecast before and after, shown in the work as type "38"); follow-up
 * records are kept in "projectTracks", single forecasts in the project itself (a forecast by
 * periods as its "multiforecast" list and, as the detail answers it, "multiforecastDetail"), sale
 * orders in "projectSalesOrders" with their writer's "userCode" and "userName" (the detail answers the latest as "salesOrder") and comments on records (by type and target) in "projectComments". A
 * project's agendas are the entries of "schedules" whose projectId is the project's, grouped by
 * their day. Expenses (of a customer or a project) are kept in "expenses". The base-info tab
 * changes an open project's director (who joins the members), members (the director among them),
 * contacts ("contact") and contact period (one of the enterprise's "hqcrm_contactperiods"); a
 * member who is not its director stops following it; its chat group is a group of "imGroups"
 * (ImRoutes) kept as "hasGroup" and "imGroupId", of which the chat server's command messages tell its
 * members (type 303 a new group, 11 a dissolved one). The list, the search by name and the list of a
 * customer's projects "AndAuth" keep the projects the signed-in employee's F_PROJECT right reaches. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.CrmServer;

public class ProjectRoutes {

    private static final String NORMAL = "0";
    private static final String DELETED = "1";
    private static final String CLOSED = "2";

    public static void register(final CrmServer server) {
        server.on("crm/project/list.do", req -> page(rows(filter(server, req)), req, "pageNo"));
        server.on("crm/project/listGroupByName.do", req -> searchByName(server, req));
        server.on("project/getProjectRepeat.do", req -> repeats(server, req));
        // a forecast's change ("id"), single and by periods
        server.on("project/forecast/getForecastDetail.do", req -> forecastChangeRecord(server, req.param("id")));
        server.on("project/multiforecast/renewal.do", req -> forecastChangeRecord(server, req.param("id")));
        // the search's "more": the projects ("nameType" 1) or the customers (2) whose name holds the text
        server.on("crm/project/listByNameType.do", req -> searchByName(server, req)
                .get("2".equals(req.param("nameType")) ? "pageByCustomerName" : "pageByProjectName"));
        server.on("crm/project/listByCustomer.do", req -> briefs(server, req.param("customerCode"), false));
        server.on("crm/project/listByCustomerAndAuth.do", req -> briefs(server, req.param("customerCode"), true));
        server.on("crm/project/get.do", req -> {
            JsonObject project = find(server, req.param("projectId"));
            if (!project.has("contact")) {
                project.add("contact", new JsonArray());
            }
            // the customer's region as the customer record keeps it
            JsonObject customer = project.getAsJsonObject("customer");
            for (JsonElement e : CustomerRoutes.where(server.table("customers"), "code", code(project, "customer"))) {
                customer.addProperty("province", text(e.getAsJsonObject(), "province"));
                customer.addProperty("city", text(e.getAsJsonObject(), "city"));
            }
            // the latest of its sale orders (time, writer's code and note) as its "salesOrder"; with none the
            // detail hides that part and its link to the list
            project.remove("salesOrder");
            for (JsonElement e : server.table("projectSalesOrders")) {
                JsonObject order = e.getAsJsonObject();
                if (text(order, "projectId").equals(text(project, "projectId")) && (!project.has("salesOrder")
                        || number(order, "time") >= number(project.getAsJsonObject("salesOrder"), "lastUpdatedOn"))) {
                    JsonObject latest = new JsonObject();
                    latest.addProperty("lastUpdatedOn", text(order, "time"));
                    latest.addProperty("lastUpdatedBy", text(order, "userCode"));
                    latest.addProperty("note", text(order, "note"));
                    project.add("salesOrder", latest);
                }
            }
            // "1" while it is on the list of projects awaiting a sale order (AwaitSaleOrderRoutes)
            JsonObject answer = project.deepCopy();
            answer.addProperty("awaitSalesorderStatus", AwaitSaleOrderRoutes.awaiting(server, project) ? "1" : "0");
            return answer;
        });
        server.on("crm/project/add.do", req -> add(server, req));
        server.on("crm/project/modify.do", req -> modify(server, req));
        server.on("crm/project/close.do", req -> changeStatus(server, req, CLOSED));
        server.on("crm/project/resume.do", req -> changeStatus(server, req, NORMAL));
        server.on("crm/project/delete.do", req -> changeStatus(server, req, DELETED));
        server.on("crm/project/changeSalesStage.do", req -> changeStage(server, req));
        server.on("crm/project/history.do", req -> history(server, req));
        server.on("crm/project/dynamic/get.do", req -> change(server, req.param("id")));
        server.on("crm/project/track/add.do", req -> addTrack(server, req));
        server.on("crm/project/track/get.do", req -> findIn(server.table("projectTracks"), "id", req.param("id")));
        server.on("crm/project/forecast/add.do", req -> addForecast(server, req));
        server.on("crm/project/forecast/get.do", req -> {
            JsonObject project = find(server, req.param("projectId"));
            return project.has("forecast") ? project.get("forecast") : new JsonObject();
        });
        server.on("project/multiforecast/modify.do", req -> modifyMultiforecast(server, req));
        server.on("project/multiforecast/get.do", req -> {
            JsonObject project = find(server, req.param("projectId"));
            return project.has("multiforecastDetail") ? project.get("multiforecastDetail") : new JsonObject();
        });
        server.on("crm/project/salesorder/list.do", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.table("projectSalesOrders")) {
                if (req.param("projectId").equals(text(e.getAsJsonObject(), "projectId"))) {
                    list.add(e);
                }
            }
            return list;
        });
        server.on("crm/project/salesorder/add.do", req -> addSalesOrder(server, req));
        server.on("schedule/getScheduleByProject.do", req -> schedules(server, req.param("projectId")));
        server.on("crm/project/comment/list.do", req -> comments(server, req));
        server.on("crm/project/comment/add.do", req -> addComment(server, req));
        server.on("crm/project/dynamic/newsList.do", req -> page(dynamics(server, req.param("projectId"), req.param("type")), req, "pageNO"));
        server.on("crm/project/newDetail/workContent.do", req -> workContent(server, req.param("projectId")));
        // The expenses ("expenses": expenseCode, money, happenTime, type, customer {code,name},
        // project {id,name}) of a customer or of a project, with their sum.
        server.on("customer/expense/list.do", req -> expenses(server, "customer", "code", req.param("customerCode")));
        server.on("project/expense/list.do", req -> expenses(server, "project", "id", req.param("projectId")));
        // A project's contacts (kept in its "contacts"); the project form asks with a customer's code
        // as "projectId", and gets the customer's contacts.
        server.on("crm/project/contact/listByProjectId.do", req -> {
            for (JsonElement e : CustomerRoutes.where(server.table("projects"), "projectId", req.param("projectId"))) {
                JsonElement contacts = e.getAsJsonObject().get("contacts");
                return contacts != null && contacts.isJsonArray() ? contacts : new JsonArray();
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : CustomerRoutes.where(server.table("customerContacts"), "customerCode", req.param("projectId"))) {
                JsonObject contact = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("customerContactId", text(contact, "id"));
                item.addProperty("name", text(contact, "name"));
                item.addProperty("telephone", text(contact, "telephone"));
                item.addProperty("customerCode", text(contact, "customerCode"));
                item.addProperty("customerName", text(contact, "customerName"));
                list.add(item);
            }
            return list;
        });
        // Contacts added from a project's detail (isMultiple 0: "contact", 1: "contacts"), kept in its
        // "contact" as its detail reads them; one already there is not added again.
        server.on("crm/project/contact/add.do", req -> {
            JsonObject project = find(server, text(req.json, "projectId"));
            if (!project.has("contact")) {
                project.add("contact", new JsonArray());
            }
            JsonArray added = req.json.has("contacts") ? req.json.getAsJsonArray("contacts") : new JsonArray();
            if (req.json.has("contact")) {
                added.add(req.json.get("contact"));
            }
            for (JsonElement e : added) {
                if (CustomerRoutes.where(project.getAsJsonArray("contact"), "customerContactId",
                        text(e.getAsJsonObject(), "customerContactId")).isEmpty()) {
                    project.getAsJsonArray("contact").add(e);
                }
            }
            return new JsonObject();
        });
        // The base-info tab's changes of a project: its manager, its members (the whole list), a
        // contact taken off it, its contact period; the signed-in member stops following it; its chat group
        server.on("crm/project/director/change.do", req -> changeDirector(server, req));
        server.on("crm/project/member/change.do", req -> changeMembers(server, req));
        server.on("crm/project/contact/delete.do", req -> deleteContact(server, req));
        server.on("crm/project/changeSalesContact.do", req -> changeContactPeriod(server, req));
        server.on("crm/project/member/giveUp.do", req -> giveUp(server, req));
        server.on("crm/project/group.do", req -> chatGroup(server, req));
        // A closed project is recovered when its customer is kept and the employee follows it: "1", else "0".
        server.on("customer2/checkCustomerAndEmp.do", req -> {
            for (JsonElement e : CustomerRoutes.where(server.table("customers"), "code", req.param("customerCode"))) {
                JsonElement followers = e.getAsJsonObject().get("followUpCodes");
                if (followers != null && followers.isJsonArray() && followers.getAsJsonArray().contains(new JsonPrimitive(String.valueOf(req.param("empCode"))))) {
                    return new JsonPrimitive("1");
                }
            }
            return new JsonPrimitive("0");
        });
        // The enterprise's forecast kind for new projects: "0" single, "1" multiple (single unless it keeps one).
        server.on("config/getSaleForeast.do", req -> {
            JsonObject enterprise = server.store.getAsJsonObject("enterprise");
            return new JsonPrimitive(enterprise.has("saleForecast") ? text(enterprise, "saleForecast") : "0");
        });
    }

    /** The live projects that match the list filter: states, sales stages, customer name, a
     * colleague, people, contact period, sale orders, forecast amount, creation, forecast and
     * receipt times and the customer's area and level, in the list's sort. */
    private static List<JsonObject> filter(CrmServer server, CrmServer.Request req) {
        JsonObject filter = json(req.param("projectFilter"));
        List<String> states = strings(filter, "projectStatusArr");
        List<String> stages = strings(filter, "salesStageKeyArr");
        List<String> depts = strings(filter, "deptKeyArr");
        List<String> people = strings(filter, "employeeKeyArr");
        List<String> periods = strings(filter, "contactConditionKeyArr");
        // the sale order state: "1" a project with sale orders ("projectSalesOrders"), "2" one without
        List<String> orderStates = strings(filter, "salesOrderStatusArr");
        List<String> levels = strings(filter, "customerLevelKeyArr");
        String customerName = req.param("customerName");
        // the participation filter: "1" the projects the signed-in employee directs, "2" those he is a member of
        List<String> parts = strings(filter, "participationTypeArr");
        String me = text(server.store, "signedIn");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.table("projects")) {
            JsonObject project = e.getAsJsonObject();
            String status = text(project, "status");
            if (DELETED.equals(status) || (!states.isEmpty() && !states.contains(status)) || !reached(server, project)) {
                continue;
            }
            if (!stages.isEmpty() && !stages.contains(key(project, "salesStage"))) {
                continue;
            }
            if (customerName != null && !customerName.isEmpty()
                    && !name(project, "customer").contains(customerName)) {
                continue;
            }
            // a colleague's projects ("uid", an employee's uid is "entCode__" and its code): those it directs or is a member of
            String uid = req.param("uid");
            uid = uid == null ? null : uid.substring(uid.lastIndexOf("__") < 0 ? 0 : uid.lastIndexOf("__") + 2);
            if (uid != null && !uid.isEmpty() && !code(project, "director").equals(uid)
                    && !(project.has("members") && project.get("members").toString().contains("\"code\":\"" + uid + "\""))) {
                continue;
            }
            if (!parts.isEmpty() && !(parts.contains("1") && code(project, "director").equals(me))
                    && !(parts.contains("2") && project.has("members") && project.get("members").toString().contains("\"code\":\"" + me + "\""))) {
                continue;
            }
            if ((!depts.isEmpty() || !people.isEmpty()) && !takenPartBy(server, project, depts, people)) {
                continue;
            }
            if ((!periods.isEmpty() && !periods.contains(key(project, "contactPeriod")))
                    || (!orderStates.isEmpty() && !orderStates.contains(CustomerRoutes.where(server.table("projectSalesOrders"),
                    "projectId", text(project, "projectId")).isEmpty() ? "2" : "1"))) {
                continue;
            }
            BigDecimal amount = decimal(money(project));
            if ((!text(filter, "minForecastAmount").isEmpty() && amount.compareTo(decimal(text(filter, "minForecastAmount"))) < 0)
                    || (!text(filter, "maxForecastAmount").isEmpty() && amount.compareTo(decimal(text(filter, "maxForecastAmount"))) > 0)) {
                continue;
            }
            List<Long> forecastTimes = new ArrayList<>();
            for (JsonElement f : project.has("multiforecast") ? project.getAsJsonArray("multiforecast") : new JsonArray()) {
                forecastTimes.add(number(f.getAsJsonObject(), "payTime"));
            }
            if (project.has("forecast") && project.get("forecast").isJsonObject()) {
                forecastTimes.add(number(project.getAsJsonObject("forecast"), "payTime"));
            }
            List<Long> receiptTimes = new ArrayList<>();
            for (JsonElement r : CustomerRoutes.where(server.table("receiptRecords"), "projectId", text(project, "projectId"))) {
                receiptTimes.add(number(r.getAsJsonObject(), "receiptsDate"));
            }
            if (!within(filter, "beginTime", "endTime", java.util.Collections.singletonList(number(project, "createdOn")))
                    || !within(filter, "foreastBeginTime", "foreastEndTime", forecastTimes)
                    || !within(filter, "receiptsBeginTime", "receiptsEndTime", receiptTimes)) {
                continue;
            }
            // the customer's area and level, as the customer record keeps them
            JsonObject customer = new JsonObject();
            for (JsonElement c : CustomerRoutes.where(server.table("customers"), "code", code(project, "customer"))) {
                customer = c.getAsJsonObject();
            }
            if ((!levels.isEmpty() && !levels.contains(text(customer, "level")))
                    || (filter.has("customerAreaArr") && !inAreas(customer, filter.getAsJsonArray("customerAreaArr")))) {
                continue;
            }
            found.add(project);
        }
        found.sort((a, b) -> Long.compare(number(b, "createdOn"), number(a, "createdOn")));
        // the list's sort: "3" by amount, largest first; "4" by name; any other newest first
        if ("3".equals(req.param("orderType"))) {
            found.sort((a, b) -> new BigDecimal(money(b).isEmpty() ? "0" : money(b)).compareTo(new BigDecimal(money(a).isEmpty() ? "0" : money(a))));
        } else if ("4".equals(req.param("orderType"))) {
            found.sort((a, b) -> text(a, "projectName").compareTo(text(b, "projectName")));
        }
        return found;
    }

    /** Whether the signed-in employee's F_PROJECT right reaches the project: with no scopes every
     * project, else those whose director or a member is an employee, or of a department, of its scopes. */
    private static boolean reached(CrmServer server, JsonObject project) {
        JsonArray scopes = AuthorityRoutes.scopes(server, "F_PROJECT");
        for (JsonElement e : server.table("employees")) {
            JsonObject employee = e.getAsJsonObject();
            boolean takesPart = code(project, "director").equals(text(employee, "code")) || (project.has("members")
                    && project.get("members").toString().contains("\"code\":\"" + text(employee, "code") + "\""));
            for (JsonElement scope : scopes) {
                String reach = text(scope.getAsJsonObject(), "code");
                if (takesPart && (reach.equals(text(employee, "code")) || reach.equals(text(employee, "deptCode")))) {
                    return true;
                }
            }
        }
        return scopes.size() == 0;
    }

    /** Whether the project's director or a member is one of the employees, or of the departments. */
    static boolean takenPartBy(CrmServer server, JsonObject project, List<String> depts, List<String> people) {
        for (JsonElement e : server.table("employees")) {
            JsonObject employee = e.getAsJsonObject();
            if ((people.contains(text(employee, "code")) || depts.contains(text(employee, "deptCode")))
                    && (code(project, "director").equals(text(employee, "code")) || (project.has("members")
                    && project.get("members").toString().contains("\"code\":\"" + text(employee, "code") + "\"")))) {
                return true;
            }
        }
        return false;
    }

    /** Whether one of the times lies between the filter's bounds (epoch milliseconds, either open). */
    private static boolean within(JsonObject filter, String from, String to, List<Long> times) {
        if (!filter.has(from) && !filter.has(to)) {
            return true;
        }
        for (long time : times) {
            if ((!filter.has(from) || time >= number(filter, from)) && (!filter.has(to) || time <= number(filter, to))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the customer lies in one of the areas: a place of its province, city and district
     * with none of its parts named, or the part below it among them. */
    private static boolean inAreas(JsonObject customer, JsonArray areas) {
        String[] parts = {text(customer, "province"), text(customer, "city"), text(customer, "district"), ""};
        for (JsonElement e : areas) {
            List<String> below = strings(e.getAsJsonObject(), "cityList");
            for (int i = 0; i < 3; i++) {
                if (!parts[i].isEmpty() && parts[i].equals(text(e.getAsJsonObject(), "province")) && (below.isEmpty() || below.contains(parts[i + 1]))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonArray rows(List<JsonObject> projects) {
        JsonArray rows = new JsonArray();
        for (JsonObject project : projects) {
            JsonObject row = new JsonObject();
            row.addProperty("id", text(project, "projectId"));
            row.addProperty("name", text(project, "projectName"));
            row.add("customer", project.get("customer"));
            row.add("salesStage", project.get("salesStage"));
            row.addProperty("status", text(project, "status"));
            row.addProperty("money", money(project));
            row.addProperty("note", text(project, "note"));
            row.addProperty("createTime", text(project, "createdOn"));
            rows.add(row);
        }
        return rows;
    }

    /** One page of the rows, in the paging fields the app's pages read. */
    private static JsonObject page(JsonArray all, CrmServer.Request req, String pageParam) {
        int size = integer(req.param("pageSize"), 20);
        int no = Math.max(1, integer(req.param(pageParam), 1));
        JsonArray records = new JsonArray();
        for (int i = (no - 1) * size; i < all.size() && i < no * size; i++) {
            records.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("recordCount", String.valueOf(all.size()));
        page.addProperty("pageNo", String.valueOf(no));
        page.addProperty("pageSize", String.valueOf(size));
        page.addProperty("pageCount", String.valueOf((all.size() + size - 1) / size));
        return page;
    }

    /** Projects whose name, and those whose customer's name, hold the searched text. */
    /** The project form's name check: the live projects whose name holds "projectName", a page
     * ("pageNo") at a time. The app reads a project's id there as a number: only such ids go out,
     * and only their rows open (hasQueryAuth "1"). */
    private static JsonArray repeats(CrmServer server, CrmServer.Request req) {
        String text = req.param("projectName") == null ? "" : req.param("projectName");
        JsonArray matched = new JsonArray();
        for (JsonElement e : server.table("projects")) {
            JsonObject project = e.getAsJsonObject();
            if (!DELETED.equals(text(project, "status")) && text(project, "projectName").contains(text)) {
                JsonObject item = new JsonObject();
                boolean numeric = text(project, "projectId").matches("[0-9]+");
                if (numeric) {
                    item.addProperty("projectId", Long.parseLong(text(project, "projectId")));
                }
                item.addProperty("hasQueryAuth", numeric ? "1" : "0");
                item.addProperty("projectName", text(project, "projectName"));
                item.add("salesStage", project.get("salesStage"));
                item.add("customer", project.get("customer"));
                item.addProperty("totalMoney", money(project).isEmpty() ? "0" : money(project));
                item.addProperty("status", integer(text(project, "status"), 0));
                matched.add(item);
            }
        }
        return page(matched, req, "pageNo").getAsJsonArray("records");
    }

    private static JsonObject searchByName(CrmServer server, CrmServer.Request req) {
        String text = req.param("name") == null ? "" : req.param("name");
        JsonArray byProject = new JsonArray();
        // The customers whose name holds the text, each with the count of its projects.
        java.util.Map<String, JsonObject> customers = new java.util.LinkedHashMap<>();
        for (JsonElement e : server.table("projects")) {
            JsonObject project = e.getAsJsonObject();
            if (DELETED.equals(text(project, "status")) || !reached(server, project)) {
                continue;
            }
            if (text(project, "projectName").contains(text)) {
                JsonObject item = new JsonObject();
                item.addProperty("code", text(project, "projectId"));
                item.addProperty("name", text(project, "projectName"));
                byProject.add(item);
            }
            if (name(project, "customer").contains(text)) {
                JsonObject customer = customers.get(code(project, "customer"));
                if (customer == null) {
                    customer = new JsonObject();
                    customer.addProperty("code", code(project, "customer"));
                    customer.addProperty("name", name(project, "customer"));
                    customer.addProperty("count", 0);
                    customers.put(code(project, "customer"), customer);
                }
                customer.addProperty("count", customer.get("count").getAsInt() + 1);
            }
        }
        JsonArray byCustomer = new JsonArray();
        for (JsonObject customer : customers.values()) {
            byCustomer.add(customer);
        }
        JsonObject result = new JsonObject();
        result.add("pageByProjectName", page(byProject, req, "pageNo"));
        result.add("pageByCustomerName", page(byCustomer, req, "pageNo"));
        return result;
    }

    private static JsonArray briefs(CrmServer server, String customerCode, boolean byRight) {
        JsonArray briefs = new JsonArray();
        for (JsonElement e : server.table("projects")) {
            JsonObject project = e.getAsJsonObject();
            if (DELETED.equals(text(project, "status")) || !code(project, "customer").equals(customerCode) || (byRight && !reached(server, project))) {
                continue;
            }
            JsonObject brief = new JsonObject();
            brief.addProperty("projectId", text(project, "projectId"));
            brief.addProperty("projectName", text(project, "projectName"));
            brief.addProperty("customerName", name(project, "customer"));
            brief.addProperty("status", text(project, "status"));
            brief.add("salesStage", project.get("salesStage"));
            brief.add("director", project.get("director"));
            brief.addProperty("money", money(project));
            brief.addProperty("projectMemberNumber",
                    String.valueOf(project.has("members") ? project.getAsJsonArray("members").size() : 0));
            briefs.add(brief);
        }
        return briefs;
    }

    private static JsonObject find(CrmServer server, String projectId) throws CrmServer.Fail {
        JsonObject project = findIn(server.table("projects"), "projectId", projectId);
        if (DELETED.equals(text(project, "status"))) {
            throw new CrmServer.Fail("-2", "project deleted: " + projectId);
        }
        return project;
    }

    private static JsonObject findIn(JsonArray table, String idField, String id) throws CrmServer.Fail {
        for (JsonElement e : table) {
            if (e.getAsJsonObject().has(idField) && text(e.getAsJsonObject(), idField).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new CrmServer.Fail("-2", "no such record: " + id);
    }

    /** A new project from the detail the app sends; its name, customer and stage are required; without
     * a director the signed-in employee is its director and member. */
    private static JsonObject add(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject project = req.json.deepCopy();
        require(project);
        // the server's own marks, not the form's defaults
        project.remove("awaitSalesorderStatus");
        project.remove("hasGroup");
        project.addProperty("projectId", "P" + System.nanoTime());
        project.addProperty("status", NORMAL);
        project.addProperty("createdOn", String.valueOf(System.currentTimeMillis()));
        if (code(project, "director").isEmpty() && server.store.has("signedIn")) {
            for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", server.store.get("signedIn").getAsString())) {
                JsonObject director = new JsonObject();
                director.addProperty("code", text(e.getAsJsonObject(), "code"));
                director.addProperty("name", text(e.getAsJsonObject(), "name"));
                project.add("director", director);
                JsonArray members = new JsonArray();
                members.add(director);
                project.add("members", members);
            }
        }
        server.table("projects").add(project);
        record(server, text(project, "projectId"), "add", text(project, "projectName"));
        return project;
    }

    private static JsonObject modify(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject changed = req.json;
        require(changed);
        JsonObject project = find(server, text(changed, "projectId"));
        for (Map.Entry<String, JsonElement> field : changed.entrySet()) {
            if (!field.getKey().equals("projectId") && !field.getKey().equals("status")
                    && !field.getKey().equals("awaitSalesorderStatus") && !field.getKey().equals("hasGroup")) {
                project.add(field.getKey(), field.getValue());
            }
        }
        record(server, text(project, "projectId"), "modify", text(project, "projectName"));
        return project;
    }

    private static void require(JsonObject project) throws CrmServer.Fail {
        if (text(project, "projectName").isEmpty()) {
            throw new CrmServer.Fail("-2", "projectName is required");
        }
        if (code(project, "customer").isEmpty()) {
            throw new CrmServer.Fail("-2", "customer is required");
        }
        if (key(project, "salesStage").isEmpty()) {
            throw new CrmServer.Fail("-2", "salesStage is required");
        }
    }

    /** Closing keeps its reason ("note"); a closed project can only be resumed. */
    private static JsonObject changeStatus(CrmServer server, CrmServer.Request req, String status)
            throws CrmServer.Fail {
        JsonObject project = find(server, req.param("projectId"));
        String now = text(project, "status");
        if (CLOSED.equals(status) && CLOSED.equals(now)) {
            throw new CrmServer.Fail("-2", "project already closed");
        }
        if (NORMAL.equals(status) && !CLOSED.equals(now)) {
            throw new CrmServer.Fail("-2", "project is not closed");
        }
        project.addProperty("status", status);
        if (CLOSED.equals(status)) {
            project.addProperty("note", req.param("note") == null ? "" : req.param("note"));
        }
        record(server, text(project, "projectId"), "status " + status, text(project, "note"));
        return new JsonObject();
    }

    private static JsonObject changeStage(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject project = find(server, req.param("projectId"));
        JsonObject stage = json(req.param("salesStage"));
        if (stage.size() > 0) {
            project.add("salesStage", stage);
        }
        JsonObject contact = json(req.param("salesContact"));
        if (contact.size() > 0) {
            project.add("contactPeriod", contact);
        }
        record(server, text(project, "projectId"), "salesStage", req.param("note"));
        return new JsonObject();
    }

    /** An open project that the signed-in employee may change from its base-info tab. */
    private static JsonObject open(CrmServer server, String projectId) throws CrmServer.Fail {
        JsonObject project = find(server, projectId);
        if (CLOSED.equals(text(project, "status"))) {
            throw new CrmServer.Fail("-2", "project is closed");
        }
        return project;
    }

    /** An employee of the table "employees" as {code, name}. */
    private static JsonObject employee(CrmServer server, String code) throws CrmServer.Fail {
        for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", code)) {
            JsonObject employee = new JsonObject();
            employee.addProperty("code", code);
            employee.addProperty("name", text(e.getAsJsonObject(), "name"));
            return employee;
        }
        throw new CrmServer.Fail("-2", "no such employee: " + code);
    }

    private static JsonArray members(JsonObject project) {
        if (!project.has("members") || !project.get("members").isJsonArray()) {
            project.add("members", new JsonArray());
        }
        return project.getAsJsonArray("members");
    }

    private static boolean isMember(JsonObject project, String code) {
        return !CustomerRoutes.where(members(project), "code", code).isEmpty();
    }

    /** The new manager ("empCode") also becomes a member; the one before stays a member. */
    private static JsonObject changeDirector(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject project = open(server, req.param("projectId"));
        JsonObject director = employee(server, req.param("empCode"));
        if (code(project, "director").equals(text(director, "code"))) {
            throw new CrmServer.Fail("-2", "already the project's manager");
        }
        project.add("director", director);
        if (!isMember(project, text(director, "code"))) {
            members(project).add(director.deepCopy());
        }
        record(server, text(project, "projectId"), "Manager changed", text(director, "name"));
        return new JsonObject();
    }

    /** The members as the app sends the whole list; each an employee, the manager among them. */
    private static JsonObject changeMembers(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject project = open(server, req.param("projectId"));
        JsonElement sent = req.json.get("members");
        JsonArray members = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement e : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
            JsonObject member = employee(server, text(e.getAsJsonObject(), "code"));
            if (CustomerRoutes.where(members, "code", text(member, "code")).isEmpty()) {
                members.add(member);
                names.add(text(member, "name"));
            }
        }
        if (CustomerRoutes.where(members, "code", code(project, "director")).isEmpty()) {
            throw new CrmServer.Fail("-2", "the project's manager stays a member");
        }
        project.add("members", members);
        record(server, text(project, "projectId"), "Members changed", String.join(", ", names));
        return new JsonObject();
    }

    /** Takes one of its contacts ("contact" {customerContactId}) off the project. */
    private static JsonObject deleteContact(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject project = open(server, req.param("projectId"));
        JsonElement sent = req.json.get("contact");
        String id = sent != null && sent.isJsonObject() ? text(sent.getAsJsonObject(), "customerContactId") : "";
        JsonArray contacts = project.has("contact") && project.get("contact").isJsonArray() ? project.getAsJsonArray("contact") : new JsonArray();
        JsonArray found = CustomerRoutes.where(contacts, "customerContactId", id);
        if (found.isEmpty()) {
            throw new CrmServer.Fail("-2", "not a contact of the project: " + id);
        }
        contacts.remove(found.get(0));
        record(server, text(project, "projectId"), "Contact removed", text(found.get(0).getAsJsonObject(), "name"));
        return new JsonObject();
    }

    /** The contact period ("salesContact" {key, value}), one of the enterprise's contact periods. */
    private static JsonObject changeContactPeriod(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject project = open(server, req.param("projectId"));
        JsonObject period = json(req.param("salesContact"));
        for (JsonElement e : CustomerRoutes.where(server.table("configs"), "key", "hqcrm_contactperiods")) {
            JsonObject periods = json(text(e.getAsJsonObject(), "value"));
            JsonArray values = periods.has("values") ? periods.getAsJsonArray("values") : new JsonArray();
            JsonArray known = CustomerRoutes.where(values, "key", text(period, "key"));
            if (text(e.getAsJsonObject(), "userScope").isEmpty() && !known.isEmpty()) {
                JsonObject kept = new JsonObject();
                kept.addProperty("key", text(period, "key"));
                kept.addProperty("value", text(known.get(0).getAsJsonObject(), "value"));
                project.add("contactPeriod", kept);
                record(server, text(project, "projectId"), "Contact period changed", text(kept, "value"));
                return new JsonObject();
            }
        }
        throw new CrmServer.Fail("-2", "no such contact period: " + text(period, "key"));
    }

    /** The signed-in employee stops following the project: a member but not its manager. */
    private static JsonObject giveUp(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject project = find(server, req.param("projectId"));
        String me = text(server.store, "signedIn");
        if (code(project, "director").equals(me)) {
            throw new CrmServer.Fail("-2", "the project's manager can't stop following it");
        }
        JsonArray mine = CustomerRoutes.where(members(project), "code", me);
        if (mine.isEmpty()) {
            throw new CrmServer.Fail("-2", "not a member of the project");
        }
        members(project).remove(mine.get(0));
        record(server, text(project, "projectId"), "Stopped following", text(mine.get(0).getAsJsonObject(), "name"));
        return new JsonObject();
    }

    /** The project's chat group (action "1" makes it, "2" dissolves it): a group of "imGroups"
     * (ImRoutes) named as the project, its manager the owner and its members the members. Answers
     * {status "success" or "fail", info}. The members hear of it by command messages. */
    private static JsonObject chatGroup(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject project = find(server, req.param("projectId"));
        boolean has = project.has("hasGroup") && project.get("hasGroup").getAsBoolean();
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "fail");
        if ("1".equals(req.param("action"))) {
            List<String> ids = new ArrayList<>();
            ids.add(SharedRoutes.chatId(server, code(project, "director")));
            for (JsonElement e : members(project)) {
                String id = SharedRoutes.chatId(server, text(e.getAsJsonObject(), "code"));
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            if (has) {
                answer.addProperty("info", "the project has a chat group");
            } else if (CLOSED.equals(text(project, "status"))) {
                answer.addProperty("info", "project is closed");
            } else if (ids.size() < 2) {
                answer.addProperty("info", "a group needs at least one other member");
            } else {
                JsonObject group = new JsonObject();
                group.addProperty("imGroupId", "g" + (server.table("imGroups").size() + server.table("dismissedImGroups").size() + 1));
                group.addProperty("groupName", text(project, "projectName"));
                group.addProperty("members", String.join(",", ids));
                group.addProperty("nonFixedMembers", "");
                group.addProperty("owner", ids.get(0));
                group.addProperty("type", 0);
                group.addProperty("projectId", text(project, "projectId"));
                server.table("imGroups").add(group);
                project.addProperty("hasGroup", true);
                project.addProperty("imGroupId", text(group, "imGroupId"));
                tellMembers(group, "303");
                answer.addProperty("status", "success");
                answer.addProperty("info", "chat group created");
            }
        } else if ("2".equals(req.param("action"))) {
            if (!has) {
                answer.addProperty("info", "the project has no chat group");
            } else {
                for (JsonElement e : CustomerRoutes.where(server.table("imGroups"), "imGroupId", text(project, "imGroupId"))) {
                    server.table("imGroups").remove(e);
                    server.table("dismissedImGroups").add(e);
                    tellMembers(e.getAsJsonObject(), "11");
                }
                project.addProperty("hasGroup", false);
                project.remove("imGroupId");
                answer.addProperty("status", "success");
                answer.addProperty("info", "chat group dissolved");
            }
        } else {
            throw new CrmServer.Fail("-2", "unknown action: " + req.param("action"));
        }
        return answer;
    }

    /** Sends the group's members (chat login ids) the chat server's command message of this type
     * about the group: its id as "id", the group's JSON in Base64 as "content". */
    private static void tellMembers(JsonObject group, String type) {
        for (String member : (text(group, "members") + "," + text(group, "nonFixedMembers")).split(",")) {
            if (!member.isEmpty()) {
                EMMessage command = EMMessage.createSendMessage(EMMessage.Type.CMD);
                command.addBody(new EMCmdMessageBody("group"));
                command.setFrom(text(group, "owner"));
                command.setTo(member);
                command.setAttribute("type", type);
                command.setAttribute("id", text(group, "imGroupId"));
                command.setAttribute("content", Base64.getEncoder().encodeToString(group.toString().getBytes(StandardCharsets.UTF_8)));
                EMClient.getInstance().chatManager().sendMessage(command);
            }
        }
    }

    private static JsonObject record(CrmServer server, String projectId, String title, String content) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "H" + System.nanoTime());
        entry.addProperty("projectId", projectId);
        entry.addProperty("title", title);
        entry.addProperty("content", content == null ? "" : content);
        entry.addProperty("time", System.currentTimeMillis());
        server.table("projectHistory").add(entry);
        return entry;
    }

    /** A change of the forecast also keeps its kind ("single" or "multi"), the forecast before and
     * after (as the text the change screen reads) and who made it (the signed-in employee). */
    private static void forecastChange(CrmServer server, JsonObject entry, String kind, JsonElement before, JsonObject after) {
        entry.addProperty("forecastType", kind);
        entry.addProperty("before", before == null || before.isJsonNull() ? "" : before.toString());
        entry.addProperty("after", after.toString());
        if (server.store.has("signedIn")) {
            for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", server.store.get("signedIn").getAsString())) {
                JsonObject created = new JsonObject();
                created.addProperty("code", text(e.getAsJsonObject(), "code"));
                created.addProperty("name", text(e.getAsJsonObject(), "name"));
                entry.add("created", created);
            }
        }
    }

    /** A project's work, newest first: its follow-up records (type "7", with the record's kind as
     * subtype) and its changes (type "50", a forecast's change "38"); type "0" is all. */
    private static JsonArray dynamics(CrmServer server, String projectId, String type) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : server.table("projectTracks")) {
            JsonObject track = e.getAsJsonObject();
            if (text(track, "projectId").equals(projectId)) {
                JsonObject kind = track.has("recordType") && track.get("recordType").isJsonObject()
                        ? track.getAsJsonObject("recordType") : new JsonObject();
                items.add(dynamic(text(track, "id"), "7", text(kind, "value"), text(track, "content"), number(track, "createdOn")));
            }
        }
        for (JsonElement e : server.table("projectHistory")) {
            JsonObject change = e.getAsJsonObject();
            if (text(change, "projectId").equals(projectId)) {
                if (change.has("forecastType")) {
                    // a forecast's change (type "38"; subtype "1" by periods)
                    JsonObject item = dynamic(text(change, "id"), "38", text(change, "title"), text(change, "content"), number(change, "time"));
                    item.addProperty("subType", "multi".equals(text(change, "forecastType")) ? "1" : "0");
                    items.add(item);
                    continue;
                }
                items.add(dynamic(text(change, "id"), "50", text(change, "title"), text(change, "content"), number(change, "time")));
            }
        }
        items.sort((a, b) -> Long.compare(Long.parseLong(text(b, "time")), Long.parseLong(text(a, "time"))));
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            if (type == null || "0".equals(type) || type.equals(text(item, "type"))) {
                list.add(item);
            }
        }
        return list;
    }

    private static JsonObject dynamic(String id, String type, String title, String content, long time) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("type", type);
        item.addProperty("title", title);
        item.addProperty("content", content);
        item.addProperty("time", String.valueOf(time));
        return item;
    }

    /** The totals of the project's contracts, orders and receipts. */
    private static JsonObject workContent(CrmServer server, String projectId) throws CrmServer.Fail {
        find(server, projectId);
        JsonObject summary = new JsonObject();
        summary.add("contract", total(server.table("contracts"), projectId, "totalPrice"));
        summary.add("order", total(server.table("orders"), projectId, "salesPrice"));
        summary.add("receipts", total(server.table("receiptRecords"), projectId, "receiptsPrice"));
        return summary;
    }

    private static JsonObject total(JsonArray table, String projectId, String amountField) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : table) {
            JsonObject row = e.getAsJsonObject();
            if (text(row, "projectId").equals(projectId) && !text(row, amountField).isEmpty()) {
                sum = sum.add(new BigDecimal(text(row, amountField)));
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("total", sum);
        return total;
    }

    private static JsonObject expenses(CrmServer server, String owner, String key, String value) {
        JsonArray list = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : server.table("expenses")) {
            JsonObject expense = e.getAsJsonObject();
            if (expense.has(owner) && expense.get(owner).isJsonObject()
                    && text(expense.getAsJsonObject(owner), key).equals(value)) {
                list.add(expense);
                if (!text(expense, "money").isEmpty()) {
                    sum = sum.add(new BigDecimal(text(expense, "money")));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalMoney", sum.toPlainString());
        result.add("expenseList", list);
        return result;
    }

    /** A project's changes, newest first, a page at a time ("pageNO"). */
    private static JsonObject history(CrmServer server, CrmServer.Request req) {
        JsonArray entries = new JsonArray();
        JsonArray all = server.table("projectHistory");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject entry = all.get(i).getAsJsonObject();
            if (text(entry, "projectId").equals(req.param("projectId"))) {
                entries.add(entry);
            }
        }
        return page(entries, req, "pageNO");
    }

    /** One change of the history as a change record: its title and content as its data. */
    private static JsonObject change(CrmServer server, String id) throws CrmServer.Fail {
        JsonObject entry = findIn(server.table("projectHistory"), "id", id);
        JsonObject data = new JsonObject();
        data.addProperty("title", text(entry, "title"));
        data.addProperty("content", text(entry, "content"));
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("createdOn", text(entry, "time"));
        record.add("data", data);
        return record;
    }

    private static JsonObject forecastChangeRecord(CrmServer server, String id) throws CrmServer.Fail {
        JsonObject entry = findIn(server.table("projectHistory"), "id", id);
        JsonObject data = new JsonObject();
        data.addProperty("title", text(entry, "title"));
        data.addProperty("content", text(entry, "before"));
        data.addProperty("modifycontent", text(entry, "after"));
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("createdOn", text(entry, "time"));
        record.add("created", entry.get("created"));
        record.add("data", data);
        return record;
    }

    /** A follow-up record: new when it has no id, else the record of that id is changed. */
    private static JsonObject addTrack(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        find(server, req.param("projectId"));
        String content = req.param("content");
        if (content == null || content.isEmpty()) {
            throw new CrmServer.Fail("-2", "content is required");
        }
        JsonObject track;
        if (req.param("id") != null && !req.param("id").isEmpty()) {
            track = findIn(server.table("projectTracks"), "id", req.param("id"));
        } else {
            track = new JsonObject();
            track.addProperty("id", "T" + System.nanoTime());
            track.addProperty("projectId", req.param("projectId"));
            track.addProperty("createdOn", String.valueOf(System.currentTimeMillis()));
            server.table("projectTracks").add(track);
        }
        track.addProperty("content", content);
        track.add("recordType", json(req.param("recordType")));
        track.add("contact", json(req.param("contact")));
        record(server, req.param("projectId"), "track", content);
        return track;
    }

    private static JsonObject addForecast(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject project = find(server, req.param("projectId"));
        if (req.param("totalMoney") == null || req.param("totalMoney").isEmpty()) {
            throw new CrmServer.Fail("-2", "totalMoney is required");
        }
        JsonObject forecast = new JsonObject();
        forecast.addProperty("projectId", req.param("projectId"));
        forecast.addProperty("payTime", req.param("payTime"));
        forecast.addProperty("totalMoney", req.param("totalMoney"));
        forecast.addProperty("sumSelection", integer(req.param("sumSelection"), 0));
        JsonElement details = req.json.get("forecastDetailVos");
        forecast.add("forecastDetailVos", details == null ? new JsonArray() : details);
        JsonElement before = project.get("forecast");
        project.add("forecast", forecast);
        project.addProperty("forecastType", "single");
        forecastChange(server, record(server, req.param("projectId"), "forecast", req.param("totalMoney")), "single", before, forecast);
        return forecast;
    }

    /** Keeps the forecasts by period of a project (each with its payTime and totalMoney) in place
     * of its single forecast; the project's total is their sum. */
    private static JsonObject modifyMultiforecast(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject project = find(server, req.param("projectId"));
        JsonElement data = req.json.get("data");
        if (data == null || !data.isJsonArray() || data.getAsJsonArray().size() == 0) {
            throw new CrmServer.Fail("-2", "data is required");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : data.getAsJsonArray()) {
            String money = text(e.getAsJsonObject(), "totalMoney");
            if (!money.isEmpty()) {
                total = total.add(new BigDecimal(money));
            }
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("sumSelection", integer(req.param("sumSelection"), 0));
        detail.addProperty("multiforecastTotalMoney", total.toPlainString());
        detail.add("multiforecastData", data);
        JsonElement before = project.get("multiforecastDetail");
        // the detail screen's answer apart; the project's own "multiforecast" is the list of periods
        project.add("multiforecastDetail", detail);
        project.add("multiforecast", data);
        project.remove("forecast");
        project.addProperty("multiforecastTotalMoney", total.toPlainString());
        project.addProperty("forecastType", "multi");
        forecastChange(server, record(server, req.param("projectId"), "forecast", total.toPlainString()), "multi", before, detail);
        return new JsonObject();
    }

    private static JsonObject addSalesOrder(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject project = find(server, req.param("projectId"));
        JsonObject order = new JsonObject();
        order.addProperty("id", "S" + System.nanoTime());
        order.addProperty("projectId", req.param("projectId"));
        order.addProperty("note", req.param("note"));
        order.addProperty("createdOn", String.valueOf(System.currentTimeMillis()));
        order.addProperty("time", String.valueOf(System.currentTimeMillis()));
        for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", text(server.store, "signedIn"))) {
            order.addProperty("userCode", text(e.getAsJsonObject(), "code"));
            order.addProperty("userName", text(e.getAsJsonObject(), "name"));
        }
        JsonObject stage = json(req.param("salesStage"));
        if (stage.size() > 0) {
            order.add("salesStage", stage);
            order.addProperty("salesStageKey", text(stage, "key"));
            project.add("salesStage", stage);
        }
        JsonObject contact = json(req.param("salesContact"));
        if (contact.size() > 0) {
            order.add("salesContact", contact);
            order.addProperty("salesContactKey", text(contact, "key"));
        }
        server.table("projectSalesOrders").add(order);
        record(server, req.param("projectId"), "salesorder", req.param("note"));
        return order;
    }

    /** The comments on one record (its "target" and "type"), newest first, at most "pageSize". */
    private static JsonArray comments(CrmServer server, CrmServer.Request req) {
        int size = integer(req.param("pageSize"), 20);
        JsonArray list = new JsonArray();
        JsonArray all = server.table("projectComments");
        for (int i = all.size() - 1; i >= 0 && list.size() < size; i--) {
            JsonObject comment = all.get(i).getAsJsonObject();
            if (text(comment, "targetId").equals(req.param("target")) && text(comment, "type").equals(req.param("type"))) {
                list.add(comment);
            }
        }
        return list;
    }

    private static JsonObject addComment(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String text = req.param("describe");
        if (text == null || text.trim().isEmpty()) {
            throw new CrmServer.Fail("-2", "describe is required");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "C" + System.nanoTime());
        comment.addProperty("targetId", req.param("target"));
        comment.addProperty("type", req.param("type"));
        comment.addProperty("describe", text);
        comment.addProperty("replyId", req.param("replyId"));
        comment.addProperty("replyCode", req.param("replyCode"));
        comment.addProperty("replyName", req.param("replyName"));
        comment.addProperty("createdOn", String.valueOf(System.currentTimeMillis()));
        server.table("projectComments").add(comment);
        return comment;
    }

    /** {"items":[{day: [schedule, ...], ...}]}: the project's schedules keyed by their day. */
    private static JsonObject schedules(CrmServer server, String projectId) {
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonElement e : ScheduleRoutes.daysIn(server)) {
            JsonObject schedule = e.getAsJsonObject();
            if (!text(schedule, "projectId").equals(projectId)) {
                continue;
            }
            String key = day.format(new Date(number(schedule, "startTime")));
            byDay.computeIfAbsent(key, k -> new JsonArray()).add(schedule);
        }
        JsonObject days = new JsonObject();
        for (Map.Entry<String, JsonArray> entry : byDay.entrySet()) {
            days.add(entry.getKey(), entry.getValue());
        }
        JsonArray items = new JsonArray();
        items.add(days);
        JsonObject group = new JsonObject();
        group.add("items", items);
        return group;
    }

    private static String money(JsonObject project) {
        if (project.has("forecast") && project.get("forecast").isJsonObject()) {
            return text(project.getAsJsonObject("forecast"), "totalMoney");
        }
        return text(project, "multiforecastTotalMoney");
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException notANumber) {
            return BigDecimal.ZERO;
        }
    }

    private static JsonObject json(String text) {
        if (text == null || !text.trim().startsWith("{")) {
            return new JsonObject();
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static List<String> strings(JsonObject o, String name) {
        List<String> values = new ArrayList<>();
        if (o.has(name) && o.get(name).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(name)) {
                values.add(e.getAsString());
            }
        }
        return values;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    private static String key(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? text(o.getAsJsonObject(name), "key") : "";
    }

    private static String code(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? text(o.getAsJsonObject(name), "code") : "";
    }

    private static String name(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? text(o.getAsJsonObject(name), "name") : "";
    }

    private static long number(JsonObject o, String name) {
        try {
            return Long.parseLong(text(o, name));
        } catch (NumberFormatException notANumber) {
            return 0L;
        }
    }

    private static int integer(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException notANumber) {
            return otherwise;
        }
    }
}
