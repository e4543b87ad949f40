package com.talnodex.hqcrm.report.ui;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A department's accompanied visits of the day are listed with their companion and project. */
@RunWith(RobolectricTestRunner.class)
public class AccompanyVisitListActivityTest {

    @Test
    public void listsTheVisitsThatTheDepartmentAccompanied() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        server.table("schedules").add(JsonParser.parseString("{\"scheduleId\":\"v1\",\"type\":\"1\",\"name\":\"Demo at Acme\",\"startTime\":"
                + now + ",\"projectName\":\"Acme workshop tools\",\"accompanyEmpCodes\":[\"e1\"]}"));
        server.table("schedules").add(JsonParser.parseString("{\"scheduleId\":\"v2\",\"type\":\"1\",\"name\":\"Cedar tour\",\"startTime\":"
                + now + ",\"accompanyEmpCodes\":[\"e3\"]}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.AccompanyVisitActivity");
        AccompanyVisitListActivity.start(driver.top(), "Sales", "d1", "0", now - 3600000L, now + 3600000L);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Demo at Acme"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Cedar tour"));
    }
}
