/* Stand-in server calls of the shared organization data: the enterprise's units (the enterprise
 * itself and the departments of seed.json) and its employees, a page at a time. As at login, an
 * employee's user id and chat login id are the enterprise code, "__" and its code, in lower case
 * (the id a plug-in page's chat is opened with). An employee or department may carry state,
 * status, leaderFlag, email or parentCode of its own in the seed; otherwise it is enabled (state
 * 1), activated (status 1), no leader, and a department hangs under the enterprise. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class SharedRoutes {

    public static void register(final CrmServer server) {
        server.on("organization/getOrgListByPaging.do", req -> page(orgs(server), req));
        server.on("organization/getEmployeeListByPaging.do", req -> page(employees(server), req));
    }

    private static JsonArray orgs(CrmServer server) {
        JsonObject enterprise = server.store.getAsJsonObject("enterprise");
        String entCode = enterprise.get("entCode").getAsString();
        JsonArray orgs = new JsonArray();
        JsonObject root = new JsonObject();
        root.addProperty("id", entCode);
        root.addProperty("code", entCode);
        root.addProperty("name", enterprise.get("entName").getAsString());
        root.addProperty("parentCode", "");
        orgs.add(root);
        for (JsonElement e : server.table("departments")) {
            JsonObject dept = e.getAsJsonObject();
            JsonObject org = new JsonObject();
            org.addProperty("id", dept.get("code").getAsString());
            org.addProperty("code", dept.get("code").getAsString());
            org.addProperty("name", dept.get("name").getAsString());
            org.addProperty("parentCode", text(dept, "parentCode", entCode));
            orgs.add(org);
        }
        return orgs;
    }

    private static JsonArray employees(CrmServer server) {
        JsonArray employees = new JsonArray();
        for (JsonElement e : server.table("employees")) {
            JsonObject seeded = e.getAsJsonObject();
            String code = seeded.get("code").getAsString();
            String deptCode = text(seeded, "deptCode", "");
            JsonObject employee = new JsonObject();
            employee.addProperty("code", code);
            employee.addProperty("uid", chatId(server, code));
            employee.addProperty("loginId", chatId(server, code));
            employee.addProperty("name", seeded.get("name").getAsString());
            employee.addProperty("tel", text(seeded, "phone", ""));
            employee.addProperty("email", text(seeded, "email", ""));
            employee.addProperty("title", text(seeded, "title", ""));
            employee.addProperty("orgCode", deptCode);
            for (JsonElement d : server.table("departments")) {
                if (d.getAsJsonObject().get("code").getAsString().equals(deptCode)) {
                    employee.addProperty("orgName", d.getAsJsonObject().get("name").getAsString());
                }
            }
            employee.addProperty("state", Integer.parseInt(text(seeded, "state", "1")));
            employee.addProperty("status", Integer.parseInt(text(seeded, "status", "1")));
            employee.addProperty("leaderFlag", Integer.parseInt(text(seeded, "leaderFlag", "0")));
            employees.add(employee);
        }
        return employees;
    }

    /** An employee's user id and chat login id: "entCode__code" in lower case. */
    static String chatId(CrmServer server, String code) {
        return (server.store.getAsJsonObject("enterprise").get("entCode").getAsString() + "__" + code).toLowerCase();
    }

    /** The page of the given number (from 1) and size; without them, everything. */
    private static JsonArray page(JsonArray all, CrmServer.Request req) {
        String pageNo = req.param("pageNo");
        String pageSize = req.param("pageSize");
        if (pageNo == null || pageSize == null) {
            return all;
        }
        int size = Integer.parseInt(pageSize);
        int from = (Integer.parseInt(pageNo) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < from + size && i < all.size(); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static String text(JsonObject object, String name, String absent) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? absent : e.getAsString();
    }
}
