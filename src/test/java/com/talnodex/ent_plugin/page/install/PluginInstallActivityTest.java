/*
 * Tests the install screen of a market plug-in against the stub server's "installedPlugins" table.
 * In the first test a plug-in not yet installed is installed, its info is opened and closed with
 * tv_button, and then it is enabled, which sets its stored status to 1. Installing an already
 * installed plug-in keeps the install screen and shows a toast. Clause switches are checked for
 * necessary and optional clauses and for how many clauses the install sends. agreeSwitchOf finds a
 * clause row by its text, and installed looks a plug-in's record up by pluginId.
 */
package com.talnodex.ent_plugin.page.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.ent_plugin.page.enable.PluginEnableActivity;
import com.talnodex.mgm.R;
import com.talnodex.widget.control.SwitchImageView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/**
 * A plug-in of the market is installed with its clauses and then enabled; an optional clause is
 * accepted with its switch, a necessary one stays accepted; an installed one can't be installed again.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aPluginIsInstalledAndEnabled() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // Plug-in 102 starts with no record, so the record found after tv_install was made by this
        // install.
        assertNull(installed(server, "102"));
        driver.step("open com.talnodex.ent_plugin.page.install.PluginInstallActivity param_plugin_code=102");
        assertTrue(driver.lastTexts.contains("Claim travel expenses"));

        driver.step("click tv_install");
        assertTrue(driver.top() instanceof PluginEnableActivity);
        assertNotNull(installed(server, "102"));

        driver.step("click iv_info");
        assertTrue(driver.lastTexts.contains("Claims"));
        driver.step("click tv_button");

        driver.step("click rl_enable");
        // Enabling shows the success text and sets the stored status to 1.
        assertTrue(driver.lastTexts.contains("chajianjihuochenghong"));
        assertEquals(1, installed(server, "102").get("status").getAsInt());
    }

    @Test
    public void anInstalledPluginIsRefused() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.page.install.PluginInstallActivity param_plugin_code=101");
        driver.step("click tv_install");
        // The install screen stays on top and the toast names the plug-in's id.
        assertTrue(driver.top() instanceof PluginInstallActivity);
        assertEquals("plugin already installed: 101", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOptionalClauseIsAcceptedWithItsSwitchAndSentWithTheInstall() throws Exception {
        CrmServer server = CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.page.install.PluginInstallActivity param_plugin_code=102");
        assertTrue(driver.lastTexts.contains("Service terms"));
        SwitchImageView necessary = agreeSwitchOf("Service terms");
        SwitchImageView optional = agreeSwitchOf("Newsletter");
        // The necessary clause starts accepted and the optional one starts off.
        assertTrue(necessary.isChecked());
        assertFalse(optional.isChecked());

        // After clicking both, the necessary switch stays on and the optional one turns on. The
        // switches are looked up again after the wait, so the checks read the views then on
        // screen.
        necessary.performClick();
        optional.performClick();
        driver.step("wait");
        assertTrue(agreeSwitchOf("Service terms").isChecked());
        assertTrue(agreeSwitchOf("Newsletter").isChecked());

        driver.step("click tv_install");
        // Both clauses, the necessary one and the accepted optional one, are stored with the
        // install record.
        assertEquals(2, installed(server, "102").getAsJsonArray("clauses").size());
    }

    /** The agree switch of the clause row that shows the text. */
    private SwitchImageView agreeSwitchOf(String clause) {
        // Finds every view in the window showing the text and takes the first. It then searches
        // that view's parent for siv_agree, so the text and the switch must sit under the same
        // parent row.
        ArrayList<View> rows = new ArrayList<>();
        driver.top().getWindow().getDecorView().findViewsWithText(rows, clause, View.FIND_VIEWS_WITH_TEXT);
        return ((View) rows.get(0).getParent()).findViewById(R.id.siv_agree);
    }

    /**
     * Returns the plug-in's installedPlugins record, or null when no record has that pluginId.
     */
    private static JsonObject installed(CrmServer server, String pluginId) {
        for (JsonElement plugin : server.table("installedPlugins")) {
            if (pluginId.equals(plugin.getAsJsonObject().get("pluginId").getAsString())) {
                return plugin.getAsJsonObject();
            }
        }
        return null;
    }
}
