/*
 * Checks the sale product report. Each test attaches a product key and name to the first two
 * seeded projects, adds receipts for them, logs in and opens the activity. The first test reads
 * the per-product rows and lists a product's projects; the second lists the customers paying for a
 * product and opens one. Detail lists are started directly through ReportDetailListActivity.start
 * with a window of one hour on each side of now.
 */
package com.talnodex.hqcrm.report.ui;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaleProductActivityTest {

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void showsTheReceiptsAndProjectsOfEachProductAndListsTheProjects() throws Exception {
        // The Acme project (created now) names a drill, the Blue River one a fridge; Acme pays 8000 now.
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        JsonArray projects = server.table("projects");
        // Index 0 is the project that the p1 receipt below pays for, and the Drill row's 0.8
        // depends on that pairing.
        JsonObject acme = projects.get(0).getAsJsonObject();
        acme.add("products", JsonParser.parseString("[{\"key\":\"g1\",\"value\":\"Drill\"}]"));
        // Only this project gets a creation time of now, written as a string, so only the drill
        // counts a project created this month.
        acme.addProperty("createdOn", String.valueOf(now));
        projects.get(1).getAsJsonObject().add("products", JsonParser.parseString("[{\"key\":\"g2\",\"value\":\"Fridge\"}]"));
        // 8000 paid on p1 now becomes 0.8 in the Drill row.
        server.table("receiptRecords").add(JsonParser.parseString("{\"projectId\":\"p1\",\"receiptsPrice\":\"8000\",\"receiptsDate\":"
                + now + ",\"approveStatus\":1,\"payee\":{\"code\":\"e1\"}}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.SaleProductActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Drill], [Fridge]]", left.getData().toString());
        // Receipts in ten thousands, projects created in the month, contracts.
        assertEquals("[0.8, 1, 0]", table.getData().get(1).toString());
        assertEquals("[0, 0, 0]", table.getData().get(2).toString());

        // The drill's project count lists its projects, as a tap on the cell does.
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_PRODUCT, null, "2", "Drill",
                "xiangmushuliang:1", "g1", now - 3600000L, now + 3600000L);
        driver.step("wait");
        assertEquals(ReportDetailListActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
    }

    @Test
    public void listsTheCustomersPayingForAProductAndOpensOne() throws Exception {
        // The Acme project names a drill, the Blue River one a fridge; both customers pay now.
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        JsonArray projects = server.table("projects");
        projects.get(0).getAsJsonObject().add("products", JsonParser.parseString("[{\"key\":\"g1\",\"value\":\"Drill\"}]"));
        projects.get(1).getAsJsonObject().add("products", JsonParser.parseString("[{\"key\":\"g2\",\"value\":\"Fridge\"}]"));
        // Two receipts are paid now: c1 pays 8000 on p1 (Drill) and c2 pays 3000 on p2 (Fridge),
        // so the product filter decides which customer is listed.
        server.table("receiptRecords").add(JsonParser.parseString("{\"receiptId\":\"r1\",\"customerCode\":\"c1\",\"projectId\":\"p1\",\"receiptsPrice\":\"8000\",\"receiptsDate\":"
                + now + ",\"approveStatus\":1,\"payee\":{\"code\":\"e1\"}}"));
        server.table("receiptRecords").add(JsonParser.parseString("{\"receiptId\":\"r2\",\"customerCode\":\"c2\",\"projectId\":\"p2\",\"receiptsPrice\":\"3000\",\"receiptsDate\":"
                + now + ",\"approveStatus\":1,\"payee\":{\"code\":\"e2\"}}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.report.ui.SaleProductActivity");

        // The drill's amount back lists the paying customers, as a tap on the cell does.
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_V620_PRODUCT_CUSTOMER, null, "2",
                "Drill", "huikuanjine:0.8", now - 3600000L, now + 3600000L, "1", "F_REPORT_SALE_PRODUCT_PERFORMANCE", "g1");
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods"));

        // Tapping row 0 opens CustomerDetailActivity for the one customer listed.
        driver.step("row swipe_target 0");
        assertEquals(CustomerDetailActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
    }
}
