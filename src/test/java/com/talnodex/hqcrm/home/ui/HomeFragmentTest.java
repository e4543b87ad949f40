package com.talnodex.hqcrm.home.ui;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The CRM home page, the main screen's first tab, shows the cards of the user who logged in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void showsTheFollowedCustomersAndWaitingApprovalsOfTheUser() throws Exception {
        CrmServer server = CrmServer.startForApp();
        server.table("examines").add(approval("x1", "e1", "Discount approval"));
        server.table("examines").add(approval("x2", "e3", "Travel approval"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        assertEquals(MainFragmentActivity.class, driver.top().getClass());
        // the cards below the fold show as the user scrolls the page down
        RecyclerView cards = (RecyclerView) driver.top().findViewById(R.id.swipe_target);
        StringBuilder seen = new StringBuilder(driver.lastTexts.toString());
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            cards.scrollToPosition(i);
            driver.step("wait");
            seen.append(driver.lastTexts);
        }
        String texts = seen.toString();
        assertTrue(texts, texts.contains("Acme Tools"));
        assertTrue(texts, texts.contains("Blue River Foods"));
        assertFalse(texts, texts.contains("Cedar Hotels"));
        assertTrue(texts, texts.contains("Discount approval"));
        assertFalse(texts, texts.contains("Travel approval"));
    }

    /** The chart pager loops: swiped back from its first card it shows the contact card, whose touch opens the contact period report. */
    @Test
    public void theChartPagersContactCardOpensTheContactReport() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("swipe vp_chart right");
        driver.step("touch vp_chart 160 100");
        assertEquals(com.talnodex.hqcrm.report.ui.ContactActivity.class, driver.top().getClass());
    }

    /** A followed customer's row shows its newest follow-up (writer, time, content); a tap on its content opens the follow-up
     * under its customer and title, here, on the work tab's followed-customers card and in that card's full list, which lists the card's customers. */
    @Test
    public void aFollowedCustomersLatestFollowUpOpensFromItsRow() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        List<String> steps = Files.readAllLines(Paths.get("docs/steps-home-followed-activity.txt"));
        for (String line : steps.subList(0, steps.indexOf("click llContent 0"))) {
            driver.step(line);
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("Li Lei", "刚刚", "Confirmed the delivery date")));
        for (String line : steps.subList(steps.indexOf("click llContent 0"), steps.size())) {
            driver.step(line);
            if (line.equals("click llContent 0")) {
                assertEquals(CustomerFollowDetailActivity.class, driver.top().getClass());
                assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("Acme Tools", "Delivery", "Confirmed the delivery date")));
            } else if (line.equals("click \"gongzuotai\"") || line.equals("click \"chakanquanbu\"")) {
                assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("Acme Tools", "Blue River Foods", "Cedar Hotels")));
            }
        }
    }

    /** Today's day of a daily repeat, started, reads "visiting" on the home page's and the work tab's today cards, whose row
     * opens that day's visit to be ended; the report cards then count it with a one-off visit made, and the schedule
     * report's list reads both completed. */
    @Test
    public void aStartedRepeatDayReadsOnTheCardsAndTheReports() throws Exception {
        CrmServer.startForApp();
        com.talnodex.homepage.data.repository.SubscriptionRepository.getInstance().clearCache();
        AppDriver driver = new AppDriver();
        List<String> steps = Files.readAllLines(Paths.get("docs/steps-visit-repeat-day-cards.txt"));
        for (int i = 0; i < steps.size(); i++) {
            driver.step(steps.get(i));
            List<String> texts = driver.lastTexts;
            if (i == steps.lastIndexOf("start") || steps.get(i).equals("click \"gongzuotai\"")) {
                assertTrue(texts.toString(), texts.contains("baifangzhong"));
            } else if (steps.get(i).equals("click \"baifangzhong\"")) {
                assertEquals(com.talnodex.visit.activity.VisitDetailActivityNew.class, driver.top().getClass());
                assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Blue River Foods", "Visiting")));
            } else if (steps.get(i).equals("wait")) {
                assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2\ntoday", "2\nin all", "2\nnot reported")));
                assertEquals(texts.toString(), "2", texts.get(texts.indexOf("Visit report") + 2)); // made
            }
        }
        assertEquals(driver.lastTexts.toString(), 2, java.util.Collections.frequency(driver.lastTexts, "Completed"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Not started"));
    }

    private static JsonObject approval(String detailId, String approver, String name) {
        return JsonParser.parseString("{\"detailId\":\"" + detailId + "\",\"templateId\":\"t-examine\",\"templateType\":\"3\","
                + "\"status\":\"0\",\"empCode\":\"e2\",\"empName\":\"Han Meimei\",\"approver\":\"" + approver + "\","
                + "\"createTime\":\"1765180800000\",\"summary\":{\"template\":{\"name\":\"" + name + "\",\"iconPath\":\"a.png\"},"
                + "\"view\":{\"forms\":[]}}}").getAsJsonObject();
    }
}
