/* Stand-in server call of the schedule report's list of one employee's schedules
 * (report/searchScheduleListV64.do): the schedules (each day of a repeating one as
 * ScheduleRoutes.days gives it, as the counts below read them too) that the employee
 * ("employeeCode") executes, starting in the report's period ("dateType": today, yesterday, week,
 * month, lastMonth, or historyMonth with "historyMonth" as "2026-11"), whose name holds
 * "scheduleName" when given, in one of the states "status" (ScheduleRoutes.inState) and whose
 * type is one of "schType" when those are given. They are answered in one group keyed by the start of each day.
 * The employee status of the schedule report (report/scheduleReportEmployeeStatusWithAuthV64.do):
 * the employees (of "deptCode" when given, whose name holds "empName" when given) with schedules
 * in the period ("hasSchedule" "1") or without ("0"), each with its count of schedules of the
 * period ("scheduleType" when given), of those executed (reported: with an "exeScheduleId"), of the
 * others, and the reported share in percent; 20 to a page ("pageIndex" from 1). The schedule
 * report (report/scheduleReportWithAuthV64.do): the schedules of the period that the employees
 * execute, with those reported, and the employees with schedules in the period and those without. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import stubserver.CrmServer;

public class ScheduleReportRoutes {

    public static void register(final CrmServer server) {
        server.on("report/searchScheduleListV64.do", req -> {
            String empCode = req.param("employeeCode");
            if (empCode == null || empCode.isEmpty()) {
                throw new CrmServer.Fail("-1", "employeeCode is required");
            }
            long[] period = period(req.param("dateType"), req.param("historyMonth"));
            String name = req.param("scheduleName");
            JsonElement states = req.json.get("status");
            JsonElement types = req.json.get("schType");
            Map<Long, JsonArray> days = new TreeMap<>();
            for (JsonObject schedule : ScheduleRoutes.days(server, period[0], period[1] - 1)) {
                long start = schedule.has("startTime") ? schedule.get("startTime").getAsLong() : 0;
                if (!executes(schedule, empCode)
                        || (name != null && !name.isEmpty() && !text(schedule, "name").contains(name))
                        || !inStates(states, schedule) || !among(types, text(schedule, "type"))) {
                    continue;
                }
                long day = dayStart(start);
                if (!days.containsKey(day)) {
                    days.put(day, new JsonArray());
                }
                days.get(day).add(schedule);
            }
            JsonObject group = new JsonObject();
            for (Map.Entry<Long, JsonArray> day : days.entrySet()) {
                group.add(String.valueOf(day.getKey()), day.getValue());
            }
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject result = new JsonObject();
            result.add("groups", groups);
            return result;
        });
        server.on("report/scheduleReportEmployeeStatusWithAuthV64.do", req -> employeeStatus(server, req));
        server.on("report/scheduleReportWithAuthV64.do", req -> scheduleReport(server, req));
    }

    static JsonObject scheduleReport(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        long[] period = period(req.param("dateType"), req.param("historyMonth"));
        int count = 0;
        int reported = 0;
        JsonObject busy = group("1", "With schedules");
        JsonObject idle = group("0", "Without schedules");
        for (JsonElement e : server.table("employees")) {
            JsonObject employee = e.getAsJsonObject();
            boolean hasSchedule = false;
            for (JsonObject schedule : ScheduleRoutes.days(server, period[0], period[1] - 1)) {
                if (executes(schedule, text(employee, "code"))) {
                    hasSchedule = true;
                    count++;
                    if (!text(schedule, "exeScheduleId").isEmpty()) {
                        reported++;
                    }
                }
            }
            JsonObject member = new JsonObject();
            member.addProperty("employeeCode", text(employee, "code"));
            member.addProperty("employeeName", text(employee, "name"));
            JsonObject group = hasSchedule ? busy : idle;
            group.getAsJsonArray("employeeArr").add(member);
            group.addProperty("empCount", group.getAsJsonArray("employeeArr").size());
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("totalPlanCount", count);
        summary.addProperty("totalHaveReportCount", reported);
        summary.addProperty("notFinishCount", count - reported);
        summary.addProperty("schedulePlanPercent", count == 0 ? 0f : reported * 100f / count);
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        report.add("hasScheduleEmployees", busy);
        report.add("idleEmployees", idle);
        return report;
    }

    private static JsonObject group(String type, String desc) {
        JsonObject group = new JsonObject();
        group.addProperty("type", type);
        group.addProperty("desc", desc);
        group.addProperty("empCount", 0);
        group.add("employeeArr", new JsonArray());
        return group;
    }

    static JsonArray employeeStatus(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        long[] period = period(req.param("dateType"), req.param("historyMonth"));
        String deptCode = req.param("deptCode");
        String empName = req.param("empName");
        String scheduleType = req.param("scheduleType");
        boolean withSchedules = !"0".equals(req.param("hasSchedule"));
        int pageIndex;
        try {
            pageIndex = req.param("pageIndex") == null || req.param("pageIndex").isEmpty() ? 1 : Integer.parseInt(req.param("pageIndex"));
        } catch (NumberFormatException badPage) {
            throw new CrmServer.Fail("-1", "pageIndex is not a number: " + req.param("pageIndex"));
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("employees")) {
            JsonObject employee = e.getAsJsonObject();
            if ((deptCode != null && !deptCode.isEmpty() && !deptCode.equals(text(employee, "deptCode")))
                    || (empName != null && !empName.isEmpty() && !text(employee, "name").contains(empName))) {
                continue;
            }
            int count = 0;
            int reported = 0;
            for (JsonObject schedule : ScheduleRoutes.days(server, period[0], period[1] - 1)) {
                if (executes(schedule, text(employee, "code"))
                        && (scheduleType == null || scheduleType.isEmpty() || scheduleType.equals(text(schedule, "type")))) {
                    count++;
                    if (!text(schedule, "exeScheduleId").isEmpty()) {
                        reported++;
                    }
                }
            }
            if ((count > 0) != withSchedules) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("employeeCode", text(employee, "code"));
            row.addProperty("employeeName", text(employee, "name"));
            row.addProperty("scheduleCount", count);
            row.addProperty("hasReportCount", reported);
            row.addProperty("noReportCount", count - reported);
            row.addProperty("reportedPercent", count == 0 ? 0f : reported * 100f / count);
            row.addProperty("hasSchedule", count > 0 ? "1" : "0");
            rows.add(row);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * 20; i >= 0 && i < rows.size() && i < pageIndex * 20; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** The start (inclusive) and end (exclusive) of the report's period. */
    static long[] period(String dateType, String historyMonth) throws CrmServer.Fail {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        switch (dateType == null ? "" : dateType) {
            case "today":
                end.add(Calendar.DATE, 1);
                break;
            case "yesterday":
                start.add(Calendar.DATE, -1);
                break;
            case "week":
                start.setFirstDayOfWeek(Calendar.MONDAY);
                start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                if (start.after(end)) {
                    start.add(Calendar.DATE, -7);
                }
                end = (Calendar) start.clone();
                end.add(Calendar.DATE, 7);
                break;
            case "month":
                start.set(Calendar.DAY_OF_MONTH, 1);
                end = (Calendar) start.clone();
                end.add(Calendar.MONTH, 1);
                break;
            case "lastMonth":
                start.set(Calendar.DAY_OF_MONTH, 1);
                end = (Calendar) start.clone();
                start.add(Calendar.MONTH, -1);
                break;
            case "historyMonth":
                try {
                    String[] parts = historyMonth.split("-");
                    start.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
                } catch (RuntimeException badMonth) {
                    throw new CrmServer.Fail("-1", "historyMonth is not a month: " + historyMonth);
                }
                end = (Calendar) start.clone();
                end.add(Calendar.MONTH, 1);
                break;
            default:
                throw new CrmServer.Fail("-1", "unknown dateType: " + dateType);
        }
        return new long[]{start.getTimeInMillis(), end.getTimeInMillis()};
    }

    private static long dayStart(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static boolean executes(JsonObject schedule, String empCode) {
        if (!schedule.has("executors")) {
            return false;
        }
        for (JsonElement e : schedule.getAsJsonArray("executors")) {
            if (empCode.equals(text(e.getAsJsonObject(), "empCode"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the schedule is in one of the given states (ScheduleRoutes.inState); no list (or an
     * empty one) takes every schedule. */
    private static boolean inStates(JsonElement states, JsonObject schedule) {
        if (states == null || !states.isJsonArray() || states.getAsJsonArray().size() == 0) {
            return true;
        }
        for (JsonElement e : states.getAsJsonArray()) {
            if (ScheduleRoutes.inState(schedule, e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the value is one of the given list; no list (or an empty one) takes every value. */
    private static boolean among(JsonElement list, String value) {
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return true;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
