/*
 * Drives the home page's report card through the app against the seeded server. Tests either
 * replay a step file line by line and check the screen at chosen steps, or seed server tables, log
 * in through openTheHomePageWith and read the card's figures. Each test starts the server and
 * clears the subscription repository's cache, and the @After hook clears it again. The repository
 * is reached through a shared getInstance, so without that its cached state would carry into the
 * next test. Screen checks read driver.lastTexts, whose entries are matched whole, and the
 * activity driver.top() returns.
 */
package com.talnodex.report;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.exreport.view.workexecute.WorkTrackMapActivity;
import com.talnodex.homepage.data.repository.SubscriptionRepository;
import com.talnodex.homepage.homepagelist.HomePageFragment;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.report.module.location.PersonTracHistoryActivity;
import com.talnodex.report.module.project.ProjectReportChartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The work tab's report card shows the figures the server counts for the user. */
@RunWith(RobolectricTestRunner.class)
public class HomePageReportFragmentTest {

    @After
    public void forgetTheSubscriptions() {
        SubscriptionRepository.getInstance().clearCache();
    }

    /**
     * Seeds a home-settings row whose only report is at index 0 and selected, and uses the given
     * code as both its code and its name. It then logs in and opens the main activity on the home
     * page fragment. The code is spliced into the JSON unescaped, so it must hold no quote or
     * backslash.
     */
    private AppDriver openTheHomePageWith(CrmServer server, String report) throws Exception {
        // Cleared here as well as after each test, so a call made partway through a test also
        // starts without cached subscriptions.
        SubscriptionRepository.getInstance().clearCache();
        server.table("homeSettings").add(JsonParser.parseString("{\"empCode\":\"e1\",\"modules\":[],\"cards\":[],"
                + "\"reports\":[{\"code\":\"" + report + "\",\"name\":\"" + report + "\",\"funDiv\":\"1\",\"isValid\":\"1\","
                + "\"index\":0,\"isSelected\":true}]}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=HomePageFragment");
        return driver;
    }

    @Test
    public void theManagerChoosesTheLocationAndPlanCardsInTheSettingsAndOpensEach() throws Exception {
        CrmServer.startForApp();
        SubscriptionRepository.getInstance().clearCache();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-home-report-cards.txt"))) {
            driver.step(line);
            // After each "wait" step, each of the card's three figures inside vp_chart must be
            // shown and non-empty. Each must also be at least as tall as its laid-out text, so a
            // clipped line fails. The failure message carries the text and its height.
            if (line.equals("wait")) {
                // The work tab's card shows its title, middle figure and foot inside the pager's page.
                View card = ((FragmentActivity) driver.top()).getSupportFragmentManager()
                        .findFragmentByTag(HomePageFragment.class.getName()).getView().findViewById(R.id.vp_chart);
                for (int id : new int[]{R.id.tv_top, R.id.tv_middle, R.id.tv_bottom}) {
                    TextView text = card.findViewById(id);
                    assertTrue(text.getText() + " " + text.getHeight(), text.isShown() && text.length() > 0
                            && text.getHeight() >= text.getLayout().getHeight());
                }
            }
            // Clicking the locations entry must land on GPSCollectChartActivity; the replay then
            // goes on and must end on the project report chart.
            if (line.equals("click \"Locations\"")) {
                assertEquals(GPSCollectChartActivity.class, driver.top().getClass());
            }
        }
        assertEquals(ProjectReportChartActivity.class, driver.top().getClass());
    }

    @Test
    public void theManagerChoosesAPlugInsReportInTheSettingsReadsItsCardAndOpensItsPage() throws Exception {
        CrmServer.startForApp();
        SubscriptionRepository.getInstance().clearCache();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-home-plugin-report.txt"))) {
            driver.step(line);
            // containsAll matches whole entries, so "2\nplanned" is one text with its line break,
            // while "0" and "made" must each be a text of their own.
            if (line.equals("wait")) {
                // Li Lei executes two of the seeded visits, none made yet, both at the project of one customer.
                assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(java.util.Arrays.asList(
                        "Visit report", "2\nplanned", "0", "made", "1\ncustomers", "Visit Planner: my visits")));
            }
        }
        // The last step opens the plugin's report page, which receives its address through the
        // "url" extra.
        assertEquals(PluginActivity.class, driver.top().getClass());
        assertEquals("https://plugins.northwind.example/visit-planner/report.html", driver.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void thePlugInReportCountsTheCustomersOfTheVisitsPlannedInTheApp() throws Exception {
        CrmServer.startForApp();
        SubscriptionRepository.getInstance().clearCache();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-plugin-report-visit-customers.txt"))) {
            // Every line of the file is run before anything is checked, so the counts include
            // whatever visits the steps add.
            driver.step(line);
        }
        // Acme Tools of the two seeded visits, Cedar Hotels and Blue River Foods of the new ones.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(java.util.Arrays.asList("4\nplanned", "3\ncustomers")));
    }

    @Test
    public void theWorkTrackCardOpensTheWorkTrajectoriesAndAnEmployeesTrackHistory() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // One executed schedule of each type, "1" and "2", both run by e2 and starting now, so
        // that employee's work-track entry reads 2.
        for (String type : new String[]{"1", "2"}) {
            server.table("schedules").add(JsonParser.parseString("{\"exeScheduleId\":\"x\",\"type\":\"" + type + "\",\"startTime\":\"" + now
                    + "\",\"executors\":[{\"empCode\":\"e2\"}]}"));
        }
        // A point for e3 at 09:30, dated with the JVM's default time zone so it falls on the
        // current day.
        server.table("trackPoints").add(JsonParser.parseString("{\"empCode\":\"e3\",\"time\":\""
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)) + " 09:30\"}"));
        // F_WORK_TRACK becomes the only report shown on the home page.
        AppDriver driver = openTheHomePageWith(server, "F_WORK_TRACK");
        // One employee at work with two executions; two located (the seed's Han Meimei and Wang Fang).
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("1\nat work"));
        // "2" must be an entry of its own, the execution count, separate from the "2\nlocated"
        // entry.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("2"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("2\nlocated"));

        driver.step("click \"Work track\"");
        assertEquals(WorkTrackMapActivity.class, driver.top().getClass());
        // The map lists each employee with a count: e2's row shows the two executions added above,
        // and the others show 0.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(java.util.Arrays.asList("Li Lei 0", "Han Meimei 2", "Wang Fang 0")));
        // Clicking a row must hand that row's employee code to the history screen.
        driver.step("click \"Han Meimei 2\"");
        assertEquals(PersonTracHistoryActivity.class, driver.top().getClass());
        assertEquals("e2", driver.top().getIntent().getStringExtra(PersonTracHistoryActivity.EXTRA_EMP_CODE));
    }
}
