/*
 * Tests that an IM command message of type "436", whose Base64 "content" holds a plug-in install
 * JSON, makes the main screen show a notice that lists the plug-in's entrances. The notice's right
 * button opens the plug-in's detail. Each test starts the stub server and logs in through
 * AppDriver steps before sending messages addressed to the logged-in IM id. tearDown clears the
 * controller's static "instance" by reflection and logs out of IM, so no controller or session
 * carries into the next test.
 */
package com.talnodex.ent_plugin.data.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.CrmServer;

/** A plug-in installed by an administrator is announced on the main screen and leads to its detail. */
@RunWith(RobolectricTestRunner.class)
public class PluginPushDialogControllerTest {

    /**
     * JUnit makes a fresh test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() throws Exception {
        // The private static field is cleared through reflection, so a controller built in one
        // test cannot carry its notice into the next.
        java.lang.reflect.Field instance = PluginPushDialogController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EMClient.getInstance().logout(true);
    }

    @Test
    public void anInstallPushShowsTheNoticeThatOpensThePluginsDetail() throws Exception {
        CrmServer.startForApp();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setFrom("server");
        message.setTo(UserInfo.getUserInfo().getImLoginId());
        message.addBody(new EMCmdMessageBody("cmd"));
        // The "content" attribute set below carries the JSON encoded as UTF-8 bytes and then as
        // Base64.
        message.setAttribute("type", "436");
        message.setAttribute("id", "m1");
        // actionType "1" with pluginId "101" is the install push; its entrance "Visits" is the
        // text the notice is waited for by.
        String json = "{\"actionType\":\"1\",\"employeeCode\":\"e2\",\"pluginId\":\"101\","
                + "\"notice\":{\"pluginName\":\"Visit Planner\",\"adminName\":\"Han Meimei\",\"structureInfoList\":[],\"entranceInfoList\":[\"Visits\"]}}";
        message.setAttribute("content", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        EMClient.getInstance().chatManager().sendMessage(message);
        waitForNotice();
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Visits"));

        // tv_right is the notice's button that leads to the plug-in's detail screen.
        driver.step("click tv_right");
        assertTrue(driver.top() instanceof PluginDetailActivity);
        assertTrue(driver.lastTexts.contains("Getting started"));
    }

    @Test
    public void aLaterPushThatIsNoInstallLeavesTheNoticesPlugin() throws Exception {
        CrmServer.startForApp();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        push("m1", "{\"actionType\":\"1\",\"employeeCode\":\"e2\",\"pluginId\":\"101\","
                + "\"notice\":{\"pluginName\":\"Visit Planner\",\"adminName\":\"Han Meimei\",\"structureInfoList\":[],\"entranceInfoList\":[\"Visits\"]}}");
        waitForNotice();
        // an uninstall of another plug-in arrives while the notice shows
        push("m2", "{\"actionType\":\"2\",\"employeeCode\":\"e2\",\"pluginId\":\"102\"}");

        // The later push was an uninstall of plug-in 102; the intent check below shows the notice
        // still opens 101's detail.
        driver.step("click tv_right");
        assertTrue(driver.top() instanceof PluginDetailActivity);
        assertEquals("101", driver.top().getIntent().getStringExtra("pluginId"));
    }

    /** The notice is shown from a background thread, which a busy machine may run late. */
    private void waitForNotice() throws Exception {
        // Takes up to 50 "wait" steps and stops as soon as "Visits" is shown; it does not fail by
        // itself, so the caller's assertion reports a notice that never came.
        for (int i = 0; i < 50 && !driver.lastTexts.contains("Visits"); i++) {
            driver.step("wait");
        }
    }

    /**
     * Builds the same command message as the first test, with the given id and JSON, sends it and
     * takes one "wait" step so the app can handle it.
     */
    private void push(String id, String json) throws Exception {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setFrom("server");
        message.setTo(UserInfo.getUserInfo().getImLoginId());
        message.addBody(new EMCmdMessageBody("cmd"));
        message.setAttribute("type", "436");
        message.setAttribute("id", id);
        message.setAttribute("content", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        EMClient.getInstance().chatManager().sendMessage(message);
        driver.step("wait");
    }
}
