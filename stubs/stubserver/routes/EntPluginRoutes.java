/* Stand-in server calls of the plug-in market and the enterprise's plug-ins: the market's
 * industries, banners and plug-ins ("pluginIndustries", "pluginBanners", "pluginMarket"), the
 * plug-ins the enterprise installed ("installedPlugins": state, alias, introduction, scopes,
 * entrances, accepted clauses, the installer's name), the market's reviews ("pluginReviews", each with its
 * writer's "userName"), a plug-in's developer (the
 * developer's plug-ins and the plug-in's "history" of versions) and the choice of a form template as
 * a filter (the "templates" table). Installing, enabling, disabling,
 * uninstalling and editing change what it keeps; lists are read from it. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.CrmServer;

public class EntPluginRoutes {

    private static final int ENABLE = 1;
    private static final int DISABLE = 2;
    private static final int INACTIVATE = 3;

    public static void register(final CrmServer server) {
        server.on("plugin/market/banners.do", req -> server.table("pluginBanners"));
        server.on("plugin/market/industries.do", req -> contents("contents", server.table("pluginIndustries")));
        server.on("plugin/market/plugins.do", req -> contents("content", page(marketOf(server,
                req.param("industryCode"), null, null), req.param("page"), req.param("size"))));
        server.on("plugin/market/search.do", req -> contents("content", page(marketOf(server, null,
                req.param("keyword"), null), req.param("page"), req.param("size"))));
        server.on("plugin/market/developerPlugins.do", req -> contents("content", page(marketOf(server, null,
                null, req.param("developerId")), req.param("page"), req.param("size"))));
        server.on("plugin/installed/search.do", req -> contents("contents", page(installedOf(server, null,
                req.param("keyword")), req.param("pageIndex"), req.param("pageSize"))));
        server.on("plugin/installed/list.do", req -> contents("contents", page(installedOf(server,
                req.param("industryCode"), null), req.param("pageIndex"), req.param("pageSize"))));
        server.on("plugin/installInfo.do", req -> installInfo(server, req));
        server.on("plugin/install.do", req -> install(server, req));
        server.on("plugin/activateInfo.do", req -> activateInfo(server, req));
        server.on("plugin/scope/get.do", req -> scopeSetting(installed(server, req)));
        server.on("plugin/scope/reset.do", req -> {
            JsonObject plugin = installed(server, req);
            plugin.add("scopes", defaultScopes(plugin));
            return null;
        });
        server.on("plugin/scope/update.do", req -> {
            installed(server, req).add("scopes", JsonParser.parseString(required(req, "scopes")));
            return null;
        });
        server.on("plugin/enable.do", req -> enable(server, req));
        server.on("plugin/disable.do", req -> {
            installed(server, req).addProperty("status", DISABLE);
            return null;
        });
        server.on("plugin/uninstall.do", req -> {
            server.table("installedPlugins").remove(installed(server, req));
            return null;
        });
        server.on("plugin/manageInfo.do", req -> installed(server, req));
        server.on("plugin/updateAlias.do", req -> {
            installed(server, req).addProperty("aliasName", required(req, "aliasName"));
            return null;
        });
        server.on("plugin/updateIntroduction.do", req -> {
            installed(server, req).addProperty("instruction", required(req, "instruction"));
            return null;
        });
        server.on("plugin/entrance/list.do", req -> contents("contents", entrances(installed(server, req))));
        server.on("plugin/entrance/save.do", req -> {
            installed(server, req).add("entrances", JsonParser.parseString(required(req, "entrances")));
            return null;
        });
        server.on("plugin/summaries.do", req -> installedOf(server, null, null));
        // the enterprise's form templates, for choosing one as a filter
        server.on("customer/queryTemplatesByFieldType.do", req -> templatesOf(server, req.param("templateType"), null));
        server.on("template/queryExamineTemplate.do", req -> templatesOf(server, "examine", req.param("searchName")));
        // the market's detail pages and reviews
        server.on("plugin/baseinfo/get.do", req -> baseInfo(server, req));
        server.on("plugin/getPluginDirectionInfo.do", req -> baseInfo(server, req));
        server.on("plugin/description/get.do", req -> description(server, req));
        server.on("plugin/detail/base/get.do", req -> reviewSummary(server, req));
        server.on("plugin/detail/get.do", req -> reviewSummary(server, req));
        server.on("plugin/developer/info/get.do", req -> developerInfo(server, req));
        server.on("plugin/comment/get.do", req -> reviewTags(server, req));
        server.on("plugin/comment/set.do", req -> addReview(server, req));
        server.on("plugin/comment/list.do", req -> contents("content", page(reviewsOf(server,
                req.param("pluginId"), req.param("tagCode")), req.param("pageIndex"), req.param("pageSize"))));
    }

    private static JsonArray templatesOf(CrmServer server, String templateType, String name) {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("templates")) {
            JsonObject template = element.getAsJsonObject();
            if (String.valueOf(templateType).equals(text(template, "templateType"))
                    && (name == null || String.valueOf(text(template, "templateName")).contains(name))) {
                result.add(template);
            }
        }
        return result;
    }

    private static JsonObject contents(String name, JsonArray list) {
        JsonObject result = new JsonObject();
        result.add(name, list);
        return result;
    }

    private static String required(CrmServer.Request req, String name) throws CrmServer.Fail {
        String value = req.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new CrmServer.Fail("1", name + " is required");
        }
        return value;
    }

    /** Page numbers start at 1; a missing page or size gives the whole list. */
    private static JsonArray page(JsonArray list, String page, String size) {
        if (page == null || size == null) {
            return list;
        }
        int from = (Integer.parseInt(page) - 1) * Integer.parseInt(size);
        JsonArray result = new JsonArray();
        for (int i = from; i < list.size() && i < from + Integer.parseInt(size); i++) {
            result.add(list.get(i));
        }
        return result;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject find(JsonArray table, String idName, String id) {
        for (JsonElement element : table) {
            if (id != null && id.equals(text(element.getAsJsonObject(), idName))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean inIndustry(JsonObject plugin, String industryCode) {
        if (industryCode == null || industryCode.isEmpty()) {
            return true;
        }
        JsonArray categories = plugin.has("category") ? plugin.getAsJsonArray("category") : new JsonArray();
        for (JsonElement category : categories) {
            if (industryCode.equals(text(category.getAsJsonObject(), "code"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean named(JsonObject plugin, String keyword) {
        return keyword == null || keyword.isEmpty() || String.valueOf(text(plugin, "pluginName")).contains(keyword);
    }

    /** The market's plug-ins, each marked installed (1) or not (0) for this enterprise. */
    private static JsonArray marketOf(CrmServer server, String industryCode, String keyword, String developerId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("pluginMarket")) {
            JsonObject plugin = element.getAsJsonObject();
            if (inIndustry(plugin, industryCode) && named(plugin, keyword)
                    && (developerId == null || developerId.equals(text(plugin, "developerId")))) {
                JsonObject row = plugin.deepCopy();
                row.addProperty("installStatus",
                        find(server.table("installedPlugins"), "pluginId", text(plugin, "pluginId")) == null ? 0 : 1);
                result.add(row);
            }
        }
        return result;
    }

    private static JsonArray installedOf(CrmServer server, String industryCode, String keyword) {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("installedPlugins")) {
            JsonObject plugin = element.getAsJsonObject();
            if (inIndustry(plugin, industryCode) && named(plugin, keyword)) {
                result.add(plugin);
            }
        }
        return result;
    }

    private static JsonObject market(CrmServer server, String pluginId) throws CrmServer.Fail {
        JsonObject plugin = find(server.table("pluginMarket"), "pluginId", pluginId);
        if (plugin == null) {
            throw new CrmServer.Fail("1", "no such plugin: " + pluginId);
        }
        return plugin;
    }

    private static JsonObject installed(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String code = required(req, "pluginCode");
        JsonObject plugin = find(server.table("installedPlugins"), "pluginId", code);
        if (plugin == null) {
            throw new CrmServer.Fail("1", "plugin not installed: " + code);
        }
        return plugin;
    }

    private static JsonObject installInfo(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject plugin = market(server, required(req, "pluginCode"));
        JsonObject info = new JsonObject();
        for (String name : new String[]{"pluginId", "pluginName", "shortDesc", "developerName"}) {
            info.add(name, plugin.get(name));
        }
        info.add("icon", plugin.get("icon"));
        info.add("permission", plugin.has("clauses") ? plugin.get("clauses") : new JsonArray());
        return info;
    }

    /** Refused when a necessary clause was not accepted or the plug-in is installed already. */
    private static Object install(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String code = required(req, "pluginCode");
        JsonObject plugin = market(server, code);
        if (find(server.table("installedPlugins"), "pluginId", code) != null) {
            throw new CrmServer.Fail("1", "plugin already installed: " + code);
        }
        String clauses = req.param("clauses");
        JsonArray sent = clauses == null ? new JsonArray() : JsonParser.parseString(clauses).getAsJsonArray();
        for (JsonElement clause : sent) {
            JsonObject object = clause.getAsJsonObject();
            if (object.has("isNecessary") && object.get("isNecessary").getAsBoolean()
                    && !(object.has("isSelected") && object.get("isSelected").getAsBoolean())) {
                throw new CrmServer.Fail("1", "clause not accepted: " + text(object, "value"));
            }
        }
        JsonObject row = new JsonObject();
        for (String name : new String[]{"pluginId", "pluginName", "icon", "category", "shortDesc", "version",
                "settingPage", "entrances"}) {
            if (plugin.has(name)) {
                row.add(name, plugin.get(name).deepCopy());
            }
        }
        row.addProperty("status", INACTIVATE);
        row.addProperty("installTime", System.currentTimeMillis());
        if (server.store.has("signedIn")) {
            for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", server.store.get("signedIn").getAsString())) {
                row.add("creatorName", e.getAsJsonObject().get("name"));
            }
        }
        row.add("clauses", sent);
        row.add("scopes", defaultScopes(plugin));
        server.table("installedPlugins").add(row);
        return null;
    }

    private static JsonObject activateInfo(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject plugin = installed(server, req);
        JsonObject info = new JsonObject();
        info.add("pluginName", plugin.get("pluginName"));
        JsonArray entrances = new JsonArray();
        for (JsonElement entrance : entrances(plugin)) {
            entrances.add(entrance.getAsJsonObject().get("entranceName"));
        }
        info.add("entranceInfoList", entrances);
        info.add("structureInfoList", new JsonArray());
        return info;
    }

    private static JsonArray entrances(JsonObject plugin) {
        return plugin.has("entrances") ? plugin.getAsJsonArray("entrances") : new JsonArray();
    }

    /** One scope per function of the plug-in's entrances, none set. */
    private static JsonArray defaultScopes(JsonObject plugin) {
        JsonArray scopes = new JsonArray();
        for (JsonElement entrance : entrances(plugin)) {
            JsonObject object = entrance.getAsJsonObject();
            JsonArray services = object.has("services") ? object.getAsJsonArray("services") : new JsonArray();
            for (JsonElement service : services) {
                JsonObject scope = new JsonObject();
                scope.add("serviceId", service.getAsJsonObject().get("serviceId"));
                scope.add("serviceName", service.getAsJsonObject().get("serviceName"));
                scope.addProperty("scopeType", "2");
                scope.add("deptArr", new JsonArray());
                scope.add("empArr", new JsonArray());
                scopes.add(scope);
            }
        }
        return scopes;
    }

    private static JsonObject scopeSetting(JsonObject plugin) {
        JsonObject setting = new JsonObject();
        setting.addProperty("useCommonSetting", plugin.has("useCommonSetting") ? text(plugin, "useCommonSetting") : "0");
        if (plugin.has("commonScope")) {
            setting.add("commonScope", plugin.get("commonScope"));
        }
        setting.add("scopes", plugin.has("scopes") ? plugin.get("scopes") : new JsonArray());
        return setting;
    }

    private static Object enable(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject plugin = installed(server, req);
        boolean common = Boolean.parseBoolean(req.param("useCommonSetting"));
        plugin.addProperty("useCommonSetting", common ? "1" : "0");
        plugin.addProperty("notify", Boolean.parseBoolean(req.param("notify")));
        String commonScope = req.param("commonScope");
        if (common && commonScope != null && !"null".equals(commonScope)) {
            plugin.add("commonScope", JsonParser.parseString(commonScope));
        }
        String scopes = req.param("scopes");
        if (scopes != null && !"null".equals(scopes)) {
            plugin.add("scopes", JsonParser.parseString(scopes));
        }
        plugin.addProperty("status", ENABLE);
        return null;
    }

    /** A plugin's introduction: its short description, and the other market plugins as the ones it recommends. */
    private static JsonObject description(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String pluginId = required(req, "pluginId");
        JsonObject plugin = market(server, pluginId);
        JsonObject description = new JsonObject();
        description.addProperty("pluginId", Long.parseLong(pluginId));
        description.add("textDescription", plugin.get("shortDesc"));
        JsonArray recommend = new JsonArray();
        for (JsonElement element : server.table("pluginMarket")) {
            JsonObject other = element.getAsJsonObject();
            if (!pluginId.equals(text(other, "pluginId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("pluginId", Long.parseLong(text(other, "pluginId")));
                item.add("pluginName", other.get("pluginName"));
                item.add("icon", other.get("icon"));
                item.add("shortDesc", other.get("shortDesc"));
                recommend.add(item);
            }
        }
        description.add("recommend", recommend);
        description.add("structure", new JsonArray());
        return description;
    }

    /** A plug-in's developer: the developer's market plug-ins and the plug-in's version history. */
    private static JsonObject developerInfo(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject plugin = market(server, required(req, "pluginId"));
        JsonObject info = new JsonObject();
        info.add("developerId", plugin.get("developerId"));
        info.add("developerName", plugin.get("developerName"));
        info.add("pluginList", marketOf(server, null, null, text(plugin, "developerId")));
        info.add("history", plugin.has("history") ? plugin.get("history") : new JsonArray());
        return info;
    }

    private static JsonObject baseInfo(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String pluginId = required(req, "pluginId");
        JsonObject plugin = market(server, pluginId);
        JsonObject installed = find(server.table("installedPlugins"), "pluginId", pluginId);
        JsonObject info = plugin.deepCopy();
        info.addProperty("installStatus", installed == null ? 0 : 1);
        info.addProperty("status", installed == null ? "0" : String.valueOf(installed.get("status").getAsInt()));
        if (!info.has("vendorSettings")) {
            info.add("vendorSettings", new JsonArray());
        }
        return info;
    }

    private static JsonArray reviewsOf(CrmServer server, String pluginId, String tagCode) {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.table("pluginReviews")) {
            JsonObject review = element.getAsJsonObject();
            if (pluginId != null && pluginId.equals(text(review, "pluginId"))
                    && (tagCode == null || tagCode.isEmpty() || hasTag(review, tagCode))) {
                result.add(review);
            }
        }
        return result;
    }

    private static boolean hasTag(JsonObject review, String tagCode) {
        for (JsonElement tag : review.getAsJsonArray("tags")) {
            if (tagCode.equals(text(tag.getAsJsonObject(), "tagCode"))) {
                return true;
            }
        }
        return false;
    }

    /** The plug-in's mean score, review count and how often each of its tags was chosen. */
    private static JsonObject reviewSummary(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String pluginId = required(req, "pluginId");
        JsonObject plugin = market(server, pluginId);
        JsonArray reviews = reviewsOf(server, pluginId, null);
        double total = 0;
        for (JsonElement review : reviews) {
            total += review.getAsJsonObject().get("score").getAsDouble();
        }
        JsonArray tags = new JsonArray();
        for (JsonElement tag : plugin.has("tags") ? plugin.getAsJsonArray("tags") : new JsonArray()) {
            JsonObject row = tag.getAsJsonObject().deepCopy();
            row.addProperty("voteTimes", reviewsOf(server, pluginId, text(row, "tagCode")).size());
            tags.add(row);
        }
        JsonObject summary = new JsonObject();
        summary.add("pluginId", plugin.get("pluginId"));
        summary.addProperty("score", reviews.size() == 0 ? 0 : total / reviews.size());
        summary.addProperty("total", reviews.size());
        summary.addProperty("canComment", find(server.table("installedPlugins"), "pluginId", pluginId) != null);
        summary.add("tags", tags);
        return summary;
    }

    /** The tags a review of the plug-in may choose from. */
    private static JsonObject reviewTags(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject plugin = market(server, required(req, "pluginId"));
        JsonObject info = new JsonObject();
        info.add("allTags", plugin.has("tags") ? plugin.get("tags") : new JsonArray());
        return info;
    }

    /** Keeps the review and answers the plug-in's summary with it. */
    private static Object addReview(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String pluginId = required(req, "pluginId");
        JsonObject plugin = market(server, pluginId);
        double score = Double.parseDouble(required(req, "score"));
        JsonArray tags = new JsonArray();
        String tagCodes = req.param("tagCode");
        JsonArray codes = tagCodes == null ? new JsonArray() : JsonParser.parseString(tagCodes).getAsJsonArray();
        for (JsonElement code : codes) {
            JsonObject tag = find(plugin.has("tags") ? plugin.getAsJsonArray("tags") : new JsonArray(), "tagCode",
                    code.getAsString());
            if (tag != null) {
                tags.add(tag);
            }
        }
        JsonObject review = new JsonObject();
        review.addProperty("pluginId", pluginId);
        review.addProperty("comment", req.param("comment"));
        review.addProperty("score", score);
        review.addProperty("commentOn", System.currentTimeMillis());
        review.add("tags", tags);
        if (server.store.has("signedIn")) {
            for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", server.store.get("signedIn").getAsString())) {
                review.add("userName", e.getAsJsonObject().get("name"));
            }
        }
        server.table("pluginReviews").add(review);
        return reviewSummary(server, req);
    }
}
