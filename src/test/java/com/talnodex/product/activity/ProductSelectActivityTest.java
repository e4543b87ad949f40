/*
 * Seeds one type 0 row, two enabled type 1 rows under it and one type 1 row with status 0, then
 * drives ProductSelectActivity. Only the enabled type 1 rows are listed, typing in the search box
 * narrows them by name, and tapping a row finishes with result code 2 and an Intent carrying
 * productID, productName and a params JSON string holding productCode. tearDown removes the four
 * seeded rows from the end of the table.
 */
package com.talnodex.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** An enabled product, found by name, goes back with result code 2 as the callers read it. */
@RunWith(RobolectricTestRunner.class)
public class ProductSelectActivityTest {

    private final AppDriver driver = new AppDriver();
    /**
     * Kept in a field because tearDown needs the same server to remove the rows.
     */
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        server.table("products").add(JsonParser.parseString("{\"id\":\"g1\",\"code\":\"G1\",\"name\":\"Drinks\",\"type\":\"0\",\"status\":\"1\"}"));
        server.table("products").add(JsonParser.parseString("{\"id\":\"p1\",\"code\":\"P1\",\"name\":\"Green tea\",\"type\":\"1\",\"status\":\"1\",\"parentCode\":\"G1\"}"));
        server.table("products").add(JsonParser.parseString("{\"id\":\"p2\",\"code\":\"P2\",\"name\":\"Black tea\",\"type\":\"1\",\"status\":\"1\",\"parentCode\":\"G1\"}"));
        // Status 0 marks Old tea as the disabled row, and it has no parentCode.
        server.table("products").add(JsonParser.parseString("{\"id\":\"p3\",\"code\":\"P3\",\"name\":\"Old tea\",\"type\":\"1\",\"status\":\"0\"}"));
    }

    @After
    public void tearDown() {
        // Removes the last row four times, once per row added in setUp; this matches only while
        // setUp appends exactly four rows and nothing else appends after them.
        for (int i = 0; i < 4; i++) {
            server.table("products").remove(server.table("products").size() - 1);
        }
    }

    @Test
    public void aProductFoundByNameGoesBackWithResultCode2() throws Exception {
        driver.step("open com.talnodex.product.activity.ProductSelectActivity");
        assertTrue(driver.lastTexts.contains("Green tea"));
        // The type 0 row is a category and is not offered for selection.
        assertFalse(driver.lastTexts.contains("Drinks"));
        assertFalse(driver.lastTexts.contains("Old tea"));

        driver.step("type et_search Black");
        assertFalse(driver.lastTexts.contains("Green tea"));
        // Taken before the tap because choosing a row finishes the activity, after which it may no
        // longer be on top.
        ProductSelectActivity activity = (ProductSelectActivity) driver.top();
        driver.step("row lv_products 0");

        assertEquals(2, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("p2", data.getStringExtra("productID"));
        assertEquals("Black tea", data.getStringExtra("productName"));
        // params is a JSON string, so the product code is read only after parsing it.
        assertEquals("P2", new JSONObject(data.getStringExtra("params")).getString("productCode"));
    }
}
