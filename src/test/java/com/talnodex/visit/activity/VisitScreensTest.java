/*
 * Drives the visit screens as user e1 against the stub server's schedules. setUp empties schedules
 * and scheduleDays, then adds three schedules built by schedule(). s1 is a type "1" visit today at
 * noon for e1 in project p1, s2 is the same a day later in project p2, and s3 is a type "3"
 * schedule today for e2 in p1. Several tests replay step files from docs line by line through the
 * driver, and some read the dialogs, popup windows and toasts that Robolectric records. tearDown
 * removes the last three rows of schedules.
 */
package com.talnodex.visit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.activity.AddVisitActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.fragment.VisitFragment;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import stubserver.CrmServer;

/** Visits are shown, started and ended; the day's visits (one without an address not navigated to, a planned one to its customer's address, a daily one up to its stop date, each of its days started on its own), the routes and a
 * project's schedules are listed; a route from the work tab is visited with its customers. */
@RunWith(RobolectricTestRunner.class)
public class VisitScreensTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;
    /**
     * Noon of the current day, so that today and today plus one day fall on distinct calendar days
     * for the day-based lists.
     */
    private long today;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        // Emptied so that only the schedules added below exist; the project list, for example,
        // then counts exactly s1 and s3 for p1.
        while (server.table("schedules").size() > 0) {
            server.table("schedules").remove(0);
        }
        while (server.table("scheduleDays").size() > 0) {
            server.table("scheduleDays").remove(0);
        }
        UserInfo.getUserInfo().setEmpCode("e1");
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        today = noon.getTimeInMillis();
        server.table("schedules").add(schedule("s1", "Visit Acme", "1", today, "e1", "p1"));
        // One day later is 24 * 3600 * 1000 = 86,400,000 ms, so s2 falls on tomorrow's list, not
        // today's.
        server.table("schedules").add(schedule("s2", "Visit Globex", "1", today + 24L * 3600 * 1000, "e1", "p2"));
        server.table("schedules").add(schedule("s3", "Team meeting", "3", today, "e2", "p1"));
    }

    @After
    public void tearDown() {
        for (int i = 0; i < 3; i++) {
            server.table("schedules").remove(server.table("schedules").size() - 1);
        }
    }

    /**
     * Builds the schedule by concatenation, so the strings must hold no quotes. Every schedule
     * gets the address "1 Main St", state code "0" (Not started), customer c1 and one executor,
     * whose code doubles as the name.
     */
    private static JsonObject schedule(String id, String name, String type, long start, String executor, String projectId) {
        return JsonParser.parseString("{\"scheduleId\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"" + type
                + "\",\"startTime\":" + start + ",\"address\":\"1 Main St\",\"state\":{\"code\":\"0\",\"name\":\"Not started\"},"
                + "\"customers\":[{\"code\":\"c1\",\"name\":\"Acme\"}],\"executors\":[{\"empCode\":\"" + executor
                + "\",\"empName\":\"" + executor + "\"}],\"projectId\":\"" + projectId + "\"}").getAsJsonObject();
    }

    @Test
    public void aPlannedVisitIsStartedAndEnded() throws Exception {
        // param_key_detailid loads the schedule by id from the server.
        driver.step("open com.talnodex.visit.activity.VisitDetailActivityNew param_key_detailid=s1");
        assertTrue(driver.lastTexts.contains("Visit Acme"));
        assertTrue(driver.lastTexts.contains("Customers: Acme"));
        assertTrue(driver.lastTexts.contains("Start visit"));

        // Starting sets RESULT_OK for the caller, and the server stores the execution id "exe-s1"
        // on the schedule.
        driver.step("click btn_start_visit");
        assertTrue(driver.lastTexts.contains("Visiting"));
        assertTrue(driver.lastTexts.contains("Photo messages"));
        assertEquals(Activity.RESULT_OK, shadowOf(driver.top()).getResultCode());
        assertEquals("exe-s1", server.table("schedules").get(0).getAsJsonObject().get("exeScheduleId").getAsString());

        // Ending shows Completed and removes the End visit button.
        driver.step("click btn_end_visit");
        assertTrue(driver.lastTexts.contains("Completed"));
        assertFalse(driver.lastTexts.contains("End visit"));
    }

    @Test
    public void aScheduleSentAsJsonByTheDesktopWidgetIsShown() throws Exception {
        // The JSON names the schedule "Team", yet "Team meeting" from the server's s3 is shown, so
        // the screen reloads by scheduleId. Being type "3", s3 offers no Start visit button.
        driver.step("open com.talnodex.visit.activity.VisitDetailActivityNew param_key_entity="
                + "{\"scheduleId\":\"s3\",\"name\":\"Team\",\"type\":\"3\"}");
        assertTrue(driver.lastTexts.contains("Team meeting"));
        assertFalse(driver.lastTexts.contains("Start visit"));
    }

    @Test
    public void theDaysVisitsAreListedAndOpenTheirDetails() throws Exception {
        // s1 loses its address, so navigating to it must end in the no-address toast.
        server.table("schedules").get(0).getAsJsonObject().remove("address");
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // The quoted steps click items by their shown labels; the last of the four opens the
        // navigation screen.
        driver.step("click \"richeng\"");
        driver.step("click \"zhidaole\"");
        driver.step("click tv_selftitle");
        driver.step("click \"daohang\"");
        assertTrue(driver.top() instanceof VisitNavigationActivity);
        // Only today's visits of e1 are listed: s2 is tomorrow, and s3 is another type assigned to
        // e2.
        assertTrue(driver.lastTexts.contains("Visit Acme"));
        assertFalse(driver.lastTexts.contains("Visit Globex"));
        assertFalse(driver.lastTexts.contains("Team meeting"));
        driver.step("row lv_visits 0");
        // Clicking the row opens a dialog whose item 0 navigates; for s1 this gives the no-address
        // toast.
        ListView todays = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        todays.performItemClick(todays.getChildAt(0), 0, 0);
        assertEquals(driver.top().getString(R.string.screens_visit_no_address), ShadowToast.getTextOfLatestToast());

        // The next day lists s2; item 1 of its dialog opens the visit's detail.
        driver.step("click tv_next_day");
        assertTrue(driver.lastTexts.contains("Visit Globex"));
        driver.step("row lv_visits 0");
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(actions.getChildAt(1), 1, 1);
        driver.step("wait");
        assertTrue(driver.top() instanceof VisitDetailActivityNew);
        assertTrue(driver.lastTexts.contains("Visit Globex"));
    }

    @Test
    public void aVisitPlannedForACustomerIsNavigatedToTheCustomersAddress() throws Exception {
        for (String line : Files.readAllLines(Paths.get("docs/steps-visit-navigate.txt"))) {
            driver.step(line);
        }
        // The step file plans a visit for a customer whose address is 22 Park Street, and the
        // navigation screen shows that address rather than the schedule's own.
        assertTrue(driver.lastTexts.contains("22 Park Street"));
        // the address goes to a maps app, which the test's device lacks
        assertEquals(driver.top().getString(R.string.screens_visit_no_maps), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDailyVisitIsListedEachDayUpToItsStopDate() throws Exception {
        java.util.List<Boolean> listed = new java.util.ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("docs/steps-visit-repeat.txt"))) {
            driver.step(line);
            if (line.equals("click tv_next_day")) {
                listed.add(driver.lastTexts.contains("Blue River Foods"));
            }
        }
        // The step file presses tv_next_day three times; the visit is listed on the first two days
        // and not on the third, which is past its stop date.
        assertEquals(java.util.Arrays.asList(true, true, false), listed);
    }

    @Test
    public void eachDayOfARepeatingVisitIsStartedAndEndedOnItsOwn() throws Exception {
        java.util.List<String> seen = new java.util.ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("docs/steps-visit-repeat-days.txt"))) {
            driver.step(line);
            seen.add(line + " " + driver.lastTexts);
        }
        // Tomorrow in yyyy-MM-dd, matching the date the screen prints after a state.
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 24L * 3600 * 1000));
        // The indices count back from the last step, so they depend on the exact lines of the step
        // file.
        int end = seen.size() - 1;
        assertTrue(seen.get(end - 7), seen.get(end - 7).contains("Completed")); // today's, opened again by its execution
        assertTrue(seen.get(end - 5), seen.get(end - 5).contains("Not started, " + tomorrow));
        assertTrue(seen.get(end - 3), seen.get(end - 3).contains("Not started, " + tomorrow));
        assertTrue(seen.get(end - 2), seen.get(end - 2).contains("Visiting, " + tomorrow));
        // After another day was started and ended, the last screen shows Not started and no
        // Completed, so each day keeps its own state.
        assertTrue(seen.get(end), seen.get(end).contains("Not started"));
        assertFalse(seen.get(end), seen.get(end).contains("Completed"));
    }

    @Test
    public void aRouteFromTheWorkTabIsVisitedWithItsCustomers() throws Exception {
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"gongzuotai\"");
        // The work tab's items are found by their text anywhere in the window, since they are
        // spread over several grids.
        clickWorkItem(driver.top().getWindow().getDecorView(), "baifangxianlu");
        driver.step("wait");
        driver.step("row lv_routes 0");
        assertTrue(driver.top() instanceof AddVisitActivity);
        assertTrue(driver.lastTexts.contains("North loop"));
        driver.step("click top_right_text");
        // Saving the route visit confirms with a toast.
        assertEquals("richengchuangjianchenggong", ShadowToast.getTextOfLatestToast());

        driver.step("back");
        driver.step("click \"richeng\"");
        driver.step("click \"zhidaole\"");
        driver.step("click tv_selftitle");
        // The day's list shows the new route with its customers joined by ", ".
        assertTrue(driver.lastTexts.contains("North loop"));
        assertTrue(driver.lastTexts.contains("Acme Tools, Cedar Hotels"));
    }

    /** Clicks the work tab's item that shows this text (the tab pages its items over several grids). */
    private static boolean clickWorkItem(View view, String text) {
        // contentEquals compares the whole text, so a label that only contains the text does not
        // match. The match must sit inside a GridView, because the climb stops only at a view
        // whose parent is one.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View item = view;
            while (!(item.getParent() instanceof GridView)) {
                item = (View) item.getParent();
            }
            GridView grid = (GridView) item.getParent();
            // The grid's own item click runs as a user's tap would, at the position of the
            // climbed-to item.
            grid.performItemClick(item, grid.getPositionForView(item), 0);
            return true;
        }
        // Depth first; the search stops at the first match and returns false when no view matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickWorkItem(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aLineVisitNeedsTheRouteChosenInTheList() throws Exception {
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"richeng\"");
        driver.step("click \"zhidaole\"");
        // The top-right icon lives in the VisitFragment's view, so the screen's fragments are
        // searched for it; clicking it opens a popup window, read back below through Robolectric.
        for (Fragment tab : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (tab instanceof VisitFragment) {
                tab.getView().findViewById(R.id.iv_top_right).performClick();
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_new_line_visit).performClick();
        driver.step("wait");
        driver.step("click top_right_text");
        // Saving a line visit with no route chosen is refused with a toast.
        assertEquals("xianlubixuxuanze", ShadowToast.getTextOfLatestToast());

        driver.step("click ll_visit_route");
        driver.step("row lv_routes 0");
        assertTrue(driver.top() instanceof AddVisitActivity);
        assertTrue(driver.lastTexts.contains("North loop"));
    }

    @Test
    public void aProjectsSchedulesAreListedAndOpenTheirVisit() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.CRMProjectAllAgendas PARAM_PROJECTID=p1");
        // Project p1 has s1 and s3, so the list holds two rows; row 1 opens a visit detail.
        assertEquals(2, ((ListView) driver.top().findViewById(R.id.lv_schedules)).getCount());
        driver.step("row lv_schedules 1");
        assertTrue(driver.top() instanceof VisitDetailActivityNew);
    }
}
