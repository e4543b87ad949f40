/*
 * Seeds two type 0 categories and one type 1 product, then drives ProductServeActivity. Only the
 * categories are listed, tapping add with an empty name or an existing one is refused with a
 * toast, and a new name appears in the list and grows the server's products table by one row.
 */
package com.talnodex.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** Product management lists the categories and adds one by name; an empty or taken name is refused. */
@RunWith(RobolectricTestRunner.class)
public class ProductServeActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer server = CrmServer.startForApp();
        server.table("products").add(JsonParser.parseString("{\"id\":\"g1\",\"code\":\"G1\",\"name\":\"Drinks\",\"type\":\"0\",\"status\":\"1\"}"));
        server.table("products").add(JsonParser.parseString("{\"id\":\"g2\",\"code\":\"G2\",\"name\":\"Snacks\",\"type\":\"0\",\"status\":\"1\"}"));
        // A type 1 row that must not show up among the categories.
        server.table("products").add(JsonParser.parseString("{\"id\":\"p1\",\"code\":\"P1\",\"name\":\"Green tea\",\"type\":\"1\",\"status\":\"1\",\"parentCode\":\"G1\"}"));
    }

    @Test
    public void aCategoryIsAddedByName() throws Exception {
        driver.step("open com.talnodex.product.activity.ProductServeActivity");
        assertTrue(driver.lastTexts.contains("Drinks"));
        assertTrue(driver.lastTexts.contains("Snacks"));
        assertFalse(driver.lastTexts.contains("Green tea"));

        driver.step("click tv_add_product_class");
        // The name field starts empty, so the first tap is refused with this toast.
        assertEquals("Enter the category name", ShadowToast.getTextOfLatestToast());

        driver.step("type et_product_class_name Drinks");
        driver.step("click tv_add_product_class");
        // A name equal to an existing category is refused, and the toast names it.
        assertEquals("the category exists: Drinks", ShadowToast.getTextOfLatestToast());

        // Counted just before the valid add, so the check below shows that exactly one row reaches
        // the server.
        int kept = CrmServer.get().table("products").size();
        driver.step("type et_product_class_name Tools");
        driver.step("click tv_add_product_class");
        assertTrue(driver.lastTexts.contains("Tools"));
        assertEquals(kept + 1, CrmServer.get().table("products").size());
    }
}
