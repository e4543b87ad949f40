/* Stand-in server calls of the home part and the CRM settings: the access check a secretary card
 * makes before it opens the object it is about, answered "0" when the object is kept (a project
 * of the table "projects" by its projectId, a lead of the table "clues" by its id) and "1" when it
 * is not there any more; the enterprise's own project name, kept in the table "projectNames"
 * (each {tenantScope, value}); and the protection rules of the customer pool and of the leads,
 * kept in the table "protectRules" (each {kind: "customer" or "clue", rule: {isProtectRuleOpen,
 * followCloseDays, advanceRemindDays, extension}}); the customer and lead pools of the settings, kept
 * in the table "cluePools" (add, change, read, list, and delete all but the default pool); the
 * follow-up limits of customers and leads by groups of departments (table "takenLimits"); the
 * cards of the CRM home page ("types": the cards asked for, each with its page) of the employee
 * signed in last, read from what the server keeps: today's schedules that the employee executes
 * (ScheduleRoutes.days: a repeat's day as kept once started; cancelled ones only with "isRevoke"
 * 1, completed ones only with "isComplete" 1),
 * the followed customers ("customers" whose "isTop" is "1", as home/getCard.do lists them, with
 * their latest activity, CustomerRoutes.latestActivity), and the approvals that wait for the employee ("examines"
 * with status 0 and the employee as approver); the options of a template's choice fields, which
 * the templates registered at start load ("selectOptions" of the template's row in "templates");
 * the filter and order of the order and contract lists (bizList, which ContractRoutes hands its
 * rows). */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.CrmServer;

public class HomeRoutes {

