/*
 * Seeds the stub server with a customer protection rule of 30 days and a reminder of 5, then opens
 * CustomerProtectDaysActivity with intent_type=0. Setting the period and the reminder both to 10
 * must be refused with a dialog; after dismissing it, a reminder of 3 is accepted once a second
 * confirmation is given, and the stored rule must then hold 10 and 3.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** Customer protection days: a reminder not shorter than the period is refused, a valid change is saved after confirming. */
@RunWith(RobolectricTestRunner.class)
public class CustomerProtectDaysActivityTest {

    @Test
    public void protectionDaysAreCheckedAndSaved() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // The rule is added before login so the screen finds it on opening; its 30 days must show
        // after the wait.
        server.table("protectRules").add(JsonParser.parseString("{\"kind\":\"customer\",\"rule\":"
                + "{\"isProtectRuleOpen\":1,\"followCloseDays\":30,\"advanceRemindDays\":5,\"extension\":[]}}"));
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CustomerProtectDaysActivity intent_type=0");
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("30"));

        driver.step("type default_protect_days 10");
        // 10 against 10 tests the boundary: a reminder equal to the period must already be
        // refused.
        driver.step("type notice_ahead_days 10");
        driver.step("click top_right_text");
        // The expected dialog text is written in Unicode escapes.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("\u56de\u6536\u63d0\u9192\u5929\u6570\u987b\u5c0f\u4e8e\u4fdd\u62a4\u671f\u65f6\u957f"));
        driver.step("click \"confirm\"");

        driver.step("type notice_ahead_days 3");
        driver.step("click top_right_text");
        // A valid change needs one more confirm, in the sure_modify dialog, before it is saved.
        driver.step("click \"sure_modify\"");
        driver.step("wait");
        JsonObject rule = server.table("protectRules").get(0).getAsJsonObject().getAsJsonObject("rule");
        assertEquals(10, rule.get("followCloseDays").getAsInt());
        // Only the first rule row, the one seeded above, is read, so the save must have updated
        // that row rather than added one.
        assertEquals(3, rule.get("advanceRemindDays").getAsInt());
    }
}
