/* Stand-in server calls of price lists (table "priceLists", each kept in the app's own form:
 * id, name, enable, scopeList, customerTypeList, customerAreaList and products): listed, searched
 * by name, read with their products, added, changed and deleted, and offered for copying. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class PriceRoutes {

    public static void register(final CrmServer server) {
        server.on("project/price/list.do", req -> page(listRows(server.table("priceLists"), null, false), req));
        server.on("project/price/search.do", req -> page(listRows(server.table("priceLists"), req.param("query"), false), req));
        server.on("project/price/reuse.do", req -> page(listRows(server.table("priceLists"), null, false), req));
        server.on("project/price/relate.do", req -> page(listRows(server.table("priceLists"), null, true), req));
        server.on("project/price/detail.do", req -> find(server.table("priceLists"), req.param("id")));
        server.on("project/price/product.do", req -> page(productRows(find(server.table("priceLists"), req.param("id"))), req));
        server.on("project/price/add.do", req -> add(server, req.json));
        server.on("project/price/modify.do", req -> modify(server.table("priceLists"), req.json));
        server.on("project/price/delete.do", req -> delete(server.table("priceLists"), req.param("id")));
    }

    /** The lists whose name holds the keyword (all without one), enabled ones only if asked. */
    private static JsonArray listRows(JsonArray lists, String keyword, boolean enabledOnly) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : lists) {
            JsonObject list = e.getAsJsonObject();
            if (keyword != null && !keyword.isEmpty() && !text(list, "name").contains(keyword)) {
                continue;
            }
            if (enabledOnly && !"1".equals(text(list, "enable"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", text(list, "id"));
            row.addProperty("name", text(list, "name"));
            row.addProperty("enable", text(list, "enable"));
            row.add("scopeList", array(list, "scopeList"));
            row.addProperty("productCount", String.valueOf(array(list, "products").size()));
            rows.add(row);
        }
        return rows;
    }

    /** The products of a list as the product calls answer them. */
    private static JsonArray productRows(JsonObject list) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : array(list, "products")) {
            JsonObject product = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", text(product, "price_product_id"));
            row.addProperty("priceId", text(list, "id"));
            row.addProperty("productCode", text(product, "product_code"));
            row.addProperty("productName", text(product, "name"));
            row.addProperty("specificationCode", text(product, "specification_code"));
            row.addProperty("specificationName", text(product, "standard"));
            row.addProperty("price", text(product, "price"));
            row.addProperty("enable", text(product, "enable"));
            rows.add(row);
        }
        return rows;
    }

    /** One page of rows with the counters as texts, as the app reads them. */
    private static JsonObject page(JsonArray rows, CrmServer.Request req) {
        int pageNo = number(req.param("pageNo"), 1);
        int pageSize = number(req.param("pageSize"), 20);
        JsonArray records = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            records.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", String.valueOf(pageNo));
        data.addProperty("pageSize", String.valueOf(pageSize));
        data.addProperty("recordCount", String.valueOf(rows.size()));
        data.addProperty("pageCount", String.valueOf((rows.size() + pageSize - 1) / pageSize));
        data.add("records", records);
        return data;
    }

    private static JsonObject add(CrmServer server, JsonObject priceList) throws CrmServer.Fail {
        JsonArray lists = server.table("priceLists");
        checkName(lists, priceList);
        long id = 1;
        for (JsonElement e : lists) {
            id = Math.max(id, number(text(e.getAsJsonObject(), "id"), 0) + 1);
        }
        JsonObject stored = priceList.deepCopy();
        stored.addProperty("id", String.valueOf(id));
        numberProducts(stored);
        lists.add(stored);
        return status();
    }

    private static JsonObject modify(JsonArray lists, JsonObject priceList) throws CrmServer.Fail {
        JsonObject old = find(lists, text(priceList, "id"));
        checkName(lists, priceList);
        for (String key : priceList.keySet()) {
            old.add(key, priceList.get(key));
        }
        numberProducts(old);
        return status();
    }

    private static JsonObject delete(JsonArray lists, String id) throws CrmServer.Fail {
        lists.remove(find(lists, id));
        return status();
    }

    /** A list needs a name that no other list has. */
    private static void checkName(JsonArray lists, JsonObject priceList) throws CrmServer.Fail {
        String name = text(priceList, "name").trim();
        if (name.isEmpty()) {
            throw new CrmServer.Fail("1", "name is empty");
        }
        for (JsonElement e : lists) {
            JsonObject other = e.getAsJsonObject();
            if (name.equals(text(other, "name")) && !text(other, "id").equals(text(priceList, "id"))) {
                throw new CrmServer.Fail("1", "name exists: " + name);
            }
        }
    }

    /** Gives each product of a list its list id and its own id. */
    private static void numberProducts(JsonObject list) {
        JsonArray products = array(list, "products");
        for (int i = 0; i < products.size(); i++) {
            JsonObject product = products.get(i).getAsJsonObject();
            product.addProperty("price_id", text(list, "id"));
            product.addProperty("price_product_id", text(list, "id") + "-" + (i + 1));
        }
        list.add("products", products);
    }

    private static JsonObject find(JsonArray lists, String id) throws CrmServer.Fail {
        for (JsonElement e : lists) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new CrmServer.Fail("1", "no price list " + id);
    }

    private static JsonObject status() {
        JsonObject data = new JsonObject();
        data.addProperty("status", "success");
        return data;
    }

    private static JsonArray array(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
