/* Stand-in server calls of the work tab's modules. The modules a home page offers: first one
 * plug-in module (funDiv "2") for each checked service of the enterprise's enabled plug-ins
 * ("installedPlugins": the service's id as code, its name, its entrance's picture as icon, its
 * page as mobileUrl), then the enterprise's modules ("moduleAuthorities") that the work tab holds
 * screens for (funDiv "1"). The report selections with only the plug-ins are the plug-in
 * modules alone. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;

public class WorkTabRoutes {

    private static final int ENABLE = 1;

    /** The modules the work tab opens with its own label and icon (HomeListModel.buildWorkItems). */
    private static final List<String> WORK_MODULES = Arrays.asList("M_VISIT_ROUTE", "M_JOURNEL",
            "M_ANNOUNCEMENT", "M_APPROVAL", "M_ATTENDANCE", "M_PRODUCT", "M_PROJECT", "M_PHOTO_INFO", "M_BIDA");

    public static void register(final CrmServer server) {
        server.on("portalSetting/getReportSelectionsOnlyPlugin.do", req -> {
            JsonObject selections = new JsonObject();
            selections.add("modules", pluginModules(server));
            return selections;
        });
    }

    /** The modules of a home page that the employee has not chosen yet, all chosen. */
    public static JsonArray modules(CrmServer server) {
        JsonArray modules = pluginModules(server);
        for (JsonElement e : server.table("moduleAuthorities")) {
            String code = CustomerRoutes.text(e.getAsJsonObject(), "code");
            if (WORK_MODULES.contains(code)) {
                modules.add(module(code, code, "1", modules.size()));
            }
        }
        return modules;
    }

    private static JsonArray pluginModules(CrmServer server) {
        JsonArray modules = new JsonArray();
        for (JsonElement p : server.table("installedPlugins")) {
            JsonObject plugin = p.getAsJsonObject();
            if (!plugin.has("status") || plugin.get("status").getAsInt() != ENABLE || !plugin.has("entrances")) {
                continue;
            }
            for (JsonElement en : plugin.getAsJsonArray("entrances")) {
                JsonObject entrance = en.getAsJsonObject();
                for (JsonElement s : entrance.getAsJsonArray("services")) {
                    JsonObject service = s.getAsJsonObject();
                    if ("1".equals(CustomerRoutes.text(service, "isChecked"))) {
                        JsonObject module = module(CustomerRoutes.text(service, "serviceId"),
                                CustomerRoutes.text(service, "serviceName"), "2", modules.size());
                        module.addProperty("pluginId", CustomerRoutes.text(plugin, "pluginId"));
                        module.addProperty("icon", CustomerRoutes.text(entrance, "imgUrl"));
                        module.addProperty("mobileUrl", CustomerRoutes.text(service, "mobileUrl"));
                        modules.add(module);
                    }
                }
            }
        }
        return modules;
    }

    private static JsonObject module(String code, String name, String funDiv, int index) {
        JsonObject module = new JsonObject();
        module.addProperty("code", code);
        module.addProperty("name", name);
        module.addProperty("isValid", "1");
        module.addProperty("index", index);
        module.addProperty("isSelected", true);
        module.addProperty("funDiv", funDiv);
        return module;
    }
}
