/* Stand-in server calls of the authority engine: the modules turned on for the users, the actions
 * they may take on each function (with the departments or employees each reaches; none means the
 * whole enterprise), and the authorities an administrator added or removed. The enterprise's
 * authorities are the same for every user: the tables moduleAuthorities, functionAuthorities
 * ({code, actions, scopes}, one entry per action in the answer; a function's scopes reach only
 * the employees of its "scopedFor", where it has one), addedAuthorities and removedAuthorities
 * of the store. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class AuthorityRoutes {

    public static void register(final CrmServer server) {
        server.on("authEngine/getAuth.do", req -> {
            String type = req.param("type");
            if ("module".equals(type)) {
                return server.table("moduleAuthorities");
            } else if ("function".equals(type)) {
                return functions(server);
            } else if ("added".equals(type)) {
                return server.table("addedAuthorities");
            } else if ("removed".equals(type)) {
                return server.table("removedAuthorities");
            }
            throw new CrmServer.Fail("1", "unknown authority type: " + type);
        });
    }

    private static JsonArray functions(CrmServer server) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : server.table("functionAuthorities")) {
            JsonObject function = e.getAsJsonObject();
            for (JsonElement action : function.getAsJsonArray("actions")) {
                JsonObject item = new JsonObject();
                item.add("code", function.get("code"));
                item.add("action", action);
                item.add("scopes", scopes(server, function));
                answer.add(item);
            }
        }
        return answer;
    }

    /** The departments and employees the signed-in employee reaches in the function (none: the whole enterprise). */
    static JsonArray scopes(CrmServer server, JsonObject function) {
        boolean scoped = function.has("scopes") && (!function.has("scopedFor")
                || function.getAsJsonArray("scopedFor").contains(server.store.get("signedIn")));
        return scoped ? function.getAsJsonArray("scopes") : new JsonArray();
    }

    /** As {@link #scopes(CrmServer, JsonObject)} for the function of the code. */
    static JsonArray scopes(CrmServer server, String code) {
        for (JsonElement e : server.table("functionAuthorities")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                return scopes(server, e.getAsJsonObject());
            }
        }
        return new JsonArray();
    }
}
