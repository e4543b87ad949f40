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
                boolean scoped = function.has("scopes") && (!function.has("scopedFor")
                        || function.getAsJsonArray("scopedFor").contains(server.store.get("signedIn")));
                item.add("scopes", scoped ? function.get("scopes") : new JsonArray());
                answer.add(item);
            }
        }
        return answer;
    }
}
