/* Stand-in server calls of leads, the public pool and partners. Partner roles are kept in the
 * table "partnerRoles" (each {key, value, isDeleted, index}), the partners that can be linked in
 * "partners" (each {code, name, type}) and the links of partners to a customer or a project in
 * "partnerRefs" (each {customerCode or projectId, code, type, name, roleCode}). Leads are kept in
 * "clues" in the shape of a lead's detail (id, name, telphone, companyName, source {key, value},
 * cluePoolId and cluePoolName when the lead lies in a pool, followup [{code, name}], history
 * [{recordType, recordData {title, name, timestamp, content}}], its own columns customColumn
 * [{type, title, content}], createdOn, ms); the pools in "cluePools" (each
 * {id, name, isDefault, managerCodes}) and the lead sources in "clueChannels" (each {key, value}).
 * A phone number search looks through the customers' contacts (type "0") and the leads (type
 * "1"). A follow-up (clueFollow/addTrack) joins the lead's history with its id, kind
 * (recordType {key, value}); the follow records list it as type "7" with its kind's key
 * as subtype, and clueFollow/get answers it by id. Comments on a follow-up are kept in
 * "clueComments" ({id, targetId, type, describe, replyId, replyCode, replyName, createdOn}).
 * crm/customer/isExceed says whether an employee may follow one more customer or lead under the
 * follow-up limits of HomeRoutes' "takenLimits"; clue/recoverClue moves leads to an employee
 * under that limit. A lead's detail says whether the employee signed in last manages its pool;
 * clue/relationCluePool puts a lead into a pool, and the clueEmpRef calls change its followers. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;

public class ClueRoutes {

    private static final String PARTNER_CONFIG_KEY = "hqcrm_projectpartner";

    public static void register(final CrmServer server) {
        server.on("config/getPartner.do", req -> partnerConfig(server));
        server.on("config/setPartner.do", req -> savePartnerConfig(server, req));
        server.on("project/partner/selectCustomerListByPage.do", req -> candidates(server, req));
        server.on("project/partner/addRef.do", req -> addRefs(server, req));
        server.on("project/partner/getRef.do", req -> refs(server, "projectId", req.param("projectId"), req));
        server.on("customer/partner/list.do", req -> refs(server, "customerCode", req.param("customerCode"), req));
        server.on("project/partner/delRef.do", req -> deleteRef(server, req));
        server.on("project/partner/setPartner.do", req -> setRole(server, req));
        server.on("customer/duplicateCheck.do", req -> phoneSearch(server, req));
        server.on("clue/listByNameFromPool.do", req -> searchClues(server, req, req.param("poolId")));
        server.on("clue/listByName.do", req -> searchClues(server, req, null));
        server.on("clue/listFromPool.do", req -> clueList(server, req, req.param("poolId")));
        server.on("clue/list.do", req -> clueList(server, req, null));
        server.on("cluePool/listCluePoolByUser.do", req -> server.table("cluePools"));
        server.on("cluePool/listCluePoolByFitUser.do", req -> server.table("cluePools"));
        server.on("cluePool/listCluePoolByEntCode.do", req -> server.table("cluePools"));
        server.on("cluePool/listCluePoolByEmployee.do", req -> server.table("cluePools"));
        server.on("config/getCluePoolChannels.do", req -> {
            JsonObject channels = new JsonObject();
            channels.add("hqcrm_cluepoolchannels", server.table("clueChannels"));
            return channels.toString();
        });
        server.on("clue/add.do", req -> saveClue(server, req, true));
        server.on("clue/modify.do", req -> saveClue(server, req, false));
        server.on("clue/getDetail.do", req -> detail(server, findClue(server, req.param("id"))));
        server.on("clue/relationCluePool.do", req -> relatePool(server, req));
        server.on("clueEmpRef/followUpEmployeeUpdate.do", req -> changeFollowers(server, req, false));
        server.on("clueEmpRef/followUpEmployee.do", req -> changeFollowers(server, req, true));
        server.on("clueFollow/addTrack.do", req -> addTrack(server, req));
        server.on("clueFollow/get.do", req -> followUp(server, req.param("id")));
        server.on("crm/customer/isExceed.do", req -> followLimit(server, req.param("type"), req.param("empCode")));
        server.on("clue/recoverClue.do", req -> recoverClues(server, req));
        server.on("crm/clue/comment/list.do", req -> CustomerRoutes.where(server.table("clueComments"), "targetId", req.param("target")));
        server.on("crm/clue/comment/add.do", req -> {
            if (req.param("describe") == null || req.param("describe").trim().isEmpty()) {
                throw new CrmServer.Fail("-2", "describe is required");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "C" + System.nanoTime());
            for (String name : new String[]{"target", "type", "describe", "replyId", "replyCode", "replyName"}) {
                comment.addProperty(name.equals("target") ? "targetId" : name, req.param(name));
            }
            comment.addProperty("createdOn", String.valueOf(System.currentTimeMillis()));
            server.table("clueComments").add(comment);
            return comment;
        });
        server.on("clue/dynamic/list.do", req -> dynamics(findClue(server, req.param("clueId")), req));
        server.on("clue/getHistory.do", req -> CustomerRoutes.page(history(findClue(server, req.param("id"))),
                req.param("pageNo"), req.param("pageSize")));
        server.on("clue/convertToCustomer.do", req -> convertToCustomer(server, req));
        server.on("clue/delete.do", req -> {
            server.table("clues").remove(findClue(server, req.param("id")));
            return new JsonObject();
        });
    }

    /** Makes a customer of a lead (addCustomer); the lead is then marked converted (status 1). */
    private static JsonObject convertToCustomer(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject clue = findClue(server, req.param("clueId"));
        JsonObject customer = addCustomer(server, req);
        clue.addProperty("status", 1);
        clue.addProperty("customerCode", CustomerRoutes.text(customer, "code"));
        return customer;
    }

    /** Makes a customer of "customerName" (refused when empty), "address" and "deptCode", with a new
     * code, created now, and the contacts sent, each kept as CustomerRoutes keeps a contact: its name
     * and phone from the sent fixedColumn. */
    static JsonObject addCustomer(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String name = req.param("customerName");
        if (name == null || name.trim().isEmpty()) {
            throw new CrmServer.Fail("-2", "no customer name");
        }
        JsonArray customers = server.table("customers");
        int number = customers.size() + 1;
        while (!CustomerRoutes.where(customers, "code", "c" + number).isEmpty()) {
            number++;
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c" + number);
        customer.addProperty("name", name);
        customer.addProperty("address", req.param("address"));
        customer.addProperty("deptCode", req.param("deptCode"));
        // created now, for the customer list ("createon") and the reports ("createdOn")
        customer.addProperty("createon", String.valueOf(System.currentTimeMillis()));
        customer.addProperty("createdOn", System.currentTimeMillis());
        customers.add(customer);
        String contacts = req.param("contactJsonArrayStr");
        if (contacts != null && contacts.trim().startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(contacts).getAsJsonArray()) {
                JsonObject sent = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                JsonObject fixed = sent.has("fixedColumn") ? sent.getAsJsonObject("fixedColumn") : new JsonObject();
                JsonObject contact = new JsonObject();
                contact.addProperty("id", "k" + (server.table("customerContacts").size() + 1));
                contact.addProperty("name", CustomerRoutes.text(fixed, "name"));
                contact.addProperty("telephone", CustomerRoutes.text(fixed, "phone"));
                contact.addProperty("customerCode", "c" + number);
                contact.addProperty("customerName", name);
                contact.addProperty("cardUrl", CustomerRoutes.text(fixed, "card_url"));
                contact.add("customColumn", sent.has("customColumn") ? sent.get("customColumn") : new JsonArray());
                server.table("customerContacts").add(contact);
            }
        }
        return customer;
    }

    /** The lead of the id; an unknown id is an error answer. */
    private static JsonObject findClue(CrmServer server, String id) throws CrmServer.Fail {
        for (JsonElement e : CustomerRoutes.where(server.table("clues"), "id", id)) {
            return e.getAsJsonObject();
        }
        throw new CrmServer.Fail("1", "no such lead: " + id);
    }

    /** A lead's detail: the lead, its number of followers (followupNum) and whether the employee
     * signed in last manages its pool (isManager "0", else "1"). */
    private static JsonObject detail(CrmServer server, JsonObject clue) {
        JsonObject detail = clue.deepCopy();
        detail.addProperty("followupNum", clue.has("followup") ? clue.getAsJsonArray("followup").size() : 0);
        boolean manager = false;
        for (JsonElement e : CustomerRoutes.where(server.table("cluePools"), "id", CustomerRoutes.text(clue, "cluePoolId"))) {
            manager = server.store.has("signedIn") && ("," + CustomerRoutes.text(e.getAsJsonObject(), "managerCodes") + ",")
                    .contains("," + server.store.get("signedIn").getAsString() + ",");
        }
        detail.addProperty("isManager", manager ? "0" : "1");
        return detail;
    }

    /** Puts the lead of "clueId" into the pool of "cluePoolId" (a transfer, or a lead of no pool
     * taken into one); an unknown pool, or the pool the lead lies in already, is refused. */
    private static JsonObject relatePool(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject clue = findClue(server, req.param("clueId"));
        JsonArray pools = CustomerRoutes.where(server.table("cluePools"), "id", req.param("cluePoolId"));
        if (pools.isEmpty()) {
            throw new CrmServer.Fail("-2", "no such pool: " + req.param("cluePoolId"));
        }
        if (String.valueOf(req.param("cluePoolId")).equals(CustomerRoutes.text(clue, "cluePoolId"))) {
            throw new CrmServer.Fail("-2", "the lead lies in this pool already");
        }
        clue.addProperty("cluePoolId", req.param("cluePoolId"));
        clue.add("cluePoolName", pools.get(0).getAsJsonObject().get("name"));
        return new JsonObject();
    }

    /** Changes a lead's followers: adds those of "addEmpCodes" and removes those of "delEmpCodes"
     * (followUpEmployeeUpdate), or, with all, makes "addEmpCodes" the followers (followUpEmployee:
     * an assignment, or none to reclaim the lead into its pool, where alone it may be). A new
     * follower at the leads' follow-up limit leaves the lead as it was and is answered in
     * "exceed" ({type "1", code, name}); an unknown employee is refused. */
    private static JsonObject changeFollowers(CrmServer server, CrmServer.Request req, boolean all) throws CrmServer.Fail {
        JsonObject clue = findClue(server, req.param("clueId"));
        if (all && CustomerRoutes.where(server.table("cluePools"), "id", CustomerRoutes.text(clue, "cluePoolId")).isEmpty()) {
            throw new CrmServer.Fail("-2", "the lead lies in no pool");
        }
        if (!clue.has("followup")) {
            clue.add("followup", new JsonArray());
        }
        JsonArray followers = all ? new JsonArray() : clue.getAsJsonArray("followup").deepCopy();
        JsonArray exceed = new JsonArray();
        for (String code : String.valueOf(req.param("addEmpCodes")).split(",")) {
            JsonArray employee = CustomerRoutes.where(server.table("employees"), "code", code.trim());
            if (code.trim().isEmpty() || "null".equals(code) || followers.toString().contains("\"" + code.trim() + "\"")) {
                continue;
            }
            if (employee.isEmpty()) {
                throw new CrmServer.Fail("-2", "no such employee: " + code);
            }
            JsonObject follower = new JsonObject();
            follower.addProperty("code", code.trim());
            follower.add("name", employee.get(0).getAsJsonObject().get("name"));
            followers.add(follower);
            if (!clue.getAsJsonArray("followup").toString().contains("\"" + code.trim() + "\"")
                    && followLimit(server, "1", code.trim()).get("isAllowed").getAsInt() != 0) {
                follower.addProperty("type", "1");
                exceed.add(follower);
            }
        }
        for (String code : String.valueOf(req.param("delEmpCodes")).split(",")) {
            for (int i = followers.size() - 1; i >= 0; i--) {
                if (code.trim().equals(CustomerRoutes.text(followers.get(i).getAsJsonObject(), "code"))) {
                    followers.remove(i);
                }
            }
        }
        if (exceed.isEmpty()) {
            clue.add("followup", followers);
        }
        JsonObject answer = new JsonObject();
        answer.add("exceed", exceed);
        return answer;
    }

    /** The leads outside the pools, or those of one pool, as a page of list rows: those the
     * "clueFilter" chooses, of its sources ("source", keys), followed by its employees
     * ("subEmpCode") or by employees of its departments ("subDeptCode"), taken ("followType" "1",
     * with followers) or not ("2"), and created ("createdOn") from "beginTime" to "endTime" (ms). */
    private static JsonObject clueList(CrmServer server, CrmServer.Request req, String poolId) {
        JsonObject filter = req.json.has("clueFilter") ? req.json.getAsJsonObject("clueFilter") : new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("clues")) {
            JsonObject clue = e.getAsJsonObject();
            String pool = CustomerRoutes.text(clue, "cluePoolId");
            boolean outside = pool == null || "0".equals(pool);
            if ((poolId == null ? outside : poolId.equals(pool)) && chosen(server, filter, clue)) {
                rows.add(clueRow(clue));
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("recordCount", rows.size());
        page.addProperty("pageNo", req.param("pageNo") == null ? 1 : Integer.parseInt(req.param("pageNo")));
        page.add("records", CustomerRoutes.page(rows, req.param("pageNo"), req.param("pageSize")));
        return page;
    }

    private static boolean chosen(CrmServer server, JsonObject filter, JsonObject clue) {
        JsonArray sources = filter.getAsJsonArray("source");
        JsonArray followers = clue.has("followup") ? clue.getAsJsonArray("followup") : new JsonArray();
        String followType = CustomerRoutes.text(filter, "followType");
        String created = CustomerRoutes.text(clue, "createdOn");
        if ((sources != null && sources.size() > 0 && !(clue.has("source") && sources.contains(clue.getAsJsonObject("source").get("key"))))
                || (followType != null && !Arrays.asList(followType.split(",")).contains(followers.size() > 0 ? "1" : "2"))
                || (filter.has("beginTime") && (created == null || Long.parseLong(created) < Long.parseLong(CustomerRoutes.text(filter, "beginTime"))
                        || Long.parseLong(created) > Long.parseLong(CustomerRoutes.text(filter, "endTime"))))) {
            return false;
        }
        JsonArray employees = filter.has("subEmpCode") ? filter.getAsJsonArray("subEmpCode") : new JsonArray();
        JsonArray depts = filter.has("subDeptCode") ? filter.getAsJsonArray("subDeptCode") : new JsonArray();
        List<String> inDepts = CustomerListRoutes.departments(server, depts, true);
        for (JsonElement f : followers) {
            JsonElement code = f.getAsJsonObject().get("code");
            for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", code.getAsString())) {
                if (employees.contains(code) || inDepts.contains(CustomerRoutes.text(e.getAsJsonObject(), "deptCode"))) {
                    return true;
                }
            }
        }
        return employees.size() == 0 && depts.size() == 0;
    }

    private static JsonObject clueRow(JsonObject clue) {
        JsonObject row = new JsonObject();
        row.add("id", clue.get("id"));
        row.add("contactName", clue.get("name"));
        row.add("companyName", clue.get("companyName"));
        row.add("status", clue.get("status"));
        JsonArray follows = new JsonArray();
        if (clue.has("followup")) {
            for (JsonElement f : clue.getAsJsonArray("followup")) {
                JsonObject follower = new JsonObject();
                follower.add("empCode", f.getAsJsonObject().get("code"));
                follower.add("empName", f.getAsJsonObject().get("name"));
                follows.add(follower);
            }
        }
        row.add("follows", follows);
        return row;
    }

    /** The leads whose contact or company name holds the name, in a pool or outside them all. */
    private static JsonObject searchClues(CrmServer server, CrmServer.Request req, String poolId) {
        String name = String.valueOf(req.param("name"));
        JsonArray found = new JsonArray();
        for (JsonElement e : server.table("clues")) {
            JsonObject clue = e.getAsJsonObject();
            boolean inPool = poolId == null || poolId.equals(CustomerRoutes.text(clue, "cluePoolId"));
            if (inPool && (String.valueOf(CustomerRoutes.text(clue, "name")).contains(name)
                    || String.valueOf(CustomerRoutes.text(clue, "companyName")).contains(name))) {
                JsonObject item = new JsonObject();
                item.add("id", clue.get("id"));
                item.add("contactName", clue.get("name"));
                item.add("companyName", clue.get("companyName"));
                found.add(item);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("recordCount", String.valueOf(found.size()));
        result.add("records", CustomerRoutes.page(found, req.param("pageNo"), req.param("pageSize")));
        return result;
    }

    /** Adds a lead (with a new id) or replaces the fields it sends; each save is kept in its history. */
    private static String saveClue(CrmServer server, CrmServer.Request req, boolean add) throws CrmServer.Fail {
        JsonObject sent = req.json;
        JsonObject clue;
        if (add) {
            clue = new JsonObject();
            int next = 101;
            for (JsonElement e : server.table("clues")) {
                next = Math.max(next, Integer.parseInt(CustomerRoutes.text(e.getAsJsonObject(), "id")) + 1);
            }
            clue.addProperty("id", String.valueOf(next));
            clue.addProperty("status", 0);
            clue.addProperty("createdOn", System.currentTimeMillis());
            clue.add("followup", new JsonArray()); // a new lead has no followers unless the app names them
            server.table("clues").add(clue);
        } else {
            clue = findClue(server, CustomerRoutes.text(sent, "id"));
        }
        for (String field : sent.keySet()) {
            if (!"id".equals(field)) {
                clue.add(field, sent.get(field));
            }
        }
        addHistory(clue, "0", add ? "add" : "modify", CustomerRoutes.text(clue, "name"));
        return CustomerRoutes.text(clue, "id");
    }

    private static JsonObject addTrack(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject clue = findClue(server, req.param("clueId"));
        JsonElement type = json(req, "recordType");
        String title = type != null && type.isJsonObject() ? CustomerRoutes.text(type.getAsJsonObject(), "value") : null;
        addHistory(clue, "1", title, req.param("content"));
        JsonObject data = history(clue).get(0).getAsJsonObject().getAsJsonObject("recordData");
        data.addProperty("id", CustomerRoutes.text(clue, "id") + "-f" + history(clue).size());
        data.add("recordType", type);
        return new JsonObject();
    }

    /** Whether the employee may follow one more customer (type "0") or lead ("1"): the limit of
     * the first limit group naming the employee or the employee's department (-1: none), and the
     * number the employee follows now. */
    static JsonObject followLimit(CrmServer server, String type, String empCode) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : CustomerRoutes.where(server.table("takenLimits"), "type", type)) {
            groups = e.getAsJsonObject().getAsJsonArray("groups");
        }
        String deptCode = null;
        for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", empCode)) {
            deptCode = CustomerRoutes.text(e.getAsJsonObject(), "deptCode");
        }
        int limit = -1;
        for (JsonElement e : groups) {
            JsonObject group = e.getAsJsonObject();
            if (limit == -1 && (group.getAsJsonArray("applyEmp").toString().contains("\"" + empCode + "\"")
                    || group.getAsJsonArray("applyDept").toString().contains("\"" + deptCode + "\""))) {
                limit = group.get("limit").getAsInt();
            }
        }
        int followed = 0;
        boolean leads = "1".equals(type);
        for (JsonElement e : server.table(leads ? "clues" : "customers")) {
            JsonElement followers = e.getAsJsonObject().get(leads ? "followup" : "followUpCodes");
            if (followers != null && followers.toString().contains("\"" + empCode + "\"")) {
                followed++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isAllowed", limit == -1 || followed < limit ? 0 : 1);
        answer.addProperty("limit", limit);
        answer.addProperty("followCusNum", followed);
        return answer;
    }

    /** The refusal of employees at their follow-up limit: "-2" with them as extData's exceedSetting. */
    static CrmServer.Plain overLimit(JsonArray exceeded, String desc) {
        JsonObject extData = new JsonObject();
        extData.add("exceedSetting", exceeded);
        JsonObject data = new JsonObject();
        data.add("extData", extData);
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "-2");
        answer.addProperty("desc", desc);
        answer.add("data", data);
        return new CrmServer.Plain(answer);
    }

    /** Moves the leads of "ids" to the employee of "empCode" in the pool of "cluePoolId"; an
     * employee at the leads' follow-up limit is refused with "-2" and the employee as extData's
     * exceedSetting. */
    private static Object recoverClues(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String empCode = req.param("empCode");
        if (followLimit(server, "1", empCode).get("isAllowed").getAsInt() != 0) {
            JsonObject member = new JsonObject();
            member.addProperty("code", empCode);
            for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", empCode)) {
                member.add("name", e.getAsJsonObject().get("name"));
            }
            JsonArray exceeded = new JsonArray();
            exceeded.add(member);
            return overLimit(exceeded, "over the follow-up limit");
        }
        for (JsonElement id : json(req, "ids").getAsJsonArray()) {
            JsonObject clue = findClue(server, id.getAsString());
            clue.addProperty("cluePoolId", req.param("cluePoolId"));
            JsonArray followers = new JsonArray();
            for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", empCode)) {
                JsonObject follower = new JsonObject();
                follower.addProperty("code", empCode);
                follower.add("name", e.getAsJsonObject().get("name"));
                followers.add(follower);
            }
            clue.add("followup", followers);
        }
        return new JsonObject();
    }

    /** A follow-up of a lead by its id, as its detail screen reads it. */
    private static JsonObject followUp(CrmServer server, String id) throws CrmServer.Fail {
        for (JsonElement c : server.table("clues")) {
            for (JsonElement e : history(c.getAsJsonObject())) {
                JsonObject data = e.getAsJsonObject().getAsJsonObject("recordData");
                if (data != null && id != null && id.equals(CustomerRoutes.text(data, "id"))) {
                    JsonObject record = new JsonObject();
                    record.addProperty("id", id);
                    record.addProperty("clueId", CustomerRoutes.text(c.getAsJsonObject(), "id"));
                    record.addProperty("content", CustomerRoutes.text(data, "content"));
                    record.add("recordType", data.get("recordType"));
                    record.addProperty("createdOn", String.valueOf(data.get("timestamp").getAsLong()));
                    return record;
                }
            }
        }
        throw new CrmServer.Fail("1", "no such follow-up: " + id);
    }

    /** The lead's follow-ups and changes as its follow-record page, newest first; one page
     * holds them all, later pages are empty. */
    private static JsonObject dynamics(JsonObject clue, CrmServer.Request req) {
        JsonArray history = history(clue);
        JsonArray records = new JsonArray();
        if (!"1".equals(String.valueOf(req.param("pageNo"))) && req.param("pageNo") != null) {
            history = new JsonArray();
        }
        int index = 0;
        for (JsonElement e : history) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject data = entry.getAsJsonObject("recordData");
            JsonObject item = new JsonObject();
            item.addProperty("id", CustomerRoutes.text(clue, "id") + "-" + index++);
            item.addProperty("type", CustomerRoutes.text(entry, "recordType"));
            if (data != null && data.has("recordType")) {
                // a follow-up: type 7, its kind as the subtype
                item.addProperty("id", CustomerRoutes.text(data, "id"));
                item.addProperty("type", "7");
                JsonElement kind = data.get("recordType");
                item.addProperty("subType", kind.isJsonObject() ? CustomerRoutes.text(kind.getAsJsonObject(), "key") : null);
            }
            item.addProperty("title", data == null ? "" : CustomerRoutes.text(data, "title"));
            item.addProperty("content", data == null ? "" : CustomerRoutes.text(data, "content"));
            item.add("time", data == null ? null : data.get("timestamp"));
            records.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("recordCount", records.size());
        page.addProperty("pageNo", 1);
        page.addProperty("pageSize", records.size());
        page.addProperty("pageCount", 1);
        page.add("records", records);
        return page;
    }

    private static JsonArray history(JsonObject clue) {
        if (!clue.has("history")) {
            clue.add("history", new JsonArray());
        }
        return clue.getAsJsonArray("history");
    }

    private static void addHistory(JsonObject clue, String recordType, String title, String content) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("timestamp", System.currentTimeMillis());
        data.addProperty("content", content);
        JsonObject entry = new JsonObject();
        entry.addProperty("recordType", recordType);
        entry.add("recordData", data);
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(entry);
        newestFirst.addAll(history(clue));
        clue.add("history", newestFirst);
    }

    /** The contacts and leads whose telephone holds the number, a page of them. */
    private static JsonObject phoneSearch(CrmServer server, CrmServer.Request req) {
        String phone = String.valueOf(req.param("telephone"));
        JsonArray found = new JsonArray();
        for (JsonElement e : server.table("customerContacts")) {
            JsonObject contact = e.getAsJsonObject();
            if (String.valueOf(CustomerRoutes.text(contact, "telephone")).contains(phone)) {
                found.add(phoneRecord("0", contact.get("id"), contact.get("name"), contact.get("customerName"), contact.get("telephone")));
            }
        }
        for (JsonElement e : server.table("clues")) {
            JsonObject clue = e.getAsJsonObject();
            if (String.valueOf(CustomerRoutes.text(clue, "telphone")).contains(phone)) {
                found.add(phoneRecord("1", clue.get("id"), clue.get("name"), clue.get("companyName"), clue.get("telphone")));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNo", req.param("pageNo") == null ? 1 : Integer.parseInt(req.param("pageNo")));
        result.addProperty("recordCount", found.size());
        result.add("records", CustomerRoutes.page(found, req.param("pageNo"), req.param("pageSize")));
        return result;
    }

    private static JsonObject phoneRecord(String type, JsonElement id, JsonElement name, JsonElement customerName, JsonElement telephone) {
        JsonObject record = new JsonObject();
        record.addProperty("type", type);
        record.add("id", id);
        record.add("name", name);
        record.add("customerName", customerName);
        record.add("telephone", telephone);
        return record;
    }

    private static JsonObject partnerConfig(CrmServer server) {
        JsonObject config = new JsonObject();
        config.add(PARTNER_CONFIG_KEY, server.table("partnerRoles"));
        return config;
    }

    private static JsonObject savePartnerConfig(CrmServer server, CrmServer.Request req) {
        JsonElement values = json(req, "values");
        JsonArray roles = server.table("partnerRoles");
        if (values != null && values.isJsonObject() && values.getAsJsonObject().has(PARTNER_CONFIG_KEY)) {
            while (roles.size() > 0) {
                roles.remove(0);
            }
            roles.addAll(values.getAsJsonObject().getAsJsonArray(PARTNER_CONFIG_KEY));
        }
        return partnerConfig(server);
    }

    /** The partners whose name holds the search text; those already linked have isRef "1". */
    private static JsonObject candidates(CrmServer server, CrmServer.Request req) {
        String search = req.param("searchText");
        String owner = req.param("projectId") != null ? "projectId" : "customerCode";
        JsonArray records = new JsonArray();
        for (JsonElement e : server.table("partners")) {
            JsonObject partner = e.getAsJsonObject();
            if (search == null || String.valueOf(CustomerRoutes.text(partner, "name")).contains(search)) {
                JsonObject row = partner.deepCopy();
                boolean linked = !CustomerRoutes.where(CustomerRoutes.where(server.table("partnerRefs"), owner,
                        req.param(owner)), "code", CustomerRoutes.text(partner, "code")).isEmpty();
                row.addProperty("isRef", linked ? "1" : "0");
                records.add(row);
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("recordCount", String.valueOf(records.size()));
        list.add("records", CustomerRoutes.page(records, req.param("pageIndex"), req.param("pageSize")));
        return list;
    }

    private static JsonObject addRefs(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonElement partners = json(req, "partner");
        if (partners == null || !partners.isJsonArray() || partners.getAsJsonArray().size() == 0) {
            throw new CrmServer.Fail("1", "no partner");
        }
        String owner = req.param("projectId") != null ? "projectId" : "customerCode";
        for (JsonElement e : partners.getAsJsonArray()) {
            JsonObject ref = e.getAsJsonObject();
            String code = CustomerRoutes.text(ref, "code");
            JsonObject row = new JsonObject();
            row.addProperty(owner, req.param(owner));
            row.addProperty("code", code);
            row.add("type", ref.get("type"));
            for (JsonElement p : CustomerRoutes.where(server.table("partners"), "code", code)) {
                row.add("name", p.getAsJsonObject().get("name"));
            }
            row.addProperty("roleCode", CustomerRoutes.text(ref, "roleCode"));
            server.table("partnerRefs").add(row);
        }
        return new JsonObject();
    }

    /** The partners linked to one customer or project, as list rows with their role. */
    private static JsonObject refs(CrmServer server, String owner, String ownerCode, CrmServer.Request req) {
        JsonArray records = new JsonArray();
        for (JsonElement e : CustomerRoutes.where(server.table("partnerRefs"), owner, ownerCode)) {
            JsonObject ref = e.getAsJsonObject();
            String search = req.param("searchText");
            if (search != null && !String.valueOf(CustomerRoutes.text(ref, "name")).contains(search)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("code", ref.get("code"));
            row.add("name", ref.get("name"));
            row.add("type", ref.get("type"));
            row.add("role", role(server, CustomerRoutes.text(ref, "roleCode")));
            records.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("recordCount", String.valueOf(records.size()));
        page.addProperty("pageNo", req.param("pageNo") == null ? 1 : Integer.parseInt(req.param("pageNo")));
        page.add("records", CustomerRoutes.page(records, req.param("pageNo"), req.param("pageSize")));
        return page;
    }

    private static JsonElement role(CrmServer server, String roleCode) {
        for (JsonElement e : CustomerRoutes.where(server.table("partnerRoles"), "key", roleCode)) {
            JsonObject role = new JsonObject();
            role.addProperty("code", roleCode);
            role.add("name", e.getAsJsonObject().get("value"));
            return role;
        }
        return null;
    }

    private static JsonObject deleteRef(CrmServer server, CrmServer.Request req) {
        JsonArray refs = server.table("partnerRefs");
        String owner = req.param("projectId") != null ? "projectId" : "customerCode";
        for (int i = refs.size() - 1; i >= 0; i--) {
            JsonObject ref = refs.get(i).getAsJsonObject();
            if (req.param(owner) != null && req.param(owner).equals(CustomerRoutes.text(ref, owner))
                    && String.valueOf(req.param("code")).equals(CustomerRoutes.text(ref, "code"))) {
                refs.remove(i);
            }
        }
        return new JsonObject();
    }

    private static JsonObject setRole(CrmServer server, CrmServer.Request req) {
        String owner = req.param("projectId") != null ? "projectId" : "customerCode";
        for (JsonElement e : CustomerRoutes.where(server.table("partnerRefs"), owner, req.param(owner))) {
            JsonObject ref = e.getAsJsonObject();
            if (String.valueOf(req.param("code")).equals(CustomerRoutes.text(ref, "code"))) {
                ref.addProperty("roleCode", req.param("roleCode"));
            }
        }
        return new JsonObject();
    }

    /** A parameter that the app sent as JSON (an array or an object). */
    static JsonElement json(CrmServer.Request req, String name) {
        if (req.json.has(name)) {
            return req.json.get(name);
        }
        String value = req.param(name);
        return value == null ? null : JsonParser.parseString(value);
    }
}
