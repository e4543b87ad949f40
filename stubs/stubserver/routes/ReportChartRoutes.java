/* Stand-in server calls of the list reports of the report list (report.ReportRowsActivity), each
 * answered as rows {"code", "name", "value"} counted from what the server keeps, in this month (the
 * "dateType" month that the app asks):
 * report/employeeLocationStatus.do: each employee with the time of his last located point today
 * ("trackPoints", kept as AttendTrackRoutes reads them), "-" without one;
 * report/visitReportHomePage.do: the visits executed ("schedules" of type "1" with an
 * "exeScheduleId", by "startTime") today, this week and this month;
 * report/customerVisitReportHomePage.do: each customer with this month's visits to it (the
 * schedule's "customerCode" or its project's customer, and those of its "customers");
 * report/visitRankHomePage.do: the employees by the visits they executed this month, most first;
 * report/customerAddRankReportHomePage.do: the employees by the customers added this month
 * ("createdOn") that they follow, most first;
 * report/employeeElectronicFenceStatus.do: each employee against the fence of his attendance rule
 * today: "in" when his last sign today ("attendanceSigns") was within its range, "out" when out of
 * it ("outOfRange" 1), "-" without a sign;
 * report/employeeTrajectoryReportHomePage.do: each employee with his located points of today;
 * report/workExecuteReportHomePage.do: each employee with the schedules (any type) he executed today.
 * The row names of the periods and the words "in", "out" and "-" are ours. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.CrmServer;

public class ReportChartRoutes {

    public static void register(final CrmServer server) {
        server.on("report/employeeLocationStatus.do", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject employee : employees(server)) {
                String last = null;
                for (String time : todaysPoints(server, text(employee, "code"))) {
                    last = last == null || time.compareTo(last) > 0 ? time : last;
                }
                rows.add(row(employee, last == null ? "-" : last.substring(11)));
            }
            return rows;
        });
        server.on("report/visitReportHomePage.do", req -> {
            Calendar now = Calendar.getInstance();
            long[] today = ReportRoutes.span(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), Calendar.DAY_OF_MONTH, 1);
            Calendar monday = Calendar.getInstance();
            monday.setTimeInMillis(today[0]);
            monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            long[] week = {monday.getTimeInMillis(), monday.getTimeInMillis() + 7L * 24 * 3600 * 1000};
            int[] counts = new int[3];
            for (JsonObject visit : visits(server)) {
                long time = ReportRoutes.number(visit, "startTime");
                counts[0] += ReportRoutes.within(time, today) ? 1 : 0;
                counts[1] += ReportRoutes.within(time, week) ? 1 : 0;
                counts[2] += ReportRoutes.within(time, thisMonth()) ? 1 : 0;
            }
            JsonArray rows = new JsonArray();
            String[] names = {"today", "this week", "this month"};
            for (int i = 0; i < names.length; i++) {
                JsonObject period = new JsonObject();
                period.addProperty("code", String.valueOf(i));
                period.addProperty("name", names[i]);
                rows.add(row(period, String.valueOf(counts[i])));
            }
            return rows;
        });
        server.on("report/customerVisitReportHomePage.do", req -> {
            JsonArray rows = new JsonArray();
            for (JsonElement c : server.table("customers")) {
                JsonObject customer = c.getAsJsonObject();
                int count = 0;
                for (JsonObject visit : visits(server)) {
                    if (ReportRoutes.within(ReportRoutes.number(visit, "startTime"), thisMonth())
                            && customersOf(server, visit).contains(text(customer, "code"))) {
                        count++;
                    }
                }
                rows.add(row(customer, String.valueOf(count)));
            }
            return rows;
        });
        server.on("report/visitRankHomePage.do", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject employee : employees(server)) {
                rows.add(row(employee, String.valueOf(monthsVisits(server, text(employee, "code")))));
            }
            return ranked(rows);
        });
        server.on("report/customerAddRankReportHomePage.do", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject employee : employees(server)) {
                rows.add(row(employee, String.valueOf(monthsNewCustomers(server, text(employee, "code")))));
            }
            return ranked(rows);
        });
        server.on("report/employeeElectronicFenceStatus.do", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject employee : employees(server)) {
                rows.add(row(employee, fenceStatus(server, text(employee, "code"))));
            }
            return rows;
        });
        server.on("report/workExecuteReportHomePage.do", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject employee : employees(server)) {
                rows.add(row(employee, String.valueOf(todaysWork(server, text(employee, "code")))));
            }
            return rows;
        });
        server.on("report/employeeTrajectoryReportHomePage.do", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject employee : employees(server)) {
                rows.add(row(employee, String.valueOf(todaysPoints(server, text(employee, "code")).size())));
            }
            return rows;
        });
    }

    /** The visits the employee executed this month. */
    static int monthsVisits(CrmServer server, String empCode) {
        int count = 0;
        for (JsonObject visit : visits(server)) {
            if (ReportRoutes.within(ReportRoutes.number(visit, "startTime"), thisMonth()) && executes(visit, empCode)) {
                count++;
            }
        }
        return count;
    }

    /** The customers added this month ("createdOn") that the employee follows. */
    static int monthsNewCustomers(CrmServer server, String empCode) {
        int count = 0;
        for (JsonElement c : server.table("customers")) {
            JsonObject customer = c.getAsJsonObject();
            JsonElement followers = customer.get("followUpCodes");
            if (followers != null && followers.isJsonArray() && followers.getAsJsonArray().contains(new JsonPrimitive(empCode))
                    && ReportRoutes.within(ReportRoutes.number(customer, "createdOn"), thisMonth())) {
                count++;
            }
        }
        return count;
    }

    /** "in" or "out" by the employee's last attendance sign today, "-" without one. */
    static String fenceStatus(CrmServer server, String empCode) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String status = "-";
        long last = 0;
        for (JsonElement s : server.table("attendanceSigns")) {
            JsonObject sign = s.getAsJsonObject();
            long time = ReportRoutes.number(sign, "signTime");
            if (empCode.equals(text(sign, "empCode")) && time >= last
                    && today.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time)))) {
                last = time;
                status = "1".equals(text(sign, "outOfRange")) ? "out" : "in";
            }
        }
        return status;
    }

    /** The schedules of any type that the employee executed today. */
    static int todaysWork(CrmServer server, String empCode) {
        int count = 0;
        for (JsonElement s : ScheduleRoutes.daysIn(server, today())) {
            JsonObject schedule = s.getAsJsonObject();
            if (text(schedule, "exeScheduleId") != null && ReportRoutes.within(ReportRoutes.number(schedule, "startTime"), today())
                    && executes(schedule, empCode)) {
                count++;
            }
        }
        return count;
    }

    static long[] today() {
        Calendar now = Calendar.getInstance();
        return ReportRoutes.span(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), Calendar.DAY_OF_MONTH, 1);
    }

    static List<JsonObject> employees(CrmServer server) {
        List<JsonObject> employees = new ArrayList<>();
        for (JsonElement e : server.table("employees")) {
            employees.add(e.getAsJsonObject());
        }
        return employees;
    }

    /** The times ("2026-12-15 09:30") of the employee's located points of today. */
    static List<String> todaysPoints(CrmServer server, String empCode) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        List<String> times = new ArrayList<>();
        for (JsonElement p : server.table("trackPoints")) {
            JsonObject point = p.getAsJsonObject();
            String time = AttendTrackRoutes.pointTime(point);
            if (empCode.equals(text(point, "empCode")) && time.startsWith(today)) {
                times.add(time);
            }
        }
        return times;
    }

    /** The executed visits: schedules of type "1" with an execution, each day of a repeat as ScheduleRoutes.days gives it. */
    static List<JsonObject> visits(CrmServer server) {
        List<JsonObject> visits = new ArrayList<>();
        for (JsonElement s : ScheduleRoutes.daysIn(server)) {
            JsonObject schedule = s.getAsJsonObject();
            if ("1".equals(text(schedule, "type")) && text(schedule, "exeScheduleId") != null) {
                visits.add(schedule);
            }
        }
        return visits;
    }

    static boolean executes(JsonObject visit, String empCode) {
        JsonElement executors = visit.get("executors");
        for (int i = 0; executors != null && executors.isJsonArray() && i < executors.getAsJsonArray().size(); i++) {
            if (empCode.equals(text(executors.getAsJsonArray().get(i).getAsJsonObject(), "empCode"))) {
                return true;
            }
        }
        return false;
    }

    /** The customers of a visit: its "customerCode" (or its project's customer) and those of its "customers". */
    static List<String> customersOf(CrmServer server, JsonObject visit) {
        String customerCode = text(visit, "customerCode");
        for (JsonElement p : CustomerRoutes.where(server.table("projects"), "projectId", String.valueOf(text(visit, "projectId")))) {
            customerCode = text(p.getAsJsonObject().getAsJsonObject("customer"), "code");
        }
        List<String> codes = new ArrayList<>();
        if (customerCode != null) {
            codes.add(customerCode);
        }
        JsonElement customers = visit.get("customers");
        for (int i = 0; customers != null && customers.isJsonArray() && i < customers.getAsJsonArray().size(); i++) {
            String code = text(customers.getAsJsonArray().get(i).getAsJsonObject(), "code");
            if (code != null && !codes.contains(code)) {
                codes.add(code);
            }
        }
        return codes;
    }

    static long[] thisMonth() {
        Calendar now = Calendar.getInstance();
        return ReportRoutes.span(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1, Calendar.MONTH, 1);
    }

    private static JsonArray ranked(List<JsonObject> rows) {
        rows.sort((a, b) -> Integer.parseInt(text(b, "value")) - Integer.parseInt(text(a, "value")));
        JsonArray ranked = new JsonArray();
        for (JsonObject row : rows) {
            ranked.add(row);
        }
        return ranked;
    }

    private static JsonObject row(JsonObject item, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("code", text(item, "code"));
        row.addProperty("name", text(item, "name"));
        row.addProperty("value", value);
        return row;
    }

    private static String text(JsonObject o, String field) {
        return ReportRoutes.text(o, field);
    }
}
