/*
 * Seeds track points for employees, opens the history screen, and checks its day figures and
 * per-day rows. Each test first opens the screen for some employee with an "open" step, so that
 * driver.top() is an activity to launch from. A start with explicit dates then shows those days,
 * while the plain open shows the current month with month buttons. Each start is followed by a
 * wait step before the screen is read.
 */
package com.talnodex.report.module.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.CrmServer;

/** An employee's track history: day by day over a plugin's period, and by month with the month buttons. */
@RunWith(RobolectricTestRunner.class)
public class PersonTracHistoryActivityTest {

    private final AppDriver driver = new AppDriver();

    /**
     * Builds a track point whose time is written as "yyyy-MM-dd HH:mm".
     */
    private static JsonObject point(String empCode, String time) {
        JsonObject point = new JsonObject();
        point.addProperty("empCode", empCode);
        point.addProperty("time", time);
        return point;
    }

    /**
     * Reads the text of a view on the activity driver.top() returns; the id must name a TextView
     * there.
     */
    private String text(int id) {
        return ((TextView) driver.top().findViewById(id)).getText().toString();
    }

    @Test
    public void theDaysOfAPeriodShowTheirPoints() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // e1's two points on the first day are added latest first, yet the row must read from the
        // earliest to the latest.
        server.table("trackPoints").add(point("e1", "2026-12-01 17:30"));
        server.table("trackPoints").add(point("e1", "2026-12-01 09:00"));
        server.table("trackPoints").add(point("e1", "2026-12-03 10:00"));
        // e2's point lies inside the period but belongs to another employee, so it must not count
        // for e1.
        server.table("trackPoints").add(point("e2", "2026-12-02 10:00"));
        driver.step("open com.talnodex.report.module.location.PersonTracHistoryActivity empCode=e2");
        PersonTracHistoryActivity.start(driver.top(), "e1", "2026-12-01", "2026-12-03", true);
        driver.step("wait");
        assertTrue(driver.top() instanceof PersonTracHistoryActivity);
        // e1's three points fall on two of the three days, leaving one day empty, so the figures
        // read 2, 1 and 3.
        assertEquals("2", text(R.id.count_day1));
        assertEquals("1", text(R.id.count_day2));
        assertEquals("3", text(R.id.count_day3));
        assertTrue(driver.lastTexts.contains("2026-12-01  09:00 - 17:30  2"));
        // The empty middle day is still listed, as its bare date.
        assertTrue(driver.lastTexts.contains("2026-12-02"));
    }

    @Test
    public void theSeededPointsShowOnTodayAndTheDayBefore() throws Exception {
        CrmServer.startForApp();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        String today = format.format(day.getTime());
        // Calendar.add rolls month and year over, so yesterday is right on the first of a month
        // too.
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = format.format(day.getTime());
        driver.step("open com.talnodex.report.module.location.PersonTracHistoryActivity empCode=e2");
        PersonTracHistoryActivity.start(driver.top(), "e2", yesterday, today, true);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains(yesterday + "  08:50 - 17:20  2"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains(today + "  08:40 - 09:10  2"));
    }

    @Test
    public void theMonthButtonsLoadTheOtherMonthAndAWrongPeriodIsRefused() throws Exception {
        CrmServer server = CrmServer.startForApp();
        Calendar now = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now.getTime());
        server.table("trackPoints").add(point("e1", today + " 08:15"));
        driver.step("open com.talnodex.report.module.location.PersonTracHistoryActivity empCode=e1");
        // Opened without dates, the screen titles itself with the current yyyy-MM and counts 1 for
        // the point added above. count_day4 equals the month's length, 31 in a 31-day month.
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(now.getTime()), text(R.id.top_activity_name));
        assertEquals("1", text(R.id.count_day1));
        assertEquals(String.valueOf(now.getActualMaximum(Calendar.DAY_OF_MONTH)), text(R.id.count_day4));

        // One month back, where e1 has no points, so the first figure drops to 0.
        driver.step("click tv_premonth");
        now.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(now.getTime()), text(R.id.top_activity_name));
        assertEquals("0", text(R.id.count_day1));

        // Cleared so the toast read below can only come from the next start.
        ShadowToast.reset();
        // The start date lies after the end date: no figures are filled, and the network-failed
        // message is toasted.
        PersonTracHistoryActivity.start(driver.top(), "e1", "2026-12-03", "2026-12-01", true);
        driver.step("wait");
        assertEquals("", text(R.id.count_day1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.screens_text_network_failed),
                ShadowToast.getTextOfLatestToast());
    }
}
