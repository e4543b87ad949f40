/*
 * Drives the app end to end against the stub CRM server. Only one schedule is seeded, executed by
 * e3, and the home settings list F_SUBORDINATES_PLAN as their only report. The test logs in, opens
 * the home screen and taps the report card. It then follows the chart into the employee list, its
 * search, the employee's schedule list and one schedule's detail. The schedules table is emptied
 * first, so the chart's counts depend only on the seeded row. The subscription cache is cleared at
 * the start and after the test, so cached cards from another test cannot decide what the home
 * screen shows.
 */
package com.talnodex.report.module.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.homepage.data.repository.SubscriptionRepository;
import com.talnodex.report.HomePageReportFragment;
import com.talnodex.visit.activity.VisitDetailActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** The work tab's schedule report card leads to the employees with schedules, their search, one's schedule list and a schedule. */
@RunWith(RobolectricTestRunner.class)
public class ProjectReportFromWorkTabTest {

    @After
    public void forgetTheSubscriptions() {
        // The repository is reached through a shared instance that outlives a single test, so its
        // cache is cleared after each test as well as at the start.
        SubscriptionRepository.getInstance().clearCache();
    }

    /**
     * Searches the fragment tree depth first. Each fragment of the manager is either the report
     * card itself or is searched through its child fragments. Returns null when no fragment
     * anywhere in the tree is a card.
     */
    private static HomePageReportFragment card(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            HomePageReportFragment found = fragment instanceof HomePageReportFragment ? (HomePageReportFragment) fragment : card(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anEmployeeWithSchedulesIsFoundAndTheirSchedulesListed() throws Exception {
        CrmServer server = CrmServer.startForApp();
        SubscriptionRepository.getInstance().clearCache();
        JsonArray schedules = server.table("schedules");
        // Removing from the front until the table is empty drops the server's own rows, so the
        // chart sees only the schedule added below.
        while (schedules.size() > 0) {
            schedules.remove(0);
        }
        // The only report in these settings, marked valid and selected, so the home screen builds
        // its report card from it for employee e1.
        server.table("homeSettings").add(JsonParser.parseString("{\"empCode\":\"e1\",\"modules\":[],\"cards\":[],\"reports\":[{\"code\":\"F_SUBORDINATES_PLAN\","
                + "\"name\":\"F_SUBORDINATES_PLAN\",\"funDiv\":\"1\",\"isValid\":\"1\",\"index\":0,\"isSelected\":true}]}"));
        // A start time of now puts the schedule on the current day. Its executor e3 is the
        // employee the search finds later.
        server.table("schedules").add(JsonParser.parseString("{\"scheduleId\":\"r1\",\"exeScheduleId\":\"rx1\",\"type\":\"1\",\"name\":\"Visit Cedar\",\"startTime\":"
                + System.currentTimeMillis() + ",\"executors\":[{\"empCode\":\"e3\",\"empName\":\"Wang Fang\"}]}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=HomePageFragment");
        // The card's root view takes the click as a tap would, and the wait lets the chart's load
        // finish before its texts are read.
        card(((FragmentActivity) driver.top()).getSupportFragmentManager()).getView().performClick();
        driver.step("wait");
        assertEquals(ProjectReportChartActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("richengzongshu 1  youhuibaoshu 1  wuhuibaoshu 0"));
        // One employee has the seeded schedule, and the server's other three employees are counted
        // as without schedules.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Without schedules 3"));

        driver.step("click \"With schedules 1\"");
        assertEquals(EmployeeStatusActivity.class, driver.top().getClass());
        driver.step("click \"sousuo\"");
        // An empty keyword is rejected with a toast before any search.
        driver.step("click btn_search");
        assertEquals("bunengweikong", ShadowToast.getTextOfLatestToast());
        driver.step("type et_keyword Wang");
        driver.step("click btn_search");
        // Searching by part of the executor's name brings up that employee's row.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("huibaolv 100%"));

        // Opening the first result lists that employee's schedules, which include the seeded one.
        driver.step("row rl_list 0");
        assertEquals(EmpOrDepScheduleListActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Visit Cedar"));
        // The day's header comes first; the schedule's row opens its detail.
        driver.step("row rv_list 1");
        assertEquals(VisitDetailActivityNew.class, driver.top().getClass());
    }
}
