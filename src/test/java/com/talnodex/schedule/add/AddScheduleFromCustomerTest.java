/*
 * Logs in and opens the first customer from the customer tab. From that customer's empty schedule
 * list, it reaches the task form. Saving without a title shows the title toast and adds nothing to
 * the server's schedules. With a title, the save appends one row named as typed that links one
 * customer.
 */
package com.talnodex.schedule.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The customer detail's empty schedule list opens the schedule form; a task needs its title and is kept with the customer. */
@RunWith(RobolectricTestRunner.class)
public class AddScheduleFromCustomerTest {

    @Test
    public void aTaskAddedFromTheCustomerDetailNeedsItsTitle() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // The size is taken before any step, so each later check is relative to the server's
        // starting rows.
        int before = server.table("schedules").size();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        // Row 0 is the customer whose detail opens the form.
        driver.step("row lv_customer_list 0");
        driver.step("click \"genjindongtai\"");
        driver.step("click \"xinjianricheng\"");
        driver.step("click \"xinzengrenwu\"");
        assertTrue(driver.top() instanceof AddOrEditScheduleActivity);
        driver.step("click top_right_text");
        assertEquals("Task namebunengweikong", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("schedules").size());
        driver.step("type cet_title Quarterly review");
        driver.step("click top_right_text");
        assertEquals(before + 1, server.table("schedules").size());
        JsonObject kept = server.table("schedules").get(before).getAsJsonObject();
        assertEquals("Quarterly review", kept.get("name").getAsString());
        // The kept task links exactly one customer, the one whose detail the form came from.
        assertEquals(1, kept.getAsJsonArray("customers").size());
    }
}
