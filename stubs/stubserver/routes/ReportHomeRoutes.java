/* Stand-in server calls of the home page report cards (report.HomePageReportFragment): a card's
 * three figures, counted for the asking employee from what the server keeps. "F_CUSTOMER_ALL":
 * the customers the employee follows ("followUpCodes"), all customers, and the customers of the
 * employee's department; "F_NEW_CUSTOMER" the same of the customers added this month.
 * "F_VISITS_STATIS": the visits (executed schedules of type "1") that the employee executed today,
 * this month, and in all. "F_VISIT_RANKINGS" / "F_NEW_CUSTOMER_RANKINGS": his visits / new
 * customers of this month, his rank and the employees. "F_CUSTOMER_VISITED": the customers, those
 * visited this month and the others. "F_ATTENDANCD_STATIS": the employees, those at work today and
 * the absent (as report/attendV63Report.do counts them). Of the employees today (as
 * ReportChartRoutes counts them): "F_LOCATION" all, located, not located; "F_EMPLOYEE_TRACK" with a
 * track, the located points, without a track; "F_WORK_TRACK" those who executed work, the work
 * executed, those located; "F_EMPLOYEE_GEO_FENCE" in, out, without a sign; "F_SUBORDINATES_PLAN"
 * the schedules they execute today, the reported ones and the others. Another code is refused.
 * The schedules are read as ScheduleRoutes.days gives them, each day of a repeat on its own.
 * The titles and names of the figures are ours.
 * The plug-in reports (report/getPluginReportData.do, by "serviceId"): each service of the enabled
 * installed plug-ins ("installedPlugins") that names what it counts ("report"; "visits", ours, is
 * the one counted) is a home page report; its card counts, for the employee signed in last, the
 * visits (schedules of type "1") he executes, those executed ("exeScheduleId") and their customers,
 * under the service's name, and opens the service's page ("mobileUrl").
 * The charts of the CRM home page (report/v620/homepageReport.do, by "reportType"), for the employee
 * signed in last: "1" the open projects he directs by sales stage, "2" by contact period; "3" his
 * goal of this month against his receipts of the month; "4" his receipts of the period
 * (projectFilter's startDate to endDate), confirmed or not, against his goals of its months; "5" his
 * receipts of the period against the period before and his best earlier period ("reportDateType":
 * month, quarter or year), with his rank among the employees. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubserver.CrmServer;

public class ReportHomeRoutes {

    /** The report codes that a home page card shows. */
    static final List<String> CODES = Arrays.asList("F_CUSTOMER_ALL", "F_NEW_CUSTOMER", "F_VISITS_STATIS",
            "F_VISIT_RANKINGS", "F_NEW_CUSTOMER_RANKINGS", "F_ATTENDANCD_STATIS", "F_CUSTOMER_VISITED",
            "F_LOCATION", "F_EMPLOYEE_TRACK", "F_WORK_TRACK", "F_EMPLOYEE_GEO_FENCE", "F_SUBORDINATES_PLAN");

    private static final int PLUGIN_ENABLED = 1;

    public static void register(final CrmServer server) {
        server.on("report/homePageReport.do", req -> {
            String code = req.param("code");
            String empCode = req.param("empCode");
            switch (String.valueOf(code)) {
                case "F_CUSTOMER_ALL":
                    return customers(server, empCode, null);
                case "F_NEW_CUSTOMER":
                    return customers(server, empCode, ReportChartRoutes.thisMonth());
                case "F_VISITS_STATIS":
                    return visits(server, empCode);
                case "F_VISIT_RANKINGS":
                case "F_NEW_CUSTOMER_RANKINGS":
                    return rank(server, empCode, "F_VISIT_RANKINGS".equals(code));
                case "F_ATTENDANCD_STATIS":
                    return attendance(server);
                case "F_CUSTOMER_VISITED":
                    return visitedCustomers(server);
                default:
                    return today(server, code);
            }
        });
        server.on("report/getPluginReportData.do", req -> pluginReport(server, req.param("serviceId")));
        server.on("report/v620/homepageReport.do", req -> {
            String empCode = server.store.get("signedIn").getAsString();
            JsonObject filter = req.json.getAsJsonObject("projectFilter");
            String type = String.valueOf(req.param("reportType"));
            switch (type) {
                case "1":
                    return stages(server, empCode, "salesStage", "stages");
                case "2":
                    return stages(server, empCode, "contactPeriod", "contactConditions");
                case "3":
                    return target(server, empCode);
                case "4":
                    return latest(server, empCode, filter);
                case "5":
                    return comparison(server, empCode, filter);
                default:
                    throw new CrmServer.Fail("1", "no home page chart " + type);
            }
        });
    }

    private static JsonObject stages(CrmServer server, String empCode, String stageField, String name) {
        ReportRoutes.Group own = new ReportRoutes.Group(empCode, empCode, "1");
        own.employees.add(empCode);
        List<String[]> stages = ReportRoutes.stages(server, stageField);
        JsonArray datas = ReportRoutes.stageRow(server, own, stages, stageField, false).getAsJsonArray("stageDatas");
        JsonArray items = new JsonArray();
        for (int i = 0; i < stages.size(); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("code", stages.get(i)[0]);
            item.addProperty("name", stages.get(i)[1]);
            item.addProperty("count", datas.get(i).getAsJsonObject().get("count").getAsString());
            item.addProperty("amount", datas.get(i).getAsJsonObject().get("amount").getAsString());
            items.add(item);
        }
        JsonObject report = new JsonObject();
        report.add(name, items);
        return report;
    }

    private static JsonObject target(CrmServer server, String empCode) {
        Calendar now = Calendar.getInstance();
        long[] month = ReportRoutes.span(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1, Calendar.MONTH, 1);
        JsonObject report = new JsonObject();
        report.addProperty("goalAmount", String.valueOf(goals(server, empCode, month)));
        report.addProperty("returnAmount", String.valueOf(receipts(server, empCode, month, null)));
        report.add("evaluationAmount", new JsonArray());
        return report;
    }

    private static JsonObject latest(CrmServer server, String empCode, JsonObject filter) {
        long[] period = {Long.parseLong(ReportRoutes.text(filter, "startDate")), Long.parseLong(ReportRoutes.text(filter, "endDate")) + 1};
        double confirmed = receipts(server, empCode, period, true);
        double unconfirmed = receipts(server, empCode, period, false);
        JsonObject report = new JsonObject();
        report.addProperty("confirmedAmount", confirmed);
        report.addProperty("unconfirmedAmount", unconfirmed);
        report.addProperty("totalAmount", confirmed + unconfirmed);
        report.addProperty("goalAmount", goals(server, empCode, period));
        return report;
    }

    private static JsonObject comparison(CrmServer server, String empCode, JsonObject filter) {
        String dateType = ReportRoutes.text(filter, "reportDateType");
        int months = "year".equals(dateType) ? 12 : "quarter".equals(dateType) ? 3 : 1;
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(Long.parseLong(ReportRoutes.text(filter, "startDate")));
        int current = (start.get(Calendar.YEAR) * 12 + start.get(Calendar.MONTH)) / months;
        Map<String, Map<Integer, Double>> byEmployee = new HashMap<>();
        for (JsonElement e : server.table("employees")) {
            byEmployee.put(ReportRoutes.text(e.getAsJsonObject(), "code"), new TreeMap<>());
        }
        for (JsonElement r : server.table("receiptRecords")) {
            JsonObject receipt = r.getAsJsonObject();
            Map<Integer, Double> periods = byEmployee.get(ReportRoutes.payee(receipt));
            if (periods != null) {
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(ReportRoutes.number(receipt, "receiptsDate"));
                periods.merge((time.get(Calendar.YEAR) * 12 + time.get(Calendar.MONTH)) / months,
                        Double.parseDouble(ReportRoutes.text(receipt, "receiptsPrice")), Double::sum);
            }
        }
        Map<Integer, Double> own = byEmployee.getOrDefault(empCode, new TreeMap<>());
        double period = own.getOrDefault(current, 0d);
        double best = 0;
        for (Map.Entry<Integer, Double> earlier : own.entrySet()) {
            if (earlier.getKey() < current) {
                best = Math.max(best, earlier.getValue());
            }
        }
        int rank = 1;
        for (Map<Integer, Double> other : byEmployee.values()) {
            if (other.getOrDefault(current, 0d) > period) {
                rank++;
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("period", period);
        report.addProperty("lastPeriod", own.getOrDefault(current - 1, 0d));
        report.addProperty("historyBestPeriod", best);
        report.addProperty("rank", rank);
        return report;
    }

    /** The employee's goals of the months that begin within the period. */
    private static double goals(CrmServer server, String empCode, long[] period) {
        double amount = 0;
        for (JsonElement g : server.table("goals")) {
            JsonObject goal = g.getAsJsonObject();
            String[] month = String.valueOf(ReportRoutes.text(goal, "month")).split("-");
            if (empCode.equals(ReportRoutes.text(goal, "empCode")) && month.length == 2 && ReportRoutes.within(
                    ReportRoutes.span(Integer.parseInt(month[0]), Integer.parseInt(month[1]) - 1, 1, Calendar.MONTH, 1)[0], period)) {
                amount += Double.parseDouble(ReportRoutes.text(goal, "goalAmount"));
            }
        }
        return amount;
    }

    /** The employee's receipts within the period: confirmed ones (approveStatus 1), the others, or all (null). */
    private static double receipts(CrmServer server, String empCode, long[] period, Boolean confirmed) {
        double amount = 0;
        for (JsonElement r : server.table("receiptRecords")) {
            JsonObject receipt = r.getAsJsonObject();
            if (empCode.equals(ReportRoutes.payee(receipt)) && ReportRoutes.within(ReportRoutes.number(receipt, "receiptsDate"), period)
                    && (confirmed == null || confirmed == "1".equals(ReportRoutes.text(receipt, "approveStatus")))) {
                amount += Double.parseDouble(ReportRoutes.text(receipt, "receiptsPrice"));
            }
        }
        return amount;
    }

    /** The enterprise's cards of today, each counted over the employees. */
    private static JsonObject today(CrmServer server, String code) throws CrmServer.Fail {
        List<JsonObject> employees = ReportChartRoutes.employees(server);
        int[] counts = new int[3];
        for (JsonObject employee : employees) {
            String empCode = ReportRoutes.text(employee, "code");
            int points = ReportChartRoutes.todaysPoints(server, empCode).size();
            int work = ReportChartRoutes.todaysWork(server, empCode);
            String fence = ReportChartRoutes.fenceStatus(server, empCode);
            switch (String.valueOf(code)) {
                case "F_LOCATION":
                    counts[points > 0 ? 1 : 2]++;
                    break;
                case "F_EMPLOYEE_TRACK":
                    counts[points > 0 ? 0 : 2]++;
                    counts[1] += points;
                    break;
                case "F_WORK_TRACK":
                    counts[0] += work > 0 ? 1 : 0;
                    counts[1] += work;
                    counts[2] += points > 0 ? 1 : 0;
                    break;
                case "F_EMPLOYEE_GEO_FENCE":
                    counts["in".equals(fence) ? 0 : "out".equals(fence) ? 1 : 2]++;
                    break;
                case "F_SUBORDINATES_PLAN":
                    for (JsonObject schedule : ScheduleRoutes.days(server, ReportChartRoutes.today()[0], ReportChartRoutes.today()[1] - 1)) {
                        if (ReportChartRoutes.executes(schedule, empCode)) {
                            counts[0]++;
                            counts[ReportRoutes.text(schedule, "exeScheduleId") != null ? 1 : 2]++;
                        }
                    }
                    break;
                default:
                    throw new CrmServer.Fail("1", "no home page report " + code);
            }
        }
        switch (String.valueOf(code)) {
            case "F_LOCATION":
                return summary("Locations", "employees today", item("employees", employees.size()),
                        item("located", counts[1]), item("not located", counts[2]));
            case "F_EMPLOYEE_TRACK":
                return summary("Tracks", "employees today", item("with a track", counts[0]),
                        item("located points", counts[1]), item("without a track", counts[2]));
            case "F_WORK_TRACK":
                return summary("Work track", "employees today", item("at work", counts[0]),
                        item("work executed", counts[1]), item("located", counts[2]));
            case "F_EMPLOYEE_GEO_FENCE":
                return summary("Electronic fence", "employees today", item("in", counts[0]),
                        item("out", counts[1]), item("no sign", counts[2]));
            default:
                return summary("Schedules", "employees today", item("schedules", counts[0]),
                        item("reported", counts[1]), item("not reported", counts[2]));
        }
    }

    /** Today's attendance as the attendance report counts it. */
    private static JsonObject attendance(CrmServer server) {
        JsonArray rows = ReportRoutes.attendance(server, null);
        int atWork = 0;
        for (JsonElement row : rows) {
            atWork += row.getAsJsonObject().get("normal").getAsInt();
        }
        return summary("Attendance", "employees today", item("employees", rows.size()),
                item("at work", atWork), item("absent", rows.size() - atWork));
    }

    /** The customers visited this month, as the visited customers report counts them. */
    private static JsonObject visitedCustomers(CrmServer server) {
        JsonArray customers = server.table("customers");
        int visited = 0;
        for (JsonElement c : customers) {
            String customerCode = ReportRoutes.text(c.getAsJsonObject(), "code");
            for (JsonObject visit : ReportChartRoutes.visits(server)) {
                if (ReportRoutes.within(ReportRoutes.number(visit, "startTime"), ReportChartRoutes.thisMonth())
                        && ReportChartRoutes.customersOf(server, visit).contains(customerCode)) {
                    visited++;
                    break;
                }
            }
        }
        return summary("Visited customers", "customers this month", item("customers", customers.size()),
                item("visited", visited), item("not visited", customers.size() - visited));
    }

    /** The employee's visits or new customers of this month, with his rank among the employees. */
    private static JsonObject rank(CrmServer server, String empCode, boolean visits) {
        int own = 0;
        int rank = 1;
        List<JsonObject> employees = ReportChartRoutes.employees(server);
        int[] counts = new int[employees.size()];
        for (int i = 0; i < counts.length; i++) {
            String code = ReportRoutes.text(employees.get(i), "code");
            counts[i] = visits ? ReportChartRoutes.monthsVisits(server, code) : ReportChartRoutes.monthsNewCustomers(server, code);
            if (code.equals(empCode)) {
                own = counts[i];
            }
        }
        for (int count : counts) {
            rank += count > own ? 1 : 0;
        }
        return summary(visits ? "Visit ranking" : "New customer ranking", "employees this month",
                item(visits ? "my visits" : "my new customers", own), item("my rank", rank), item("employees", counts.length));
    }

    /** The customers, or those added within the period ("createdOn") when one is given. */
    private static JsonObject customers(CrmServer server, String empCode, long[] added) {
        String deptCode = null;
        for (JsonElement e : server.table("employees")) {
            if (empCode != null && empCode.equals(ReportRoutes.text(e.getAsJsonObject(), "code"))) {
                deptCode = ReportRoutes.text(e.getAsJsonObject(), "deptCode");
            }
        }
        int followed = 0;
        int department = 0;
        int all = 0;
        for (JsonElement e : server.table("customers")) {
            JsonObject customer = e.getAsJsonObject();
            if (added != null && !ReportRoutes.within(ReportRoutes.number(customer, "createdOn"), added)) {
                continue;
            }
            all++;
            JsonElement followers = customer.get("followUpCodes");
            if (followers != null && followers.isJsonArray()) {
                for (JsonElement follower : followers.getAsJsonArray()) {
                    if (follower.getAsString().equals(empCode)) {
                        followed++;
                    }
                }
            }
            if (deptCode != null && deptCode.equals(ReportRoutes.text(customer, "deptCode"))) {
                department++;
            }
        }
        return summary(added == null ? "Customers" : "New customers", added == null ? "all customers" : "customers added this month",
                item("followed by me", followed), item("customers", all), item("my department", department));
    }

    private static JsonObject visits(CrmServer server, String empCode) {
        Calendar now = Calendar.getInstance();
        int today = 0;
        int month = 0;
        int all = 0;
        for (JsonObject schedule : ScheduleRoutes.days(server, Long.MIN_VALUE, Long.MAX_VALUE)) {
            JsonElement executors = schedule.get("executors");
            if (!"1".equals(ReportRoutes.text(schedule, "type")) || ReportRoutes.text(schedule, "exeScheduleId") == null
                    || executors == null || !executors.isJsonArray()) {
                continue;
            }
            boolean mine = false;
            for (JsonElement e : executors.getAsJsonArray()) {
                mine |= empCode != null && empCode.equals(ReportRoutes.text(e.getAsJsonObject(), "empCode"));
            }
            if (!mine) {
                continue;
            }
            all++;
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(ReportRoutes.number(schedule, "startTime"));
            if (start.get(Calendar.YEAR) == now.get(Calendar.YEAR) && start.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                month++;
                if (start.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                    today++;
                }
            }
        }
        return summary("Visits", "my visits", item("today", today), item("this month", month), item("in all", all));
    }

    /** The report services of the enabled installed plug-ins, each as {plug-in, service}. */
    static List<JsonObject[]> pluginReports(CrmServer server) {
        List<JsonObject[]> reports = new ArrayList<>();
        for (JsonElement p : server.table("installedPlugins")) {
            JsonObject plugin = p.getAsJsonObject();
            if (!plugin.has("status") || plugin.get("status").getAsInt() != PLUGIN_ENABLED || !plugin.has("entrances")) {
                continue;
            }
            for (JsonElement entrance : plugin.getAsJsonArray("entrances")) {
                for (JsonElement service : entrance.getAsJsonObject().getAsJsonArray("services")) {
                    if (service.getAsJsonObject().has("report")) {
                        reports.add(new JsonObject[]{plugin, service.getAsJsonObject()});
                    }
                }
            }
        }
        return reports;
    }

    private static JsonObject pluginReport(CrmServer server, String serviceId) throws CrmServer.Fail {
        for (JsonObject[] report : pluginReports(server)) {
            JsonObject service = report[1];
            if (!String.valueOf(serviceId).equals(ReportRoutes.text(service, "serviceId"))
                    || !"visits".equals(ReportRoutes.text(service, "report"))) {
                continue;
            }
            String empCode = server.store.get("signedIn").getAsString();
            int planned = 0;
            int made = 0;
            Set<String> customers = new HashSet<>();
            for (JsonObject visit : ScheduleRoutes.days(server, Long.MIN_VALUE, Long.MAX_VALUE)) {
                if ("1".equals(ReportRoutes.text(visit, "type")) && ReportChartRoutes.executes(visit, empCode)) {
                    planned++;
                    made += ReportRoutes.text(visit, "exeScheduleId") == null ? 0 : 1;
                    customers.addAll(ReportChartRoutes.customersOf(server, visit));
                }
            }
            JsonArray items = new JsonArray();
            items.add(item("planned", planned));
            items.add(item("made", made));
            items.add(item("customers", customers.size()));
            JsonObject card = new JsonObject();
            card.addProperty("title", ReportRoutes.text(service, "serviceName"));
            card.addProperty("bottomText", ReportRoutes.text(report[0], "pluginName") + ": my visits");
            card.addProperty("url", ReportRoutes.text(service, "mobileUrl"));
            card.add("items", items);
            return card;
        }
        throw new CrmServer.Fail("1", "no such plug-in report: " + serviceId);
    }

    private static JsonObject summary(String title, String range, JsonObject left, JsonObject middle, JsonObject right) {
        JsonObject report = new JsonObject();
        report.addProperty("title", title);
        report.addProperty("range", range);
        report.add("leftItem", left);
        report.add("middleItem", middle);
        report.add("rightItem", right);
        return report;
    }

    private static JsonObject item(String name, int value) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("value", String.valueOf(value));
        item.addProperty("type", "number");
        return item;
    }
}
