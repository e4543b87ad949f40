/* Stand-in server calls of the plugin and template part: the enterprise's form templates (the
 * "templates" table of seed.json) and the upload of images from plugin and template pages. An
 * upload keeps one record per file sent, in the "uploads" table, and answers with the files' URLs
 * joined by ";" in the order they were sent. Today's point tasks are the "dailyTasks" table. The app store's version check (its own format,
 * outside the envelope) answers with the newest entry of the "appVersions" table that is newer than
 * the app's version (flag "1"), or flag "0". The enterprise's period of use is read from its
 * "startTime" and "endTime". */
package stubserver.routes;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.CrmServer;

public class PluginRoutes {

    private static final Pattern FILE_PART = Pattern.compile("filename=\"([^\"]*)\"");

    public static void register(final CrmServer server) {
        server.on("template/queryList.do", req -> server.table("templates"));
        server.on("mobile/upload.do", req -> upload(server, req));
        server.on("integral/getDailyTask.do", req -> server.table("dailyTasks"));
        server.on("appstore/api/checkversion", req -> checkVersion(server, req));
        server.on("ent/getUserLimit.do", req -> userLimit(server));
    }

    /** The enterprise's period of use: its "startTime" and "endTime"; an end of -1 when none is set. */
    private static JsonObject userLimit(CrmServer server) {
        JsonObject enterprise = server.store.getAsJsonObject("enterprise");
        JsonObject limit = new JsonObject();
        limit.addProperty("startTime", enterprise.has("startTime") ? enterprise.get("startTime").getAsLong() : 0);
        limit.addProperty("endTime", enterprise.has("endTime") ? enterprise.get("endTime").getAsLong() : -1);
        return limit;
    }

    private static CrmServer.Plain checkVersion(CrmServer server, CrmServer.Request req) {
        String current = req.params.getOrDefault("versionName", "");
        JsonObject newest = null;
        for (com.google.gson.JsonElement element : server.table("appVersions")) {
            JsonObject version = element.getAsJsonObject();
            String name = version.get("versionName").getAsString();
            if (compareVersions(name, current) > 0
                    && (newest == null || compareVersions(name, newest.get("versionName").getAsString()) > 0)) {
                newest = version;
            }
        }
        JsonObject answer = newest == null ? new JsonObject() : newest.deepCopy();
        answer.addProperty("flag", newest == null ? "0" : "1");
        if (newest == null) {
            answer.addProperty("versionName", current);
        }
        return new CrmServer.Plain(answer);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static String upload(CrmServer server, CrmServer.Request req) {
        List<String> urls = new ArrayList<>();
        Matcher matcher = FILE_PART.matcher(req.body);
        while (matcher.find()) {
            String url = "upload/" + (server.table("uploads").size() + 1) + "/" + matcher.group(1);
            JsonObject record = new JsonObject();
            record.addProperty("url", url);
            server.table("uploads").add(record);
            urls.add(url);
        }
        return String.join(";", urls);
    }
}
