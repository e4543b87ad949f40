package com.talnodex.hqcrm.home.data.remote;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;

/** The home page's first chart shows the user's receipts of this month, in ten thousands; the lead conversion report
 * counts the leads entered in the period picked. */
@RunWith(RobolectricTestRunner.class)
public class ReportRemoteTest {

    @Test
    public void theLatestPerformanceChartShowsThisMonthsReceipts() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        server.table("receiptRecords").add(JsonParser.parseString("{\"receiptId\":\"31\",\"receiptsPrice\":\"25000\",\"receiptsDate\":"
                + now + ",\"approveStatus\":1,\"payee\":{\"code\":\"e1\"}}"));
        server.table("receiptRecords").add(JsonParser.parseString("{\"receiptId\":\"32\",\"receiptsPrice\":\"5000\",\"receiptsDate\":"
                + now + ",\"approveStatus\":0,\"payee\":{\"code\":\"e1\"}}"));

        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        View chart = driver.top().findViewById(R.id.vp_chart);
        assertEquals("2.5", ((TextView) chart.findViewById(R.id.tv_left)).getText().toString());
        assertEquals("3", ((TextView) chart.findViewById(R.id.tv_middle)).getText().toString());
        assertEquals("0.5", ((TextView) chart.findViewById(R.id.tv_right)).getText().toString());
    }

    /** The lead conversion report counts the leads entered in the period picked in its filter: Li Lei's lead, entered today, this month and not last year. */
    @Test
    public void theLeadConversionCountsTheLeadsEnteredInThePeriodPicked() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.report.ui.ClueConvertActivity");
        assertEquals("1", ((FormView) driver.top().findViewById(R.id.myTable)).getData().get(0).get(0));

        driver.step("click tv_top_right");
        driver.step("click \"qunian\"");
        driver.step("click btn_confirm");
        assertEquals("0", ((FormView) driver.top().findViewById(R.id.myTable)).getData().get(0).get(0));
    }
}
