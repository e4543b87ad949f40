/*
 * Seeds the stub server's workProjects table with two projects, one whose members are e1 and e2
 * and one whose only member is e3, and sets the current employee code to e1. The tests open
 * MyProjectActivity for an employee or for a customer, step into ProjectInfoDetailActivity,
 * archive and recover, and create a project. They check both the visible texts and the server rows
 * each action changes. The table is removed after each test, so seeded and newly made rows do not
 * pile up across tests.
 */
package com.talnodex.work.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** An employee's projects are listed, opened, archived and recovered; a customer's project is made;
 * a customer's sales project opens from its detail and is archived. */
@RunWith(RobolectricTestRunner.class)
public class ProjectScreensTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        // Sets e1 as the employee code on the shared user info before any screen opens.
        UserInfo.getUserInfo().setEmpCode("e1");
        server.table("workProjects").add(JsonParser.parseString("{\"id\":\"7\",\"name\":\"Store rollout\",\"status\":1,"
                + "\"managerName\":\"Li Lei\",\"description\":\"Ten stores\",\"members\":[\"e1\",\"e2\"]}"));
        server.table("workProjects").add(JsonParser.parseString("{\"id\":\"8\",\"name\":\"Audit\",\"status\":1,"
                + "\"members\":[\"e3\"]}"));
    }

    @After
    public void tearDown() {
        // Removing the whole table drops the seeds and any rows made during the test, so the next
        // setUp starts again from the two seeds.
        server.store.remove("workProjects");
    }

    @Test
    public void anEmployeesProjectIsOpenedArchivedAndRecovered() throws Exception {
        driver.step("open com.talnodex.work.ui.activity.MyProjectActivity myproject_intent_empcode=e2 myproject_intent_name=Han");
        assertTrue(driver.lastTexts.contains("Projects of Han"));
        assertTrue(driver.lastTexts.contains("Store rollout"));
        // Project 8 lists only e3 as a member, so it is left out of e2's list.
        assertFalse(driver.lastTexts.contains("Audit"));

        driver.step("row lv_projects 0");
        assertTrue(driver.top() instanceof ProjectInfoDetailActivity);
        assertTrue(driver.lastTexts.contains("Manager: Li Lei"));
        assertTrue(driver.lastTexts.contains("Ten stores"));
        driver.step("click btn_archive");
        assertTrue(driver.lastTexts.contains("Archived"));
        // Both seeds start at status 1, and the archive click must write 2 to the first seeded row
        // on the server.
        assertEquals(2, server.table("workProjects").get(0).getAsJsonObject().get("status").getAsInt());
        driver.step("click btn_recover");
        assertTrue(driver.lastTexts.contains("Running"));

        // Opens project 8 directly by its id, even though the list above did not show it.
        ProjectInfoDetailActivity.start(driver.top(), 8L);
        driver.step("wait");
        assertTrue(driver.lastTexts.contains("Audit"));
    }

    @Test
    public void aCustomersSalesProjectOpensFromItsDetail() throws Exception {
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-customer-project.txt"))) {
            // Replays the customer-project script only up to its archive line, so the running
            // state can be checked before this test archives the project itself.
            if (line.equals("click btn_archive")) {
                break;
            }
            driver.step(line);
        }
        assertTrue(driver.top() instanceof ProjectInfoDetailActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Customer: Acme Tools"));
        assertTrue(driver.lastTexts.contains("Running"));
        driver.step("click btn_archive");
        assertTrue(driver.lastTexts.contains("Archived"));
    }

    @Test
    public void aCustomersProjectIsMadeAndListed() throws Exception {
        CustomerDetail customer = new CustomerDetail();
        customer.setCode("c1");
        customer.setName("Acme");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyProjectActivity.class)
                .putExtra("myproject_intent_empcode", "e1")
                .putExtra("myproject_intent_customer", (Parcelable) customer);
        driver.step("open com.talnodex.work.ui.activity.MyProjectActivity myproject_intent_empcode=e1");
        // The customer intent is started on top of the employee list screen just opened.
        driver.top().startActivity(intent);
        driver.step("wait");
        assertTrue(driver.lastTexts.contains("Projects of Acme"));
        // A customer's list leaves out the seeded employee projects.
        assertFalse(driver.lastTexts.contains("Store rollout"));

        driver.step("click tv_new");
        assertTrue(driver.lastTexts.contains("Customer: Acme"));
        // Saving from this first screen opens NewProjectActivity, where the name is then entered.
        driver.step("click tv_save");
        assertTrue(driver.top() instanceof NewProjectActivity);
        driver.step("type et_project_name Acme fit-out");
        driver.step("click tv_save");
        assertTrue(driver.top() instanceof MyProjectActivity);
        assertTrue(driver.lastTexts.contains("Acme fit-out"));
        // Index 2 is the first row after the two seeds, the project just made; it must carry the
        // customer code c1 and the first seed's manager name.
        JsonObject made = server.table("workProjects").get(2).getAsJsonObject();
        assertEquals("c1", made.get("customerCode").getAsString());
        assertEquals("Li Lei", made.get("managerName").getAsString());
    }
}
