/*
 * Seeds one receipt for employee e1 dated now, logs in and opens the sale forecast report, then
 * checks its row titles and table cells against that single 5000 receipt.
 */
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

@RunWith(RobolectricTestRunner.class)
public class SaleForecastActivityTest {

    @Test
    public void setsTheReceiptsOfTheMonthWeekAndDayBesideTheForecasts() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // Li Lei (Sales) has 5000 back today.
        server.table("receiptRecords").add(JsonParser.parseString("{\"payee\":{\"code\":\"e1\"},\"receiptsPrice\":\"5000\",\"approveStatus\":0,\"receiptsDate\":" + System.currentTimeMillis() + "}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.SaleForecastActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Support], [Sales]]", left.getData().toString());
        // Forecast and receipts (in ten thousands) of the month, the week and today.
        assertEquals("[0, 0.5, 0, 0.5, 0, 0.5]", table.getData().get(0).toString());
        assertEquals("[0, 0, 0, 0, 0, 0]", table.getData().get(1).toString());
        assertEquals("[0, 0.5, 0, 0.5, 0, 0.5]", table.getData().get(2).toString());
    }
}
