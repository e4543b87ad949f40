/* Stand-in server calls of the business phone. Telephony can't be had: making a call keeps it in
 * table "bizPhones" (sid "call-1", "call-2"..., the caller's empCode, topic, type "0" single or
 * "1" meeting, members, start time) in the state "ringing the caller" (4), as the call-back
 * service would; nobody answers on this machine, so a call ends when the app hangs up (state 2,
 * its length in seconds). Records written about a call are kept in "telRecords", each user's
 * recording switch in "bizPhoneSettings". A call without members and an empty record are
 * refused. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

public class BizPhoneRoutes {

    public static void register(final CrmServer server) {
        server.on("bizPhone/list.do", req -> list(server, req));
        server.on("bizPhone/create.do", req -> create(server, req));
        server.on("bizPhone/get.do", req -> call(server, req.param("sid")));
        server.on("bizPhone/hangUp.do", req -> {
            JsonObject call = call(server, req.param("sid"));
            if (call.get("status").getAsInt() != 2) {
                call.addProperty("status", 2);
                call.addProperty("timeLength", (System.currentTimeMillis() - call.get("startTime").getAsLong()) / 1000);
            }
            return call;
        });
        server.on("bizPhone/detail.do", req -> detail(server, req.param("sid")));
        server.on("bizPhone/bindProject.do", req -> {
            JsonObject call = call(server, req.param("sid"));
            call.addProperty("crmProjectCode", req.param("crmProjectCode"));
            call.addProperty("crmProjectName", req.param("crmProjectName"));
            return call;
        });
        server.on("bizPhone/addRecord.do", req -> {
            call(server, req.param("sid"));
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new CrmServer.Fail("1", "empty record");
            }
            JsonObject record = new JsonObject();
            record.addProperty("callId", req.param("sid"));
            record.addProperty("content", content);
            record.addProperty("createdBy", req.param("empCode"));
            record.addProperty("createdOn", System.currentTimeMillis());
            server.table("telRecords").add(record);
            return record;
        });
        server.on("bizPhone/setRecord.do", req -> {
            JsonObject setting = null;
            for (JsonElement e : server.table("bizPhoneSettings")) {
                if (text(e.getAsJsonObject(), "empCode").equals(req.param("empCode"))) {
                    setting = e.getAsJsonObject();
                }
            }
            if (setting == null) {
                setting = new JsonObject();
                setting.addProperty("empCode", req.param("empCode"));
                server.table("bizPhoneSettings").add(setting);
            }
            setting.addProperty("record", Boolean.parseBoolean(req.param("record")));
            return true;
        });
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray list(CrmServer server, CrmServer.Request req) {
        List<JsonObject> calls = new ArrayList<>();
        for (JsonElement e : server.table("bizPhones")) {
            if (text(e.getAsJsonObject(), "originatorCode").equals(req.param("empCode"))) {
                calls.add(e.getAsJsonObject());
            }
        }
        calls.sort((a, b) -> Long.compare(b.get("startTime").getAsLong(), a.get("startTime").getAsLong()));
        int pageIndex = Integer.parseInt(req.param("pageIndex"));
        int pageSize = Integer.parseInt(req.param("pageSize"));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(calls.size(), pageIndex * pageSize); i++) {
            page.add(calls.get(i));
        }
        return page;
    }

    private static JsonObject create(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String members = req.param("members");
        JsonArray memberArray = members == null ? new JsonArray() : JsonParser.parseString(members).getAsJsonArray();
        if (memberArray.size() == 0) {
            throw new CrmServer.Fail("1", "a call needs someone to call");
        }
        JsonObject call = new JsonObject();
        call.addProperty("sid", "call-" + (server.table("bizPhones").size() + 1));
        call.addProperty("originatorCode", req.param("empCode"));
        call.addProperty("callName", req.param("callName"));
        call.addProperty("type", req.param("type"));
        call.add("members", memberArray);
        call.addProperty("total", memberArray.size());
        call.addProperty("status", 4);
        call.addProperty("callRole", 1);
        call.addProperty("startTime", System.currentTimeMillis());
        call.addProperty("timeLength", 0);
        server.table("bizPhones").add(call);
        return call;
    }

    private static JsonObject call(CrmServer server, String sid) throws CrmServer.Fail {
        for (JsonElement e : server.table("bizPhones")) {
            if (text(e.getAsJsonObject(), "sid").equals(sid)) {
                return e.getAsJsonObject();
            }
        }
        throw new CrmServer.Fail("1", "no such call");
    }

    private static JsonObject detail(CrmServer server, String sid) throws CrmServer.Fail {
        JsonObject call = call(server, sid);
        JsonObject detail = new JsonObject();
        detail.add("call", call);
        detail.addProperty("originatorCode", text(call, "originatorCode"));
        detail.addProperty("crmProjectCode", text(call, "crmProjectCode"));
        detail.addProperty("crmProjectName", text(call, "crmProjectName"));
        JsonArray records = new JsonArray();
        for (JsonElement e : server.table("telRecords")) {
            if (text(e.getAsJsonObject(), "callId").equals(sid)) {
                records.add(e);
            }
        }
        detail.add("telRecords", records);
        return detail;
    }
}
