/*
 * Checks that the funnel name and the funnel switch, both edited on CRMFunnelNameSettings reached
 * from the stages screen, are sent to the stub server and shown again on reopening. The steps run
 * in a fixed order: login replay, open, type the name, toggle the switch, save, wait, then read
 * the server's configs and reopen. The config helper returns the last stored value for a key, or
 * an empty string.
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

/** From the stages, the administrator renames the sales funnel and switches it off (the server
 * had it on); both are saved and read back when the screen is opened again. */
@RunWith(RobolectricTestRunner.class)
public class CRMFunnelNameSettingsTest {

    @Test
    public void funnelNameAndSwitchAreSaved() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        // The login sync brought the enterprise's switches: the funnel is on, as the server set it.
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMStagesSettings");
        driver.step("click set_funnel");
        assertEquals(CRMFunnelNameSettings.class, driver.top().getClass());
        // The enabled state must show before any change, so the later click turns the funnel off,
        // not on.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("loudouyiqiyong"));
        driver.step("type cet_loudoumingcheng Pipeline");
        driver.step("click iv_loudoukaiqi");
        driver.step("click top_right_text");
        driver.step("wait");

        // The name lands in the funnel entry and the switch in the separate switches entry, so one
        // save writes two config keys.
        assertTrue(config(server, "hqcrm_entsalesfunnel"), config(server, "hqcrm_entsalesfunnel").contains("\"name\":\"Pipeline\""));
        assertTrue(config(server, "hqcrm_entconfigswitchs"),
                config(server, "hqcrm_entconfigswitchs").contains("\"hqcrm_entsalesfunnelswitch\":\"0\""));

        driver.step("open com.talnodex.hqcrm.settings.ui.CRMStagesSettings");
        driver.step("click set_funnel");
        // Reopening from the stages screen must show the new name and the disabled state, proving
        // the screen reads back what was saved.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Pipeline") && driver.lastTexts.contains("loudouyiguanbi"));
    }

    /**
     * Keeps the value of the last matching entry; with no match the empty string fails the
     * caller's check with an empty message.
     */
    private static String config(CrmServer server, String key) {
        String value = "";
        for (JsonElement e : server.table("configs")) {
            JsonObject config = e.getAsJsonObject();
            if (key.equals(config.get("key").getAsString())) {
                value = config.get("value").getAsString();
            }
        }
        return value;
    }
}
