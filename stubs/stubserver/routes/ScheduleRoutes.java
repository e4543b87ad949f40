/* Stand-in server calls of schedules (table "schedules", each as the app's schedule with its
 * "scheduleId", "exeScheduleId" once executed, "type", "startTime", "state" {code,name} and
 * "executors" [{empCode,empName}]; ProjectRoutes answers a project's schedules; the list's search
 * keeps to the chosen state, work types and executors or departments) and of visit routes (table
 * "visitRoutes").
 * Starting a visit needs an unexecuted schedule (state 0): it gets an execution id and state 1;
 * ending needs state 1 and sets state 2. A repeating schedule's day is started and ended on its
 * own: kept in "scheduleDays" by the schedule and the day's start time, as the day list shows it
 * (days(), which the list's search, the home cards, the reports and a customer's, a contact's and
 * a project's schedules read too).
 * A new schedule (createSchedule.do) is kept with its name,
 * type, times, all-day flag ("isAllday"), executors, customers (the codes the form sends; a visit's address is its customer's) and
 * repeat (listed by getScheduleByUser.do on each day it repeats, up to its stop date), not started, and answered with
 * the filter that finds it and the schedule itself ("planSchedule"). A temporary visit (isTempVisit 1, with a customer of the table, from
 * now) is answered with the visit itself. The report setting of a work type ("1" visit ... "4"
 * training) is kept in "scheduleSettings" {type, statement, allowOtherTemplate, viewNothing,
 * factors: the assigned report templates}; a type with none set assigns nothing and allows any
 * template. The enterprise's visit settings (queryConfigDetail.do) are the one row of
 * "visitSettings" {recordStartEndInfo (2: visits are located at start and end),
 * recordReportStartLoc, allowOtherTemplate, locationRange}; none kept answers all of them off. */
