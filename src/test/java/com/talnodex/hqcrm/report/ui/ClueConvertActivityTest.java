package com.talnodex.hqcrm.report.ui;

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
public class ClueConvertActivityTest {

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void showsTheLeadsAndTheirConversionAndListsTheWonProjects() throws Exception {
        // Li Lei's lead has been followed up and converted into Acme, which has two projects and an order.
        CrmServer server = CrmServer.startForApp();
        JsonObject lead = server.table("clues").get(0).getAsJsonObject();
        lead.add("history", JsonParser.parseString("[{\"recordType\":\"1\"}]"));
        lead.addProperty("customerCode", "c1");
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.ClueConvertActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Sales], [Support]]", left.getData().toString());
        // Leads, followed up, converted, projects, won, projects and wins per lead.
        assertEquals("[1, 1, 1, 2, 1, 200%, 100%]", table.getData().get(0).toString());
        assertEquals("[0, 0, 0, 0, 0, 0%, 0%]", table.getData().get(2).toString());

        // The total's wins list the projects of the converted customers with an order, as a tap does.
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_PROJECT_CLUE, null, "2",
                "month", null, "Total", "yingdan:1", 1);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
    }

    @Test
    public void listsTheCustomersConvertedFromLeadsAndOpensOne() throws Exception {
        // Li Lei's lead has been converted into Acme.
        CrmServer server = CrmServer.startForApp();
        server.table("clues").get(0).getAsJsonObject().addProperty("customerCode", "c1");
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.report.ui.ClueConvertActivity");

        // The total's converted customers, as a tap on the cell does (no source or pool chosen).
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_CLUE, null, "2",
                "month", null, "Total", "zhuanhuakehu:1", null, null);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods"));

        driver.step("row swipe_target 0");
        assertEquals(CustomerDetailActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
    }
}
