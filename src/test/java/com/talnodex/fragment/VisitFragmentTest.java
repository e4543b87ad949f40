/*
 * Drives the schedule tab of the main activity against the stub server. setUp empties the
 * schedules table and sets the user's employee code to e1. It grants the schedule function over
 * employee e2 both locally and in the server's functionAuthorities, then seeds today's schedules:
 * two of e1, an hour apart, and one of e2. Several tests replay scripted step files under docs/
 * line by line through the app driver. tearDown resets the static view mode, the saved filters of
 * type 1, the RxJava error handler, the data picker selection and the local authorities, since
 * each of these outlives a test.
 */
package com.talnodex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.driver.AppDriver;
import com.talnodex.entity.VisitPlanEntity;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.visit.data.VisitFilterLoader;

import android.support.v4.app.FragmentActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

/** The schedule tab shows the month with the selected day's schedules, the user's own or the
 * subordinates' (a filter added from their filters narrows the subordinates'); its list's filter keeps to the chosen
 * work type or the employees or department picked, and its state menu to the chosen state. */
@RunWith(RobolectricTestRunner.class)
public class VisitFragmentTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        // The table is emptied in place by removing index 0 until none are left, so only this
        // setUp's schedules remain.
        while (server.table("schedules").size() > 0) {
            server.table("schedules").remove(0);
        }
        UserInfo.getUserInfo().setEmpCode("e1");
        // Locally the user holds F_SCHEDULE ACCESS over employee e2 alone, which makes e2's
        // schedules the subordinates' ones.
        AuthorityManager.getInstance().setFunctionAuthorities(Arrays.asList(new FunctionAuthority("F_SCHEDULE", "ACCESS",
                Arrays.asList(new AuthorityItem("e2", AuthorityItem.TYPE_EMPLOYEE, false)))));
        // the server grants the same, for a data sync that an earlier test's login leaves running
        for (JsonElement function : server.table("functionAuthorities")) {
            if ("F_SCHEDULE".equals(function.getAsJsonObject().get("code").getAsString())) {
                // The server's F_SCHEDULE entry gets the same single scope, so a sync that reloads
                // authorities leaves the grant unchanged.
                function.getAsJsonObject().add("scopes", JsonParser.parseString("[{\"code\":\"e2\",\"type\":\"EMP\"}]"));
            }
        }
        // Seeding at noon keeps s2, one hour later at 13:00, on the same local day as s1 and s3.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        long today = noon.getTimeInMillis();
        server.table("schedules").add(schedule("s1", "Visit Acme", today, "e1"));
        server.table("schedules").add(schedule("s2", "Call Globex", today + 3600 * 1000, "e1"));
        server.table("schedules").add(schedule("s3", "Team training", today, "e2"));
    }

    @After
    public void tearDown() {
        VisitFragment.viewMode = 1;
        VisitFilterLoader.saveFilters(1, new JSONArray());
        RxJavaPlugins.setErrorHandler(null);
        DataPickerHelper.clearSelection();
        AuthorityManager.getInstance().setFunctionAuthorities(null);
    }

    /**
     * Builds a schedule row with type "1", state code "0" named "Not started", and one executor
     * whose code and name are both the given code. The strings are concatenated into the JSON
     * unescaped, so they must hold no quote.
     */
    private static JsonObject schedule(String id, String name, long start, String executor) {
        return JsonParser.parseString("{\"scheduleId\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"1\",\"startTime\":"
                + start + ",\"state\":{\"code\":\"0\",\"name\":\"Not started\"},\"executors\":[{\"empCode\":\"" + executor
                + "\",\"empName\":\"" + executor + "\"}]}").getAsJsonObject();
    }

    /** A January day tapped at the end of December's month grid opens January of the next year. */
    @Test
    public void aJanuaryDayTappedInDecembersGridOpensJanuary() throws Exception {
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=VisitFragment");
        driver.step("click \"zhidaole\"");
        VisitFragment fragment = (VisitFragment) ((FragmentActivity) driver.top()).getSupportFragmentManager()
                .findFragmentByTag(VisitFragment.class.getName());
        // Each swipe with these arguments moves one month forward, so at most eleven are needed to
        // reach December.
        while (fragment.getCurrentCalendar().get(Calendar.MONTH) != Calendar.DECEMBER) {
            fragment.onSwipe(null, true, true);
        }
        int year = fragment.getCurrentCalendar().get(Calendar.YEAR);
        // monthDays, read by reflection, holds the month grid's cells in order; the last one is
        // the grid's final cell.
        Field monthDays = VisitFragment.class.getDeclaredField("monthDays");
        monthDays.setAccessible(true);
        List<?> cells = (List<?>) monthDays.get(fragment);
        int last = cells.size() - 1;
        // Only a cell of another month at the grid's end can be a January day to tap.
        if (!((VisitPlanEntity) cells.get(last)).isOtherMonth()) {
            // a December ending on the grid's last cell: the next one has trailing January days
            for (int i = 0; i < 12; i++) {
                fragment.onSwipe(null, true, true);
            }
            // Twelve swipes move exactly one year, so the expected year moves with them.
            year++;
            cells = (List<?>) monthDays.get(fragment);
            last = cells.size() - 1;
        }
        // Tapping the trailing January cell should move the calendar to January of year + 1.
        fragment.onDayClick(null, last, (VisitPlanEntity) cells.get(last));
        driver.step("wait");
        assertEquals(Calendar.JANUARY, fragment.getCurrentCalendar().get(Calendar.MONTH));
        assertEquals(year + 1, fragment.getCurrentCalendar().get(Calendar.YEAR));
    }

    @Test
    public void theDayShowsTheUsersSchedulesAndTheSubordinatesApart() throws Exception {
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=VisitFragment");
        driver.step("click \"zhidaole\"");
        // As opened, the day shows the subordinates' schedules, so only e2's appears.
        assertTrue(driver.lastTexts.contains("Team training"));
        assertTrue(!driver.lastTexts.contains("Visit Acme"));

        driver.step("click tv_selftitle");
        // tv_selftitle sets viewMode to 1: the day then lists e1's two schedules, with the count
        // "2 schedules".
        assertEquals(1, VisitFragment.viewMode);
        assertTrue(driver.lastTexts.contains("Visit Acme"));
        assertTrue(driver.lastTexts.contains("Call Globex"));
        assertTrue(driver.lastTexts.contains("2 schedules"));
        assertTrue(!driver.lastTexts.contains("Team training"));
    }

    @Test
    public void theListFilterShowsTheChosenTypeOnly() throws Exception {
        // s2 gets type "2" so a type choice can separate it from s1, which keeps type "1".
        server.table("schedules").get(1).getAsJsonObject().addProperty("type", "2");
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=VisitFragment");
        driver.step("click \"zhidaole\"");
        driver.step("click tv_selftitle");
        driver.step("click iv_top_query");
        assertTrue(driver.lastTexts.contains("Visit Acme"));

        driver.step("click ll_search_people");
        driver.step("click \"renwu\"");
        driver.step("click confirm");
        // After the type choice is confirmed, only the type-2 schedule is left in the list.
        assertTrue(driver.lastTexts.contains("Call Globex"));
        assertTrue(!driver.lastTexts.contains("Visit Acme"));
    }

    @Test
    public void theSubordinatesListFilterShowsThePickedEmployeesSchedules() throws Exception {
        // A schedule of e3 for the current time gives the employee filter one to drop.
        server.table("schedules").add(schedule("s4", "Support call", System.currentTimeMillis(), "e3"));
        // Login follows docs/steps-login.txt, one driver step per line.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"richeng\"");
        driver.step("click \"zhidaole\"");
        driver.step("click iv_top_query");
        assertTrue(driver.lastTexts.contains("Team training"));
        assertTrue(driver.lastTexts.contains("Support call"));

        driver.step("click ll_search_people");
        driver.step("row recycleview_right 0");
        driver.step("type et_search Han");
        driver.step("row rv_vertical 0");
        // The picked employee's name must show before confirm applies the filter that drops e3's
        // schedule.
        driver.step("click btn_confirm");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        driver.step("click confirm");
        assertTrue(driver.lastTexts.contains("Team training"));
        assertTrue(!driver.lastTexts.contains("Support call"));
    }

    /** The people picker, allowed the enterprise root, finds Wang Fang of Support, whose schedule the list then keeps to. */
    @Test
    public void thePeoplePickerFindsAColleagueOfAnotherDepartment() throws Exception {
        server.table("schedules").add(schedule("s4", "Support call", System.currentTimeMillis(), "e3"));
        // The script picks through the enterprise root and searches for the colleague; after it
        // only her schedule is listed.
        for (String line : Files.readAllLines(Paths.get("docs/steps-picker-root-search.txt"))) {
            driver.step(line);
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("Wang Fang", "Support call")));
        assertTrue(!driver.lastTexts.contains("Team training"));
    }

    /** A picked person stands ticked when the people picker opens again, and the picks confirmed replace her
     * (docs/steps-schedule-people-reopen.txt). */
    @Test
    public void aPickedPersonStandsTickedWhenThePeoplePickerOpensAgain() throws Exception {
        server.table("schedules").add(schedule("s4", "Support call", System.currentTimeMillis(), "e3"));
        // After each click on the named person, the last shown text is recorded. It is expected to
        // read "queding(1)" after the first click and "queding(0)" after the second: the person
        // stood ticked on reopening and the second click unticked her.
        List<String> counts = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("docs/steps-schedule-people-reopen.txt"))) {
            driver.step(line);
            if (line.equals("click \"Wang Fang\"")) {
                counts.add(driver.lastTexts.get(driver.lastTexts.size() - 1));
            }
        }
        assertEquals(Arrays.asList("queding(1)", "queding(0)"), counts);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("Han Meimei", "Team training")));
        assertTrue(driver.lastTexts.toString(), !driver.lastTexts.contains("Wang Fang") && !driver.lastTexts.contains("Support call"));
    }

    /** The list's state menu: completed lists the completed schedule, all states every one; a department picked in the people
     * picker keeps the subordinates' list to its people's schedules. */
    @Test
    public void theListFollowsTheStateMenuAndAPickedDepartment() throws Exception {
        server.table("schedules").add(schedule("s4", "Support call", System.currentTimeMillis(), "e3"));
        for (String line : Files.readAllLines(Paths.get("docs/steps-schedule-list-states.txt"))) {
            driver.step(line);
            // Checked mid-script, right after the completed state is chosen: the completed
            // schedule shows and an open one does not.
            if (line.equals("click \"schedule_complete\"")) {
                assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Cedar Hotels") && !driver.lastTexts.contains("Visit Acme"));
            }
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("Visit Acme", "Call Globex", "Cedar Hotels")));

        driver.step("click \"subordinate_schedule\"");
        driver.step("click ll_search_people");
        driver.step("row recycleview_right 0");
        driver.step("click \"Support\"");
        driver.step("click btn_confirm");
        // Picking the department row and confirming twice keeps the subordinates' list to that
        // department's schedule, dropping e2's.
        driver.step("click confirm");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Support call"));
        assertTrue(!driver.lastTexts.contains("Team training"));
    }

    /** A daily repeat's day started from its row reads "Visiting" in the list under all states and the progress choice,
     * and once ended "Completed" under the completed choice (docs/steps-visit-repeat-day-lists.txt). */
    @Test
    public void aStartedRepeatDayReadsInTheListByItsState() throws Exception {
        List<String> steps = Files.readAllLines(Paths.get("docs/steps-visit-repeat-day-lists.txt"));
        // Only the steps before the first "click \"baobiao\"" run. If that line were absent,
        // indexOf would give -1 and subList would throw.
        for (String line : steps.subList(0, steps.indexOf("click \"baobiao\""))) {
            driver.step(line);
            // After the query opens and after the progress choice, the started day must read
            // "Visiting".
            if (line.equals("click iv_top_query") || line.equals("click \"youjinzhan\"")) {
                assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("Blue River Foods", "Visiting")));
            }
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("Blue River Foods", "Completed")));
    }

    @Test
    public void aFilterAddedFromTheSubordinatesFiltersNarrowsTheirDay() throws Exception {
        // the seed's schedules of today: Han Meimei's and Wang Fang's
        CrmServer.startForApp();
        List<String> steps = Files.readAllLines(Paths.get("docs/steps-subagenda-filters.txt"));
        // The script splits at the first "click filterButton": before it both schedules of today
        // show, and after the rest only one does.
        int filter = steps.indexOf("click filterButton");
        for (String line : steps.subList(0, filter)) {
            driver.step(line);
        }
        assertTrue(driver.lastTexts.contains("Tasting at Blue River"));
        assertTrue(driver.lastTexts.contains("Support call at Cedar Hotels"));

        for (String line : steps.subList(filter, steps.size())) {
            driver.step(line);
        }
        assertTrue(driver.lastTexts.contains("Tasting at Blue River"));
        assertTrue(!driver.lastTexts.contains("Support call at Cedar Hotels"));
    }

    @Test
    public void aFilterOfAColleagueOfAnotherDepartmentNarrowsTheDayToHers() throws Exception {
        // the seed's schedule right reaches Sales and Support: the picker offers Wang Fang of Support
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-subagenda-filter-wang.txt"))) {
            driver.step(line);
        }
        assertTrue(driver.lastTexts.contains("Support call at Cedar Hotels"));
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        assertTrue(!driver.lastTexts.contains("Tasting at Blue River"));
    }

    /** A saved filter picked and then let go, by the whole-list entry or by reset, is still there after confirm. */
    @Test
    public void aSavedFilterLetGoIsKeptOnConfirm() throws Exception {
        // One saved filter, code 5, is stored under type 1 before the tab opens.
        VisitFilterLoader.saveFilters(1, new JSONArray("[{\"code\":5,\"name\":\"Mine\"}]"));
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=VisitFragment");
        driver.step("click \"zhidaole\"");
        driver.step("click tv_selftitle");
        driver.step("click iv_top_query");
        driver.step("click ll_search_people");
        driver.step("click \"Saved filters\"");
        driver.step("click \"Mine\"");
        driver.step("row recycleview_right 0");
        driver.step("click confirm");
        driver.step("wait");
        // Picking the saved filter, then the whole-list row, and confirming leaves the stored list
        // at one entry.
        assertEquals(1, VisitFilterLoader.loadFilters(1).length());

        driver.step("click ll_search_people");
        driver.step("click \"Saved filters\"");
        driver.step("click \"Mine\"");
        driver.step("click reset");
        driver.step("click confirm");
        driver.step("wait");
        // Letting the filter go by reset and confirming also keeps the one stored entry.
        assertEquals(1, VisitFilterLoader.loadFilters(1).length());
    }
}
