package com.talnodex.hqcrm.report.ui;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReasoningRateActivityTest {

    @Test
    public void showsHowManyFollowedCustomersHaveOrderedAndListsTheirProjects() throws Exception {
        // Sales follows Acme and Blue River, Support the third customer; Acme orders this month
        // (the seeded orders are of last year).
        CrmServer server = CrmServer.startForApp();
        server.table("orders").add(JsonParser.parseString("{\"createdBy\":\"e1\",\"signDate\":" + System.currentTimeMillis()
                + ",\"salesPrice\":6000,\"customerCode\":\"c1\"}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.ReasoningRateActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Sales], [Support]]", left.getData().toString());
        // Rate, customers with an order this month, customers without, customers followed.
        assertEquals("[33.33%, 1, 2, 3]", table.getData().get(0).toString());
        assertEquals("[50.0%, 1, 1, 2]", table.getData().get(1).toString());
        assertEquals("[0.0%, 0, 1, 1]", table.getData().get(2).toString());

        // The projects of the Sales customers with an order are listed, as a tap on the cell does.
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_REASONING, "d1", "0",
                "Sales", "dangqianyilidan:1", "1");
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
    }
}
