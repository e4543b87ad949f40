/*
 * Exercises the accompanied visits report against a schedules table that each test clears and then
 * fills through visit(). setUp starts the server and signs in; tearDown drops the table again and
 * resets the RxJava error handler. The first test counts today's visits per department for the day
 * and the month. The second test moves the day through the date dialog to the 1st and checks that
 * the day counts follow the picked day.
 */
package com.talnodex.hqcrm.report.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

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
import java.util.Calendar;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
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
        // Signing in may leave a guide dialog open. It is dismissed only when one is showing, so
        // later steps reach the activity underneath.
        Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null && guide.isShowing()) {
            guide.dismiss();
        }
    }

    @After
    public void tearDown() {
        // The whole table is removed, not single rows, so the next test does not see these visits.
        server.store.remove("schedules");
        // Passing null restores RxJava's default handling of undeliverable errors for the tests
        // that follow.
        RxJavaPlugins.setErrorHandler(null);
    }

    /**
     * Adds a type 1 schedule starting at start. companions is pasted into the JSON array as
     * written, so callers pass codes already quoted, such as "e2","e3".
     */
    private void visit(String id, long start, String companions) {
        server.table("schedules").add(JsonParser.parseString("{\"scheduleId\":\"" + id + "\",\"type\":\"1\",\"startTime\":"
                + start + ",\"accompanyEmpCodes\":[" + companions + "]}"));
    }

    @Test
    public void eachDepartmentsAccompaniedVisitsOfTheDayAndMonth() throws Exception {
        // The table is cleared first, so only v1 and v2 are counted. That gives Sales 2 (e1 on v1,
        // e2 on v2) and Support 1 (e3).
        server.store.remove("schedules");
        long now = System.currentTimeMillis();
        visit("v1", now, "\"e1\"");
        visit("v2", now, "\"e2\",\"e3\"");
        driver.step("open com.talnodex.hqcrm.report.ui.AccompanyVisitActivity");

        List<String> rows = new ArrayList<>();
        // The rows are read from the activity's reportItems field, not from the screen.
        for (VisitCountStat row : ((AccompanyVisitActivity) driver.top()).reportItems) {
            rows.add(row.getName() + " " + row.getDayCount() + "/" + row.getMonthCount());
        }
        // The average row comes first; Sales went on both visits today, Support on one.
        assertEquals("[average 1/1, Sales 2/2, Support 1/1]", rows.toString());
        assertTrue(driver.lastTexts.contains("bumenrenyuan"));
    }

    @Test
    public void aPickedDayOfTheMonthIsCountedAsTheDay() throws Exception {
        server.store.remove("schedules");
        Calendar first = Calendar.getInstance();
        // Noon, not midnight, keeps the visit well inside the 1st of the current month.
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 12);
        // Sales went on a visit on the 1st, Support goes on one today.
        visit("v1", first.getTimeInMillis(), "\"e1\"");
        visit("v2", System.currentTimeMillis(), "\"e3\"");
        driver.step("open com.talnodex.hqcrm.report.ui.AccompanyVisitActivity");

        // The top-right action opens the date dialog, which is then taken as the latest dialog
        // shown.
        driver.step("click tv_top_right");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog does not expose its DatePicker directly, so it is found by walking the
        // window's view tree.
        DatePicker day = findDatePicker(picker.getWindow().getDecorView());
        // Picks the 1st of the same month and year as the seeded visit.
        day.updateDate(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits so the report reload triggered by the confirm button finishes before reportItems
        // is read.
        driver.step("wait");

        List<String> rows = new ArrayList<>();
        for (VisitCountStat row : ((AccompanyVisitActivity) driver.top()).reportItems) {
            rows.add(row.getName() + " " + row.getDayCount());
        }
        // When the test runs on the 1st, Support's visit today also falls on the picked day, so
        // Support's expected day count is 1; otherwise it is 0.
        boolean todayIsTheFirst = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1;
        assertTrue(rows.toString(), rows.contains("Sales 1"));
        assertTrue(rows.toString(), rows.contains("Support " + (todayIsTheFirst ? 1 : 0)));
    }

    /**
     * Depth-first search that returns the first DatePicker in the tree, or null if there is none.
     * For a view that is not a ViewGroup, the loop condition fails at once.
     */
    private static DatePicker findDatePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = findDatePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
