/* Stand-in server calls of the home page (homepage): each employee's home page subscriptions,
 * kept in the table "homeSettings" ({empCode, reports, modules, cards}; an employee who has saved
 * none gets the three cards and the modules of WorkTabRoutes.modules, all chosen, and the
 * home page reports of the functionAuthorities and the enabled plug-ins' reports
 * (ReportHomeRoutes.pluginReports: funDiv "2", the service's id as code, its name, plug-in and
 * page), none chosen); and the data of the subscribed
 * cards, read from what the server keeps: today's schedules that the employee executes
 * (ScheduleRoutes.days: a repeat's day as kept once started; cancelled ones only when the request
 * asks for cancelled work, completed ones only when it asks for completed work), the approvals that wait for the employee ("examines" with
 * status 0 and the employee as approver), and the followed customers ("customers" whose "isTop"
 * is "1", as home/getCard.do of CustomerRoutes lists them), each with its latest follow-up record
 * ("customerRecords", as type 7 with its id and time). A save without its cards is refused. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Calendar;

import stubserver.CrmServer;

public class HomePageRoutes {

    private static final String[][] CARDS = {
            {"C_TODAY_SCHEDULE", "F_Card_TodaySchedule"},
            {"C_FOLLOW_CUSTOMER", "F_Card_ImportantAttention"},
            {"C_REQUIRE_APPROVAL", "F_Card_AwaitApprove"},
    };

    public static void register(final CrmServer server) {
        server.on("portalSetting/getSettingWithPlugin.do", req -> setting(server, req.param("empCode")));
        server.on("portalSetting/saveSettingWithPlugin.do", req -> {
            if (!req.json.has("cards") || !req.json.get("cards").isJsonArray()) {
                throw new CrmServer.Fail("1", "the cards of the home page are needed");
            }
            JsonObject setting = setting(server, req.param("empCode"));
            for (String kind : new String[]{"reports", "modules", "cards"}) {
                setting.add(kind, req.json.has(kind) ? req.json.get(kind).deepCopy() : new JsonArray());
            }
            return new JsonPrimitive(true);
        });
        server.on("card/getCardInfos.do", req -> {
            String empCode = req.param("empCode");
            JsonObject result = new JsonObject();
            JsonArray items = req.json.has("items") ? req.json.getAsJsonArray("items") : new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                String function = CustomerRoutes.text(item, "functionCode");
                if ("F_Card_TodaySchedule".equals(function)) {
                    result.add("visitScheduleEntity", card(todaySchedules(server, empCode,
                            "1".equals(CustomerRoutes.text(item, "cancelWorkShown")),
                            "1".equals(CustomerRoutes.text(item, "completeWorkShown")))));
                } else if ("F_Card_AwaitApprove".equals(function)) {
                    result.add("awaitApprovalEntity", card(waitingApprovals(server, empCode)));
                } else if ("F_Card_ImportantAttention".equals(function)) {
                    result.add("vipCustomerEntity", card(followedCustomers(server)));
                }
            }
            return result;
        });
    }

    /** The employee's kept subscriptions; the first read keeps the default ones. */
    private static JsonObject setting(CrmServer server, String empCode) throws CrmServer.Fail {
        if (empCode == null || empCode.isEmpty()) {
            throw new CrmServer.Fail("1", "an employee is needed");
        }
        JsonArray settings = server.table("homeSettings");
        JsonArray kept = CustomerRoutes.where(settings, "empCode", empCode);
        if (!kept.isEmpty()) {
            return kept.get(0).getAsJsonObject();
        }
        JsonObject setting = new JsonObject();
        setting.addProperty("empCode", empCode);
        JsonArray reports = new JsonArray();
        for (JsonElement e : server.table("functionAuthorities")) {
            String code = CustomerRoutes.text(e.getAsJsonObject(), "code");
            if (ReportHomeRoutes.CODES.contains(code)) {
                JsonObject report = item(code, code, "1", reports.size());
                report.addProperty("isSelected", false);
                reports.add(report);
            }
        }
        for (JsonObject[] plugin : ReportHomeRoutes.pluginReports(server)) {
            JsonObject report = item(CustomerRoutes.text(plugin[1], "serviceId"),
                    CustomerRoutes.text(plugin[1], "serviceName"), "2", reports.size());
            report.addProperty("isSelected", false);
            report.addProperty("pluginId", CustomerRoutes.text(plugin[0], "pluginId"));
            report.addProperty("mobileUrl", CustomerRoutes.text(plugin[1], "mobileUrl"));
            reports.add(report);
        }
        setting.add("reports", reports);
        setting.add("modules", WorkTabRoutes.modules(server));
        JsonArray cards = new JsonArray();
        for (String[] card : CARDS) {
            cards.add(item(card[0], card[0], null, cards.size()));
        }
        setting.add("cards", cards);
        settings.add(setting);
        return setting;
    }

    private static JsonObject item(String code, String name, String funDiv, int index) {
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        item.addProperty("name", name);
        item.addProperty("isValid", "1");
        item.addProperty("index", index);
        item.addProperty("isSelected", true);
        if (funDiv != null) {
            item.addProperty("funDiv", funDiv);
        }
        return item;
    }

    /** A card's data as the app reads it: {title, data: {list}}. */
    private static JsonObject card(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject card = new JsonObject();
        card.addProperty("title", "");
        card.add("data", data);
        return card;
    }

    private static JsonArray todaySchedules(CrmServer server, String empCode, boolean cancelled, boolean completed) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        long end = day.getTimeInMillis();
        JsonArray list = new JsonArray();
        for (JsonObject schedule : ScheduleRoutes.days(server, start, end - 1)) {
            String state = schedule.has("state") ? CustomerRoutes.text(schedule.getAsJsonObject("state"), "code") : "0";
            if (executes(schedule, empCode)
                    && (cancelled || !"3".equals(state)) && (completed || !"2".equals(state))) {
                JsonObject wrapper = new JsonObject();
                wrapper.add("entity", schedule);
                list.add(wrapper);
            }
        }
        return list;
    }

    private static boolean executes(JsonObject schedule, String empCode) {
        if (schedule.has("executors")) {
            for (JsonElement executor : schedule.getAsJsonArray("executors")) {
                if (String.valueOf(empCode).equals(CustomerRoutes.text(executor.getAsJsonObject(), "empCode"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonArray waitingApprovals(CrmServer server, String empCode) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("examines")) {
            JsonObject examine = e.getAsJsonObject();
            if ("0".equals(CustomerRoutes.text(examine, "status"))
                    && String.valueOf(empCode).equals(CustomerRoutes.text(examine, "approver"))) {
                JsonObject item = new JsonObject();
                item.add("approvalInstance", examine);
                list.add(item);
            }
        }
        return list;
    }

    private static JsonArray followedCustomers(CrmServer server) {
        JsonArray list = new JsonArray();
        for (JsonElement e : CustomerRoutes.where(server.table("customers"), "isTop", "1")) {
            JsonObject customer = e.getAsJsonObject();
            String code = CustomerRoutes.text(customer, "code");
            JsonObject item = new JsonObject();
            item.addProperty("customerCode", code);
            item.addProperty("customerName", CustomerRoutes.text(customer, "name"));
            JsonArray records = CustomerRoutes.where(server.table("customerRecords"), "customerCode", code);
            if (!records.isEmpty()) {
                JsonObject record = records.get(records.size() - 1).getAsJsonObject();
                JsonObject detail = new JsonObject();
                detail.add("empCode", record.get("empCode"));
                detail.addProperty("type", "7");
                detail.addProperty("typeInfo", CustomerRoutes.text(record, "title"));
                detail.addProperty("content", CustomerRoutes.text(record, "content"));
                detail.addProperty("followId", code + "_" + (records.size() - 1));
                detail.addProperty("customerCode", code);
                detail.add("followTime", record.get("time"));
                item.add("detail", detail);
            }
            list.add(item);
        }
        return list;
    }
}
