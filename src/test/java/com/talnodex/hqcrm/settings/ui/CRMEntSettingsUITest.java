/*
 * Drives the enterprise settings screen through AppDriver against a stub CrmServer, after
 * replaying the login steps read line by line from docs/steps-login.txt. One test checks the
 * switch labels and that clicking the contacts switch writes "0" into the switches JSON the server
 * stores. The other checks that the department row's picker lists departments without people, and
 * that the picked name sits on the same screen row as its label. The switches helper reads the
 * stored value under the switches key.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.Arrays;

import stubserver.CrmServer;

/** The enterprise settings show the enterprise's switches; turning one off is saved. The department
 * row picks from departments alone and shows the one picked beside it. */
@RunWith(RobolectricTestRunner.class)
public class CRMEntSettingsUITest {

    @Test
    public void switchesAreShownAndAChangedOneSaved() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // Each line of the login script is one driver command, and the settings screen is opened
        // only after this replay has signed in.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMEntSettingsUI");
        // The shown texts are passed as the failure message, so a failed check prints everything
        // the screen showed.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("500"));
        assertTrue(driver.lastTexts.contains("kaiqilianxirenbitian"));
        // each switch tells what it turns on or off
        assertTrue(driver.lastTexts.containsAll(Arrays.asList("xiangmufeiyong", "hetong", "dingdan", "huikuan", "kehulianxirenchongfu")));

        driver.step("click iv_lianxiren");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("guanbilianxirenbitian"));
        // The check reads the server's stored JSON text, not the screen, so it proves the change
        // was sent; it needs the exact quoting and the string "0".
        assertTrue(switches(server), switches(server).contains("\"hqcrm_contactsswitch\":\"0\""));
    }

    @Test
    public void theDepartmentRowPicksADepartment() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMEntSettingsUI");
        driver.step("click shiyongbumen");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Support"));
        // A person's name missing from the list shows the picker offers departments only.
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Zhao Qiang"));
        driver.step("click \"Sales\"");
        driver.step("click btn_confirm");
        // After confirming, the picker must be gone, leaving the settings screen on top with the
        // picked name among its texts.
        assertTrue(driver.lastTexts.toString(), driver.top() instanceof CRMEntSettingsUI && driver.lastTexts.contains("Sales"));
        // the picked department stands beside its row
        int[] row = new int[2], value = new int[2];
        driver.top().findViewById(com.talnodex.mgm.R.id.shiyongbumen).getLocationOnScreen(row);
        driver.top().findViewById(com.talnodex.mgm.R.id.shiyongbumen_value).getLocationOnScreen(value);
        // getLocationOnScreen fills x then y, so equal values at index 1 put the row and its value
        // at the same height.
        assertEquals(row[1], value[1]);
    }

    /**
     * Scans every config entry and keeps the value of the last one whose key matches; with no
     * match it returns an empty string, which then fails the caller's contains check with an empty
     * message.
     */
    private static String switches(CrmServer server) {
        String value = "";
        for (JsonElement e : server.table("configs")) {
            JsonObject config = e.getAsJsonObject();
            if ("hqcrm_entconfigswitchs".equals(config.get("key").getAsString())) {
                value = config.get("value").getAsString();
            }
        }
        return value;
    }
}
