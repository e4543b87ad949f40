/* Stand-in server calls of the sync and attendance parts: the enterprise configuration that the
 * login sync fetches (ent/getEntConf.do: the settings kept in the table "entConfig", each
 * {"name", "value"}, answered as one object of name to value). */
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class LocationRoutes {

    public static void register(final CrmServer server) {
        server.on("ent/getEntConf.do", req -> {
            JsonObject config = new JsonObject();
            for (JsonElement e : server.table("entConfig")) {
                JsonObject setting = e.getAsJsonObject();
                config.add(setting.get("name").getAsString(), setting.get("value"));
            }
            return config;
        });
    }
}
