package com.talnodex.hqcrm.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The customer detail's jobs run from the start as the step files walk them: the edited name, the
 * department row, and the pool manager's delete and reclaim of a pool customer, each kept by the
 * server and read back on the screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailJobsTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
    }

    private void run(String steps) throws Exception {
        for (String line : Files.readAllLines(Paths.get(steps))) {
            driver.step(line);
        }
    }

    private static JsonObject customer(String code) {
        for (com.google.gson.JsonElement e : CrmServer.get().table("customers")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theEditedNameIsKeptAndReadBack() throws Exception {
        run("docs/steps-customer-edit.txt");
        assertEquals("Acme Tooling", customer("c1").get("name").getAsString());
        assertTrue(driver.top() instanceof CustomerDetailActivity);
        assertTrue(driver.lastTexts.contains("Acme Tooling"));
    }

    @Test
    public void aNameAnotherCustomerHasIsRefused() throws Exception {
        run("docs/steps-login.txt");
        for (String step : new String[]{"click \"kehu\"", "row lv_customer_list 0", "click iv_top_right",
                "click \"bianjikehu\"", "type et_customer_name Cedar Hotels", "click tv_save"}) {
            driver.step(step);
        }
        assertTrue(driver.top() instanceof CustomerCreateOrUpdateActivity);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Cedar Hotels"));
        assertEquals("Acme Tools", customer("c1").get("name").getAsString());
    }

    @Test
    public void theDepartmentRowMovesTheCustomer() throws Exception {
        for (String line : Files.readAllLines(Paths.get("docs/steps-customer-department.txt"))) {
            driver.step(line);
            if (line.equals("click rl_department")) {
                // the picker lists departments alone
                assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Zhao Qiang"));
            }
        }
        assertEquals("d2", customer("c1").get("deptCode").getAsString());
        assertTrue(driver.lastTexts.contains("Support"));
    }

    /** docs/steps-customer-followers-remove.txt: Cedar Hotels' "-" picker lists its followers alone
     * and removes the one picked. */
    @Test
    public void theRemovePickerListsTheFollowersAndRemovesThePickedOne() throws Exception {
        for (String line : Files.readAllLines(Paths.get("docs/steps-customer-followers-remove.txt"))) {
            driver.step(line);
            if (line.equals("click persons_header 3")) {
                assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Li Lei"));
            }
        }
        assertEquals("[\"e2\"]", customer("c3").get("followUpCodes").toString());
        assertEquals("Han Meimei", driver.lastTexts.get(driver.lastTexts.indexOf("22 Park Street") + 1));
    }

    /** A pool customer with a running project: the delete warns that it closes, and closes it. */
    @Test
    public void thePoolManagerDeletesAPoolCustomer() throws Exception {
        JsonObject project = JsonParser.parseString("{\"projectId\":\"p9\",\"projectName\":\"Willow reels\",\"status\":\"0\","
                + "\"createdOn\":\"1765000000000\",\"customer\":{\"code\":\"c4\",\"name\":\"Willow Paper\"}}").getAsJsonObject();
        CrmServer.get().table("projects").add(project);
        run("docs/steps-customer-pool-delete.txt");
        assertEquals(null, customer("c4"));
        assertEquals("c4", CrmServer.get().table("deletedCustomers").get(0).getAsJsonObject().get("code").getAsString());
        assertEquals("2", project.get("status").getAsString());
        assertFalse(driver.lastTexts.contains("Willow Paper"));
        assertTrue(driver.lastTexts.contains("Yarrow Print"));
    }

    @Test
    public void thePoolManagerReclaimsAnAssignedCustomer() throws Exception {
        run("docs/steps-customer-reclaim.txt");
        JsonObject willow = customer("c4");
        assertEquals("1", willow.get("shareType").getAsString());
        assertEquals("2", willow.get("cluePoolId").getAsString());
        assertEquals(new JsonArray(), willow.getAsJsonArray("followUpCodes"));
        assertTrue(driver.lastTexts.contains("Willow Paper"));
    }

    /** docs/steps-pool-assign-picked-people.txt: the assign picker ticks only the pool's people that
     * it lists, so the customer goes to the two shown and not to Wang Fang of another department. */
    @Test
    public void thePoolAssignGoesToThePeopleThePickerShows() throws Exception {
        run("docs/steps-pool-assign-picked-people.txt");
        assertTrue(driver.lastTexts.contains("2ren"));
        assertFalse(driver.lastTexts.contains("Wang Fang"));
    }
}
