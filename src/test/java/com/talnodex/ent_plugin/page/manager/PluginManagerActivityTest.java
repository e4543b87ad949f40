/*
 * Drives the plug-in manage page end to end against a stub server. Each test logs in and sends a
 * command push through the chat client so the main screen shows an install notice for plug-in 101.
 * It follows that notice to the detail page and then to the manage page, and after each action it
 * checks the server's installedPlugins row. openManagePage must run first in every test, because
 * it starts the server that installed() reads. tearDown clears the push dialog controller's static
 * instance, logs the chat client out and resets the RxJava error handler, since all three outlive
 * a test.
 */
package com.talnodex.ent_plugin.page.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.ent_plugin.data.data.PluginPushDialogController;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/**
 * The main screen's notice of an installed plug-in leads to its detail, whose manage button opens the
 * plug-in's manage page: it renames the plug-in, switches it off and uninstalls it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerActivityTest {

    /**
     * The driver's lastTexts holds the texts seen after the latest step, and the assertions read
     * them.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * Set only by openManagePage; installed() dereferences it, so it must not be called before
     * that.
     */
    private CrmServer server;

    @After
    public void tearDown() throws Exception {
        // The controller keeps a static instance. Clearing it by reflection makes the next test
        // build a fresh one instead of reusing the one this test's screens created.
        java.lang.reflect.Field instance = PluginPushDialogController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Ends the chat session opened by this test's login, so a later test's push reaches only
        // its own user.
        EMClient.getInstance().logout(true);
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void theManagePageRenamesThePlugin() throws Exception {
        openManagePage();
        assertTrue(driver.lastTexts.contains("Visit Planner"));
        assertTrue(driver.lastTexts.contains("1.2"));

        driver.step("type et_alias Route Plans");
        driver.step("click tv_save_alias");
        // The alias must change on the server row, found by plug-in id 101, as well as on the
        // screen.
        assertEquals("Route Plans", installed().get("aliasName").getAsString());
        assertTrue(driver.lastTexts.contains("Route Plans"));
    }

    @Test
    public void theManagePageSwitchesThePluginOff() throws Exception {
        openManagePage();
        assertTrue(driver.lastTexts.contains("plugin_manager_enabled"));

        driver.step("click tv_disable");
        // After tv_disable the server row holds status 2, and the screen's label switches to the
        // disabled text.
        assertEquals(2, installed().get("status").getAsInt());
        assertTrue(driver.lastTexts.contains("plugin_manager_disabled"));
    }

    @Test
    public void theManagePageUninstallsThePlugin() throws Exception {
        openManagePage();
        PluginManagerActivity page = (PluginManagerActivity) driver.top();

        driver.step("click tv_uninstall");
        // Uninstalling removes the row, so installed() falls through to null; the page finishing
        // shows the app closed it once the call succeeded.
        assertNull(installed());
        assertTrue(page.isFinishing());
    }

    /** Logs in, hands the main screen the push of plug-in 101's install, and opens its manage page from its detail. */
    private void openManagePage() throws Exception {
        server = CrmServer.startForApp();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        // A command message addressed to the logged-in user's IM id, sent through the chat
        // manager, is what reaches the main screen as the install push; its type, id and content
        // travel as message attributes.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setFrom("server");
        message.setTo(UserInfo.getUserInfo().getImLoginId());
        message.addBody(new EMCmdMessageBody("cmd"));
        message.setAttribute("type", "436");
        message.setAttribute("id", "m1");
        String json = "{\"actionType\":\"1\",\"employeeCode\":\"e2\",\"pluginId\":\"101\","
                + "\"notice\":{\"pluginName\":\"Visit Planner\",\"adminName\":\"Han Meimei\",\"structureInfoList\":[],\"entranceInfoList\":[\"Visits\"]}}";
        // The JSON is encoded as UTF-8 bytes and then Base64, so the receiving side must decode
        // both before parsing; the plug-in name in the notice is the one the manage page later
        // shows.
        message.setAttribute("content", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        EMClient.getInstance().chatManager().sendMessage(message);
        // wait gives the push time to reach the main screen before tv_right is clicked on its
        // notice.
        driver.step("wait");
        driver.step("click tv_right");
        assertTrue(driver.top() instanceof PluginDetailActivity);

        driver.step("click top_right_text");
        assertTrue(driver.top() instanceof PluginManagerActivity);
    }

    /**
     * Scans the server's installedPlugins table and returns the first row whose pluginId is "101",
     * or null when none matches, as after an uninstall.
     */
    private JsonObject installed() {
        for (JsonElement plugin : server.table("installedPlugins")) {
            if ("101".equals(plugin.getAsJsonObject().get("pluginId").getAsString())) {
                return plugin.getAsJsonObject();
            }
        }
        return null;
    }
}