    public static void register(final CrmServer server) {
        server.on("project/checkAuth.do", req -> {
            String id = req.param("id");
            String belongTo = req.param("belongTo");
            boolean kept;
            if ("F_BUSS_OPPRO".equals(belongTo)) {
                kept = !CustomerRoutes.where(server.table("projects"), "projectId", id).isEmpty();
            } else if ("F_CLUE".equals(belongTo)) {
                kept = !CustomerRoutes.where(server.table("clues"), "id", id).isEmpty();
            } else {
                throw new CrmServer.Fail("1", "unknown object kind: " + belongTo);
            }
            return new JsonPrimitive(kept ? "0" : "1");
        });
        for (final String kind : new String[]{"customer", "clue"}) {
            server.on(kind + "/getProtectRule.do", req -> protectRule(server, kind).get("rule"));
            server.on(kind + "/setProtectRule.do", req -> {
                if (!req.json.has("followCloseDays")) {
                    throw new CrmServer.Fail("1", "a protection rule needs its days");
                }
                protectRule(server, kind).add("rule", req.json.deepCopy());
                return new JsonPrimitive(true);
            });
        }
        server.on("config/setProjectName.do", req -> {
            String value = req.param("value");
            if (value == null || value.isEmpty()) {
                throw new CrmServer.Fail("1", "a project name is needed");
            }
            JsonArray names = server.table("projectNames");
            JsonArray kept = CustomerRoutes.where(names, "tenantScope", String.valueOf(req.param("tenantScope")));
            JsonObject name;
            if (kept.isEmpty()) {
                name = new JsonObject();
                name.addProperty("tenantScope", String.valueOf(req.param("tenantScope")));
                names.add(name);
            } else {
                name = kept.get(0).getAsJsonObject();
            }
            name.addProperty("value", value);
            return new JsonPrimitive(true);
        });
        server.on("customer/getTakenLimit.do", req -> {
            JsonArray groups = new JsonArray();
            for (com.google.gson.JsonElement e : takenLimitGroups(server, req.param("type"))) {
                JsonObject group = e.getAsJsonObject().deepCopy();
                group.add("applyDept", orgs(server.table("departments"), group.getAsJsonArray("applyDept")));
                group.add("applyEmp", orgs(server.table("employees"), group.getAsJsonArray("applyEmp")));
                groups.add(group);
            }
            return groups;
        });
        server.on("cluePool/listByEntCode.do", req -> {
            JsonArray pools = new JsonArray();
            for (com.google.gson.JsonElement e : server.table("cluePools")) {
                pools.add(poolView(server, e.getAsJsonObject()));
            }
            return pools;
        });
        server.on("cluePool/get.do", req -> poolView(server, findPool(server, req.param("cluePoolId"))));
        server.on("cluePool/add.do", req -> poolView(server, savePool(server, req, true)));
        server.on("cluePool/modify.do", req -> poolView(server, savePool(server, req, false)));
        server.on("cluePool/delete.do", req -> {
            JsonObject pool = findPool(server, req.param("cluePoolId"));
            if ("1".equals(CustomerRoutes.text(pool, "isDefault"))) {
                throw new CrmServer.Fail("-2", "the default pool is kept");
            }
            server.table("cluePools").remove(pool);
            return new JsonPrimitive(true);
        });
        server.on("common/ent/getSelectOptions.do", req -> {
            JsonObject options = new JsonObject();
            options.add("selectOptions", templateOptions(server, req.param("templateId")));
            return options;
        });
        server.on("project/getProjectOptions.do", req -> {
            JsonObject options = new JsonObject();
            options.add("projectOptions", templateOptions(server, req.param("templateId")));
            return options;
        });
        server.on("home/getCards.do", req -> {
            String empCode = server.store.get("signedIn").getAsString();
            JsonObject cards = new JsonObject();
            String types = req.param("types");
            JsonArray asked = types == null ? new JsonArray() : com.google.gson.JsonParser.parseString(types).getAsJsonArray();
            for (com.google.gson.JsonElement e : asked) {
                JsonObject type = e.getAsJsonObject();
                String code = CustomerRoutes.text(type, "type");
                JsonArray records;
                if ("F_Card_TodaySchedule".equals(code)) {
                    records = todaySchedules(server, empCode, "1".equals(CustomerRoutes.text(type, "isRevoke")),
                            "1".equals(CustomerRoutes.text(type, "isComplete")));
                } else if ("F_Card_ImportantAttention".equals(code)) {
                    records = followedCustomers(server);
                } else if ("F_Card_AwaitApprove".equals(code)) {
                    records = waitingApprovals(server, empCode);
                } else {
                    throw new CrmServer.Fail("1", "no home card " + code);
                }
                cards.add(code, section(records, type.get("pageNo").getAsInt(), type.get("pageSize").getAsInt()));
            }
            return cards;
        });
        server.on("config/getProjectName.do", req -> {
            JsonArray kept = CustomerRoutes.where(server.table("projectNames"), "tenantScope", String.valueOf(req.param("tenantScope")));
            if (kept.isEmpty()) {
                return new JsonPrimitive("");
            }
            // The name comes back as the text of a JSON object under its setting key.
            JsonObject wrapped = new JsonObject();
            wrapped.add("hqcrm_projectuserdefine", kept.get(0).getAsJsonObject().get("value"));
            return new JsonPrimitive(wrapped.toString());
        });
    }

