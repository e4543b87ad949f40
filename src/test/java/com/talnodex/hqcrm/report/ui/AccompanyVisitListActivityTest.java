package com.talnodex.hqcrm.report.ui;

import android.view.MotionEvent;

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

/** From the report list, a department's accompanied visits of the month are listed with their companion and project. */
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
        driver.step("wait"); // the report entry shows once the signed-in user's rights are in

        // The home page's report entry, then the accompanied visits report.
        driver.step("click tv_report");
        driver.step("click \"zhidaole\"");
        driver.step("click \"peifangliang\"");
        // The Sales row (after the average), the month's column.
        FormView table = driver.top().findViewById(R.id.myTable);
        float x = table.getItemWidth() * 1.5f;
        float y = table.getItemHeight() * 1.5f;
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        driver.step("wait");
        assertEquals(AccompanyVisitListActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Demo at Acme"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Cedar tour"));
    }
}
