/*
 * Each test drives the forecast screens with text steps through an AppDriver, against a stub
 * CrmServer that setUp starts fresh. The test then checks two things: what the screen shows
 * (driver.lastTexts and toasts) and what ended up in the server's "projects" table, found by
 * projectId through the project helper. One test opens the single forecast directly, one replays a
 * step file that picks two products, and one logs in first and lets auto sum build a ten-million
 * total.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A project's single sales forecast is shown from the server, refused without a total, and saved
 * with one; from the project's detail it takes two products from the picker. */
@RunWith(RobolectricTestRunner.class)
public class ProjectForceCastActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver and
     * its steps never carry over.
     */
    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh stub server per test keeps edits to the "projects" table from leaking between
        // tests; the enterprise code is set on the shared user info because the screen is opened
        // directly, not through a login.
        server = CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void forecastIsShownThenNeedsATotalToBeSaved() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectForceCastActivity PARAM_PROJECTID=p1");
        assertTrue(driver.lastTexts.contains("12000.00"));

        // Typing with no text empties the total, so OK must be refused; after going back the
        // stored total is still 12000, so nothing was sent.
        driver.step("type input_total");
        driver.step("click forcast_ok");
        assertTrue(driver.lastTexts.contains("yucejinebunengweikong"));
        driver.step("back");
        // The server keeps "12000" while the screen shows it with two decimals, "12000.00".
        assertEquals("12000", project("p1").getAsJsonObject("forecast").get("totalMoney").getAsString());

        driver.step("type input_total 15000");
        driver.step("click forcast_ok");
        assertEquals("caozuochenggong", ShadowToast.getTextOfLatestToast());
        assertEquals("15000", project("p1").getAsJsonObject("forecast").get("totalMoney").getAsString());
    }

    @Test
    public void twoPickedProductsAreSavedAndReadBack() throws Exception {
        // The steps run in file order, one driver step per line.
        for (String line : Files.readAllLines(Paths.get("docs/steps-project-forecast.txt"))) {
            driver.step(line);
        }
        // the drill picked again for the second row was refused
        assertTrue(ShadowToast.showedToast("您已添加过该产品(规格)"));
        // Details keep the order they were added in: P100 at 640 first, then P200 at 171.00.
        JsonArray products = project("p1").getAsJsonObject("forecast").getAsJsonArray("forecastDetailVos");
        assertEquals(2, products.size());
        assertEquals("P100", products.get(0).getAsJsonObject().get("productCode").getAsString());
        assertEquals("640", products.get(0).getAsJsonObject().get("money").getAsString());
        assertEquals("P200", products.get(1).getAsJsonObject().get("productCode").getAsString());
        assertEquals("171.00", products.get(1).getAsJsonObject().get("money").getAsString());
        // the reopened forecast shows both
        assertTrue(driver.lastTexts.containsAll(java.util.Arrays.asList("Cordless drill", "640", "Tool case", "171.00")));
    }

    @Test
    public void anAutoSummedTotalOfTenMillionIsSavedInFull() throws Exception {
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectForceCastActivity PARAM_PROJECTID=p1");
        driver.step("click action_back");
        driver.step("click select_product");
        driver.step("click \"Power tools\"");
        driver.step("click \"Cordless drill\"");
        driver.step("type input_retamount 10000000");
        // With auto sum ticked, the total is taken from the product amount, so typing 10000000 as
        // that amount must be stored as "10000000" in full.
        driver.step("click cb_auto_sum");
        driver.step("click forcast_ok");
        assertEquals("10000000", project("p1").getAsJsonObject("forecast").get("totalMoney").getAsString());
    }

    /**
     * Linear search by projectId; an unknown id fails the test with that id rather than returning
     * null.
     */
    private JsonObject project(String id) {
        for (JsonElement e : server.table("projects")) {
            if (id.equals(e.getAsJsonObject().get("projectId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no project " + id);
    }
}
