/* Stand-in server calls of joining an enterprise by its code: the account status of a phone, the
 * enterprise an enterprise code names (the one enterprise of seed.json) and the registration of
 * an account that applies to join it. The account goes to the "users" table and the application
 * to "joinRequests", where it waits for the administrator; a phone that waits answers status 14. */
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import stubserver.CrmServer;

public class JoinEntRoutes {

    public static void register(final CrmServer server) {
        server.on("user/verificationPhone.do", req -> {
            String phone = req.param("telPhone");
            if (find(server, "employees", phone) != null) {
                throw new CrmServer.Fail("12", "The phone has an account.");
            }
            if (find(server, "joinRequests", phone) != null) {
                throw new CrmServer.Fail("14", "The application waits for the administrator.");
            }
            if (find(server, "users", phone) != null) {
                throw new CrmServer.Fail("4", "The account belongs to no enterprise.");
            }
            throw new CrmServer.Fail("2", "The phone has no account.");
        });
        server.on("user/getEntInfo.do", req -> {
            JsonObject enterprise = enterprise(server, req.param("entCode"));
            JsonObject info = new JsonObject();
            info.add("entCode", enterprise.get("entCode"));
            info.add("entName", enterprise.get("entName"));
            info.addProperty("empNumber", server.table("employees").size());
            return info;
        });
        server.on("user/joinEnt.do", req -> {
            JsonObject enterprise = enterprise(server, req.param("entCode"));
            String phone = req.param("telPhone");
            if (find(server, "employees", phone) != null) {
                throw new CrmServer.Fail("3", "The phone is in the enterprise already.");
            }
            if (find(server, "users", phone) != null) {
                throw new CrmServer.Fail("12", "The phone has an account.");
            }
            JsonObject user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("uid", "u" + (server.table("users").size() + 1));
            user.addProperty("encodedPassword", req.param("password"));
            server.table("users").add(user);
            JsonObject request = new JsonObject();
            request.addProperty("phone", phone);
            request.addProperty("name", req.param("name"));
            request.addProperty("remark", req.param("remark"));
            request.add("entCode", enterprise.get("entCode"));
            request.addProperty("status", "pending");
            server.table("joinRequests").add(request);
            JsonObject result = new JsonObject();
            result.add("userId", user.get("uid"));
            result.add("enterpriseId", enterprise.get("entCode"));
            result.addProperty("token", UUID.randomUUID().toString());
            return result;
        });
    }

    private static JsonObject enterprise(CrmServer server, String entCode) throws CrmServer.Fail {
        JsonObject enterprise = server.store.getAsJsonObject("enterprise");
        if (!enterprise.get("entCode").getAsString().equals(entCode)) {
            throw new CrmServer.Fail("7", "No enterprise has this code.");
        }
        return enterprise;
    }

    private static JsonObject find(CrmServer server, String table, String phone) {
        for (JsonElement e : server.table(table)) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
