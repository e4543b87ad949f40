/* Stand-in server call of the product sync: the products (table "products", each a category
 * (type 0), product (1) or specification (2) with its id, code, name, status and parentCode)
 * changed after "lastUpdateTime"; an empty time asks for all of them. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import stubserver.CrmServer;

public class ProductRoutes {

    public static void register(final CrmServer server) {
        server.on("product3/syncProduct.do", req -> {
            String since = req.param("lastUpdateTime");
            if (since == null || since.isEmpty()) {
                return server.table("products");
            }
            JsonArray changed = new JsonArray();
            for (JsonElement e : server.table("products")) {
                JsonElement updated = e.getAsJsonObject().get("updateTime");
                if (updated != null && updated.getAsLong() > Long.parseLong(since)) {
                    changed.add(e);
                }
            }
            return changed;
        });
    }
}