package stubserver.routes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class ScheduleRoutes {

    public static void register(final CrmServer server) {
        server.on("schedule/getScheduleById.do", req -> find(server, "scheduleId", req.param("scheduleId")));
        server.on("schedule/getExeScheduleById.do", req -> find(server, "exeScheduleId", req.param("exeScheduleId")));
        server.on("schedule/startVisit.do", req -> {
            JsonObject schedule = visited(server, req);
            requireState(schedule, "0");
            if (text(schedule, "exeScheduleId") == null) {
                schedule.addProperty("exeScheduleId", "exe-" + text(schedule, "scheduleId")
                        + (schedule.has("repeat") ? "-" + schedule.get("startTime").getAsLong() : ""));
            }
            setState(schedule, "1", "Visiting");
            return schedule;
        });
        server.on("schedule/endVisit.do", req -> {
            JsonObject schedule = visited(server, req);
            requireState(schedule, "1");
            setState(schedule, "2", "Completed");
            return schedule;
        });
        server.on("schedule/getScheduleByUser.do", req -> {
            long start = Long.parseLong(req.param("startTime"));
            long end = Long.parseLong(req.param("endTime"));
            JsonArray list = new JsonArray();
            for (JsonObject day : days(server, start, end)) {
                if (forWhom(day, req) && (req.param("type") == null || req.param("type").equals(text(day, "type")))) {
                    list.add(day);
                }
            }
            return list;
        });
        server.on("schedule/searchScheduleList.do", req -> {
            boolean subordinates = "1".equals(req.param("sub"));
            // the state menu's code (VisitFragment.initMenuItems: 11 no progress, 12 progress, 2
            // unfinished, 3 completed, 1 revoked, 14 all) as inState's
            int menu = java.util.Arrays.asList("11", "12", "2", "3", "1").indexOf(req.param("status"));
            String status = menu < 0 ? "" : String.valueOf(menu + 1);
            JsonArray list = new JsonArray();
            for (JsonElement e : daysIn(server)) {
                JsonObject schedule = e.getAsJsonObject();
                if (executes(schedule, req.param("empCode")) != subordinates
                        && inState(schedule, status) && chosen(server, schedule, req)) {
                    list.add(schedule);
                }
            }
            return list;
        });
        server.on("visitroute/list.do", req -> server.table("visitRoutes"));
        server.on("scheduleSetting/queryConfigDetail.do", req -> {
            JsonArray kept = server.table("visitSettings");
            return kept.size() > 0 ? kept.get(0) : new JsonObject();
        });
        server.on("scheduleSetting/queryFactors.do", req -> {
            for (JsonElement e : server.table("scheduleSettings")) {
                if (e.getAsJsonObject().get("type").getAsString().equals(req.param("type"))) {
                    return e;
                }
            }
            JsonObject open = new JsonObject();
            open.addProperty("allowOtherTemplate", "1");
            open.addProperty("viewNothing", "0");
            open.add("factors", new JsonArray());
            return open;
        });
        server.on("schedule/createSchedule.do", req -> {
            JsonArray schedules = server.table("schedules");
            String id = "new-" + (schedules.size() + 1);
            JsonObject schedule = new JsonObject();
            schedule.addProperty("scheduleId", id);
            schedule.addProperty("name", req.param("name"));
            schedule.addProperty("type", req.param("type"));
            schedule.addProperty("describe", req.param("describe"));
            schedule.addProperty("startTime", Long.parseLong(req.param("startTime")));
            schedule.addProperty("endTime", Long.parseLong(req.param("endTime") != null ? req.param("endTime") : req.param("startTime")));
            schedule.addProperty("isAllday", req.param("isAllday"));
            JsonObject state = new JsonObject();
            state.addProperty("code", "0");
            state.addProperty("name", "Not started");
            schedule.add("state", state);
            JsonArray executors = new JsonArray();
            String given = req.param("executor");
            if (given != null && !given.isEmpty()) {
                for (JsonElement code : com.google.gson.JsonParser.parseString(given).getAsJsonArray()) {
                    JsonObject executor = new JsonObject();
                    executor.addProperty("empCode", code.getAsString());
                    for (JsonElement e : server.table("employees")) {
                        if (code.getAsString().equals(text(e.getAsJsonObject(), "code"))) {
                            executor.addProperty("empName", text(e.getAsJsonObject(), "name"));
                        }
                    }
                    executors.add(executor);
                }
            }
            schedule.add("executors", executors);
            String repeat = req.param("repeat");
            if (repeat != null && !repeat.isEmpty()) {
                schedule.add("repeat", com.google.gson.JsonParser.parseString(repeat));
                schedule.addProperty("isRepeat", "1");
            }
            // a temporary visit names its customer in "cusCode", the schedule form in the array "customer"
            JsonArray codes = array(req.param("customer"));
            if (req.param("cusCode") != null) {
                codes.add(req.param("cusCode"));
            }
            if (codes.size() > 0) {
                JsonArray customers = new JsonArray();
                for (JsonElement code : codes) {
                    for (JsonElement e : server.table("customers")) {
                        if (code.getAsString().equals(text(e.getAsJsonObject(), "code"))) {
                            JsonObject customer = new JsonObject();
                            customer.addProperty("code", code.getAsString());
                            customer.addProperty("name", text(e.getAsJsonObject(), "name"));
                            customers.add(customer);
                            if ("1".equals(req.param("type"))) {
                                schedule.addProperty("address", text(e.getAsJsonObject(), "address"));
                            }
                        }
                    }
                }
                if (customers.size() < codes.size()) {
                    throw new CrmServer.Fail("1", "no such customer");
                }
                schedule.add("customers", customers);
            }
            schedules.add(schedule);
            if ("1".equals(req.param("isTempVisit"))) {
                schedule.addProperty("isTempVisit", "1");
                schedule.addProperty("exeScheduleId", "exe-" + id);
                return schedule;
            }
            JsonObject filter = new JsonObject();
            filter.addProperty("scheduleId", id);
            // with the schedule made, as the creator's own plan ("selfSubDiv" 1), for the app's local store
            JsonObject plan = schedule.deepCopy();
            plan.addProperty("id", id);
            plan.addProperty("selfSubDiv", "1");
            JsonArray planSchedule = new JsonArray();
            planSchedule.add(plan);
            filter.add("planSchedule", planSchedule);
            return filter;
        });
    }

    /** Every schedule's days that start from "from" up to "to" (both included), as the day's list
     * (getScheduleByUser.do) shows them: a schedule that is not repeated itself, each day of a
     * repeating one as kept once started. All of them (to Long.MAX_VALUE) take a repeat with no
     * stop date up to the end of today. */
    static List<JsonObject> days(CrmServer server, long from, long to) {
        List<JsonObject> days = new ArrayList<>();
        for (JsonElement e : server.table("schedules")) {
            for (JsonObject day : occurrences(server, e.getAsJsonObject(), to)) {
                long startTime = day.has("startTime") ? day.get("startTime").getAsLong() : 0;
                if (startTime >= from && startTime <= to) {
                    days.add(day);
                }
            }
        }
        return days;
    }

    /** The days (days()) that start within a period {from, to}, "to" not included, or all of them
     * (up to today's end for a repeat with no stop date) when none or an open one (Long.MAX_VALUE)
     * is given, as an array. */
    static JsonArray daysIn(CrmServer server, long... period) {
        JsonArray days = new JsonArray();
        boolean open = period.length == 0 || period[1] == Long.MAX_VALUE;
        for (JsonObject day : days(server, period.length == 0 ? Long.MIN_VALUE : period[0], open ? Long.MAX_VALUE : period[1] - 1)) {
            days.add(day);
        }
        return days;
    }

    /** The schedule on each day it falls, from its start up to the given time: once, or, with a
     * "repeat" {type: "1" daily, "2" weekly, "3" monthly, "4" yearly, endTime: the local midnight
     * of the stop date, or "" for none}, again each cycle until the stop date's end (without one, up
     * to the given time, or to today's end when all are asked for, Long.MAX_VALUE), each a copy
     * with its own start and end time, or the day as kept once started. */
    private static List<JsonObject> occurrences(CrmServer server, JsonObject schedule, long until) {
        List<JsonObject> days = new ArrayList<>();
        JsonObject repeat = schedule.has("repeat") ? schedule.getAsJsonObject("repeat") : null;
        String type = repeat == null ? null : text(repeat, "type");
        if (type == null) {
            days.add(schedule);
            return days;
        }
        int[] fields = {0, Calendar.DATE, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
        String stop = text(repeat, "endTime");
        boolean stops = stop != null && !stop.isEmpty();
        if (stops || until == Long.MAX_VALUE) {
            Calendar dayAfter = Calendar.getInstance();
            dayAfter.setTimeInMillis(stops ? Long.parseLong(stop) : ReportChartRoutes.today()[0]);
            dayAfter.add(Calendar.DATE, 1);
            until = Math.min(until, dayAfter.getTimeInMillis() - 1);
        }
        long start = schedule.get("startTime").getAsLong();
        Calendar next = Calendar.getInstance();
        for (int n = 0; ; n++) {
            next.setTimeInMillis(start);
            next.add(fields[Integer.parseInt(type)], n);
            if (n > 0 && next.getTimeInMillis() > until) {
                return days;
            }
            days.add(day(server, schedule, next.getTimeInMillis()));
        }
    }

    /** A repeating schedule's day of the given start time: as kept once started, or else a copy
     * not started, with its own start and end time. */
    private static JsonObject day(CrmServer server, JsonObject schedule, long startTime) {
        for (JsonElement e : server.table("scheduleDays")) {
            JsonObject kept = e.getAsJsonObject();
            if (text(schedule, "scheduleId").equals(text(kept, "scheduleId")) && kept.get("startTime").getAsLong() == startTime) {
                return kept;
            }
        }
        long start = schedule.get("startTime").getAsLong();
        JsonObject day = schedule.deepCopy();
        day.addProperty("startTime", startTime);
        day.addProperty("endTime", startTime + (schedule.has("endTime") ? schedule.get("endTime").getAsLong() - start : 0));
        return day;
    }

    /** The schedule that the call names: by its execution id, or by its id, a repeating one's day
     * by the day's start time ("startTime"), kept from now on. */
    private static JsonObject visited(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String exeScheduleId = req.param("exeScheduleId");
        if (exeScheduleId != null) {
            return find(server, "exeScheduleId", exeScheduleId);
        }
        JsonObject schedule = find(server, "scheduleId", req.param("scheduleId"));
        if (!schedule.has("repeat") || req.param("startTime") == null) {
            return schedule;
        }
        JsonObject day = day(server, schedule, Long.parseLong(req.param("startTime")));
        if (!server.table("scheduleDays").contains(day)) {
            server.table("scheduleDays").add(day);
        }
        return day;
    }

    private static JsonObject find(CrmServer server, String field, String value) throws CrmServer.Fail {
        for (String table : new String[]{"schedules", "scheduleDays"}) {
            for (JsonElement e : server.table(table)) {
                if (value != null && value.equals(text(e.getAsJsonObject(), field))) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new CrmServer.Fail("1", "no such schedule: " + value);
    }

    /** The people asked for ("empCodes", a JSON array) execute it; else the user ("empCode") does,
     * or, with "sub" "1", someone else (the user's subordinates). */
    private static boolean forWhom(JsonObject schedule, CrmServer.Request req) {
        String codes = req.param("empCodes");
        if (codes != null && !codes.isEmpty()) {
            for (JsonElement code : com.google.gson.JsonParser.parseString(codes).getAsJsonArray()) {
                if (executes(schedule, code.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        return executes(schedule, req.param("empCode")) != "1".equals(req.param("sub"));
    }

    /** Whether a schedule passes the list's chosen "filters" [{type, code}]: one of the chosen
     * work types ("schedule_type") and one of the chosen employees ("employeeCode", or a chosen
     * department's code, standing for its people) as executor, where any are chosen; the "0" and
     * "-1" entries stand for all. */
    private static boolean chosen(CrmServer server, JsonObject schedule, CrmServer.Request req) {
        boolean typeChosen = false, typeMatches = false, employeeChosen = false, employeeMatches = false;
        for (JsonElement e : array(req.param("filters"))) {
            String type = text(e.getAsJsonObject(), "type");
            String code = text(e.getAsJsonObject(), "code");
            if ("0".equals(code) || "-1".equals(code)) {
                continue;
            }
            if ("schedule_type".equals(type)) {
                typeChosen = true;
                typeMatches |= code.equals(text(schedule, "type"));
            } else if ("employeeCode".equals(type)) {
                employeeChosen = true;
                employeeMatches |= executes(schedule, code);
                for (JsonElement employee : server.table("employees")) {
                    employeeMatches |= code.equals(text(employee.getAsJsonObject(), "deptCode"))
                            && executes(schedule, text(employee.getAsJsonObject(), "code"));
                }
            }
        }
        return (!typeChosen || typeMatches) && (!employeeChosen || employeeMatches);
    }

    /** Whether a schedule is in the state of a code of the schedule report's list
     * (ScheduleListPresenter.mapStatusToCode): "1" not reported (not executed), "2" reported
     * (executed), "3" unfinished (state 0 or 1), "4" completed (2), "5" revoked (3), "6" visiting
     * (1), "7" visited (5), "8" lacking its report ("lackReport" 1); "" any. */
    static boolean inState(JsonObject schedule, String code) {
        String state = stateCode(schedule);
        switch (code) {
            case "1":
                return text(schedule, "exeScheduleId") == null;
            case "2":
                return text(schedule, "exeScheduleId") != null;
            case "3":
                return "0".equals(state) || "1".equals(state);
            case "4":
                return "2".equals(state);
            case "5":
                return "3".equals(state);
            case "6":
                return "1".equals(state);
            case "7":
                return "5".equals(state);
            case "8":
                return "1".equals(text(schedule, "lackReport"));
            default:
                return true;
        }
    }

    private static boolean executes(JsonObject schedule, String empCode) {
        if (schedule.has("executors")) {
            for (JsonElement executor : schedule.getAsJsonArray("executors")) {
                if (executor.getAsJsonObject().get("empCode").getAsString().equals(empCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void requireState(JsonObject schedule, String code) throws CrmServer.Fail {
        if (!code.equals(stateCode(schedule))) {
            throw new CrmServer.Fail("1", "the schedule is in another state");
        }
    }

    private static String stateCode(JsonObject schedule) {
        return schedule.has("state") ? text(schedule.getAsJsonObject("state"), "code") : null;
    }

    private static void setState(JsonObject schedule, String code, String name) {
        JsonObject state = new JsonObject();
        state.addProperty("code", code);
        state.addProperty("name", name);
        schedule.add("state", state);
    }

    private static JsonArray array(String json) {
        return json == null || json.isEmpty() ? new JsonArray() : com.google.gson.JsonParser.parseString(json).getAsJsonArray();
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
