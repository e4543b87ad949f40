/* Stand-in server calls of filled-in templates: approvals (table "examines", each with the
 * sender's "empCode" and the "approver"'s code besides what lists show; a list asked for one
 * "templateType" holds only the approvals of that type), daily logs ("dailies")
 * and photo messages ("photoMsgs", each with its "exeScheduleId"). Lists answer as
 * {"type":..,"list":[..]}. An approval decision sets the status (1 agreed, 2 refused) and keeps
 * the reason; a withdrawal sets status 3. Only a waiting approval (status 0) can be decided or
 * withdrawn. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class ExamineRoutes {

    public static void register(final CrmServer server) {
        server.on("examine/getExaminesByEmpCode.do", req -> {
            String empCode = req.param("empCode");
            boolean waiting = "wait".equals(req.param("type"));
            String templateType = req.param("templateType");
            JsonArray list = new JsonArray();
            for (JsonElement e : server.table("examines")) {
                JsonObject examine = e.getAsJsonObject();
                boolean match = waiting
                        ? "0".equals(text(examine, "status")) && empCode.equals(text(examine, "approver"))
                        : empCode.equals(text(examine, "empCode"));
                if (match && (templateType == null || templateType.equals(text(examine, "templateType")))) {
                    list.add(examine);
                }
            }
            return bean("examine", list);
        });
        server.on("examine/getExamineDetail.do", req -> find(server, req.param("detailId")));
        server.on("examine/examineFlow.do", req -> {
            JsonObject examine = waiting(server, req.param("detailId"));
            examine.addProperty("status", req.param("flowStatus"));
            examine.addProperty("reason", req.param("reason"));
            JsonArray list = new JsonArray();
            list.add(examine);
            return bean("examine", list);
        });
        server.on("examine/revokeExamine.do", req -> {
            JsonObject examine = waiting(server, req.param("detailId"));
            examine.addProperty("status", "3");
            JsonArray list = new JsonArray();
            list.add(examine);
            return bean("examine", list);
        });
        server.on("daily/list.do", req -> bean("log", server.table("dailies")));
        server.on("photoMsg/queryByExeSchedule.do", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.table("photoMsgs")) {
                if (req.param("exeScheduleId").equals(text(e.getAsJsonObject(), "exeScheduleId"))) {
                    list.add(e);
                }
            }
            return bean("photo", list);
        });
    }

    private static JsonObject find(CrmServer server, String detailId) throws CrmServer.Fail {
        for (JsonElement e : server.table("examines")) {
            if (e.getAsJsonObject().get("detailId").getAsString().equals(detailId)) {
                return e.getAsJsonObject();
            }
        }
        throw new CrmServer.Fail("1", "no such approval: " + detailId);
    }

    private static JsonObject waiting(CrmServer server, String detailId) throws CrmServer.Fail {
        JsonObject examine = find(server, detailId);
        if (!"0".equals(text(examine, "status"))) {
            throw new CrmServer.Fail("1", "the approval is no longer waiting");
        }
        return examine;
    }

    private static JsonObject bean(String type, JsonArray list) {
        JsonObject bean = new JsonObject();
        bean.addProperty("type", type);
        bean.add("list", list);
        return bean;
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
