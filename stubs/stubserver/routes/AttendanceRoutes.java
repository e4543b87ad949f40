/* Stand-in server calls of the attendance screen: the server's clock (time/sync.do, the current
 * time in milliseconds) and the upload of a sign-in or sign-out
 * (newAttendanceManage/uploadAttendance.do), kept in the table "attendanceSigns"; a sign needs an
 * employee and a sign type of "0" (in) or "1" (out). */
package stubserver.routes;

import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class AttendanceRoutes {

    public static void register(final CrmServer server) {
        server.on("time/sync.do", req -> System.currentTimeMillis());
        server.on("newAttendanceManage/uploadAttendance.do", req -> {
            String empCode = req.param("empCode");
            String signType = req.param("signType");
            if (empCode == null || empCode.trim().isEmpty()) {
                throw new CrmServer.Fail("1", "a sign needs an employee");
            }
            if (!"0".equals(signType) && !"1".equals(signType)) {
                throw new CrmServer.Fail("1", "unknown sign type");
            }
            JsonObject sign = new JsonObject();
            for (String name : new String[]{"empCode", "signType", "signTime", "poiName", "address", "latitude",
                    "longitude", "locationType", "locateMode", "distance", "outOfRange", "remark", "imageName"}) {
                sign.addProperty(name, req.param(name));
            }
            server.table("attendanceSigns").add(sign);
            return sign;
        });
    }
}
