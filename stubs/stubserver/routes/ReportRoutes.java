/* Stand-in server calls of the reports. The figures are computed from what the server keeps:
 * projects ("projects": salesStage, contactPeriod, director, createdOn, forecast.totalMoney or
 * multiforecastTotalMoney), executed schedules ("schedules" with executors and startTime), calls
 * ("calls", each with its "empCode" and "time"), the sales stages ("salesStages", {key,value}, in
 * funnel order), receipts ("receiptRecords", each with its "payee", "receiptsPrice", "receiptsDate"
 * and "approveStatus", 1 when confirmed), orders ("orders", each with "createdBy" and "signDate"), goals ("goals", each with its
 * "empCode", its "month" as "2026-12", "goalAmount" and "goalOrderCount"), employees and departments. A report on the whole company has one row per
 * department (type "0"); with a deptCode it has one row per employee of that department (type
 * "1"); the sales work execution report, with an employee's code, his row and a column
 * ("columnData") for each month of a year, day of a month or of the week up to today, or the day.
 * Accompanied visits are the visit schedules with "accompanyEmpCodes". The report
 * subscriptions that the app uploads are kept in "userSettings". The product report counts by
 * the products that projects name ("products", each {key, value}): the receipts of those projects,
 * the projects created in the period, and the contracts ("contracts": "projectId",
 * "signEmployeeCode", "signDate", "totalPrice") of those projects. The funnel, ladder and contact
 * reports count the open projects created ("createdOn") in the period of "dateType" and "queryTime".
 * The lead conversion counts the leads ("clues") entered ("createdOn") in that period that the row's
 * employees follow ("followup"), those with follow-up history, those converted ("customerCode"),
 * the projects of their customers and the customers with an order.
 * The attendance report of a day ("date" as "2026-12-15", today when none) lists each employee as
 * at work when he has signed in that day ("attendanceSigns" with "signType" 0), else absent.
 * The list of accompanied visits (project/pvisit/list.do) holds one record per companion of the
 * row ("orgCode" of "orgType" 0 a department, 1 an employee, else everyone) and visit schedule
 * starting from "beginTime" to "endTime", 10 to a page ("pageNo" from 1). The projects behind a
 * product report cell are those of the row that name the product and were created in the period.
 * Behind a lead conversion cell: the customers converted from the row's leads (whose name holds
 * "searchText" when given), and their projects
 * ("winFlag" 1: only those of customers with an order). Behind a receipts cell: the receipts of
 * the row's employees from "beginTime" to "endTime" (of the projects naming "productCode" when given;
 * of the customers whose name holds "searchText" when given).
 * Behind an order cell: the orders of the period of the row ("type" 0 a department, 1 an employee,
 * 2 a customer, else everyone or the department of "code"; whose "orderCode" holds "searchText" when given). Behind a reasoning rate cell: the
 * projects of the customers that the row ("orgType", "orgCode") follows, with an order this month
 * ("type" 1) or without. Behind a work execution cell (its total row of type "0", the
 * department shown or everyone): the projects that the row ("type", "orgCode") created in the period, the customers it follows that were added (whose name holds
 * "searchText" when given; "orderType" 1 by name, 3 the newest first), its executed visits
 * (with the customer of their project) and its calls ("calls" with "customerCode"); with
 * "searchText", only the projects whose name and the visits and calls whose customer's name holds it. The customers of
 * the country by province ("province"; those without one in one area without a name), of a level
 * ("customerLevelCode" the customer's "level", -1 those without one, none all) and, with "dateType"
 * and "queryTime", added ("createdOn") in that period; the map's closer views count them likewise by
 * province, by city (of "province" when given) and by district (of "city" of "province" when given),
 * each area at the mean point ("latitude", "longitude") of its customers with a place. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.CrmServer;

public class ReportRoutes {

    public static void register(final CrmServer server) {
        server.on("report/v617/salesFunnelReport.do", req -> stageReport(server, req, "salesStage", false));
        server.on("report/v617/salesLadderReport.do", req -> stageReport(server, req, "salesStage", true));
        server.on("report/v617/salesContactReport.do", req -> stageReport(server, req, "contactPeriod", false));
        server.on("report/v622/salesImplementationReport.do", req -> implementation(server, req));
        server.on("report/v620/salesForecastReport.do", req -> forecast(server, req));
        server.on("report/v620/areaSalesRankReport.do", req -> areaRank(server, req));
        server.on("report/v620/salesGoalAttainmentReport.do", req -> goalAttainment(server, req));
        server.on("client/setClientManager.do", req -> saveSettings(server, req));
        server.on("report/v617/accompanyVisitReport.do", req -> accompaniedVisits(server, req));
        server.on("report/v617/projectListByReport3.do", req -> projectList(server, req));
        server.on("crm/project/listByReport2.do", req -> projectList(server, req));
        server.on("report/v620/salesPerformanceCompareReport.do", req -> compare(server, req));
        server.on("report/v617/orderWorkReport.do", req -> orderAchievement(server, req));
        server.on("report/v617/salesOrderRateReport.do", req -> dealtRate(server, req));
        server.on("report/v622/salesWorkExeReport.do", req -> workExecution(server, req));
        server.on("report/v620/salesPerformanceOfProductReport.do", req -> productReport(server, req));
        server.on("report/v617/clueConversionRateReport.do", req -> clueConversion(server, req));
        server.on("report/attendV63Report.do", req -> attendance(server, req.param("date")));
        server.on("project/pvisit/list.do", req -> accompaniedVisitList(server, req));
        server.on("report/v620/customerProjectListByProductReport.do", req -> productProjectList(server, req));
        server.on("report/query2CustomerList.do", req -> convertedCustomers(server, req));
        server.on("report/v620/customerReceiptsListByReport.do", req -> receiptList(server, req));
        server.on("report/v617/queryOrderListFromReport.do", req -> orderList(server, req));
        server.on("report/v617/salesOrderList.do", req -> dealtProjects(server, req));
        server.on("report/queryCountryCustomerCount.do", req -> customersByProvince(server, req));
        server.on("report/queryProvinceCustomerCount.do", req -> customersByArea(server, req, "province"));
        server.on("report/queryCityCustomerCount.do", req -> customersByArea(server, req, "city"));
        server.on("report/queryDistrictCustomerCount.do", req -> customersByArea(server, req, "district"));
        server.on("report/v617/salesWorkExeReport/addProList.do", req -> addedProjects(server, req));
        server.on("report/v617/salesWorkExeReport/addCustList.do", req -> addedCustomers(server, req));
        server.on("report/v622/salesWorkExeReport/visitList.do", req -> workRecords(server, req, true));
        server.on("report/v622/salesWorkExeReport/phoneList.do", req -> workRecords(server, req, false));
        server.on("report/v620/customerReceiptsListByProductReport.do", req -> receiptList(server, req));
        server.on("report/query2ProjectList.do", req -> convertedProjects(server, req));
    }

    // ---- groups: departments, or the employees of one department ----

    /** One row of a report: its code, name, type and the employee codes it covers. */
    static class Group {
        final String code;
        final String name;
        final String type;
        final List<String> employees = new ArrayList<>();

        Group(String code, String name, String type) {
            this.code = code;
            this.name = name;
            this.type = type;
        }
    }

    static List<Group> groups(CrmServer server, String deptCode) {
        List<Group> groups = new ArrayList<>();
        if (deptCode == null || deptCode.isEmpty()) {
            for (JsonElement d : server.table("departments")) {
                JsonObject dept = d.getAsJsonObject();
                Group group = new Group(text(dept, "code"), text(dept, "name"), "0");
                for (JsonElement e : server.table("employees")) {
                    if (group.code.equals(text(e.getAsJsonObject(), "deptCode"))) {
                        group.employees.add(text(e.getAsJsonObject(), "code"));
                    }
                }
                groups.add(group);
            }
        } else {
            for (JsonElement e : server.table("employees")) {
                JsonObject employee = e.getAsJsonObject();
                if (deptCode.equals(text(employee, "deptCode"))) {
                    Group group = new Group(text(employee, "code"), text(employee, "name"), "1");
                    group.employees.add(group.code);
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    static List<String> allEmployees(List<Group> groups) {
        List<String> all = new ArrayList<>();
        for (Group group : groups) {
            all.addAll(group.employees);
        }
        return all;
    }

    // ---- funnel, ladder and contact: open projects by stage ----

    /**
     * Open projects (status "0") of each row created ("createdOn") in the period of "dateType" and
     * "queryTime", counted and summed by stage. In the ladder a project counts for its own stage and
     * every stage before it. Row 0 is the total ("total").
     */
    static JsonObject stageReport(CrmServer server, CrmServer.Request req, String stageField, boolean cumulative) throws CrmServer.Fail {
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        List<String[]> stages = stages(server, stageField);
        List<Group> groups = groups(server, req.param("deptCode"));
        JsonArray rows = new JsonArray();
        Group total = new Group("total", "Total", "2");
        total.employees.addAll(allEmployees(groups));
        rows.add(stageRow(server, total, stages, stageField, cumulative, period));
        for (Group group : groups) {
            rows.add(stageRow(server, group, stages, stageField, cumulative, period));
        }
        JsonArray stageItems = new JsonArray();
        JsonArray totals = rows.get(0).getAsJsonObject().getAsJsonArray("stageDatas");
        for (int i = 0; i < stages.size(); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("code", stages.get(i)[0]);
            item.addProperty("name", stages.get(i)[1]);
            item.addProperty("amount", totals.get(i).getAsJsonObject().get("amount").getAsDouble());
            item.addProperty("count", totals.get(i).getAsJsonObject().get("count").getAsInt());
            stageItems.add(item);
        }
        JsonObject report = new JsonObject();
        report.add("stages", stageItems);
        report.add("tableData", rows);
        report.add("summary", new JsonObject());
        return report;
    }

    /** A row of the open projects whenever created. */
    static JsonObject stageRow(CrmServer server, Group group, List<String[]> stages, String stageField, boolean cumulative) {
        return stageRow(server, group, stages, stageField, cumulative, new long[]{Long.MIN_VALUE, Long.MAX_VALUE});
    }

    static JsonObject stageRow(CrmServer server, Group group, List<String[]> stages, String stageField, boolean cumulative, long[] period) {
        int[] counts = new int[stages.size()];
        double[] amounts = new double[stages.size()];
        for (JsonElement p : server.table("projects")) {
            JsonObject project = p.getAsJsonObject();
            if (!"0".equals(text(project, "status")) || !group.employees.contains(director(project))
                    || !within(number(project, "createdOn"), period)) {
                continue;
            }
            int stage = stageIndex(stages, key(project, stageField));
            for (int i = cumulative ? 0 : stage; i >= 0 && i <= stage; i++) {
                counts[i]++;
                amounts[i] += money(project);
            }
        }
        JsonArray stageDatas = new JsonArray();
        for (int i = 0; i < stages.size(); i++) {
            JsonObject data = new JsonObject();
            data.addProperty("stageCode", stages.get(i)[0]);
            data.addProperty("count", counts[i]);
            data.addProperty("amount", amounts[i]);
            stageDatas.add(data);
        }
        JsonObject row = new JsonObject();
        row.addProperty("code", group.code);
        row.addProperty("name", group.name);
        row.addProperty("type", group.type);
        row.add("stageDatas", stageDatas);
        return row;
    }

    /** The stages in order: the "salesStages" table for sales stages, else as the projects name them. */
    static List<String[]> stages(CrmServer server, String stageField) {
        List<String[]> stages = new ArrayList<>();
        if ("salesStage".equals(stageField)) {
            for (JsonElement s : server.table("salesStages")) {
                stages.add(new String[]{text(s.getAsJsonObject(), "key"), text(s.getAsJsonObject(), "value")});
            }
        }
        for (JsonElement p : server.table("projects")) {
            JsonElement stage = p.getAsJsonObject().get(stageField);
            if (stage != null && stage.isJsonObject() && stageIndex(stages, text(stage.getAsJsonObject(), "key")) < 0) {
                stages.add(new String[]{text(stage.getAsJsonObject(), "key"), text(stage.getAsJsonObject(), "value")});
            }
        }
        return stages;
    }

    static int stageIndex(List<String[]> stages, String key) {
        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i)[0].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    // ---- average sales execution ----

    /**
     * Per row, the projects created, the visits executed and the calls made in the period, each
     * divided by the row's number of employees; the summary holds the same averages over everyone.
     */
    static JsonObject implementation(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        List<Group> groups = groups(server, req.param("deptCode"));
        JsonArray rows = new JsonArray();
        for (Group group : groups) {
            JsonObject row = executionCounts(server, group.employees, period);
            row.addProperty("code", group.code);
            row.addProperty("name", group.name);
            row.addProperty("type", group.type);
            rows.add(row);
        }
        JsonObject report = new JsonObject();
        report.add("summary", executionCounts(server, allEmployees(groups), period));
        report.add("tableData", rows);
        return report;
    }

    static JsonObject executionCounts(CrmServer server, List<String> employees, long[] period) {
        int projects = 0;
        for (JsonElement p : server.table("projects")) {
            JsonObject project = p.getAsJsonObject();
            if (employees.contains(director(project)) && within(number(project, "createdOn"), period)) {
                projects++;
            }
        }
        int visits = 0;
        for (JsonElement s : ScheduleRoutes.daysIn(server, period)) {
            JsonObject schedule = s.getAsJsonObject();
            if (text(schedule, "exeScheduleId") == null || !within(number(schedule, "startTime"), period)) {
                continue;
            }
            JsonElement executors = schedule.get("executors");
            if (executors != null && executors.isJsonArray()) {
                for (JsonElement e : executors.getAsJsonArray()) {
                    if (employees.contains(text(e.getAsJsonObject(), "empCode"))) {
                        visits++;
                    }
                }
            }
        }
        int calls = 0;
        for (JsonElement c : server.table("calls")) {
            JsonObject call = c.getAsJsonObject();
            if (employees.contains(text(call, "empCode")) && within(number(call, "time"), period)) {
                calls++;
            }
        }
        int people = Math.max(employees.size(), 1);
        JsonObject counts = new JsonObject();
        counts.addProperty("prjNums", round(projects / (double) people));
        counts.addProperty("visitNums", round(visits / (double) people));
        counts.addProperty("telNums", round(calls / (double) people));
        return counts;
    }

    // ---- sales forecast ----

    /**
     * Per row, the forecast payments of its open projects (forecast.payTime, forecast.totalMoney)
     * and the receipts of its employees, falling in the requested month, this week and today. The
     * total row comes first; the summary holds the total forecasts and is a single period ("1")
     * when the month asked for is this month.
     */
    static JsonObject forecast(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        long[] month = period(req.param("dateType"), req.param("queryTime"));
        Calendar now = Calendar.getInstance();
        long[] today = span(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), Calendar.DATE, 1);
        Calendar weekStart = Calendar.getInstance();
        weekStart.setTimeInMillis(today[0]);
        weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
        long[] week = {weekStart.getTimeInMillis(), weekStart.getTimeInMillis() + 7L * 24 * 3600 * 1000};
        List<Group> groups = groups(server, req.param("deptCode"));
        Group total = new Group("total", "Total", "2");
        total.employees.addAll(allEmployees(groups));
        JsonArray rows = new JsonArray();
        rows.add(forecastRow(server, total, month, week, today));
        for (Group group : groups) {
            rows.add(forecastRow(server, group, month, week, today));
        }
        JsonObject totals = rows.get(0).getAsJsonObject();
        JsonObject summary = new JsonObject();
        boolean thisMonth = month[0] <= today[0] && today[0] < month[1];
        summary.addProperty("type", "month".equals(req.param("dateType")) && thisMonth ? "1" : "2");
        summary.addProperty("month", totals.get("monthForecast").getAsDouble());
        summary.addProperty("week", totals.get("weekForecast").getAsDouble());
        summary.addProperty("today", totals.get("todayForecast").getAsDouble());
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        report.add("tableData", rows);
        return report;
    }

    static JsonObject forecastRow(CrmServer server, Group group, long[] month, long[] week, long[] today) {
        double[] forecast = new double[3];
        for (JsonElement p : server.table("projects")) {
            JsonObject project = p.getAsJsonObject();
            JsonElement plan = project.get("forecast");
            if (!"0".equals(text(project, "status")) || !group.employees.contains(director(project))
                    || plan == null || !plan.isJsonObject()) {
                continue;
            }
            long payTime = number(plan.getAsJsonObject(), "payTime");
            add(forecast, payTime, money(project), month, week, today);
        }
        double[] received = new double[3];
        for (JsonElement r : server.table("receiptRecords")) {
            JsonObject receipt = r.getAsJsonObject();
            if (group.employees.contains(payee(receipt))) {
                String amount = text(receipt, "receiptsPrice");
                add(received, number(receipt, "receiptsDate"), amount == null ? 0 : Double.parseDouble(amount), month, week, today);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("code", group.code);
        row.addProperty("name", group.name);
        row.addProperty("type", group.type);
        row.addProperty("monthForecast", forecast[0]);
        row.addProperty("weekForecast", forecast[1]);
        row.addProperty("todayForecast", forecast[2]);
        row.addProperty("monthReturn", received[0]);
        row.addProperty("weekReturn", received[1]);
        row.addProperty("todayReturn", received[2]);
        return row;
    }

    static void add(double[] sums, long time, double amount, long[] month, long[] week, long[] today) {
        if (within(time, month)) {
            sums[0] += amount;
        }
        if (within(time, week)) {
            sums[1] += amount;
        }
        if (within(time, today)) {
            sums[2] += amount;
        }
    }

    // ---- area ranking ----

    /** Per row (total first), the receipts of the period: total, confirmed, unconfirmed, and per employee. */
    static JsonObject areaRank(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        List<Group> groups = groups(server, req.param("deptCode"));
        Group total = new Group("total", "Total", "2");
        total.employees.addAll(allEmployees(groups));
        List<Group> rowsOf = new ArrayList<>();
        rowsOf.add(total);
        rowsOf.addAll(groups);
        JsonArray rows = new JsonArray();
        for (Group group : rowsOf) {
            double confirmed = 0;
            double unconfirmed = 0;
            for (JsonElement r : server.table("receiptRecords")) {
                JsonObject receipt = r.getAsJsonObject();
                if (group.employees.contains(payee(receipt)) && within(number(receipt, "receiptsDate"), period)) {
                    double amount = Double.parseDouble(text(receipt, "receiptsPrice"));
                    if ("1".equals(text(receipt, "approveStatus"))) {
                        confirmed += amount;
                    } else {
                        unconfirmed += amount;
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("code", group.code);
            row.addProperty("name", group.name);
            row.addProperty("type", group.type);
            row.addProperty("employeeCount", group.employees.size());
            row.addProperty("totalAmount", confirmed + unconfirmed);
            row.addProperty("averageAmount", round((confirmed + unconfirmed) / Math.max(group.employees.size(), 1)));
            row.addProperty("confirmedAmount", confirmed);
            row.addProperty("unconfirmedAmount", unconfirmed);
            rows.add(row);
        }
        JsonObject report = new JsonObject();
        report.add("summary", new JsonObject());
        report.add("tableData", rows);
        return report;
    }

    // ---- goal attainment ----

    /**
     * Per row (total first), the goals of the employees for the months of the period against the
     * receipts and orders of the period, with the attainment in percent (0 without a goal).
     */
    static JsonObject goalAttainment(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        List<Group> groups = groups(server, req.param("deptCode"));
        Group total = new Group("total", "Total", "2");
        total.employees.addAll(allEmployees(groups));
        List<Group> rowsOf = new ArrayList<>();
        rowsOf.add(total);
        rowsOf.addAll(groups);
        JsonArray rows = new JsonArray();
        for (Group group : rowsOf) {
            double goalAmount = 0;
            int goalOrders = 0;
            for (JsonElement g : server.table("goals")) {
                JsonObject goal = g.getAsJsonObject();
                String[] month = String.valueOf(text(goal, "month")).split("-");
                if (group.employees.contains(text(goal, "empCode")) && month.length == 2
                        && within(span(Integer.parseInt(month[0]), Integer.parseInt(month[1]) - 1, 1, Calendar.MONTH, 1)[0], period)) {
                    goalAmount += Double.parseDouble(text(goal, "goalAmount"));
                    goalOrders += Integer.parseInt(text(goal, "goalOrderCount"));
                }
            }
            double returned = 0;
            for (JsonElement r : server.table("receiptRecords")) {
                JsonObject receipt = r.getAsJsonObject();
                if (group.employees.contains(payee(receipt)) && within(number(receipt, "receiptsDate"), period)) {
                    returned += Double.parseDouble(text(receipt, "receiptsPrice"));
                }
            }
            int orders = 0;
            for (JsonElement o : server.table("orders")) {
                JsonObject order = o.getAsJsonObject();
                if (group.employees.contains(text(order, "createdBy")) && within(number(order, "signDate"), period)) {
                    orders++;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("code", group.code);
            row.addProperty("name", group.name);
            row.addProperty("type", group.type);
            row.addProperty("goalAmount", goalAmount);
            row.addProperty("returnAmount", returned);
            row.addProperty("amountAttainmentPercent", goalAmount > 0 ? round(returned * 100 / goalAmount) : 0);
            row.addProperty("goalOrderCount", goalOrders);
            row.addProperty("orderCount", orders);
            row.addProperty("orderAttainmentPercent", goalOrders > 0 ? round(orders * 100.0 / goalOrders) : 0);
            rows.add(row);
        }
        JsonObject totals = rows.get(0).getAsJsonObject();
        JsonObject amount = new JsonObject();
        amount.add("returnAmount", totals.get("returnAmount"));
        amount.add("goalAmount", totals.get("goalAmount"));
        amount.add("evaluationAmount", new JsonArray());
        JsonObject order = new JsonObject();
        order.add("goalOrderCount", totals.get("goalOrderCount"));
        order.add("orderCount", totals.get("orderCount"));
        order.add("evaluationOrder", new JsonArray());
        JsonObject summary = new JsonObject();
        summary.add("amount", amount);
        summary.add("order", order);
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        report.add("tableData", rows);
        return report;
    }

    // ---- report subscriptions ----

    /** Keeps the uploaded settings blocks ({code, data}), one per code. */
    static Object saveSettings(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String clientData = req.param("clientData");
        if (clientData == null || !clientData.trim().startsWith("[")) {
            throw new CrmServer.Fail("-1", "clientData is required");
        }
        JsonArray table = server.table("userSettings");
        for (JsonElement item : server.gson.fromJson(clientData, JsonArray.class)) {
            String code = text(item.getAsJsonObject(), "code");
            for (int i = table.size() - 1; i >= 0; i--) {
                if (code != null && code.equals(text(table.get(i).getAsJsonObject(), "code"))) {
                    table.remove(i);
                }
            }
            table.add(item);
        }
        return new JsonObject();
    }

    // ---- the period of dateType and queryTime ----

    /**
     * [start, end) in milliseconds: month "2026-12", quarter "20264", year "2026", this week, day
     * "2026-12-5", customize "2026-12-1,2026-12-15" (both days included); no dateType means always,
     * a dateType without queryTime the period of today.
     */
    static long[] period(String dateType, String queryTime) throws CrmServer.Fail {
        if (dateType == null) {
            return new long[]{Long.MIN_VALUE, Long.MAX_VALUE};
        }
        if (queryTime == null) {
            Calendar now = Calendar.getInstance();
            String day = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DATE);
            queryTime = "year".equals(dateType) ? day.substring(0, 4)
                    : "quarter".equals(dateType) ? day.substring(0, 4) + (now.get(Calendar.MONTH) / 3 + 1)
                    : "customize".equals(dateType) ? day + "," + day : day;
        }
        try {
            switch (dateType) {
                case "year":
                    return span(Integer.parseInt(queryTime), 0, 1, Calendar.YEAR, 1);
                case "quarter":
                    return span(Integer.parseInt(queryTime.substring(0, 4)), (Integer.parseInt(queryTime.substring(4)) - 1) * 3, 1, Calendar.MONTH, 3);
                case "month": {
                    String[] p = queryTime.split("-");
                    return span(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, 1, Calendar.MONTH, 1);
                }
                case "week": {
                    Calendar monday = Calendar.getInstance();
                    monday.setFirstDayOfWeek(Calendar.MONDAY);
                    monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    return span(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH), monday.get(Calendar.DAY_OF_MONTH), Calendar.DATE, 7);
                }
                case "day": {
                    String[] p = queryTime.split("-");
                    return span(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]), Calendar.DATE, 1);
                }
                case "customize": {
                    String[] ends = queryTime.split(",");
                    String[] a = ends[0].split("-");
                    String[] b = ends[1].split("-");
                    long start = span(Integer.parseInt(a[0]), Integer.parseInt(a[1]) - 1, Integer.parseInt(a[2]), Calendar.DATE, 1)[0];
                    long end = span(Integer.parseInt(b[0]), Integer.parseInt(b[1]) - 1, Integer.parseInt(b[2]), Calendar.DATE, 1)[1];
                    return new long[]{start, end};
                }
                default:
                    return new long[]{Long.MIN_VALUE, Long.MAX_VALUE};
            }
        } catch (RuntimeException badTime) {
            throw new CrmServer.Fail("-1", "queryTime is not a " + dateType + ": " + queryTime);
        }
    }

    static long[] span(int year, int month, int day, int field, int amount) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(year, month, day);
        Calendar end = (Calendar) start.clone();
        end.add(field, amount);
        return new long[]{start.getTimeInMillis(), end.getTimeInMillis()};
    }

    static boolean within(long time, long[] period) {
        return time >= period[0] && time < period[1];
    }

    // ---- sales performance compare ----

    /**
     * The receipts of the month asked for ("month" as "2026-12") up to its day D (today in this
     * month, else its last day), per row (total first), against the previous month and against
     * the best earlier month up to the same day D. The trend holds the total's amounts per day.
     */
    static JsonObject compare(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String[] month = String.valueOf(req.param("month")).split("-");
        Calendar start = Calendar.getInstance();
        start.clear();
        try {
            start.set(Integer.parseInt(month[0]), Integer.parseInt(month[1]) - 1, 1);
        } catch (RuntimeException badMonth) {
            throw new CrmServer.Fail("-1", "month is not a month: " + req.param("month"));
        }
        Calendar now = Calendar.getInstance();
        boolean current = now.get(Calendar.YEAR) == start.get(Calendar.YEAR) && now.get(Calendar.MONTH) == start.get(Calendar.MONTH);
        int lastDay = current ? now.get(Calendar.DAY_OF_MONTH) : start.getActualMaximum(Calendar.DAY_OF_MONTH);
        int monthIndex = start.get(Calendar.YEAR) * 12 + start.get(Calendar.MONTH);
        List<Group> groups = groups(server, req.param("deptCode"));
        Group total = new Group("total", "Total", "2");
        total.employees.addAll(allEmployees(groups));
        List<Group> rowsOf = new ArrayList<>();
        rowsOf.add(total);
        rowsOf.addAll(groups);
        JsonArray rows = new JsonArray();
        JsonObject trend = new JsonObject();
        for (Group group : rowsOf) {
            // Amount per earlier month (by its index) and per day of the asked month, up to day D.
            java.util.Map<Integer, double[]> byMonth = new java.util.TreeMap<>();
            int count = 0;
            for (JsonElement r : server.table("receiptRecords")) {
                JsonObject receipt = r.getAsJsonObject();
                if (!group.employees.contains(payee(receipt))) {
                    continue;
                }
                Calendar time = Calendar.getInstance();
                time.setTimeInMillis(number(receipt, "receiptsDate"));
                int index = time.get(Calendar.YEAR) * 12 + time.get(Calendar.MONTH);
                int day = time.get(Calendar.DAY_OF_MONTH);
                if (index > monthIndex || day > lastDay) {
                    continue;
                }
                byMonth.computeIfAbsent(index, k -> new double[32])[day] += Double.parseDouble(text(receipt, "receiptsPrice"));
                if (index == monthIndex) {
                    count++;
                }
            }
            double thisMonth = sum(byMonth.get(monthIndex));
            double lastMonth = sum(byMonth.get(monthIndex - 1));
            int best = -1;
            for (int index : byMonth.keySet()) {
                if (index < monthIndex && (best < 0 || sum(byMonth.get(index)) > sum(byMonth.get(best)))) {
                    best = index;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("code", group.code);
            row.addProperty("name", group.name);
            row.addProperty("type", group.type);
            row.addProperty("monthReturnAmount", thisMonth);
            row.addProperty("monthReturnCount", count);
            row.addProperty("monthEmployeeAvgReturn", round(thisMonth / Math.max(1, group.employees.size())));
            row.addProperty("lastMonthReturnAmount", lastMonth);
            row.addProperty("historyBestMonthReturnAmount", best < 0 ? 0 : sum(byMonth.get(best)));
            rows.add(row);
            if (group == total) {
                trend.add("month", days(monthIndex, byMonth.get(monthIndex), lastDay));
                trend.add("lastMonth", days(monthIndex - 1, byMonth.get(monthIndex - 1), lastDay));
                trend.add("historyBestMonth", best < 0 ? new JsonArray() : days(best, byMonth.get(best), lastDay));
            }
        }
        JsonObject report = new JsonObject();
        report.add("salesPerformanceTrend", trend);
        report.add("tableData", rows);
        return report;
    }

    private static double sum(double[] days) {
        double sum = 0;
        for (int i = 0; days != null && i < days.length; i++) {
            sum += days[i];
        }
        return sum;
    }

    /** The amount of each day 1..lastDay of a month (by index, year * 12 + month) as {day "yyyy-MM-dd", amount}. */
    private static JsonArray days(int monthIndex, double[] amounts, int lastDay) {
        JsonArray days = new JsonArray();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(monthIndex / 12, monthIndex % 12, 1);
        int end = Math.min(lastDay, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 1; i <= end; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("day", String.format("%04d-%02d-%02d", monthIndex / 12, monthIndex % 12 + 1, i));
            item.addProperty("amount", amounts == null ? 0 : amounts[i]);
            days.add(item);
        }
        return days;
    }

    // ---- order achievement ----

    /**
     * The orders signed in the period ("signDate"), by team (queryType 1: a row per department, or
     * per employee of the department asked for, with the amounts per employee) or by customer
     * (queryType 2: a row, type "2", per customer of everyone's orders); the total comes first.
     * Orders hold no product amounts, so a report by product is refused.
     */
    static JsonObject orderAchievement(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        String queryType = req.param("queryType");
        List<Group> rowsOf = new ArrayList<>();
        Group total = new Group("total", "Total", "4");
        rowsOf.add(total);
        if ("1".equals(queryType)) {
            List<Group> groups = groups(server, req.param("deptCode"));
            total.employees.addAll(allEmployees(groups));
            rowsOf.addAll(groups);
        } else if ("2".equals(queryType)) {
            for (JsonElement e : server.table("employees")) {
                total.employees.add(text(e.getAsJsonObject(), "code"));
            }
        } else {
            throw new CrmServer.Fail("1", "orders hold no product amounts");
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement o : server.table("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (total.employees.contains(text(order, "createdBy")) && within(number(order, "signDate"), period)) {
                orders.add(order);
            }
        }
        if ("2".equals(queryType)) {
            for (JsonObject order : orders) {
                String customer = text(order, "customerCode");
                boolean listed = false;
                for (Group row : rowsOf) {
                    listed |= row.code.equals(customer);
                }
                if (!listed) {
                    rowsOf.add(new Group(customer, text(order, "customerName"), "2"));
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (Group row : rowsOf) {
            double money = 0;
            int count = 0;
            for (JsonObject order : orders) {
                if (row == total || row.employees.contains(text(order, "createdBy")) || row.code.equals(text(order, "customerCode")) && "2".equals(row.type)) {
                    money += Double.parseDouble(text(order, "salesPrice"));
                    count++;
                }
            }
            int people = "2".equals(row.type) ? 0 : row.employees.size();
            JsonObject stat = new JsonObject();
            stat.addProperty("code", row.code);
            stat.addProperty("name", row.name);
            stat.addProperty("type", row.type);
            stat.addProperty("orderMoney", money);
            stat.addProperty("orderNum", count);
            stat.addProperty("averageOrderMoney", people == 0 ? 0 : round(money / people));
            stat.addProperty("averageOrderNum", people == 0 ? 0 : round(count / (double) people));
            rows.add(stat);
        }
        JsonObject report = new JsonObject();
        report.add("tableData", rows);
        return report;
    }

    static JsonObject orderList(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        String type = req.param("type");
        String code = req.param("code");
        List<String> employees = "1".equals(type) ? java.util.Collections.singletonList(code)
                : allEmployees(groups(server, "0".equals(type) || (!"2".equals(type) && code != null && !code.isEmpty()) ? code : null));
        JsonArray list = new JsonArray();
        double money = 0;
        for (JsonElement o : server.table("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (within(number(order, "signDate"), period)
                    && ("2".equals(type) ? String.valueOf(code).equals(text(order, "customerCode")) : employees.contains(text(order, "createdBy")))
                    && holdsSearchText(req, text(order, "orderCode"))) {
                list.add(order);
                money += Double.parseDouble(text(order, "salesPrice"));
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", list.size());
        page.addProperty("totalMoney", money);
        page.addProperty("totalPrice", money);
        page.addProperty("pageIndex", 1);
        page.add("orderList", list);
        return page;
    }

    // ---- reasoning rate ----

    /**
     * Per row (total first), the customers that the row's employees follow ("followUpCodes"), and
     * how many of them have an order signed this month ("orders": "customerCode", "signDate").
     */
    static JsonObject dealtRate(CrmServer server, CrmServer.Request req) {
        List<Group> groups = groups(server, req.param("deptCode"));
        Group total = new Group("total", "Total", "2");
        total.employees.addAll(allEmployees(groups));
        List<Group> rowsOf = new ArrayList<>();
        rowsOf.add(total);
        rowsOf.addAll(groups);
        Calendar now = Calendar.getInstance();
        long[] month = span(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1, Calendar.MONTH, 1);
        List<String> dealt = new ArrayList<>();
        for (JsonElement o : server.table("orders")) {
            if (within(number(o.getAsJsonObject(), "signDate"), month)) {
                dealt.add(text(o.getAsJsonObject(), "customerCode"));
            }
        }
        JsonArray rows = new JsonArray();
        for (Group group : rowsOf) {
            int count = 0;
            int dealtCount = 0;
            for (JsonElement c : server.table("customers")) {
                JsonObject customer = c.getAsJsonObject();
                JsonElement followers = customer.get("followUpCodes");
                boolean followed = false;
                for (int i = 0; followers != null && followers.isJsonArray() && i < followers.getAsJsonArray().size(); i++) {
                    followed |= group.employees.contains(followers.getAsJsonArray().get(i).getAsString());
                }
                if (followed) {
                    count++;
                    if (dealt.contains(text(customer, "code"))) {
                        dealtCount++;
                    }
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("code", group.code);
            row.addProperty("name", group.name);
            row.addProperty("type", group.type);
            row.addProperty("totalCount", count);
            row.addProperty("dealtCount", dealtCount);
            row.addProperty("notDealtCount", count - dealtCount);
            row.addProperty("dealtPercent", count == 0 ? 0 : round(dealtCount * 100.0 / count));
            rows.add(row);
        }
        JsonObject summary = new JsonObject();
        summary.add("dealtCount", rows.get(0).getAsJsonObject().get("dealtCount"));
        summary.add("notDealtCount", rows.get(0).getAsJsonObject().get("notDealtCount"));
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        report.add("tableData", rows);
        return report;
    }

    // ---- products ----

    /**
     * Without a productCode one row per product that the projects name (type "2"); with one, one row
     * per department or employee (as the other reports) with the figures of that product. Total first.
     */
    static JsonObject productReport(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        String productCode = req.param("productCode");
        List<Group> groups = groups(server, req.param("deptCode"));
        List<String> employees = allEmployees(groups);
        List<String[]> rowsOf = new ArrayList<>();
        rowsOf.add(new String[]{"total", "Total", "2"});
        if (productCode == null || productCode.isEmpty()) {
            for (JsonElement p : server.table("projects")) {
                JsonElement products = p.getAsJsonObject().get("products");
                for (int i = 0; products != null && products.isJsonArray() && i < products.getAsJsonArray().size(); i++) {
                    JsonObject product = products.getAsJsonArray().get(i).getAsJsonObject();
                    boolean listed = false;
                    for (String[] row : rowsOf) {
                        listed |= row[0].equals(text(product, "key"));
                    }
                    if (!listed) {
                        rowsOf.add(new String[]{text(product, "key"), text(product, "value"), "2"});
                    }
                }
            }
        } else {
            for (Group group : groups) {
                rowsOf.add(new String[]{group.code, group.name, group.type});
            }
        }
        JsonArray rows = new JsonArray();
        for (String[] of : rowsOf) {
            List<String> rowEmployees = employees;
            String product = productCode;
            if ("2".equals(of[2]) && !"total".equals(of[0])) {
                product = of[0];
            } else if (!"total".equals(of[0])) {
                rowEmployees = groups.get(rowsOf.indexOf(of) - 1).employees;
            }
            List<String> projects = new ArrayList<>();
            int projectNum = 0;
            for (JsonElement p : server.table("projects")) {
                JsonObject project = p.getAsJsonObject();
                if (rowEmployees.contains(director(project)) && namesProduct(project, product)) {
                    projects.add(text(project, "projectId"));
                    if (within(number(project, "createdOn"), period)) {
                        projectNum++;
                    }
                }
            }
            double returned = 0;
            for (JsonElement r : server.table("receiptRecords")) {
                JsonObject receipt = r.getAsJsonObject();
                if (projects.contains(text(receipt, "projectId")) && within(number(receipt, "receiptsDate"), period)) {
                    returned += Double.parseDouble(text(receipt, "receiptsPrice"));
                }
            }
            double contracted = 0;
            for (JsonElement c : server.table("contracts")) {
                JsonObject contract = c.getAsJsonObject();
                if (projects.contains(text(contract, "projectId")) && within(number(contract, "signDate"), period)) {
                    contracted += Double.parseDouble(text(contract, "totalPrice"));
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("code", of[0]);
            row.addProperty("name", of[1]);
            row.addProperty("type", of[2]);
            row.addProperty("returnAmount", returned);
            row.addProperty("projectNum", projectNum);
            row.addProperty("contractAmount", contracted);
            rows.add(row);
        }
        JsonObject summary = new JsonObject();
        summary.add("returnAmount", rows.get(0).getAsJsonObject().get("returnAmount"));
        summary.add("projectNum", rows.get(0).getAsJsonObject().get("projectNum"));
        summary.addProperty("expenseAmount", 0);
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        report.add("tableData", rows);
        return report;
    }

    /** Whether the project names the product (any product when none is given). */
    static boolean namesProduct(JsonObject project, String productCode) {
        JsonElement products = project.get("products");
        if (productCode == null || productCode.isEmpty()) {
            return true;
        }
        for (int i = 0; products != null && products.isJsonArray() && i < products.getAsJsonArray().size(); i++) {
            if (productCode.equals(text(products.getAsJsonArray().get(i).getAsJsonObject(), "key"))) {
                return true;
            }
        }
        return false;
    }

    // ---- attendance ----

    static JsonArray attendance(CrmServer server, String date) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        String day = date == null || date.isEmpty() ? format.format(new java.util.Date()) : date;
        JsonArray rows = new JsonArray();
        for (JsonElement e : server.table("employees")) {
            JsonObject employee = e.getAsJsonObject();
            boolean signedIn = false;
            for (JsonElement s : server.table("attendanceSigns")) {
                JsonObject sign = s.getAsJsonObject();
                signedIn |= text(employee, "code").equals(text(sign, "empCode")) && "0".equals(text(sign, "signType"))
                        && day.equals(format.format(new java.util.Date(number(sign, "signTime"))));
            }
            JsonObject row = new JsonObject();
            row.addProperty("employeeCode", text(employee, "code"));
            row.addProperty("employeeName", text(employee, "name"));
            row.addProperty("normal", signedIn ? 1 : 0);
            row.addProperty("accommodation", 0);
            row.addProperty("unnormal", 0);
            row.addProperty("absent", signedIn ? 0 : 1);
            row.addProperty("vacation", 0);
            rows.add(row);
        }
        return rows;
    }

    // ---- lead conversion ----

    /** Per row (total first): the leads entered in the period, followed up, converted, their projects and customers with an order. */
    static JsonObject clueConversion(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        List<Group> groups = groups(server, req.param("deptCode"));
        Group total = new Group("total", "Total", "2");
        total.employees.addAll(allEmployees(groups));
        List<Group> rowsOf = new ArrayList<>();
        rowsOf.add(total);
        rowsOf.addAll(groups);
        JsonArray rows = new JsonArray();
        for (Group group : rowsOf) {
            int clues = 0;
            int followed = 0;
            int converted = 0;
            int projects = 0;
            int won = 0;
            for (JsonElement c : server.table("clues")) {
                JsonObject clue = c.getAsJsonObject();
                boolean mine = false;
                for (JsonElement f : clue.has("followup") ? clue.getAsJsonArray("followup") : new JsonArray()) {
                    mine |= group.employees.contains(text(f.getAsJsonObject(), "code"));
                }
                if (!mine || !chosen(req.json.get("clueSourceArr"), key(clue, "source"))
                        || !chosen(req.json.get("cluePoolArr"), text(clue, "cluePoolId"))
                        || !within(number(clue, "createdOn"), period)) {
                    continue;
                }
                clues++;
                if (clue.has("history") && clue.getAsJsonArray("history").size() > 0) {
                    followed++;
                }
                String customerCode = text(clue, "customerCode");
                if (customerCode == null) {
                    continue;
                }
                converted++;
                for (JsonElement p : server.table("projects")) {
                    JsonElement customer = p.getAsJsonObject().get("customer");
                    if (customer != null && customer.isJsonObject() && customerCode.equals(text(customer.getAsJsonObject(), "code"))) {
                        projects++;
                    }
                }
                if (!CustomerRoutes.where(server.table("orders"), "customerCode", customerCode).isEmpty()) {
                    won++;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("code", group.code);
            row.addProperty("name", group.name);
            row.addProperty("type", group.type);
            row.addProperty("clueNum", clues);
            row.addProperty("clueFollowNum", followed);
            row.addProperty("clueToCustomerNum", converted);
            row.addProperty("projectNum", projects);
            row.addProperty("toProjectPercent", clues == 0 ? 0 : round(projects * 100.0 / clues));
            row.addProperty("winNum", won);
            row.addProperty("winPercent", clues == 0 ? 0 : round(won * 100.0 / clues));
            rows.add(row);
        }
        JsonObject totals = rows.get(0).getAsJsonObject();
        int clues = totals.get("clueNum").getAsInt();
        JsonObject summary = new JsonObject();
        summary.add("totalClueNum", totals.get("clueNum"));
        summary.add("totalClueFollowNum", totals.get("clueFollowNum"));
        summary.addProperty("followPercent", clues == 0 ? 0 : round(totals.get("clueFollowNum").getAsInt() * 100.0 / clues));
        summary.add("totalClueToCustomerNum", totals.get("clueToCustomerNum"));
        summary.addProperty("toCustomerPercent", clues == 0 ? 0 : round(totals.get("clueToCustomerNum").getAsInt() * 100.0 / clues));
        summary.add("totalProjectNum", totals.get("projectNum"));
        summary.add("toProjectPercent", totals.get("toProjectPercent"));
        summary.add("totalWinNum", totals.get("winNum"));
        summary.add("winPercent", totals.get("winPercent"));
        JsonObject report = new JsonObject();
        report.add("summary", summary);
        report.add("tableData", rows);
        return report;
    }

    static JsonObject receiptList(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        List<String> employees = rowEmployees(server, req.param("type"), req.param("code"));
        long[] period = {number(req.json, "beginTime"), number(req.json, "endTime") + 1};
        String productCode = req.param("productCode");
        JsonArray records = new JsonArray();
        for (JsonElement r : server.table("receiptRecords")) {
            JsonObject receipt = r.getAsJsonObject();
            JsonObject project = null;
            for (JsonElement p : CustomerRoutes.where(server.table("projects"), "projectId", text(receipt, "projectId"))) {
                project = p.getAsJsonObject();
            }
            if (!employees.contains(payee(receipt)) || !within(number(receipt, "receiptsDate"), period)
                    || (productCode != null && !productCode.isEmpty() && (project == null || !namesProduct(project, productCode)))) {
                continue;
            }
            // A row is a customer record: its code and name are the paying customer's (the search
            // screen shows the name and opens the code).
            JsonObject record = new JsonObject();
            record.addProperty("code", text(receipt, "customerCode"));
            record.addProperty("customerCode", text(receipt, "customerCode"));
            String customerName = null;
            for (JsonElement c : CustomerRoutes.where(server.table("customers"), "code", String.valueOf(text(receipt, "customerCode")))) {
                customerName = text(c.getAsJsonObject(), "name");
            }
            if (!holdsSearchText(req, customerName)) {
                continue;
            }
            record.addProperty("name", customerName);
            record.addProperty("customerName", customerName);
            record.addProperty("projectID", text(receipt, "projectId"));
            record.addProperty("projectName", project == null ? null : text(project, "projectName"));
            record.addProperty("receiptsValue", Double.parseDouble(text(receipt, "receiptsPrice")));
            records.add(record);
        }
        return page(records, false);
    }

    /** The customer codes of the leads of a report row ("type", "orgCode") converted into customers. */
    static List<String> convertedCustomerCodes(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        List<String> employees = rowEmployees(server, req.param("type"), req.param("orgCode"));
        List<String> codes = new ArrayList<>();
        for (JsonElement c : server.table("clues")) {
            JsonObject clue = c.getAsJsonObject();
            boolean mine = false;
            for (JsonElement f : clue.has("followup") ? clue.getAsJsonArray("followup") : new JsonArray()) {
                mine |= employees.contains(text(f.getAsJsonObject(), "code"));
            }
            if (mine && text(clue, "customerCode") != null && chosen(req.json.get("clueSourceArr"), key(clue, "source"))
                    && chosen(req.json.get("cluePoolArr"), text(clue, "cluePoolId"))) {
                codes.add(text(clue, "customerCode"));
            }
        }
        return codes;
    }

    static JsonObject convertedCustomers(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        List<String> codes = convertedCustomerCodes(server, req);
        JsonArray records = new JsonArray();
        for (JsonElement c : server.table("customers")) {
            JsonObject customer = c.getAsJsonObject();
            if (codes.contains(text(customer, "code")) && holdsSearchText(req, text(customer, "name"))) {
                JsonObject record = new JsonObject();
                record.addProperty("code", text(customer, "code"));
                record.addProperty("name", text(customer, "name"));
                record.addProperty("customerCode", text(customer, "code"));
                record.addProperty("customerName", text(customer, "name"));
                record.addProperty("address", text(customer, "address"));
                records.add(record);
            }
        }
        return page(records, false);
    }

    static JsonObject convertedProjects(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        List<String> codes = convertedCustomerCodes(server, req);
        JsonArray records = new JsonArray();
        for (JsonElement p : server.table("projects")) {
            JsonObject project = p.getAsJsonObject();
            JsonElement customer = project.get("customer");
            String customerCode = customer != null && customer.isJsonObject() ? text(customer.getAsJsonObject(), "code") : null;
            if (!codes.contains(customerCode) || ("1".equals(req.param("winFlag"))
                    && CustomerRoutes.where(server.table("orders"), "customerCode", customerCode).isEmpty())) {
                continue;
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", text(project, "projectId"));
            record.addProperty("name", text(project, "projectName"));
            record.add("customer", customer);
            record.add("salesStage", project.get("salesStage"));
            record.addProperty("money", money(project));
            record.addProperty("createTime", number(project, "createdOn"));
            records.add(record);
        }
        return page(records, true);
    }

    /** Whether the value is among the chosen ones (all when none are sent). */
    static boolean chosen(JsonElement chosen, String value) {
        if (chosen == null || !chosen.isJsonArray()) {
            return true;
        }
        for (JsonElement e : chosen.getAsJsonArray()) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject dealtProjects(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        List<String> employees = rowEmployees(server, req.param("orgType"), req.param("orgCode"));
        Calendar now = Calendar.getInstance();
        long[] month = span(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1, Calendar.MONTH, 1);
        List<String> customers = new ArrayList<>();
        for (JsonElement c : server.table("customers")) {
            JsonObject customer = c.getAsJsonObject();
            JsonElement followers = customer.get("followUpCodes");
            boolean followed = false;
            for (int i = 0; followers != null && followers.isJsonArray() && i < followers.getAsJsonArray().size(); i++) {
                followed |= employees.contains(followers.getAsJsonArray().get(i).getAsString());
            }
            boolean dealt = false;
            for (JsonElement o : CustomerRoutes.where(server.table("orders"), "customerCode", text(customer, "code"))) {
                dealt |= within(number(o.getAsJsonObject(), "signDate"), month);
            }
            if (followed && dealt == "1".equals(req.param("type"))) {
                customers.add(text(customer, "code"));
            }
        }
        JsonArray records = new JsonArray();
        for (JsonElement p : server.table("projects")) {
            JsonObject project = p.getAsJsonObject();
            JsonElement customer = project.get("customer");
            if (customer == null || !customer.isJsonObject() || !customers.contains(text(customer.getAsJsonObject(), "code"))) {
                continue;
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", text(project, "projectId"));
            record.addProperty("name", text(project, "projectName"));
            record.add("customer", customer);
            record.add("salesStage", project.get("salesStage"));
            record.addProperty("money", money(project));
            record.addProperty("createTime", number(project, "createdOn"));
            records.add(record);
        }
        return page(records, true);
    }

    static JsonArray customersByProvince(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        return customersByArea(server, req, "province");
    }

    /** The customers of the level and period (as the country's) within "province" and "city" when
     * the call names them, counted by their area of the field ("province", "city" or "district"),
     * each area at the mean point of its customers with a place ("latitude", "longitude"). */
    static JsonArray customersByArea(CrmServer server, CrmServer.Request req, String field) throws CrmServer.Fail {
        String level = req.param("customerLevelCode");
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        // per area: customers, sum of latitudes, sum of longitudes, customers with a place
        java.util.Map<String, double[]> counts = new java.util.LinkedHashMap<>();
        for (JsonElement c : server.table("customers")) {
            JsonObject customer = c.getAsJsonObject();
            String own = text(customer, "level");
            boolean ofLevel = level == null || level.isEmpty() || ("-1".equals(level) ? own == null || own.isEmpty() : level.equals(own));
            boolean inArea = true;
            for (String part : new String[]{"province", "city"}) {
                String wanted = req.param(part);
                inArea &= wanted == null || wanted.isEmpty() || wanted.equals(text(customer, part));
            }
            if (ofLevel && inArea && (req.param("dateType") == null || within(number(customer, "createdOn"), period))) {
                String area = text(customer, field) == null ? "" : text(customer, field);
                double[] count = counts.computeIfAbsent(area, name -> new double[4]);
                count[0]++;
                if (text(customer, "latitude") != null && text(customer, "longitude") != null) {
                    count[1] += Double.parseDouble(text(customer, "latitude"));
                    count[2] += Double.parseDouble(text(customer, "longitude"));
                    count[3]++;
                }
            }
        }
        JsonArray areas = new JsonArray();
        for (java.util.Map.Entry<String, double[]> area : counts.entrySet()) {
            double[] count = area.getValue();
            JsonObject answer = new JsonObject();
            answer.addProperty("areaCode", area.getKey());
            answer.addProperty("areaName", area.getKey());
            answer.addProperty("count", (int) count[0]);
            if (count[3] > 0) {
                answer.addProperty("latitude", String.valueOf(count[1] / count[3]));
                answer.addProperty("longitude", String.valueOf(count[2] / count[3]));
            }
            areas.add(answer);
        }
        return areas;
    }

    static JsonObject addedProjects(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        List<String> employees = rowEmployees(server, req.param("type"), req.param("orgCode"));
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        JsonArray records = new JsonArray();
        for (JsonElement p : server.table("projects")) {
            JsonObject project = p.getAsJsonObject();
            if (employees.contains(director(project)) && within(number(project, "createdOn"), period)
                    && holdsSearchText(req, text(project, "projectName"))) {
                JsonObject record = new JsonObject();
                record.addProperty("id", text(project, "projectId"));
                record.addProperty("name", text(project, "projectName"));
                record.add("customer", project.get("customer"));
                record.add("salesStage", project.get("salesStage"));
                record.addProperty("money", money(project));
                record.addProperty("createTime", number(project, "createdOn"));
                records.add(record);
            }
        }
        return page(records, false);
    }

    static JsonObject addedCustomers(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        List<String> employees = rowEmployees(server, req.param("type"), req.param("orgCode"));
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        JsonArray records = new JsonArray();
        // The list's sort: "1" by name, "3" the newest first; else as kept.
        List<JsonElement> customers = new ArrayList<>();
        server.table("customers").forEach(customers::add);
        if ("1".equals(req.param("orderType"))) {
            customers.sort(java.util.Comparator.comparing(c -> String.valueOf(text(c.getAsJsonObject(), "name"))));
        } else if ("3".equals(req.param("orderType"))) {
            customers.sort(java.util.Comparator.comparingLong((JsonElement c) -> number(c.getAsJsonObject(), "createdOn")).reversed());
        }
        for (JsonElement c : customers) {
            JsonObject customer = c.getAsJsonObject();
            JsonElement followers = customer.get("followUpCodes");
            boolean followed = false;
            for (int i = 0; followers != null && followers.isJsonArray() && i < followers.getAsJsonArray().size(); i++) {
                followed |= employees.contains(followers.getAsJsonArray().get(i).getAsString());
            }
            if (followed && within(number(customer, "createdOn"), period) && holdsSearchText(req, text(customer, "name"))) {
                JsonObject record = new JsonObject();
                record.addProperty("code", text(customer, "code"));
                record.addProperty("name", text(customer, "name"));
                record.addProperty("customerCode", text(customer, "code"));
                record.addProperty("customerName", text(customer, "name"));
                record.addProperty("address", text(customer, "address"));
                records.add(record);
            }
        }
        return page(records, false);
    }

    /** The row's executed visits (visits) or its calls, as work records. */
    static JsonObject workRecords(CrmServer server, CrmServer.Request req, boolean visits) throws CrmServer.Fail {
        List<String> employees = rowEmployees(server, req.param("type"), req.param("orgCode"));
        long[] period = period(req.param("dateType"), req.param("queryTime"));
        JsonArray records = new JsonArray();
        for (JsonElement e : visits ? ScheduleRoutes.daysIn(server, period) : server.table("calls")) {
            JsonObject item = e.getAsJsonObject();
            long time = number(item, visits ? "startTime" : "time");
            String employee = visits ? null : text(item, "empCode");
            JsonElement executors = item.get("executors");
            for (int i = 0; visits && executors != null && executors.isJsonArray() && i < executors.getAsJsonArray().size(); i++) {
                String executor = text(executors.getAsJsonArray().get(i).getAsJsonObject(), "empCode");
                employee = employees.contains(executor) ? executor : employee;
            }
            if (!employees.contains(employee) || !within(time, period) || (visits && text(item, "exeScheduleId") == null)) {
                continue;
            }
            String customerCode = text(item, "customerCode");
            for (JsonElement p : visits ? CustomerRoutes.where(server.table("projects"), "projectId", String.valueOf(text(item, "projectId"))) : new JsonArray()) {
                customerCode = text(p.getAsJsonObject().getAsJsonObject("customer"), "code");
            }
            JsonObject record = new JsonObject();
            record.addProperty("type", visits ? "1" : "2");
            record.addProperty("id", text(item, visits ? "scheduleId" : "id"));
            JsonObject customer = new JsonObject();
            customer.addProperty("code", customerCode);
            customer.addProperty("name", "");
            for (JsonElement c : CustomerRoutes.where(server.table("customers"), "code", String.valueOf(customerCode))) {
                customer.addProperty("name", text(c.getAsJsonObject(), "name"));
            }
            if (!holdsSearchText(req, customer.get("name").getAsString())) {
                continue;
            }
            record.add("customer", customer);
            for (JsonElement m : CustomerRoutes.where(server.table("employees"), "code", employee)) {
                record.addProperty("empName", text(m.getAsJsonObject(), "name"));
            }
            record.addProperty("createTime", time);
            record.addProperty("time", time);
            record.addProperty("title", visits ? text(item, "name") : customer.get("name").getAsString());
            record.addProperty("content", text(item, visits ? "name" : "content"));
            if (!visits) {
                // A call is a follow record of its customer (target type "3"), which a tap opens.
                record.addProperty("targetType", "3");
                record.addProperty("targetId", customerCode);
            }
            records.add(record);
        }
        return page(records, false);
    }

    // ---- sales work execution ----

    /**
     * Per row (total first, of type "0": the department shown, or everyone), in the period: the customers added (with "createdOn") that the row's
     * employees follow, the projects they direct that were created, the visits they executed and
     * the calls they made. With an employee's code as deptCode (the per-person view), his row (type
     * "1") and a column of his figures for each month of a year, each day of a month, each day of the
     * week up to today (its index from 0) or the day; the index is the month or day of the month.
     */
    static JsonObject workExecution(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String dateType = req.param("dateType");
        long[] period = period(dateType, req.param("queryTime"));
        List<Group> groups = groups(server, req.param("deptCode"));
        Group total = new Group("total", "Total", "0");
        total.employees.addAll(allEmployees(groups));
        JsonArray columns = new JsonArray();
        for (JsonElement e : server.table("employees")) {
            if (text(e.getAsJsonObject(), "code").equals(req.param("deptCode"))) {
                total = new Group(text(e.getAsJsonObject(), "code"), text(e.getAsJsonObject(), "name"), "1");
                total.employees.add(total.code);
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(period[0]);
                for (int i = 0; start.getTimeInMillis() < Math.min(period[1], "week".equals(dateType) ? System.currentTimeMillis() : Long.MAX_VALUE); i++) {
                    long from = start.getTimeInMillis();
                    int index = "year".equals(dateType) ? start.get(Calendar.MONTH) + 1 : "week".equals(dateType) ? i : start.get(Calendar.DATE);
                    String name = new java.text.SimpleDateFormat("year".equals(dateType) ? "yyyy-M" : "yyyy-M-d").format(start.getTime());
                    start.add("year".equals(dateType) ? Calendar.MONTH : Calendar.DATE, 1);
                    JsonObject column = workCounts(server, total, new long[]{from, start.getTimeInMillis()}, "valCus", "valPro", "valVst", "valPho");
                    column.addProperty("index", index);
                    column.addProperty("name", name);
                    columns.add(column);
                }
            }
        }
        List<Group> rowsOf = new ArrayList<>();
        rowsOf.add(total);
        rowsOf.addAll(groups);
        JsonArray rows = new JsonArray();
        for (Group group : rowsOf) {
            JsonObject row = workCounts(server, group, period, "addCustomers", "addProjects", "visitNum", "phoneNum");
            row.addProperty("code", group.code);
            row.addProperty("name", group.name);
            row.addProperty("type", group.type);
            rows.add(row);
        }
        JsonObject report = new JsonObject();
        report.add("columnData", columns);
        report.add("tableData", rows);
        report.add("summary", new JsonObject());
        return report;
    }

    /** The group's added customers, created projects, executed visits and calls in the period, under the four names given. */
    static JsonObject workCounts(CrmServer server, Group group, long[] period, String... names) {
        int customers = 0;
        for (JsonElement c : server.table("customers")) {
            JsonObject customer = c.getAsJsonObject();
            JsonElement followers = customer.get("followUpCodes");
            boolean followed = false;
            for (int i = 0; followers != null && followers.isJsonArray() && i < followers.getAsJsonArray().size(); i++) {
                followed |= group.employees.contains(followers.getAsJsonArray().get(i).getAsString());
            }
            if (followed && within(number(customer, "createdOn"), period)) {
                customers++;
            }
        }
        // executionCounts averages over the employees it is given: one at a time gives counts.
        long[] counts = new long[3];
        for (String employee : group.employees) {
            JsonObject own = executionCounts(server, java.util.Collections.singletonList(employee), period);
            counts[0] += own.get("prjNums").getAsLong();
            counts[1] += own.get("visitNums").getAsLong();
            counts[2] += own.get("telNums").getAsLong();
        }
        JsonObject row = new JsonObject();
        row.addProperty(names[0], customers);
        row.addProperty(names[1], counts[0]);
        row.addProperty(names[2], counts[1]);
        row.addProperty(names[3], counts[2]);
        return row;
    }

    // ---- the projects behind a report cell ----

    /**
     * The open projects of a report row in one sales stage (salesStageKey) or contact period
     * (salesContactKey), created from "beginTime" to "endTime" (none or 0: no end). The row is a
     * department (type "1"), an employee ("2") or the total ("3": the department of code, or
     * everyone without one).
     */
    static JsonObject projectList(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        List<String> employees = rowEmployees(server, req.param("type"), req.param("code"));
        long end = number(req.json, "endTime");
        long[] period = {number(req.json, "beginTime"), end > 0 ? end + 1 : Long.MAX_VALUE};
        String field = req.param("salesContactKey") != null ? "contactPeriod" : "salesStage";
        String stageKey = req.param("salesContactKey") != null ? req.param("salesContactKey") : req.param("salesStageKey");
        JsonArray records = new JsonArray();
        for (JsonElement p : server.table("projects")) {
            JsonObject project = p.getAsJsonObject();
            if (!"0".equals(text(project, "status")) || !employees.contains(director(project))
                    || (stageKey != null && !stageKey.equals(key(project, field)))
                    || !within(number(project, "createdOn"), period)) {
                continue;
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", text(project, "projectId"));
            record.addProperty("name", text(project, "projectName"));
            record.add("customer", project.get("customer"));
            record.add("salesStage", project.get("salesStage"));
            record.addProperty("money", money(project));
            record.addProperty("createTime", number(project, "createdOn"));
            records.add(record);
        }
        return page(records, true);
    }

    /** The employees of a report row: a department (type "1"), an employee ("2") or the total ("3"). */
    static List<String> rowEmployees(CrmServer server, String type, String code) throws CrmServer.Fail {
        if ("2".equals(type)) {
            List<String> employees = new ArrayList<>();
            employees.add(code);
            return employees;
        } else if ("1".equals(type) || "3".equals(type)) {
            return allEmployees(groups(server, "1".equals(type) || (code != null && !code.isEmpty()) ? code : null));
        }
        throw new CrmServer.Fail("1", "no report row of type " + type);
    }

    /** The projects of a product report row that name the product ("productCode"), created from "beginTime" to "endTime". */
    static JsonObject productProjectList(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        List<String> employees = rowEmployees(server, req.param("type"), req.param("code"));
        long[] period = {number(req.json, "beginTime"), number(req.json, "endTime") + 1};
        JsonArray records = new JsonArray();
        for (JsonElement p : server.table("projects")) {
            JsonObject project = p.getAsJsonObject();
            if (!employees.contains(director(project)) || !namesProduct(project, req.param("productCode"))
                    || !within(number(project, "createdOn"), period)) {
                continue;
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", text(project, "projectId"));
            record.addProperty("name", text(project, "projectName"));
            record.add("customer", project.get("customer"));
            record.add("salesStage", project.get("salesStage"));
            record.addProperty("money", money(project));
            record.addProperty("createTime", number(project, "createdOn"));
            records.add(record);
        }
        return page(records, true);
    }

    /** Whether the name holds the search screen's "searchText" (any name when none is sent). */
    static boolean holdsSearchText(CrmServer.Request req, String name) {
        String search = req.param("searchText");
        return search == null || search.isEmpty() || (name != null && name.contains(search));
    }

    /** A detail list's answer: all its records on one page, and their count (as text for the project lists). */
    private static JsonObject page(JsonArray records, boolean countAsText) {
        JsonObject page = new JsonObject();
        if (countAsText) {
            page.addProperty("recordCount", String.valueOf(records.size()));
        } else {
            page.addProperty("recordCount", records.size());
        }
        page.add("records", records);
        return page;
    }

    // ---- fields ----

    static String director(JsonObject project) {
        JsonElement director = project.get("director");
        return director != null && director.isJsonObject() ? text(director.getAsJsonObject(), "code") : null;
    }

    /** The employee code of a receipt's payee. */
    static String payee(JsonObject receipt) {
        JsonElement payee = receipt.get("payee");
        return payee != null && payee.isJsonObject() ? text(payee.getAsJsonObject(), "code") : null;
    }

    static String key(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonObject() ? text(e.getAsJsonObject(), "key") : null;
    }

    static double money(JsonObject project) {
        JsonElement forecast = project.get("forecast");
        String total = forecast != null && forecast.isJsonObject() ? text(forecast.getAsJsonObject(), "totalMoney")
                : text(project, "multiforecastTotalMoney");
        try {
            return total == null ? 0 : Double.parseDouble(total);
        } catch (NumberFormatException notANumber) {
            return 0;
        }
    }

    static long number(JsonObject o, String field) {
        String value = text(o, field);
        try {
            return value == null ? Long.MIN_VALUE : Long.parseLong(value);
        } catch (NumberFormatException notANumber) {
            return Long.MIN_VALUE;
        }
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * The accompanied visits of each department (or of each employee of the department asked for):
     * the visit schedules ("type" 1) of the "schedules" table that the group's employees went on as
     * companions ("accompanyEmpCodes"), on the day of "queryTime" and in its month; first an
     * "average" row of the groups.
     */
    private static JsonObject accompaniedVisits(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String queryTime = req.param("queryTime");
        if (queryTime == null || !queryTime.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            throw new CrmServer.Fail("1", "queryTime must be a day: " + queryTime);
        }
        String[] parts = queryTime.split("-");
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]) - 1;
        int day = Integer.parseInt(parts[2]);
        JsonArray rows = new JsonArray();
        int dayTotal = 0;
        int monthTotal = 0;
        List<Group> groups = groups(server, req.param("deptCode"));
        for (Group group : groups) {
            int dayCount = 0;
            int monthCount = 0;
            for (JsonElement element : ScheduleRoutes.daysIn(server, span(year, month, 1, Calendar.MONTH, 1))) {
                JsonObject schedule = element.getAsJsonObject();
                JsonElement companions = schedule.get("accompanyEmpCodes");
                if (!"1".equals(text(schedule, "type")) || companions == null || !companions.isJsonArray()) {
                    continue;
                }
                boolean accompanied = false;
                for (JsonElement code : companions.getAsJsonArray()) {
                    accompanied |= group.employees.contains(code.getAsString());
                }
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(schedule.get("startTime").getAsLong());
                if (accompanied && start.get(Calendar.YEAR) == year && start.get(Calendar.MONTH) == month) {
                    monthCount++;
                    if (start.get(Calendar.DAY_OF_MONTH) == day) {
                        dayCount++;
                    }
                }
            }
            rows.add(visitCount(group.code, group.name, group.type, dayCount, monthCount));
            dayTotal += dayCount;
            monthTotal += monthCount;
        }
        int size = Math.max(1, groups.size());
        rows.add(visitCount("average", "average", "2", dayTotal / size, monthTotal / size));
        JsonObject report = new JsonObject();
        report.add("tableData", rows);
        return report;
    }

    private static JsonObject accompaniedVisitList(CrmServer server, CrmServer.Request req) {
        String orgCode = req.param("orgCode");
        String orgType = req.param("orgType");
        List<String> employees = new ArrayList<>();
        for (JsonElement e : server.table("employees")) {
            JsonObject employee = e.getAsJsonObject();
            if ("1".equals(orgType) ? text(employee, "code").equals(orgCode)
                    : !"0".equals(orgType) || text(employee, "deptCode").equals(orgCode)) {
                employees.add(text(employee, "code"));
            }
        }
        long begin = number(req.json, "beginTime");
        long end = number(req.json, "endTime");
        JsonArray records = new JsonArray();
        for (JsonElement element : ScheduleRoutes.days(server, begin, end)) {
            JsonObject schedule = element.getAsJsonObject();
            JsonElement companions = schedule.get("accompanyEmpCodes");
            long start = number(schedule, "startTime");
            if (!"1".equals(text(schedule, "type")) || companions == null || !companions.isJsonArray() || start < begin || start > end) {
                continue;
            }
            for (JsonElement code : companions.getAsJsonArray()) {
                if (!employees.contains(code.getAsString())) {
                    continue;
                }
                JsonObject record = new JsonObject();
                record.addProperty("employeeCode", code.getAsString());
                for (JsonElement e : CustomerRoutes.where(server.table("employees"), "code", code.getAsString())) {
                    record.addProperty("employeeName", text(e.getAsJsonObject(), "name"));
                }
                record.addProperty("time", String.valueOf(start));
                record.addProperty("projectId", text(schedule, "projectId"));
                record.addProperty("projectName", text(schedule, "projectName"));
                record.addProperty("accompanyId", text(schedule, "scheduleId") + "-" + code.getAsString());
                record.addProperty("schuduleId", text(schedule, "scheduleId"));
                record.addProperty("accompanyContent", text(schedule, "name"));
                records.add(record);
            }
        }
        int pageNo = req.param("pageNo") == null ? 1 : Integer.parseInt(req.param("pageNo"));
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * 10; i >= 0 && i < records.size() && i < pageNo * 10; i++) {
            page.add(records.get(i));
        }
        JsonObject paged = new JsonObject();
        paged.addProperty("pageNo", String.valueOf(pageNo));
        paged.addProperty("pageSize", "10");
        paged.add("records", page);
        paged.addProperty("pageCount", String.valueOf((records.size() + 9) / 10));
        paged.addProperty("recordCount", String.valueOf(records.size()));
        return paged;
    }

    private static JsonObject visitCount(String code, String name, String type, int dayCount, int monthCount) {
        JsonObject row = new JsonObject();
        row.addProperty("code", code);
        row.addProperty("name", name);
        row.addProperty("type", type);
        row.addProperty("dayCount", dayCount);
        row.addProperty("monthCount", monthCount);
        return row;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
