/*
 * Starts the stub server and sets the user's employee code, then opens
 * ScheduleQuickOperationActivity, picks row 2 and expects AddOrEditScheduleActivity with type
 * extra 3. Saving with an empty title shows a toast ending in "bunengweikong" and adds no
 * schedule. Once a title is typed, saving adds one server row of type 3, and the quick operation
 * activity has to be finishing within ten wait steps.
 */
package com.talnodex.quickoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** The quick operation opens the schedule form of the kind picked; a meeting without a title is refused. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleQuickOperationActivityTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        // Set before any screen opens so the schedule form runs with a known employee code.
        UserInfo.getUserInfo().setEmpCode("e1");
    }

    @Test
    public void aMeetingIsMadeFromTheQuickOperation() throws Exception {
        // Counted first so the checks compare against the rows the server already holds.
        int before = server.table("schedules").size();
        driver.step("open com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity");
        assertTrue(driver.lastTexts.contains("xinjianhuiyi"));
        // Kept because the form, not this activity, will be on top when its finishing is checked.
        ScheduleQuickOperationActivity quickOperation = (ScheduleQuickOperationActivity) driver.top();
        driver.step("row lv_quick_operations 2");
        assertTrue(driver.top() instanceof AddOrEditScheduleActivity);
        // Row 2 must open the form with type 3; the default 0 would mean the extra is missing.
        assertEquals(3, driver.top().getIntent().getIntExtra("type", 0));

        driver.step("click top_right_text");
        // The count is unchanged because the empty title blocked the save.
        assertEquals(before, server.table("schedules").size());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("bunengweikong"));

        driver.step("type cet_title Weekly sync");
        driver.step("click top_right_text");
        assertEquals(before + 1, server.table("schedules").size());
        // The new row is read at index before, the old end of the table, so this also expects the
        // save to have appended it.
        assertEquals("3", server.table("schedules").get(before).getAsJsonObject().get("type").getAsString());
        // the form reads the saved schedule back from the local store, off the main thread, and then closes
        for (int i = 0; i < 10 && !quickOperation.isFinishing(); i++) {
            // Each wait lets the background read and the close it triggers move on; ten tries
            // bound the loop.
            driver.step("wait");
        }
        assertTrue(quickOperation.isFinishing());
    }
}
