/* Stand-in server calls of the visit, task and schedule screens: the administrators whom a user
 * may contact (role/listEmp.do: the employees of seed.json whose "roleCode" is the asked one, each
 * with its department's name), and the attendance of the day for the desktop widget (kept in the
 * table "dayAttendance", empty until something is stored). */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class VisitRoutes {

    public static void register(final CrmServer server) {
        server.on("role/listEmp.do", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.table("employees")) {
                JsonObject employee = e.getAsJsonObject();
                if (req.param("roleCode") != null && req.param("roleCode").equals(text(employee, "roleCode"))) {
                    JsonObject admin = new JsonObject();
                    admin.addProperty("code", text(employee, "code"));
                    admin.addProperty("name", text(employee, "name"));
                    admin.addProperty("deptName", departmentName(server, text(employee, "deptCode")));
                    list.add(admin);
                }
            }
            return list;
        });
        server.on("newAttendanceManage/getDayAttendanceInfo4White.do", req -> {
            JsonObject info = new JsonObject();
            info.add("daySignInfos", server.table("dayAttendance"));
            return info;
        });
    }

    private static String departmentName(CrmServer server, String code) {
        for (JsonElement e : server.table("departments")) {
            if (code != null && code.equals(text(e.getAsJsonObject(), "code"))) {
                return text(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }
}
