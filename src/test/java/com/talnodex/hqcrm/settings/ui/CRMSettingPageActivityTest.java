/*
 * Opens the enterprise settings, goes to project management by its shown label, and checks that
 * the screen lists the project template and names the repeat-check switch. Clicking that switch
 * must write "1" for the repeat check into the switches the stub server stores, found by scanning
 * its configs table.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** Project management of the enterprise settings lists its template and saves the repeated-project check. */
@RunWith(RobolectricTestRunner.class)
public class CRMSettingPageActivityTest {

    @Test
    public void templateIsListedAndTheRepeatCheckSaved() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.userdefined.setting.EntSettingActivity");
        // The quoted argument clicks by shown text, where the other steps click by view id.
        driver.step("click \"xiangmuguanli\"");
        assertEquals(CRMSettingPageActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("project_template"));

        assertTrue(driver.lastTexts.contains("yiyoutongmingxiangmu")); // the repeat check's switch is named
        // No save click or wait follows, so the switch is expected to be sent as soon as it is
        // clicked.
        driver.step("click iv_checkproject");
        String switches = "";
        for (JsonElement e : server.table("configs")) {
            JsonObject config = e.getAsJsonObject();
            if ("hqcrm_entconfigswitchs".equals(config.get("key").getAsString())) {
                switches = config.get("value").getAsString();
            }
        }
        // switches stays empty if no entry exists, which fails this check with an empty message.
        assertTrue(switches, switches.contains("\"hqcrm_projectrepeat\":\"1\""));
    }
}
