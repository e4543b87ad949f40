/* Stand-in server calls of the attendance detail and the track history of one employee. The
 * attendance detail answers the employee's asked day as the attendance screen reads it
 * (AttendanceRoutes: the shifts of the rule with the signs kept in "attendanceSigns"). The located points
 * are kept in "trackPoints" ({"empCode", "time" as "2026-12-15 09:30", or in epoch milliseconds as the
 * seed's "today HH:mm" gives it}); the history answers one row per day of the asked period with the
 * number of that day's points and its first and last time. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import stubserver.CrmServer;

public class AttendTrackRoutes {

    public static void register(final CrmServer server) {
        server.on("newAttendanceManage/getEmpDetailAttendByDay.do", req ->
                AttendanceRoutes.dayInfo(server, required(req, "empCode"), required(req, "date")));
        server.on("location/queryEmpTrackHistory.do", req -> {
            String empCode = required(req, "empCode");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            format.setLenient(false);
            Calendar day = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            try {
                day.setTime(format.parse(required(req, "startTime")));
                end.setTime(format.parse(required(req, "endTime")));
            } catch (ParseException e) {
                throw new CrmServer.Fail("-1", "startTime and endTime must be yyyy-MM-dd");
            }
            if (day.after(end)) {
                throw new CrmServer.Fail("-1", "startTime is after endTime");
            }
            JsonArray days = new JsonArray();
            while (!day.after(end)) {
                String date = format.format(day.getTime());
                JsonObject row = new JsonObject();
                row.addProperty("date", date);
                int count = 0;
                String first = null;
                String last = null;
                for (JsonElement e : server.table("trackPoints")) {
                    JsonObject point = e.getAsJsonObject();
                    String time = pointTime(point);
                    if (empCode.equals(text(point, "empCode")) && time.startsWith(date + " ")) {
                        String clock = time.substring(date.length() + 1);
                        count++;
                        if (first == null || clock.compareTo(first) < 0) {
                            first = clock;
                        }
                        if (last == null || clock.compareTo(last) > 0) {
                            last = clock;
                        }
                    }
                }
                row.addProperty("pointCount", count);
                row.addProperty("firstTime", first);
                row.addProperty("lastTime", last);
                days.add(row);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return days;
        });
    }

    private static String required(CrmServer.Request req, String name) throws CrmServer.Fail {
        String value = req.param(name);
        if (value == null || value.isEmpty()) {
            throw new CrmServer.Fail("-1", name + " is required");
        }
        return value;
    }

    /** The point's time as "2026-12-15 09:30". */
    static String pointTime(JsonObject point) {
        JsonElement time = point.get("time");
        return time != null && time.isJsonPrimitive() && time.getAsJsonPrimitive().isNumber()
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time.getAsLong())) : text(point, "time");
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
