/* Stand-in server calls of the attendance screen: the server's clock (time/sync.do, the current
 * time in milliseconds), the upload of a sign-in or sign-out
 * (newAttendanceManage/uploadAttendance.do), kept in the table "attendanceSigns"; a sign needs an
 * employee and a sign type of "0" (in) or "1" (out), and goes to the first shift of the day whose
 * sign of that type is not done (a sign-out with none left does the last shift's again).
 * The attendance rules are kept in "attendanceRules": the enterprise's rule (no "empCode") and
 * those of single employees, each {"attendType" "0" fixed shifts or "1" flexible hours,
 * "workDays" (1 Monday .. 7 Sunday), "classes" [{"timeBucketCode", "name", "signInTime",
 * "signOutTime"}], "duration" (minutes of a flexible day), "signPoints" [{"name", "location" as
 * "longitude,latitude"}], "signRange" (metres), "photoRequirement"}.
 * newAttendanceManage/getDayAttendanceInfo4White.do answers an employee's day ("date", today when
 * none) from the rule and the signs: its shifts (a flexible day's one shift of type 1, also as the
 * flexible day with the minutes worked); newAttendanceManage/getPersonalWorkClassInfo.do the lines of
 * the employee's rule. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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
            long signTime = parseLong(req.param("signTime"), System.currentTimeMillis());
            sign.addProperty("signTime", String.valueOf(signTime));
            // The server's own clock at the sign: an open day's hours run from it, as the app's clock may differ.
            sign.addProperty("receivedAt", System.currentTimeMillis());
            JsonObject rule = rule(server, empCode);
            if (rule != null) {
                String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(signTime));
                sign.addProperty("timeBucketCode", shiftFor(server, rule, empCode, day, signType));
            }
            server.table("attendanceSigns").add(sign);
            return sign;
        });
        server.on("newAttendanceManage/getDayAttendanceInfo4White.do", req ->
                dayInfo(server, req.param("empCode"), day(req.param("date"))));
        server.on("newAttendanceManage/getPersonalWorkClassInfo.do", req -> {
            JsonObject rule = rule(server, req.param("empCode"));
            JsonObject info = new JsonObject();
            info.addProperty("configured", rule != null);
            info.addProperty("restDay", rule != null && !isWorkDay(rule, new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
            JsonArray items = new JsonArray();
            if (rule != null) {
                if ("1".equals(text(rule, "attendType"))) {
                    items.add(item(text(classes(rule).get(0).getAsJsonObject(), "name"), minutes(rule) / 60 + " h " + minutes(rule) % 60 + " min"));
                } else {
                    for (JsonElement e : classes(rule)) {
                        JsonObject shift = e.getAsJsonObject();
                        items.add(item(text(shift, "name"), text(shift, "signInTime") + " - " + text(shift, "signOutTime")));
                    }
                }
                for (JsonElement e : array(rule, "signPoints")) {
                    items.add(item(text(e.getAsJsonObject(), "name"), text(rule, "signRange") + " m"));
                }
            }
            info.add("ruleItems", items);
            return info;
        });
    }

    /** The employee's rule, else the enterprise's; null when neither exists. */
    private static JsonObject rule(CrmServer server, String empCode) {
        JsonObject enterprise = null;
        for (JsonElement e : server.table("attendanceRules")) {
            JsonObject rule = e.getAsJsonObject();
            String owner = text(rule, "empCode");
            if (owner == null) {
                enterprise = rule;
            } else if (owner.equals(empCode)) {
                return rule;
            }
        }
        return enterprise;
    }

    static JsonObject dayInfo(CrmServer server, String empCode, String day) {
        JsonObject info = new JsonObject();
        JsonObject rule = rule(server, empCode);
        if (rule == null) {
            info.addProperty("dayType", "");
            return info;
        }
        boolean workDay = isWorkDay(rule, day);
        boolean flexible = "1".equals(text(rule, "attendType"));
        info.addProperty("dayType", workDay ? "1" : "2");
        info.addProperty("workDay", workDay);
        info.addProperty("restDay", !workDay);
        info.addProperty("leave", false);
        info.addProperty("flexible", flexible);
        info.addProperty("signRange", text(rule, "signRange"));
        info.add("signPoints", array(rule, "signPoints"));
        info.addProperty("photoRequirement", text(rule, "photoRequirement"));
        List<JsonObject> signs = signs(server, empCode, day);
        if (flexible) {
            JsonObject shift = classes(rule).get(0).getAsJsonObject();
            JsonArray records = records(shift, signs);
            JsonObject flexibleDay = new JsonObject();
            flexibleDay.addProperty("title", text(shift, "name"));
            flexibleDay.addProperty("duration", minutes(rule));
            String in = text(records.get(0).getAsJsonObject(), "signTime");
            String out = text(records.get(1).getAsJsonObject(), "signTime");
            long worked = in.isEmpty() ? 0 : out.isEmpty()
                    ? System.currentTimeMillis() - records.get(0).getAsJsonObject().get("receivedAt").getAsLong()
                    : Long.parseLong(out) - Long.parseLong(in);
            flexibleDay.addProperty("workedMillis", worked);
            flexibleDay.addProperty("signErrorState", !out.isEmpty() && worked < minutes(rule) * 60000L);
            flexibleDay.add("signRecords", records);
            info.add("flexibleSignDay", flexibleDay);
        }
        JsonArray days = new JsonArray();
        for (JsonElement e : classes(rule)) {
            JsonObject shift = e.getAsJsonObject();
            JsonObject daySign = new JsonObject();
            daySign.addProperty("title", text(shift, "name"));
            daySign.addProperty("type", flexible ? 1 : 0);
            daySign.addProperty("minWorkMinutes", minutes(rule));
            daySign.addProperty("timeBucketCode", text(shift, "timeBucketCode"));
            daySign.addProperty("empCode", empCode);
            daySign.add("records", records(shift, signs));
            days.add(daySign);
        }
        info.add("daySignInfos", days);
        return info;
    }

    /** The shift's sign-in and sign-out, each with the latest sign of its type done for it. */
    private static JsonArray records(JsonObject shift, List<JsonObject> signs) {
        JsonArray records = new JsonArray();
        for (String type : new String[]{"0", "1"}) {
            String planned = text(shift, "0".equals(type) ? "signInTime" : "signOutTime");
            JsonObject record = new JsonObject();
            record.addProperty("planTime", planned);
            record.addProperty("scheduleTime", planned);
            record.addProperty("signIn", "0".equals(type));
            record.addProperty("signOut", "1".equals(type));
            record.addProperty("checkInRequired", "0".equals(type));
            record.addProperty("checkOutRequired", "1".equals(type));
            record.addProperty("signTime", "");
            for (JsonObject sign : signs) {
                if (type.equals(text(sign, "signType")) && text(shift, "timeBucketCode").equals(text(sign, "timeBucketCode"))) {
                    boolean outside = "1".equals(text(sign, "outOfRange"));
                    record.addProperty("signTime", text(sign, "signTime"));
                    record.addProperty("receivedAt", sign.has("receivedAt") ? text(sign, "receivedAt") : text(sign, "signTime"));
                    record.addProperty("poiName", text(sign, "poiName"));
                    record.addProperty("addressDesc", text(sign, "address"));
                    record.addProperty("note", text(sign, "remark"));
                    record.addProperty("locationStatus", outside ? "01" : "00");
                    record.addProperty("signWarn", outside);
                }
            }
            records.add(record);
        }
        return records;
    }

    /** The shift a new sign of the type goes to on the day. */
    private static String shiftFor(CrmServer server, JsonObject rule, String empCode, String day, String signType) throws CrmServer.Fail {
        List<JsonObject> signs = signs(server, empCode, day);
        String last = null;
        for (JsonElement e : classes(rule)) {
            String code = text(e.getAsJsonObject(), "timeBucketCode");
            boolean done = false;
            for (JsonObject sign : signs) {
                done |= signType.equals(text(sign, "signType")) && code.equals(text(sign, "timeBucketCode"));
            }
            if (!done) {
                return code;
            }
            last = code;
        }
        if ("0".equals(signType)) {
            throw new CrmServer.Fail("1", "every shift of the day is signed in");
        }
        return last;
    }

    private static List<JsonObject> signs(CrmServer server, String empCode, String day) {
        List<JsonObject> signs = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonElement e : server.table("attendanceSigns")) {
            JsonObject sign = e.getAsJsonObject();
            if (empCode != null && empCode.equals(text(sign, "empCode"))
                    && day.equals(format.format(new Date(parseLong(text(sign, "signTime"), 0))))) {
                signs.add(sign);
            }
        }
        return signs;
    }

    private static boolean isWorkDay(JsonObject rule, String day) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        } catch (ParseException e) {
            return false;
        }
        int weekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        for (JsonElement e : array(rule, "workDays")) {
            if (e.getAsInt() == weekday) {
                return true;
            }
        }
        return false;
    }

    private static String day(String date) throws CrmServer.Fail {
        if (date == null || date.isEmpty()) {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            format.parse(date);
        } catch (ParseException e) {
            throw new CrmServer.Fail("1", "date must be yyyy-MM-dd");
        }
        return date;
    }

    private static JsonObject item(String title, String content) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("content", content);
        return item;
    }

    private static JsonArray classes(JsonObject rule) {
        return array(rule, "classes");
    }

    private static int minutes(JsonObject rule) {
        return rule.has("duration") ? rule.get("duration").getAsInt() : 0;
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static long parseLong(String text, long fallback) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
