package com.talnodex.hqcrm.report.ui;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaleTargetActivityTest {

    @Test
    public void showsEachDepartmentsGoalsAgainstItsReceiptsAndOrdersAndListsTheReceipts() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date(now));
        // This month Li Lei (Sales) has goals of 20000 and two orders, and has 5000 back and one
        // order; Wang Fang (Support) has a goal of 10000 and nothing yet.
        server.table("goals").add(JsonParser.parseString("{\"empCode\":\"e1\",\"month\":\"" + month
                + "\",\"goalAmount\":\"20000\",\"goalOrderCount\":\"2\"}"));
        server.table("goals").add(JsonParser.parseString("{\"empCode\":\"e3\",\"month\":\"" + month
                + "\",\"goalAmount\":\"10000\",\"goalOrderCount\":\"1\"}"));
        server.table("receiptRecords").add(JsonParser.parseString("{\"payee\":{\"code\":\"e1\"},\"receiptsPrice\":\"5000\",\"approveStatus\":0,\"customerCode\":\"c2\",\"receiptsDate\":" + now + "}"));
        server.table("orders").add(JsonParser.parseString("{\"createdBy\":\"e1\",\"signDate\":" + now + "}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.SaleTargetActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Sales], [Support]]", left.getData().toString());
        // Attainment, amount back and goal (in ten thousands).
        assertEquals("[16.67%, 0.5, 3]", table.getData().get(0).toString());
        assertEquals("[25%, 0.5, 2]", table.getData().get(1).toString());
        assertEquals("[0%, 0, 1]", table.getData().get(2).toString());

        // The amount back of Sales lists its receipts, as a tap on the cell does.
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_V620_CUSTOMER, "d1", "0",
                "Sales", "huikuane:0.5", now - 3600000L, now + 3600000L, "1", "F_REPORT_SALE_GOAL");
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods"));
    }
}
