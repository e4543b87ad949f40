/*
 * Checks the sale target report, which sets each department's monthly goal against its receipts
 * and orders. The first test seeds goals, a receipt and an order for the current month and reads
 * the cells, then lists a department's receipts. The second lists the paying customers and
 * searches them by name. Both open the detail list directly through ReportDetailListActivity.start
 * with a one-hour window around now.
 */
package com.talnodex.hqcrm.report.ui;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaleTargetActivityTest {

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void showsEachDepartmentsGoalsAgainstItsReceiptsAndOrdersAndListsTheReceipts() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // Goals are keyed by a "yyyy-MM" month, so formatting the current time this way puts them
        // in the month the report shows.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date(now));
        // This month Li Lei (Sales) has goals of 20000 and two orders, and has 5000 back and one
        // order; Wang Fang (Support) has a goal of 10000 and nothing yet.
        server.table("goals").add(JsonParser.parseString("{\"empCode\":\"e1\",\"month\":\"" + month
                + "\",\"goalAmount\":\"20000\",\"goalOrderCount\":\"2\"}"));
        // e3's goal feeds the Support row, where its 10000 shows as 1 in the goal column.
        server.table("goals").add(JsonParser.parseString("{\"empCode\":\"e3\",\"month\":\"" + month
                + "\",\"goalAmount\":\"10000\",\"goalOrderCount\":\"1\"}"));
        // A receipt of 5000 for e1 from customer c2, dated now, is the only money back, so it
        // fills both the Sales and the Total amounts.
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

    @Test
    public void searchesTheCustomersWhoPaidByName() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // Li Lei (Sales) has money back from Acme Tools and from Blue River Foods now.
        server.table("receiptRecords").add(JsonParser.parseString("{\"payee\":{\"code\":\"e1\"},\"receiptsPrice\":\"5000\",\"customerCode\":\"c1\",\"receiptsDate\":" + now + "}"));
        server.table("receiptRecords").add(JsonParser.parseString("{\"payee\":{\"code\":\"e1\"},\"receiptsPrice\":\"3000\",\"customerCode\":\"c2\",\"receiptsDate\":" + now + "}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.report.ui.SaleTargetActivity");
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_V620_CUSTOMER, "d1", "0",
                "Sales", "huikuane:0.8", now - 3600000L, now + 3600000L, "1", "F_REPORT_SALE_GOAL");
        driver.step("wait");

        // btn_search opens CustomerSearchActivity over the list.
        driver.step("click btn_search");
        assertEquals(CustomerSearchActivity.class, driver.top().getClass());
        driver.step("type search_edit Blue");
        ((TextView) driver.top().findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));

        // The first search result opens the matching customer's detail screen.
        driver.step("row search_result_list 0");
        assertEquals(CustomerDetailActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods"));
    }
}
