/* Stand-in server calls of the home part and the CRM settings: the access check a secretary card
 * makes before it opens the object it is about, answered "0" when the object is kept (a project
 * of the table "projects" by its projectId, a lead of the table "clues" by its id) and "1" when it
 * is not there any more; the enterprise's own project name, kept in the table "projectNames"
 * (each {tenantScope, value}); and the protection rules of the customer pool and of the leads,
 * kept in the table "protectRules" (each {kind: "customer" or "clue", rule: {isProtectRuleOpen,
 * followCloseDays, advanceRemindDays, extension}}). */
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
