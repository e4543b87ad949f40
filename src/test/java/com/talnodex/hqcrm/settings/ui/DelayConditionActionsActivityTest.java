/*
 * Seeds a customer protection rule with no extensions, opens CustomerProtectDaysActivity, and adds
 * a delay condition. Saving before its follow action is chosen shows a prompt; after choosing an
 * action in DelayConditionActionsActivity and typing 7 days, the save must leave exactly one
 * extension on the stored rule, with a non-empty trigger and 7 days.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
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

/** A delay condition of the protection rule: refused until its action is picked, then saved with its days. */
@RunWith(RobolectricTestRunner.class)
public class DelayConditionActionsActivityTest {

    @Test
    public void delayConditionNeedsItsActionAndIsSaved() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // The extension array starts empty, so a single entry after saving can only come from this
        // test's steps.
        server.table("protectRules").add(JsonParser.parseString("{\"kind\":\"customer\",\"rule\":"
                + "{\"isProtectRuleOpen\":1,\"followCloseDays\":30,\"advanceRemindDays\":5,\"extension\":[]}}"));
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CustomerProtectDaysActivity intent_type=0");
        driver.step("click add_delay_condition");
        driver.step("click top_right_text");
        // The prompt text is written in Unicode escapes; confirming it leaves the unfinished
        // condition on screen to be completed.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("\u8bf7\u5b8c\u6574\u586b\u5199\u56de\u6536\u89e6\u53d1\u6761\u4ef6"));
        driver.step("click \"confirm\"");

        driver.step("click delay_condition_follow_action_rl");
        assertEquals(DelayConditionActionsActivity.class, driver.top().getClass());
        // Clicking textView picks an action and must close the picker, returning to the protection
        // days screen.
        driver.step("click textView");
        assertEquals(CustomerProtectDaysActivity.class, driver.top().getClass());
        driver.step("type delay_condition_delay_days 7");
        driver.step("click top_right_text");
        driver.step("wait");

        // Only the first rule row is read, the one seeded above.
        JsonArray extension = server.table("protectRules").get(0).getAsJsonObject()
                .getAsJsonObject("rule").getAsJsonArray("extension");
        assertEquals(extension.toString(), 1, extension.size());
        JsonObject condition = extension.get(0).getAsJsonObject();
        // Only non-emptiness is checked, so any picked action passes.
        assertTrue(condition.toString(), !condition.get("triggerCondition").getAsString().isEmpty());
        assertEquals(7, condition.get("extensionDays").getAsInt());
    }
}
