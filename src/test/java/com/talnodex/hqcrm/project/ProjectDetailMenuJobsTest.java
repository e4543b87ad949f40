/*
 * Replays step files through AppDriver to exercise the menus of the project detail for p1 and p3,
 * reusing ProjectBaseInfoJobsTest's run and project helpers, then checks the stub server's tables
 * and the final screen texts. The chat-group and pending-order tests copy the screen texts at
 * chosen steps into lists and compare those snapshots in order afterwards. The last test adds Han
 * Meimei to p3's stored members before signing in as her, so that she can reach a closed project
 * whose customer belongs to another employee.
 */
package com.talnodex.hqcrm.project;

import static com.talnodex.hqcrm.project.ProjectBaseInfoJobsTest.project;
import static com.talnodex.hqcrm.project.ProjectBaseInfoJobsTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** The jobs of a project detail's menus, each as its step file walks it: stop following, the chat
 * group, the list of projects awaiting a sale order and recovering a closed project. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailMenuJobsTest {

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
    }

    @Test
    public void aMemberStopsFollowingTheProject() throws Exception {
        AppDriver driver = run("docs/steps-project-give-up.txt");
        // Only Han Meimei's entry is left in the stored members, compared as exact JSON.
        assertEquals("[{\"code\":\"e2\",\"name\":\"Han Meimei\"}]", project("p1").get("members").toString());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Stopped following"));
    }

    @Test
    public void theChatGroupIsCreatedAndDissolved() throws Exception {
        AppDriver driver = new AppDriver();
        // menus gets the texts after each opening of the top menu, and chats gets them after each
        // opening of the group list and after each send; indexes follow the order of those lines
        // in the step file.
        List<String> menus = new ArrayList<>();
        List<String> chats = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("docs/steps-project-chat-group.txt"))) {
            driver.step(line);
            if (line.equals("click top_more")) {
                menus.add(driver.lastTexts.toString());
            } else if (line.equals("click \"wodequnliao\"") || line.equals("click btn_send")) {
                chats.add(driver.lastTexts.toString());
            }
        }
        // the members' group list has the group, its chat takes a message; dissolved, it is gone
        assertTrue(chats.get(0), chats.get(0).contains("Acme workshop tools"));
        assertTrue(chats.get(1), chats.get(1).contains("The workshop demo is on Monday"));
        assertFalse(chats.get(2), chats.get(2).contains("Acme workshop tools"));
        // The first and third menu show chuangjianshangjigoutongqun and the second shows
        // jiesanshangjigoutongqun, matching the group's state at each opening.
        assertTrue(menus.get(0), menus.get(0).contains("chuangjianshangjigoutongqun"));
        assertTrue(menus.get(1), menus.get(1).contains("jiesanshangjigoutongqun"));
        assertTrue(menus.get(2), menus.get(2).contains("chuangjianshangjigoutongqun"));
        // The dissolved group is recorded in dismissedImGroups with its name and a comma-joined
        // member string.
        JsonElement group = CrmServer.get().table("dismissedImGroups").get(0);
        assertEquals("Acme workshop tools", group.getAsJsonObject().get("groupName").getAsString());
        assertEquals("demo__e1,demo__e2", group.getAsJsonObject().get("members").getAsString());
    }

    @Test
    public void aProjectLeavesAndRejoinsTheProjectsAwaitingAnOrder() throws Exception {
        AppDriver driver = new AppDriver();
        List<String> lists = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("docs/steps-project-pending-order.txt"))) {
            driver.step(line);
            // Texts are taken only at wait steps while the awaiting-order screen is on top, so
            // index 0 is the first visit and index 1 the second.
            if (line.equals("wait") && driver.top() instanceof com.talnodex.hqcrm.awaitsaleorder.ui.AwaitSaleOrderActivity) {
                lists.add(driver.lastTexts.toString());
            }
        }
        // The project is absent on the first visit and listed again on the second.
        assertFalse(lists.get(0), lists.get(0).contains("Acme workshop tools"));
        assertTrue(lists.get(1), lists.get(1).contains("Acme workshop tools"));
    }

    @Test
    public void aClosedProjectOfTheEmployeesCustomerIsRecovered() throws Exception {
        AppDriver driver = run("docs/steps-project-recover.txt");
        // Status 0 after the recovery, and the xiangmuguanbi marker is gone from the screen.
        assertEquals("0", project("p3").get("status").getAsString());
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("xiangmuguanbi"));
    }

    @Test
    public void aClosedProjectOfAnotherEmployeesCustomerStaysClosed() throws Exception {
        // Han Meimei's project right reaches the projects she takes part in: she joins Acme spare parts
        project("p3").add("members", JsonParser.parseString("[{\"code\":\"e2\",\"name\":\"Han Meimei\"}]"));
        AppDriver driver = new AppDriver();
        // Signs in with the second phone number, opens Acme spare parts from the project tab, and
        // chooses tv_closeproject from the top menu.
        for (String line : new String[] {"start", "type et_phone_number 13800000002", "type et_password pass5678",
                "click bt_login", "click \"xiangmu\"", "click \"Acme spare parts\"", "wait", "click top_more", "click tv_closeproject"}) {
            driver.step(line);
        }
        // Acme Tools is Li Lei's customer: the recover prompt, and the project stays closed
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("huifuxiangmutishi"));
        // Status stays 2, the closed value p3 starts with.
        assertEquals("2", project("p3").get("status").getAsString());
    }
}
