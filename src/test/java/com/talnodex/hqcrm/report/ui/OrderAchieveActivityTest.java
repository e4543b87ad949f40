/*
 * Checks the order achievement report against orders signed at the current time, so they fall in
 * the current period. The first test reads the per-department table and the by-customer table from
 * the FormView data of leftTitle and myTable, then opens the detail list for a customer's cell.
 * The second test opens a cell's order list under a changed period and searches it by order code.
 * The third replays driver steps read line by line from a text file and expects the table heading
 * on the first open.
 */
package com.talnodex.hqcrm.report.ui;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderAchieveActivityTest {

    @Test
    public void showsTheOrdersOfTheMonthByTeamAndByCustomerAndListsThem() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // This month Li Lei (Sales) signed two orders; the seeded ones are of last year.
        for (String price : new String[]{"6000", "4000"}) {
            // Both orders are by e1 for customer c1, signed now. Their prices, 6000 and 4000, add
            // up to 10000.
            server.table("orders").add(JsonParser.parseString("{\"createdBy\":\"e1\",\"signDate\":" + System.currentTimeMillis()
                    + ",\"salesPrice\":" + price + ",\"customerCode\":\"c1\",\"customerName\":\"Acme Tools\"}"));
        }
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.OrderAchieveActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Sales], [Support]]", left.getData().toString());
        // Amount in ten thousands, number, and both per employee.
        assertEquals("[1, 2, 0.33, 0.67]", table.getData().get(0).toString());
        // Sales alone: 10000 is 1 in ten thousands, and over its 2 employees that is 0.5; 2 orders
        // over 2 employees is 1.0. The total row divides by all 3 employees, giving 0.33 and 0.67.
        assertEquals("[1, 2, 0.5, 1.0]", table.getData().get(1).toString());
        // Support has no orders, so every cell is 0; the last column is formatted as 0.0.
        assertEquals("[0, 0, 0, 0.0]", table.getData().get(2).toString());

        // Switches to the by-customer view by its shown text, then looks the views up again to
        // read the data after the switch.
        driver.step("click \"ankehu\"");
        left = (FormView) driver.top().findViewById(R.id.leftTitle);
        table = (FormView) driver.top().findViewById(R.id.myTable);
        // By customer: both orders are Acme's.
        assertEquals("[[Total], [Acme Tools]]", left.getData().toString());
        // The Total and Acme rows are equal, since every order this month is c1's.
        assertEquals("[[1, 2], [1, 2]]", table.getData().toString());

        // Acme's orders are listed, as a tap on its cell does.
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_ORDER_ACHIEVE, "c1", "2", "month",
                new SimpleDateFormat("yyyy-M").format(new Date()), "Acme Tools", "dingdanshu:2", null, null, null, null);
        // Waits for the detail list to load before its texts are read.
        driver.step("wait");
        // The detail list must now be the top activity.
        assertEquals(ReportDetailListActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
    }

    @Test
    public void searchesTheOrdersOfACellByTheirCode() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // This month Li Lei (Sales) signed two orders.
        for (String code : new String[]{"DD-9-001", "DD-9-004"}) {
            // Two orders of 5000 each by e1 for c1, differing only in orderCode.
            server.table("orders").add(JsonParser.parseString("{\"orderCode\":\"" + code + "\",\"createdBy\":\"e1\",\"signDate\":"
                    + System.currentTimeMillis() + ",\"salesPrice\":5000,\"customerCode\":\"c1\",\"customerName\":\"Acme Tools\"}"));
        }
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.report.ui.OrderAchieveActivity");
        // Opens the filter, picks a period and confirms, each by its shown label, before a cell is
        // touched.
        driver.step("click \"shaixuan\"");
        driver.step("click \"bennian\"");
        driver.step("click \"queding\"");

        // The Sales row's amount cell lists both; its search finds one by its code, or none.
        driver.step("touch myTable 20 66");
        // Touching the Sales amount cell opens a list that must show both codes.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("DD-9-001", "DD-9-004")));
        driver.step("click btn_search");
        // 004 matches only DD-9-004, so the other order must drop out of the results.
        driver.step("type search_edit 004");
        driver.step("key search_edit search");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("DD-9-004"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("DD-9-001"));
        // Qxz matches neither code, so the no-result text is expected.
        driver.step("type search_edit Qxz");
        driver.step("key search_edit search");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("meiyouzhaodaoxiangguanshuju"));
    }

    /** The table shows on the first open, before any period is picked (docs/steps-order-report-first-open.txt). */
    @Test
    public void showsTheTableOnTheFirstOpen() throws Exception {
        // The server is started before the steps are replayed, since they include signing in.
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // Each line of the file is passed to step as written; the path is resolved against the
        // directory the tests run in.
        for (String line : Files.readAllLines(Paths.get("docs/steps-order-report-first-open.txt"))) {
            driver.step(line);
        }
        // The table's heading text must be present after the last step.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("bumenrenyuan"));
    }
}
