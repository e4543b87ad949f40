/*
 * Logs in against the stub server and seeds one sign-in for e1 at the current time. It then opens
 * the attendance chart, checks the day's summary and follows the total into the employee list.
 * tearDown clears the list EmployeeStatusActivity keeps statically so it does not reach other
 * tests.
 */
package com.talnodex.report.module.sign;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The attendance report counts today's attendance and opens the employees' list. */
@RunWith(RobolectricTestRunner.class)
public class SignManageChartActivityTest {

    @After
    public void forgetTheEmployees() {
        EmployeeStatusActivity.setEmployees(null);
    }

    @Test
    public void countsWhoSignedInTodayAndOpensTheEmployees() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // signTime is the current millis sent as a string, so the sign falls on today.
        server.table("attendanceSigns").add(JsonParser.parseString("{\"empCode\":\"e1\",\"signType\":\"0\",\"signTime\":\""
                + System.currentTimeMillis() + "\"}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.report.module.sign.SignManageChartActivity");
        // One of the server's four employees signed in, and the other three are counted in the
        // third figure.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("zhengchangchuqin 1  chidaozaotui 0  queqin 3  qingjiachucha 0"));
        // The label's 4 is the employee total, and clicking it opens the list.
        driver.step("click \"kaoqintongji 4\"");
        assertEquals(EmployeeStatusActivity.class, driver.top().getClass());
    }
}
