/* Stand-in server calls of leads, the public pool and partners. Partner roles are kept in the
 * table "partnerRoles" (each {key, value, isDeleted, index}), the partners that can be linked in
 * "partners" (each {code, name, type}) and the links of partners to a customer or a project in
 * "partnerRefs" (each {customerCode or projectId, code, type, name, roleCode}). Leads are kept in
 * "clues" (each {id, name, telephone, companyName}); a phone number search looks through the
 * customers' contacts (type "0") and the leads (type "1"). */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
            if (String.valueOf(CustomerRoutes.text(clue, "telephone")).contains(phone)) {
                found.add(phoneRecord("1", clue.get("id"), clue.get("name"), clue.get("companyName"), clue.get("telephone")));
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
