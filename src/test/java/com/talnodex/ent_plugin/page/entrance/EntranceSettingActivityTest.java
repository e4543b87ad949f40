/*
 * Tests the entrance setting screen of an installed plug-in against a stub CRM server, reading the
 * saved results back from its "installedPlugins" table. One test switches a whole entrance off and
 * checks every saved function is off, then opens a plug-in with no install record and checks the
 * toast. The other toggles one function on the function list and checks that function's saved flag
 * flips. entranceOf and serviceChecked read a plug-in's first entrance and one function's
 * "isChecked" value from the server records.
 */
package com.talnodex.ent_plugin.page.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/**
 * The entrances of an installed plugin are listed, switched whole or a function at a time, and
 * saved; a plugin that is not installed lists none.
 */
@RunWith(RobolectricTestRunner.class)
public class EntranceSettingActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void switchesAnEntranceAndSavesIt() throws Exception {
        CrmServer server = CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.page.entrance.EntranceSettingActivity param_plugin_code=101");
        assertTrue(driver.lastTexts.contains("Visits"));

        // Visits has a function on, so its switch turns all of its functions off.
        driver.step("click iv_check");
        // The page is kept before confirming, so after tv_confirm saves it can be checked to be
        // finishing.
        EntranceSettingActivity page = (EntranceSettingActivity) driver.top();
        driver.step("click tv_confirm");
        assertTrue(page.isFinishing());
        JsonObject saved = entranceOf(server, "101");
        // Every function of the saved first entrance must read "0" after the whole-entrance
        // switch.
        for (JsonElement service : saved.getAsJsonArray("services")) {
            assertEquals("0", service.getAsJsonObject().get("isChecked").getAsString());
        }

        // Plug-in 109 has no install record, so the screen shows the not-installed toast naming
        // it.
        driver.step("open com.talnodex.ent_plugin.page.entrance.EntranceSettingActivity param_plugin_code=109");
        assertEquals("plugin not installed: 109", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchesOneFunctionOfAnEntrance() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // The flag is read before any change, so the check below holds whichever way the seeded
        // value starts.
        boolean reportOn = serviceChecked(entranceOf(server, "101"), 1);
        driver.step("open com.talnodex.ent_plugin.page.entrance.EntranceSettingActivity param_plugin_code=101");
        driver.step("click iv_setting");
        assertTrue(driver.top() instanceof com.talnodex.ent_plugin.page.function_list.PluginEntranceFunctionListActivity);
        assertTrue(driver.lastTexts.contains("Plan visit"));
        assertTrue(driver.lastTexts.contains("Visit report"));

        // Clicking the row toggles "Visit report". The first tv_confirm returns to the entrance
        // screen, and the second saves to the server.
        driver.step("click \"Visit report\"");
        driver.step("click tv_confirm");
        assertTrue(driver.top() instanceof EntranceSettingActivity);
        driver.step("click tv_confirm");
        // Index 1 is "Visit report", the second function; its saved flag must now be the opposite
        // of its value at the start.
        assertEquals(!reportOn, serviceChecked(entranceOf(server, "101"), 1));
    }

    /**
     * Only the string "1" counts as checked; "0" or any other value reads as false.
     */
    private static boolean serviceChecked(JsonObject entrance, int index) {
        return "1".equals(entrance.getAsJsonArray("services").get(index).getAsJsonObject().get("isChecked").getAsString());
    }

    /**
     * Returns the first entrance of the plug-in's installedPlugins record, or null when no record
     * has that pluginId.
     */
    private static JsonObject entranceOf(CrmServer server, String pluginId) {
        for (JsonElement plugin : server.table("installedPlugins")) {
            if (pluginId.equals(plugin.getAsJsonObject().get("pluginId").getAsString())) {
                return plugin.getAsJsonObject().getAsJsonArray("entrances").get(0).getAsJsonObject();
            }
        }
        return null;
    }
}
