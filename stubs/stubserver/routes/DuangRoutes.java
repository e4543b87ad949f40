/* Stand-in server call of must-read messages ("duangs"): each sent one is kept in table "duangs"
 * with its receivers' codes, its text or picture, its send type (0 in app, 1 SMS, 2 phone call)
 * and the chat it came from. A message with no receiver is refused. */
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class DuangRoutes {

    public static void register(final CrmServer server) {
        server.on("link/duang.do", req -> {
            JsonElement receivers = req.json.get("receivers");
            if (receivers == null || !receivers.isJsonArray() || receivers.getAsJsonArray().size() == 0) {
                throw new CrmServer.Fail("1", "no receivers");
            }
            JsonObject duang = req.json.deepCopy();
            duang.addProperty("id", "duang-" + (server.table("duangs").size() + 1));
            server.table("duangs").add(duang);
            return duang;
        });
    }
}
