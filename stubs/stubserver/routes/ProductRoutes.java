/* Stand-in server calls of the products (table "products", each a category (type 0), product (1)
 * or specification (2) with its id, code, name, status and parentCode): the sync answers those
 * changed after "lastUpdateTime" (an empty time asks for all of them), with the time of the
 * answer as its "lastUpdateTime"; a new category is kept
 * under the name it is given, which must not be empty or taken by another category. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class ProductRoutes {

    public static void register(final CrmServer server) {
        server.on("product3/syncProduct.do", req -> {
            String since = req.param("lastUpdateTime");
            JsonArray changed = new JsonArray();
            for (JsonElement e : server.table("products")) {
                JsonElement updated = e.getAsJsonObject().get("updateTime");
                if (since == null || since.isEmpty()
                        || (updated != null && updated.getAsLong() > Long.parseLong(since))) {
                    changed.add(e);
                }
            }
            // The answer's time is what the app sends back as "lastUpdateTime" on its next sync.
            JsonObject answer = new JsonObject();
            answer.addProperty("result", "0");
            answer.addProperty("desc", "");
            answer.add("data", changed);
            answer.addProperty("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
            return new CrmServer.Plain(answer);
        });
        server.on("product3/addProductClass.do", req -> {
            String name = req.param("name");
            if (name == null || name.trim().isEmpty()) {
                throw new CrmServer.Fail("1", "no category name");
            }
            JsonArray products = server.table("products");
            for (JsonElement e : products) {
                JsonObject product = e.getAsJsonObject();
                if ("0".equals(text(product, "type")) && name.equals(text(product, "name"))) {
                    throw new CrmServer.Fail("1", "the category exists: " + name);
                }
            }
            JsonObject category = new JsonObject();
            String code = "C" + (products.size() + 1);
            category.addProperty("id", code.toLowerCase());
            category.addProperty("code", code);
            category.addProperty("name", name);
            category.addProperty("type", "0");
            category.addProperty("status", "1");
            category.addProperty("parentCode", req.param("parentCode") == null ? "" : req.param("parentCode"));
            category.addProperty("updateTime", System.currentTimeMillis());
            products.add(category);
            return category;
        });
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
