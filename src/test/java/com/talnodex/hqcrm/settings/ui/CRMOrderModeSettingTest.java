/*
 * Exercises CRMOrderModeSetting after login and an explicit sync of the enterprise and personal
 * settings through SettingsCache. The first test toggles the order mode checkbox, saves and
 * expects "1" for the order mode in the switches stored on the stub server. The second makes the
 * server's setConfig route throw, then expects the failure toast and "0" still held in the local
 * store. Both tests sync before opening the screen.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;
import stubserver.routes.ImRoutes;

/** The order mode, switched on in the enterprise settings, is saved with the enterprise's switches;
 * a save the server refuses is told of and keeps the mode saved before. */
@RunWith(RobolectricTestRunner.class)
public class CRMOrderModeSettingTest {

    @Test
    public void switchedOnOrderModeIsSavedWithTheSwitches() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        // The CRM task of the login sync (CRMProjectModule's sync hook) brings the enterprise's
        // switches to the phone.
        new SettingsCache().syncCrmEntAndPersonalSettings();
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMOrderModeSetting");
        driver.step("click cb_order_mode");
        driver.step("click top_right_text");
        driver.step("wait");
        String saved = null;
        for (JsonElement e : server.table("configs")) {
            JsonObject config = e.getAsJsonObject();
            if ("hqcrm_entconfigswitchs".equals(config.get("key").getAsString())) {
                saved = config.get("value").getAsString();
            }
        }
        // The mode key must appear with the string value "1" inside the stored switches JSON; a
        // missing entry fails with "null" as the message.
        assertTrue(String.valueOf(saved), saved != null && saved.contains("\"hqcrm_ordermode\":\"1\""));
    }

    @Test
    public void aRefusedSaveIsToldOfAndKeepsTheModeSavedBefore() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        new SettingsCache().syncCrmEntAndPersonalSettings();
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMOrderModeSetting");
        // Replaces the setConfig handler with one that always throws CrmServer.Fail, so every save
        // request on that route fails.
        server.on("configuration/setConfig.do", req -> {
            throw new CrmServer.Fail("1", "busy");
        });
        try {
            driver.step("click cb_order_mode");
            driver.step("click top_right_text");
            driver.step("wait");
        } finally {
            // ImRoutes is registered again in finally, so this runs whether or not one of the
            // steps throws.
            ImRoutes.register(server);
        }
        // String.valueOf keeps the comparison from failing on a missing toast with anything other
        // than "null".
        assertEquals("tijiaoshibai", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The switch kept on the phone is still "0", so the refused save did not change the mode
        // held locally.
        assertEquals("0", new LocalSettingsStore().getSwitch("hqcrm_ordermode"));
    }
}
