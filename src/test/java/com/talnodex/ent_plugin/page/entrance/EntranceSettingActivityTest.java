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
 * The entrances of an installed plugin are listed, switched and saved; a plugin that is not
 * installed lists none.
 */
@RunWith(RobolectricTestRunner.class)
public class EntranceSettingActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void switchesAnEntranceAndSavesIt() throws Exception {
        CrmServer server = CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.page.entrance.EntranceSettingActivity param_plugin_code=p1");
        assertTrue(driver.lastTexts.contains("Visits"));

        // Visits has a function on, so its switch turns all of its functions off.
        driver.step("click iv_check");
        EntranceSettingActivity page = (EntranceSettingActivity) driver.top();
        driver.step("click tv_confirm");
        assertTrue(page.isFinishing());
        JsonObject saved = entranceOf(server, "p1");
        for (JsonElement service : saved.getAsJsonArray("services")) {
            assertEquals("0", service.getAsJsonObject().get("isChecked").getAsString());
        }

        driver.step("open com.talnodex.ent_plugin.page.entrance.EntranceSettingActivity param_plugin_code=p9");
        assertEquals("plugin not installed: p9", ShadowToast.getTextOfLatestToast());
    }

    private static JsonObject entranceOf(CrmServer server, String pluginId) {
        for (JsonElement plugin : server.table("installedPlugins")) {
            if (pluginId.equals(plugin.getAsJsonObject().get("pluginId").getAsString())) {
                return plugin.getAsJsonObject().getAsJsonArray("entrances").get(0).getAsJsonObject();
            }
        }
        return null;
    }
}
