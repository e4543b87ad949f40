/*
 * Opens the introduction editor directly, passing plug-in code 101 and the old text "Old" as
 * launch parameters, and checks both outcomes of save. With an empty field, save raises a toast
 * and keeps the page open; the check comes before any server call. With text in the field, save
 * writes it to the server's installedPlugins row and finishes the page.
 */
package com.talnodex.ent_plugin.page.manager.introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/**
 * The introduction of an installed plugin is edited and saved to the server; an empty text is
 * refused before any call.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginIntroductionActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void savesTheIntroductionAndRefusesAnEmptyOne() throws Exception {
        CrmServer server = CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.page.manager.introduction.PluginIntroductionActivity"
                + " param_plugin_code=101 param_introduction=Old");
        assertTrue(driver.lastTexts.contains("Old"));

        // A type step with no text leaves the field empty, which is the case save must refuse.
        driver.step("type et_introduction");
        driver.step("click tv_save");
        assertEquals("shiyongshuomingbunengweikong", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof PluginIntroductionActivity);

        // The page is held before the second save so that its finishing state can be checked after
        // it leaves the top.
        PluginIntroductionActivity page = (PluginIntroductionActivity) driver.top();
        driver.step("type et_introduction Weekly");
        driver.step("click tv_save");
        assertEquals("Weekly", introductionOf(server, "101"));
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the instruction field of the first installedPlugins row with the given pluginId, or
     * null if none matches; the screen's introduction is stored under instruction.
     */
    private static String introductionOf(CrmServer server, String pluginId) {
        for (JsonElement plugin : server.table("installedPlugins")) {
            if (pluginId.equals(plugin.getAsJsonObject().get("pluginId").getAsString())) {
                return plugin.getAsJsonObject().get("instruction").getAsString();
            }
        }
        return null;
    }
}
