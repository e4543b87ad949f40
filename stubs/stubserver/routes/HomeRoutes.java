/* Stand-in server calls of the home part: the access check a secretary card makes before it
 * opens the object it is about. The answer is "0" when the object is kept (a project of the
 * table "projects" by its projectId, a lead of the table "clues" by its id) and "1" when it is
 * not there any more. */
package stubserver.routes;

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
    }
}
