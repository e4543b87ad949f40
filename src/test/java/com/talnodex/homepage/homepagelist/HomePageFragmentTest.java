/*
 * Checks the work tab of the home page against the stub CRM server, which setUp starts and seeds
 * with four schedules for employee e1. The tests drive the app through AppDriver steps, some read
 * from step files under docs, and look at the texts last shown in lastTexts. One test logs in and
 * looks for today's schedules that are not cancelled, and one drops the schedule card in the
 * settings. Another opens the work modules, and the last logs two users in turn and compares their
 * work tabs' cards.
 */
package com.talnodex.homepage.homepagelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.homepage.data.repository.SubscriptionRepository;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.userdefined.approve.ApproveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.CrmServer;

/** The work tab shows its cards from the server: the user's schedules of today (not the cancelled ones), and after the
 * home page settings drop that card, the followed customers. A tall screen shows the cards below the work modules.
 * After login, the work tab's modules open their screens: a plug-in's page and the approvals. The next user to log in
 * has not the cards the last one chose. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own driver with no screens
     * carried over.
     */
    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEmpCode("e1");
        SubscriptionRepository.getInstance().clearCache();
        // Noon of the current day keeps h1, h2 (one hour later) and h3 inside today, while h4
        // starts seven days on; h3 alone carries state 3, the cancelled one the first test expects
        // hidden.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        long today = noon.getTimeInMillis();
        server.table("schedules").add(schedule("h1", "Visit Acme today", today, "0"));
        server.table("schedules").add(schedule("h2", "Call Globex today", today + 3600 * 1000, "0"));
        server.table("schedules").add(schedule("h3", "Cancelled lunch", today, "3"));
        server.table("schedules").add(schedule("h4", "Visit next week", today + 7 * 24 * 3600 * 1000L, "0"));
    }

    /**
     * Builds one schedule in the server's JSON shape: type 2, the given start in epoch
     * milliseconds, a state object named "s" plus its code, and a single executor e1, the employee
     * set in setUp.
     */
    private static JsonObject schedule(String id, String name, long start, String state) {
        return JsonParser.parseString("{\"scheduleId\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"2\",\"startTime\":"
                + start + ",\"state\":{\"code\":\"" + state + "\",\"name\":\"s" + state + "\"},\"executors\":[{\"empCode\":\"e1\",\"empName\":\"Li Lei\"}]}").getAsJsonObject();
    }

    @Test
    public void theTabShowsTodaysSchedules() throws Exception {
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"gongzuotai\"");
        assertTrue(driver.lastTexts.contains("Visit Acme today"));
        assertTrue(driver.lastTexts.contains("Call Globex today"));
        assertFalse(driver.lastTexts.contains("Cancelled lunch"));
        assertFalse(driver.lastTexts.contains("Visit next week"));
    }

    @Test
    public void theSettingsDropACard() throws Exception {
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=HomePageFragment");
        driver.step("click tv_setting");
        driver.step("click \"C_TODAY_SCHEDULE\"");
        driver.step("click bt_save");
        assertFalse(driver.lastTexts.contains("Visit Acme today"));
        assertTrue(driver.lastTexts.contains("guanzhukehu"));
    }

    @Test
    public void theWorkModulesOpenTheirScreens() throws Exception {
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"gongzuotai\"");
        driver.step("row gv_work 0");
        assertTrue(driver.top() instanceof PluginActivity);
        assertEquals("https://plugins.northwind.example/visit-planner/plan.html", driver.top().getIntent().getStringExtra("url"));
        driver.step("back");
        driver.step("row gv_work 2");
        assertTrue(driver.top() instanceof ApproveActivity);
    }

    @Test
    public void theNextUserHasNotTheLastUsersCards() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("docs/steps-home-cards-per-user.txt"));
        List<List<String>> workTabs = new ArrayList<>();
        // Only the lines before the first "back" are run. The texts are copied at each work tab
        // click, because later steps replace lastTexts, and the second copy is the one checked.
        for (String line : lines.subList(0, lines.indexOf("back"))) {
            driver.step(line);
            if (line.equals("click \"gongzuotai\"")) {
                workTabs.add(new ArrayList<>(driver.lastTexts));
            }
        }
        assertFalse(workTabs.get(1).contains("Visit report"));
        ArrayList<View> boxes = new ArrayList<>();
        // The check box labelled with the card's name is found on the top screen by its text, and
        // it must stand unticked for this user.
        driver.top().getWindow().getDecorView().findViewsWithText(boxes, "Visit report", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(((CheckBox) boxes.get(0)).isChecked());
    }
}
