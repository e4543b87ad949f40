/* Stand-in server calls of the home page report cards (report.HomePageReportFragment): a card's
 * three figures, counted for the asking employee from what the server keeps. "F_CUSTOMER_ALL":
 * the customers the employee follows ("followUpCodes"), all customers, and the customers of the
 * employee's department. "F_VISITS_STATIS": the visits (executed schedules of type "1") that the
 * employee executed today, this month, and in all. Another code is refused. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import stubserver.CrmServer;

public class ReportHomeRoutes {

    public static void register(final CrmServer server) {
        server.on("report/homePageReport.do", req -> {
            String code = req.param("code");
            String empCode = req.param("empCode");
            if ("F_CUSTOMER_ALL".equals(code)) {
                return customers(server, empCode);
            }
            if ("F_VISITS_STATIS".equals(code)) {
                return visits(server, empCode);
            }
            throw new CrmServer.Fail("1", "no home page report " + code);
        });
    }

    private static JsonObject customers(CrmServer server, String empCode) {
        String deptCode = null;
        for (JsonElement e : server.table("employees")) {
            if (empCode != null && empCode.equals(ReportRoutes.text(e.getAsJsonObject(), "code"))) {
                deptCode = ReportRoutes.text(e.getAsJsonObject(), "deptCode");
            }
        }
        int followed = 0;
        int department = 0;
        JsonArray customers = server.table("customers");
        for (JsonElement e : customers) {
            JsonObject customer = e.getAsJsonObject();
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
        return summary("Customers", "all customers", item("followed by me", followed),
                item("customers", customers.size()), item("my department", department));
    }

    private static JsonObject visits(CrmServer server, String empCode) {
        Calendar now = Calendar.getInstance();
        int today = 0;
        int month = 0;
        int all = 0;
        for (JsonElement s : server.table("schedules")) {
            JsonObject schedule = s.getAsJsonObject();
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
