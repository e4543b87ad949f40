/* Stand-in server calls of the plugin and template part: the enterprise's form templates (the
 * "templates" table of seed.json) and the upload of images from plugin and template pages. An
 * upload keeps one record per file sent, in the "uploads" table, and answers with the files' URLs
 * joined by ";" in the order they were sent. */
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
