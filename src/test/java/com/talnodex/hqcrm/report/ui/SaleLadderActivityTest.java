/*
 * Checks the sale ladder report, which sums open projects cumulatively from each stage back toward
 * the first. Tests seed creation dates with SaleFunnelActivityTest.createdOn, log in and open the
 * activity, then read the FormView cells. Others change the month through the date dialog, tap the
 * ladder view, swap the report route for an empty answer or recreate the activity. tearDown clears
 * the RxJava error handler after each test.
 */
package com.talnodex.hqcrm.report.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;
import stubserver.routes.ReportRoutes;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SaleLadderActivityTest {

    /**
     * Resetting the global RxJava error handler keeps one test's handler out of the next test.
     */
    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void countsEachOpenProjectForItsStageAndTheStagesBefore() throws Exception {
        // Both timestamps are now, so every project counts in the current month.
        SaleFunnelActivityTest.createdOn(CrmServer.startForApp(), System.currentTimeMillis(), System.currentTimeMillis());
        // The open projects: one in the first stage (12000), two in the second (30000, 9600).
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.SaleLadderActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        assertEquals("[[Total], [Support], [Sales]]", left.getData().toString());
        // From the last stage to the first: amount in ten thousands / number of projects.
        assertEquals("[0/0dan, 3.96/2dan, 5.16/3dan]", table.getData().get(0).toString());
        // The Support row reads zero in all three stages.
        assertEquals("[0/0dan, 0/0dan, 0/0dan]", table.getData().get(1).toString());
        assertEquals("[0/0dan, 3.96/2dan, 5.16/3dan]", table.getData().get(2).toString());
    }

    @Test
    public void aTapOnTheLadderShowsItInDetail() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.report.ui.SaleLadderActivity");

        View ladder = driver.top().findViewById(R.id.ladder_view);
        long time = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point make a complete tap inside the
        // ladder view.
        ladder.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ladder.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        driver.step("wait");
        assertEquals(LadderDetailActivity.class, driver.top().getClass());
        // The close button goes back to the report.
        driver.step("click iv_close");
        assertEquals(SaleLadderActivity.class, driver.top().getClass());
    }

    /** The month picked in the date dialog: this month's projects (Acme workshop tools), then, the year above picked, those of this month last year. */
    @Test
    public void countsTheProjectsCreatedInTheMonthPicked() throws Exception {
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        // p1 gets the current time and every other project a time one year ago, so the current
        // month holds only p1.
        SaleFunnelActivityTest.createdOn(CrmServer.startForApp(), System.currentTimeMillis(), yearAgo.getTimeInMillis());
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.report.ui.SaleLadderActivity");
        // Only p1 with 12000 counts now, and as a first-stage project it shows only in the last
        // cell: 1.2 over 1.
        assertEquals("[0/0dan, 0/0dan, 1.2/1dan]", ((FormView) driver.top().findViewById(R.id.myTable)).getData().get(0).toString());

        driver.step("click tv_top_right");
        // The touch lands on the picker at (215, 40); the figures asserted after confirming are
        // those of the year-old projects.
        driver.step("touch date_picker 215 40");
        driver.step("click \"queding\"");
        // A year back only the two second-stage projects match, so the second stage and the
        // cumulative first stage both read 3.96 over 2.
        assertEquals("[0/0dan, 3.96/2dan, 3.96/2dan]", ((FormView) driver.top().findViewById(R.id.myTable)).getData().get(0).toString());
    }

    /** A month picked that has no rows empties the table: the last month's rows are not left to be tapped. */
    @Test
    public void aMonthWithNoRowsEmptiesTheTable() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = SaleWorkExecuteActivityTest.logIn();
        driver.step("open com.talnodex.hqcrm.report.ui.SaleLadderActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        assertEquals("[[Total], [Support], [Sales]]", left.getData().toString());
        try {
            // The route is replaced only after the first load, so the table already holds rows;
            // the empty stages and tableData answer must then clear both the titles and the cells.
            server.on("report/v617/salesLadderReport.do", req -> JsonParser.parseString("{\"stages\":[],\"tableData\":[],\"summary\":{}}"));
            driver.step("click tv_top_right");
            driver.step("touch date_picker 215 40");
            driver.step("click \"queding\"");
            assertEquals("[]", left.getData().toString());
            assertEquals("[]", ((FormView) driver.top().findViewById(R.id.myTable)).getData().toString());
        } finally {
            // Restoring the standard report routes in finally happens even when an assertion above
            // fails.
            ReportRoutes.register(server);
        }
    }

    /** The month picked outlives a recreation (a turn of the phone) of a ladder opened for this year. */
    @Test
    public void theMonthPickedOutlivesARecreation() throws Exception {
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        SaleFunnelActivityTest.createdOn(CrmServer.startForApp(), System.currentTimeMillis(), yearAgo.getTimeInMillis());
        AppDriver driver = SaleWorkExecuteActivityTest.logIn();
        // The intent sets INTENT_KEY_YEAR to this year, while the month picked next lies a year
        // earlier.
        driver.step("open com.talnodex.hqcrm.report.ui.SaleLadderActivity INTENT_KEY_YEAR=" + Calendar.getInstance().get(Calendar.YEAR));
        driver.step("click tv_top_right");
        driver.step("touch date_picker 215 40");
        driver.step("click \"queding\"");
        assertEquals("[0/0dan, 3.96/2dan, 3.96/2dan]", ((FormView) driver.top().findViewById(R.id.myTable)).getData().get(0).toString());

        // After recreate() the table must still show the picked month's figures rather than reload
        // for the year in the intent.
        driver.top().recreate();
        driver.step("wait");
        assertEquals("[0/0dan, 3.96/2dan, 3.96/2dan]", ((FormView) driver.top().findViewById(R.id.myTable)).getData().get(0).toString());
    }
}