    /** The rows of a business list (orders or contracts) that its filter (the JSON object under
     * filterKey) lets through: with typeKey "1" only those the signed-in employee created, those
     * the given employees ("subEmpCode") or the employees of the given departments ("subDeptCode")
     * created, those the signed-in employee created ("joinDegree" "0") or owns ("1", its
     * "signEmployeeCode"), those created between "beginTime" and "endTime", those of the given
     * customers, approval states, receipt states ("receiptsStatus": 1 nothing received, 2 a part,
     * 3 all of the amount) and amount range; ordered by "orderType": "2" the
     * largest amount first, else the newest first. */
    public static JsonArray bizList(CrmServer server, CrmServer.Request req, JsonArray rows, String filterKey, String typeKey, String amountField) {
        String filterText = req.param(filterKey);
        JsonObject filter = filterText == null ? new JsonObject() : com.google.gson.JsonParser.parseString(filterText).getAsJsonObject();
        String empCode = server.store.has("signedIn") ? server.store.get("signedIn").getAsString() : null;
        java.util.List<JsonObject> kept = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            java.math.BigDecimal amount = row.get(amountField).getAsBigDecimal();
            java.math.BigDecimal receipts = row.has("receipts") ? row.get("receipts").getAsBigDecimal() : java.math.BigDecimal.ZERO;
            int receiptsStatus = receipts.signum() <= 0 ? 1 : receipts.compareTo(amount) < 0 ? 2 : 3;
            JsonArray degrees = filter.has("joinDegree") ? filter.getAsJsonArray("joinDegree") : new JsonArray();
            if ((filter.has("subDeptCode") && !filter.getAsJsonArray("subDeptCode").contains(new JsonPrimitive(deptOf(server, CustomerRoutes.text(row, "createdBy")))))
                    || (degrees.size() > 0 && !(degrees.contains(new JsonPrimitive("0")) && String.valueOf(empCode).equals(CustomerRoutes.text(row, "createdBy")))
                            && !(degrees.contains(new JsonPrimitive("1")) && String.valueOf(empCode).equals(CustomerRoutes.text(row, "signEmployeeCode"))))
                    || (filter.has("beginTime") && row.get("createdOn").getAsLong() < filter.get("beginTime").getAsLong())
                    || (filter.has("endTime") && row.get("createdOn").getAsLong() > filter.get("endTime").getAsLong())
                    || (filter.has("receiptsStatus") && !filter.getAsJsonArray("receiptsStatus").contains(new JsonPrimitive(receiptsStatus)))) {
                continue;
            }
            if (("1".equals(CustomerRoutes.text(filter, typeKey)) && !String.valueOf(empCode).equals(CustomerRoutes.text(row, "createdBy")))
                    || (filter.has("subEmpCode") && !filter.getAsJsonArray("subEmpCode").contains(row.get("createdBy")))
                    || (filter.has("customerCode") && !filter.getAsJsonArray("customerCode").contains(row.get("customerCode")))
                    || (filter.has("approveStatus") && !filter.getAsJsonArray("approveStatus").contains(new JsonPrimitive(row.get("currentApproveStatus").getAsInt())))
                    || (filter.has("minMoney") && amount.compareTo(filter.get("minMoney").getAsBigDecimal()) < 0)
                    || (filter.has("maxMoney") && amount.compareTo(filter.get("maxMoney").getAsBigDecimal()) > 0)) {
                continue;
            }
            kept.add(row);
        }
        final String sortField = "2".equals(req.param("orderType")) ? amountField : "createdOn";
        kept.sort((a, b) -> b.get(sortField).getAsBigDecimal().compareTo(a.get(sortField).getAsBigDecimal()));
        JsonArray out = new JsonArray();
        for (JsonObject row : kept) {
            out.add(row);
        }
        return out;
    }

    /** The department of an employee of the table "employees" ("" for none). */
    private static String deptOf(CrmServer server, String empCode) {
        for (com.google.gson.JsonElement e : CustomerRoutes.where(server.table("employees"), "code", empCode)) {
            return CustomerRoutes.text(e.getAsJsonObject(), "deptCode");
        }
        return "";
    }

    /** A pool of the table "cluePools" as the settings read it: its managers and departments with
     * their names (from "employees" and "departments"). */
    private static JsonObject poolView(CrmServer server, JsonObject pool) {
        JsonObject view = pool.deepCopy();
        view.add("managers", orgs(server.table("employees"), codes(pool, "managerCodes")));
        view.add("deptOrgs", orgs(server.table("departments"), codes(pool, "deptCodeArr")));
        view.add("excludedOrgs", orgs(server.table("departments"), codes(pool, "excludedOrgCodes")));
        view.add("empOrgs", new JsonArray());
        return view;
    }

    /** The codes a pool keeps under the field: a list, or a comma-joined text as the seed has it. */
    private static JsonArray codes(JsonObject pool, String field) {
        JsonArray out = new JsonArray();
        if (!pool.has(field) || pool.get(field).isJsonNull()) {
            return out;
        }
        if (pool.get(field).isJsonArray()) {
            return pool.getAsJsonArray(field);
        }
        for (String code : pool.get(field).getAsString().split(",")) {
            if (!code.isEmpty()) {
                out.add(code);
            }
        }
        return out;
    }

    private static JsonArray orgs(JsonArray table, JsonArray codes) {
        JsonArray out = new JsonArray();
        for (com.google.gson.JsonElement code : codes) {
            for (com.google.gson.JsonElement row : CustomerRoutes.where(table, "code", code.getAsString())) {
                JsonObject org = new JsonObject();
                org.addProperty("code", code.getAsString());
                org.addProperty("name", CustomerRoutes.text(row.getAsJsonObject(), "name"));
                out.add(org);
            }
        }
        return out;
    }

    private static JsonObject findPool(CrmServer server, String id) throws CrmServer.Fail {
        JsonArray kept = CustomerRoutes.where(server.table("cluePools"), "id", id);
        if (kept.isEmpty()) {
            throw new CrmServer.Fail("-2", "no such pool");
        }
        return kept.get(0).getAsJsonObject();
    }

    /** Adds a pool, or changes the one with the request's cluePoolId: a pool needs a name that no
     * other pool has, and keeps its managers as comma-joined codes. */
    private static JsonObject savePool(CrmServer server, CrmServer.Request req, boolean add) throws CrmServer.Fail {
        String name = req.param("name");
        if (name == null || name.trim().isEmpty()) {
            throw new CrmServer.Fail("-2", "a pool needs a name");
        }
        JsonObject pool = add ? new JsonObject() : findPool(server, req.param("cluePoolId"));
        for (com.google.gson.JsonElement e : CustomerRoutes.where(server.table("cluePools"), "name", name)) {
            if (e.getAsJsonObject() != pool) {
                throw new CrmServer.Fail("-2", "a pool of this name exists");
            }
        }
        if (add) {
            long max = 0;
            for (com.google.gson.JsonElement e : server.table("cluePools")) {
                max = Math.max(max, Long.parseLong(CustomerRoutes.text(e.getAsJsonObject(), "id")));
            }
            pool.addProperty("id", String.valueOf(max + 1));
            pool.addProperty("isDefault", "0");
            server.table("cluePools").add(pool);
        }
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> field : req.json.entrySet()) {
            if (!"id".equals(field.getKey()) && !"cluePoolId".equals(field.getKey()) && !"isDefault".equals(field.getKey())) {
                pool.add(field.getKey(), field.getValue());
            }
        }
        StringBuilder managers = new StringBuilder();
        for (com.google.gson.JsonElement code : codes(pool, "managerCodeArr")) {
            managers.append(managers.length() == 0 ? "" : ",").append(code.getAsString());
        }
        pool.addProperty("managerCodes", managers.toString());
        return pool;
    }

    /** The follow-up limit groups of the type ("0" customers, "1" leads), kept in the table
     * "takenLimits" (each {type, groups: [{id, applyDept, applyEmp (codes), limit}]}). */
    private static JsonArray takenLimitGroups(CrmServer server, String type) {
        JsonArray kept = CustomerRoutes.where(server.table("takenLimits"), "type", type);
        return kept.isEmpty() ? new JsonArray() : kept.get(0).getAsJsonObject().getAsJsonArray("groups");
    }

    /** Replaces the type's follow-up limit groups with the request's groupData; each group needs
     * a limit of -1 (none) or more than 0. */
    static JsonArray saveTakenLimitGroups(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonArray groups = req.json.has("groupData") && req.json.get("groupData").isJsonArray()
                ? req.json.getAsJsonArray("groupData").deepCopy()
                : com.google.gson.JsonParser.parseString(req.param("groupData")).getAsJsonArray();
        for (int i = 0; i < groups.size(); i++) {
            JsonObject group = groups.get(i).getAsJsonObject();
            int limit = group.has("limit") ? group.get("limit").getAsInt() : -1;
            if (limit == 0 || limit < -1) {
                throw new CrmServer.Fail("1", "a group's limit must be more than 0");
            }
            group.addProperty("id", String.valueOf(i + 1));
            for (String field : new String[]{"applyDept", "applyEmp"}) {
                if (!group.has(field) || !group.get(field).isJsonArray()) {
                    group.add(field, new JsonArray());
                }
            }
        }
        JsonArray kept = CustomerRoutes.where(server.table("takenLimits"), "type", req.param("type"));
        JsonObject entry;
        if (kept.isEmpty()) {
            entry = new JsonObject();
            entry.addProperty("type", req.param("type"));
            server.table("takenLimits").add(entry);
        } else {
            entry = kept.get(0).getAsJsonObject();
        }
        entry.add("groups", groups);
        return groups;
    }

    /** The kept rule of the pool kind; a closed rule with no days until one is saved. */
    private static JsonObject protectRule(CrmServer server, String kind) {
        JsonArray kept = CustomerRoutes.where(server.table("protectRules"), "kind", kind);
        if (!kept.isEmpty()) {
            return kept.get(0).getAsJsonObject();
        }
        JsonObject rule = new JsonObject();
        rule.addProperty("isProtectRuleOpen", 0);
        rule.addProperty("followCloseDays", 0);
        rule.addProperty("advanceRemindDays", 0);
        rule.add("extension", new JsonArray());
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", kind);
        entry.add("rule", rule);
        server.table("protectRules").add(entry);
        return entry;
    }

    /** One card: the page of its records that was asked for. */
    private static JsonObject section(JsonArray records, int pageNo, int pageSize) {
        JsonArray shown = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < records.size() && i < pageNo * pageSize; i++) {
            shown.add(records.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("pageCount", (records.size() + pageSize - 1) / pageSize);
        page.addProperty("recordCount", records.size());
        page.add("records", shown);
        JsonObject section = new JsonObject();
        section.addProperty("title", "");
        section.add("page", page);
        return section;
    }

    private static JsonArray todaySchedules(CrmServer server, String empCode, boolean cancelled, boolean completed) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        long end = day.getTimeInMillis();
        JsonArray records = new JsonArray();
        for (JsonObject schedule : ScheduleRoutes.days(server, start, end - 1)) {
            String state = schedule.has("state") ? CustomerRoutes.text(schedule.getAsJsonObject("state"), "code") : "0";
            boolean executor = false;
            if (schedule.has("executors")) {
                for (com.google.gson.JsonElement person : schedule.getAsJsonArray("executors")) {
                    executor |= empCode.equals(CustomerRoutes.text(person.getAsJsonObject(), "empCode"));
                }
            }
            if (executor
                    && (cancelled || !"3".equals(state)) && (completed || !"2".equals(state))) {
                JsonObject record = new JsonObject();
                record.add("ext", schedule);
                records.add(record);
            }
        }
        return records;
    }

    private static JsonArray followedCustomers(CrmServer server) {
        JsonArray records = new JsonArray();
        for (com.google.gson.JsonElement e : CustomerRoutes.where(server.table("customers"), "isTop", "1")) {
            JsonObject customer = e.getAsJsonObject();
            String code = CustomerRoutes.text(customer, "code");
            JsonObject record = new JsonObject();
            record.addProperty("itemId", code);
            record.addProperty("itemName", CustomerRoutes.text(customer, "name"));
            record.add("ext", CustomerRoutes.latestActivity(server, code));
            records.add(record);
        }
        return records;
    }

    private static JsonArray waitingApprovals(CrmServer server, String empCode) {
        JsonArray records = new JsonArray();
        for (com.google.gson.JsonElement e : server.table("examines")) {
            JsonObject examine = e.getAsJsonObject();
            if ("0".equals(CustomerRoutes.text(examine, "status")) && empCode.equals(CustomerRoutes.text(examine, "approver"))) {
                JsonObject record = new JsonObject();
                record.addProperty("itemId", CustomerRoutes.text(examine, "detailId"));
                record.add("ext", examine);
                records.add(record);
            }
        }
        return records;
    }

    /** The options of a template's choice fields, kept in its row of "templates" (found by its id or
     * code) under "selectOptions". */
    private static JsonArray templateOptions(CrmServer server, String templateId) throws CrmServer.Fail {
        for (com.google.gson.JsonElement e : server.table("templates")) {
            JsonObject template = e.getAsJsonObject();
            if (String.valueOf(templateId).equals(CustomerRoutes.text(template, "templateId"))
                    || String.valueOf(templateId).equals(CustomerRoutes.text(template, "templateCode"))) {
                return template.has("selectOptions") ? template.getAsJsonArray("selectOptions") : new JsonArray();
            }
        }
        throw new CrmServer.Fail("1", "no template " + templateId);
    }
}
