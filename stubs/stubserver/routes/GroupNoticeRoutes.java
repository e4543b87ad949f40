/* Stand-in server calls of chat group notices: kept in table "groupNotices" (code "n1", "n2"...,
 * groupId, uid of the writer, content, updateon, status 1 when deleted, and the uids of those who
 * confirmed reading it). A notice without content is refused; a notice answered to a user says
 * whether that user has confirmed reading it ("read"). */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

public class GroupNoticeRoutes {

    public static void register(final CrmServer server) {
        server.on("groupNotice/list.do", req -> {
            List<JsonObject> notices = new ArrayList<>();
            for (JsonElement e : server.table("groupNotices")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("groupId").getAsString().equals(req.param("groupId")) && n.get("status").getAsInt() == 0) {
                    notices.add(forUser(n, req.param("uid")));
                }
            }
            notices.sort((a, b) -> Long.compare(b.get("updateon").getAsLong(), a.get("updateon").getAsLong()));
            JsonArray list = new JsonArray();
            notices.forEach(list::add);
            return list;
        });
        server.on("groupNotice/get.do", req -> forUser(notice(server, req.param("code")), req.param("uid")));
        server.on("groupNotice/save.do", req -> {
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new CrmServer.Fail("1", "empty notice");
            }
            String code = req.param("code");
            JsonObject n;
            if (code == null || code.isEmpty()) {
                n = new JsonObject();
                n.addProperty("code", "n" + (server.table("groupNotices").size() + 1));
                n.addProperty("groupId", req.param("groupId"));
                n.addProperty("uid", req.param("uid"));
                n.addProperty("status", 0);
                n.add("readers", new JsonArray());
                server.table("groupNotices").add(n);
            } else {
                n = notice(server, code);
            }
            n.addProperty("content", content);
            n.addProperty("updateon", System.currentTimeMillis());
            return forUser(n, req.param("uid"));
        });
        server.on("groupNotice/confirm.do", req -> {
            JsonObject n = notice(server, req.param("code"));
            JsonPrimitive uid = new JsonPrimitive(req.param("uid"));
            if (!n.getAsJsonArray("readers").contains(uid)) {
                n.getAsJsonArray("readers").add(uid);
            }
            return forUser(n, req.param("uid"));
        });
        server.on("groupNotice/delete.do", req -> {
            JsonObject n = notice(server, req.param("code"));
            n.addProperty("status", 1);
            return n;
        });
    }

    private static JsonObject notice(CrmServer server, String code) throws CrmServer.Fail {
        for (JsonElement e : server.table("groupNotices")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        throw new CrmServer.Fail("1", "no such notice");
    }

    private static JsonObject forUser(JsonObject notice, String uid) {
        JsonObject answer = notice.deepCopy();
        answer.remove("readers");
        answer.addProperty("read", uid != null && notice.getAsJsonArray("readers").contains(new JsonPrimitive(uid)));
        return answer;
    }
}
