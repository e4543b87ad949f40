package com.talnodex.hqcrm.report.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.report.model.VisitCountStat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** The accompanied visits of each department are counted for the day and the month. */
@RunWith(RobolectricTestRunner.class)
public class AccompanyVisitActivityTest {

    private static final long DAY = 24L * 3600 * 1000;

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null && guide.isShowing()) {
            guide.dismiss();
        }
    }

    @After
    public void tearDown() {
        server.store.remove("schedules");
    }

    private void visit(String id, long start, String companions) {
        server.table("schedules").add(JsonParser.parseString("{\"scheduleId\":\"" + id + "\",\"type\":\"1\",\"startTime\":"
                + start + ",\"accompanyEmpCodes\":[" + companions + "]}"));
    }

    @Test
    public void eachDepartmentsAccompaniedVisitsOfTheDayAndMonth() throws Exception {
        server.store.remove("schedules");
        long now = System.currentTimeMillis();
        visit("v1", now, "\"e1\"");
        visit("v2", now, "\"e2\",\"e3\"");
        driver.step("open com.talnodex.hqcrm.report.ui.AccompanyVisitActivity");

        List<String> rows = new ArrayList<>();
        for (VisitCountStat row : ((AccompanyVisitActivity) driver.top()).reportItems) {
            rows.add(row.getName() + " " + row.getDayCount() + "/" + row.getMonthCount());
        }
        // The average row comes first; Sales went on both visits today, Support on one.
        assertEquals("[average 1/1, Sales 2/2, Support 1/1]", rows.toString());
        assertTrue(driver.lastTexts.contains("bumenrenyuan"));
    }
}
