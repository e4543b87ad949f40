/*
 * Seeds the stub server's products table with rows of type 0 (Drinks, Snacks), 1 (Green tea,
 * Chips) and 2 (500ml, 1l), linked through parentCode to a parent's code, then drives
 * ProductActivity. A product shows its type 2 children's names in one text, and one without any
 * shows the placeholder "zanwuguige". Choosing the first sifting row limits the list to Drinks and
 * adds a removable chip, and tapping the chip brings the full list back. A second test replays
 * login steps read from a text file and opens the products entry, relying on the server's own
 * data.
 */
package com.talnodex.product.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/**
 * The product list shows the synced products with their category and specifications; the sifting
 * panel narrows it to the chosen categories, and removing the filter shows all again.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // Rows link by code, not id: Green tea's parentCode G1 points at Drinks, and both type 2
        // rows point at P1.
        add(server, "{\"id\":\"g1\",\"code\":\"G1\",\"name\":\"Drinks\",\"type\":\"0\",\"status\":\"1\"}");
        add(server, "{\"id\":\"g2\",\"code\":\"G2\",\"name\":\"Snacks\",\"type\":\"0\",\"status\":\"1\"}");
        add(server, "{\"id\":\"p1\",\"code\":\"P1\",\"name\":\"Green tea\",\"type\":\"1\",\"status\":\"1\",\"parentCode\":\"G1\"}");
        add(server, "{\"id\":\"s1\",\"code\":\"S1\",\"name\":\"500ml\",\"type\":\"2\",\"status\":\"1\",\"price\":\"5\",\"parentCode\":\"P1\"}");
        add(server, "{\"id\":\"s2\",\"code\":\"S2\",\"name\":\"1l\",\"type\":\"2\",\"status\":\"1\",\"price\":\"9\",\"parentCode\":\"P1\"}");
        add(server, "{\"id\":\"p2\",\"code\":\"P2\",\"name\":\"Chips\",\"type\":\"1\",\"status\":\"1\",\"parentCode\":\"G2\"}");
    }

    /**
     * Each row is parsed from JSON text and appended to the stub's products table.
     */
    private static void add(CrmServer server, String json) {
        server.table("products").add(JsonParser.parseString(json));
    }

    @Test
    public void theListIsNarrowedToTheChosenCategory() throws Exception {
        driver.step("open com.talnodex.product.activity.ProductActivity");
        assertTrue(driver.lastTexts.contains("Green tea"));
        // Green tea's two type 2 rows, 500ml and 1l, appear in one text joined by " , ".
        assertTrue(driver.lastTexts.contains("500ml , 1l"));
        assertTrue(driver.lastTexts.contains("Chips"));
        // Chips has no type 2 rows, so it shows this placeholder text instead.
        assertTrue(driver.lastTexts.contains("zanwuguige"));

        driver.step("click filter_container");
        // the seeded category comes first
        driver.step("row sifting_list 1");
        // The chip that appears carries the category's name followed by a multiplication sign, and
        // tapping it removes the filter.
        driver.step("click sifting_confirm");
        assertTrue(driver.lastTexts.contains("Drinks \u00d7"));
        assertTrue(driver.lastTexts.contains("Green tea"));
        // Chips is under Snacks, so the Drinks filter hides it.
        assertFalse(driver.lastTexts.contains("Chips"));

        driver.step("click \"Drinks \u00d7\"");
        // The reload after a removal waits half a second for further removals.
        driver.step("wait");
        assertFalse(driver.lastTexts.contains("Drinks \u00d7"));
        assertTrue(driver.lastTexts.contains("Chips"));
    }

    @Test
    public void theWorkTabsProductsEntryListsTheEnterprisesProducts() throws Exception {
        // The path is resolved against the directory the tests run in, and each line of the file
        // is one driver step.
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"chanpin\"");
        driver.step("wait");
        // These products are not among the rows added in setUp; they come from the server's data
        // for the logged-in enterprise.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Cordless drill"));
        assertTrue(driver.lastTexts.contains("Tool case"));
        assertTrue(driver.lastTexts.contains("Power tools"));
    }
}
