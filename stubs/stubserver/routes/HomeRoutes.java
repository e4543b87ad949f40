/* Stand-in server calls of the home part and the CRM settings: the access check a secretary card
 * makes before it opens the object it is about, answered "0" when the object is kept (a project
 * of the table "projects" by its projectId, a lead of the table "clues" by its id) and "1" when it
 * is not there any more; the enterprise's own project name, kept in the table "projectNames"
 * (each {tenantScope, value}); and the protection rules of the customer pool and of the leads,
 * kept in the table "protectRules" (each {kind: "customer" or "clue", rule: {isProtectRuleOpen,
 * followCloseDays, advanceRemindDays, extension}}); the customer and lead pools of the settings, kept
 * in the table "cluePools" (add, change, read, list, and delete all but the default pool); the
 * follow-up limits of customers and leads by groups of departments (table "takenLimits"). */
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
}
