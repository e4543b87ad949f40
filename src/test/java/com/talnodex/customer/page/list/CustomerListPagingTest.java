/*
 * Adds 22 customers named Zeta 01 to Zeta 22 to the stub server, then scrolls the customers tab's
 * list to its end to load a second page. Afterwards it picks a sort from the sort menu and checks
 * which customers fill the first page.
 */
package com.talnodex.customer.page.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The customer tab's list pages on when scrolled to its end, and re-sorts from its sort menu. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListPagingTest {

    @Test
    public void loadsTheNextPageAndSortsTheUnfollowedFirst() throws Exception {
        CrmServer.startForApp();
        // %02d pads the number, so Zeta 01 to Zeta 22 sort in number order by name.
        for (int i = 1; i <= 22; i++) {
            JsonObject customer = new JsonObject();
            customer.addProperty("code", "z" + i);
            customer.addProperty("name", String.format("Zeta %02d", i));
            CrmServer.get().table("customers").add(customer);
        }
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        ListView list = driver.top().findViewById(R.id.lv_customer_list);
        // a page of 20, by name
        assertEquals(20, list.getAdapter().getCount());
        // Selecting row 19, the last of the first 20, triggers the next page, which adds 5 rows
        // for 25 in all.
        list.setSelection(19);
        driver.step("wait");
        assertEquals(25, list.getAdapter().getCount());

        driver.step("click tv_sort_tab");
        driver.step("row lv_sort_menu 3");
        list.setSelection(0);
        driver.step("wait");
        // 22 customers no one follows fill the first page
        assertTrue(driver.lastTexts.contains("Zeta 01"));
        assertFalse(driver.lastTexts.contains("Acme Tools"));
    }
}
