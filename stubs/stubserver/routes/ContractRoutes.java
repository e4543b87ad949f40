/* Stand-in server calls of contracts, orders and receipts: contracts (table "contracts") listed
 * and searched by name, number or customer in pages, listed by payment (receipts reaching the
 * total or not), and of a customer or a project; orders (table "orders") searched by code,
 * customer or project in pages, and a customer's; return-money plans (table "receiptPlans") and
 * receipts (table "receiptRecords") of a customer or a project, or of the contract or order their
 * "refInfo" ({id, name, type: 1 a contract, 2 an order}) names, with their page total; the
 * contracts of a product in the sale-product report. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import stubserver.CrmServer;

public class ContractRoutes {

    public static void register(final CrmServer server) {
        server.on("contract/list2.do", req -> contractPage(HomeRoutes.bizList(server, req, server.table("contracts"), "filter", "contractType", "totalPrice"), null, req));
        // the sale-product report's contracts of a product ("productCode") signed from "startTime" to
        // "endTime" in projects led by the row's department or employee ("orgCode"); its search adds "keyWord"
        server.on("report/v620/customerContractListByProductReport.do", req -> contractPage(productContracts(server, req), req.param("keyWord"), req));
        server.on("contract/search2.do", req -> contractPage(server.table("contracts"), req.param("keyWord"), req));
        server.on("contract/list.do", req -> contractPage(byPayment(server.table("contracts"), req.param("isReceivedPayment")), null, req));
        server.on("contract/search.do", req -> contractPage(server.table("contracts"), req.param("keyWord"), req));

        server.on("order/list.do", req -> orderPage(HomeRoutes.bizList(server, req, server.table("orders"), "orderFilter", "orderQueryType", "salesPrice"), req.param("keyWord"), req));
        server.on("order/listByCustomer.do", req -> orderPage(byField(server.table("orders"), "customerCode", req.param("customerCode")), null, req));
        server.on("order/listByProjectId.do", req -> orderPage(byField(server.table("orders"), "projectId", req.param("projectId")), null, req));
        server.on("contract/listByCustomer.do", req -> contractSummary(byField(server.table("contracts"), "customerCode", req.param("customerCode"))));
        server.on("contract/listByProjectId.do", req -> contractPage(byField(server.table("contracts"), "projectId", req.param("projectId")), null, req));

        server.on("contract/receiptsplan/listByCustomer.do",
                req -> receiptPage(server.table("receiptPlans"), "customerCode", req.param("customerCode"), "planPrice"));
        server.on("contract/receiptsplan/listByProject.do",
                req -> receiptPage(server.table("receiptPlans"), "projectId", req.param("projectId"), "planPrice"));
        server.on("contract/v2/receipts/listByCustomer.do",
                req -> receiptPage(server.table("receiptRecords"), "customerCode", req.param("customerCode"), "receiptsPrice"));
        server.on("contract/v2/receipts/listByProject.do",
                req -> receiptPage(server.table("receiptRecords"), "projectId", req.param("projectId"), "receiptsPrice"));
        // of a contract or order ("refId" the id, "refType" 1 a contract, 2 an order): those whose "refInfo" names it
        server.on("contract/receiptsplan/listByRef.do", req -> refPage(server.table("receiptPlans"), req, "planPrice"));
        server.on("contract/v2/receipts/listByRef.do", req -> refPage(server.table("receiptRecords"), req, "receiptsPrice"));
        server.on("contract/receiptsplan/listByCusWithoutRef.do",
                req -> unlinkedPlans(server.table("receiptPlans"), "customerCode", req.param("customerCode")));
        server.on("contract/receiptsplan/listByPrjWithoutRef.do",
                req -> unlinkedPlans(server.table("receiptPlans"), "projectId", req.param("projectId")));
    }

    /** Contracts whose name, number or customer name holds the keyword (all of them without one). */
    private static JsonObject contractPage(JsonArray contracts, String keyword, CrmServer.Request req) {
        int pageNo = number(req.param("pageNo"), number(req.param("pageIndex"), 1));
        int pageSize = number(req.param("pageSize"), 20);
        JsonArray matched = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : contracts) {
            JsonObject c = e.getAsJsonObject();
            if (keyword == null || keyword.isEmpty() || contains(c, "name", keyword)
                    || contains(c, "contractNumber", keyword) || contains(c, "customerName", keyword)) {
                matched.add(c);
                total = total.add(c.get("totalPrice").getAsBigDecimal());
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(matched.size(), pageNo * pageSize); i++) {
            page.add(matched.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageIndex", pageNo);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", matched.size());
        data.addProperty("totalMoney", total);
        data.add("contracts", page);
        return data;
    }

    /** Orders whose code, customer name or project name holds the keyword (all without one). */
    private static JsonObject orderPage(JsonArray orders, String keyword, CrmServer.Request req) {
        int pageIndex = number(req.param("pageIndex"), 1);
        int pageSize = number(req.param("pageSize"), 20);
        JsonArray matched = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (keyword == null || keyword.isEmpty() || contains(o, "orderCode", keyword)
                    || contains(o, "customerName", keyword) || contains(o, "projectName", keyword)) {
                matched.add(o);
                total = total.add(o.get("salesPrice").getAsBigDecimal());
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(matched.size(), pageIndex * pageSize); i++) {
            page.add(matched.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageIndex", pageIndex);
        data.addProperty("totalCount", matched.size());
        data.addProperty("totalMoney", total);
        data.addProperty("totalPrice", total);
        data.add("orderList", page);
        return data;
    }

    /** The rows of one customer or project, with the sum of their amounts as a text. */
    private static JsonObject receiptPage(JsonArray rows, String key, String value, String amountField) {
        JsonArray records = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && value.equals(row.get(key).getAsString())) {
                records.add(row);
                total = total.add(new BigDecimal(row.get(amountField).getAsString()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("totalPages", 1);
        data.addProperty("totalAmount", total.toPlainString());
        return data;
    }

    /** A page ("pageIndex" from 1, "pageSize") of the rows whose "refInfo" is the contract or order of
     * "refId" and "refType", with the sum of all their amounts as a text. */
    private static JsonObject refPage(JsonArray rows, CrmServer.Request req, String amountField) {
        int pageIndex = number(req.param("pageIndex"), 1);
        int pageSize = number(req.param("pageSize"), 20);
        JsonArray matched = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject ref = row.has("refInfo") && row.get("refInfo").isJsonObject() ? row.getAsJsonObject("refInfo") : null;
            if (ref != null && ref.get("id").getAsString().equals(req.param("refId"))
                    && (req.param("refType") == null || req.param("refType").isEmpty() || ref.get("type").getAsString().equals(req.param("refType")))) {
                matched.add(row);
                total = total.add(new BigDecimal(row.get(amountField).getAsString()));
            }
        }
        JsonArray records = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(matched.size(), pageIndex * pageSize); i++) {
            records.add(matched.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("totalPages", Math.max(1, (matched.size() + pageSize - 1) / pageSize));
        data.addProperty("totalAmount", total.toPlainString());
        return data;
    }

    /** The plans of one customer or project that no contract or order is linked to yet. */
    private static JsonArray unlinkedPlans(JsonArray plans, String key, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement e : plans) {
            JsonObject plan = e.getAsJsonObject();
            if (value != null && value.equals(plan.get(key).getAsString()) && !plan.get("linked").getAsBoolean()) {
                JsonObject summary = new JsonObject();
                summary.addProperty("id", plan.get("planId").getAsLong());
                summary.add("planDate", plan.get("planDate"));
                summary.add("planPrice", plan.get("planPrice"));
                list.add(summary);
            }
        }
        return list;
    }

    /** The rows whose field has the value. */
    private static JsonArray productContracts(CrmServer server, CrmServer.Request req) {
        String org = req.param("orgCode");
        java.util.List<String> employees = ReportRoutes.allEmployees(ReportRoutes.groups(server, org));
        if (org != null) {
            employees.add(org);
        }
        long[] period = {time(req.param("startTime"), Long.MIN_VALUE), time(req.param("endTime"), Long.MAX_VALUE - 1) + 1};
        JsonArray matched = new JsonArray();
        for (JsonElement e : server.table("contracts")) {
            JsonObject contract = e.getAsJsonObject();
            for (JsonElement p : server.table("projects")) {
                JsonObject project = p.getAsJsonObject();
                if (project.get("projectId").getAsString().equals(contract.get("projectId").getAsString())
                        && employees.contains(ReportRoutes.director(project))
                        && ReportRoutes.namesProduct(project, req.param("productCode"))
                        && ReportRoutes.within(time(contract.get("signDate").getAsString(), Long.MIN_VALUE), period)) {
                    matched.add(contract);
                }
            }
        }
        return matched;
    }

    private static long time(String text, long fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : new BigDecimal(text).longValue();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonArray byField(JsonArray rows, String field, String value) {
        JsonArray matched = new JsonArray();
        for (JsonElement e : rows) {
            if (value != null && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                matched.add(e);
            }
        }
        return matched;
    }

    /** A customer's contracts with the sum of their amounts. */
    private static JsonObject contractSummary(JsonArray contracts) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : contracts) {
            total = total.add(e.getAsJsonObject().get("totalPrice").getAsBigDecimal());
        }
        JsonObject data = new JsonObject();
        data.add("contracts", contracts);
        data.addProperty("totalMoney", total);
        return data;
    }

    /** With isReceivedPayment 1 the contracts whose receipts reach their total, with 0 the others;
     * all of them without the parameter. */
    private static JsonArray byPayment(JsonArray contracts, String isReceivedPayment) {
        if (isReceivedPayment == null || isReceivedPayment.isEmpty()) {
            return contracts;
        }
        JsonArray matched = new JsonArray();
        for (JsonElement e : contracts) {
            JsonObject c = e.getAsJsonObject();
            boolean paid = new BigDecimal(c.get("receipts").getAsString()).compareTo(c.get("totalPrice").getAsBigDecimal()) >= 0;
            if (paid == "1".equals(isReceivedPayment)) {
                matched.add(c);
            }
        }
        return matched;
    }

    private static boolean contains(JsonObject row, String field, String keyword) {
        JsonElement e = row.get(field);
        return e != null && !e.isJsonNull() && e.getAsString().contains(keyword);
    }

    private static int number(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
