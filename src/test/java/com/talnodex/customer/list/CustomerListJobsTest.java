/*
 * Runs step files from docs/ line by line through one AppDriver, starting the app from scratch,
 * then checks the CrmServer tables and the last screen's texts. One test instead logs in by steps,
 * writes an in-progress schedule through ScheduleSyncManager and reads the first item of the
 * customer list's adapter. setUp starts the server before each test, so every test's steps see the
 * server's starting tables.
 */
package com.talnodex.customer.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.entity.ScheduleEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** Jobs of the customer lists run from the start as the step files walk them: the older detail's
 * delete from the work tab's followed-customers card, the list sorted by latest viewed, and the
 * contact form's save with repeated phones refused. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListJobsTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
    }

    private void run(String steps) throws Exception {
        // Every line of the file, in order, is handed to driver.step, with no filtering of blank
        // or comment lines.
        for (String line : Files.readAllLines(Paths.get(steps))) {
            driver.step(line);
        }
    }

    @Test
    public void theOlderDetailDeletesTheCustomer() throws Exception {
        run("docs/steps-customer-old-delete.txt");
        // Only the first row of "deletedCustomers" is checked, so c1 must be the first customer
        // deleted in the run.
        assertEquals("c1", CrmServer.get().table("deletedCustomers").get(0).getAsJsonObject().get("code").getAsString());
        assertFalse(driver.lastTexts.contains("Acme Tools"));
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
    }

    @Test
    public void theLatestViewedCustomersComeLatestFirst() throws Exception {
        run("docs/steps-customer-latest-viewed.txt");
        int blueRiver = driver.lastTexts.indexOf("Blue River Foods");
        // The blueRiver >= 0 part guards against indexOf's -1. Without it, a missing Blue River
        // Foods would still pass the less-than check against Cedar Hotels' index.
        assertTrue(blueRiver >= 0 && blueRiver < driver.lastTexts.indexOf("Cedar Hotels"));
        assertFalse(driver.lastTexts.contains("Acme Tools"));
    }

    @Test
    public void aCustomerInAVisitLeadsTheListMarkedVisiting() throws Exception {
        run("docs/steps-login.txt");
        // the user's visit to Blue River Foods is in progress
        long now = System.currentTimeMillis();
        Gson gson = new Gson();
        // The schedule ties customer code c2, Blue River Foods, to executor e1 with a start before
        // and an end after the moment the list is opened.
        ScheduleSyncManager.getInst().insertOrReplaceExecSelf(gson, gson.fromJson("{\"scheduleId\":\"v1\",\"type\":\"1\","
                + "\"state\":{\"code\":\"1\"},\"startTime\":" + now + ",\"endTime\":" + (now + 3600 * 1000) + ","
                + "\"customers\":[{\"code\":\"c2\",\"name\":\"Blue River Foods\"}],\"executors\":[{\"empCode\":\"e1\"}]}",
                ScheduleEntity.class));
        driver.step("click \"kehu\"");
        // The first item is read from the adapter rather than from the texts, so the visiting and
        // top flags can be checked on the Customer entity.
        Customer first = (Customer) ((ListView) driver.top().findViewById(R.id.lv_customer_list)).getAdapter().getItem(0);
        assertEquals("Blue River Foods", first.getName());
        assertTrue(first.isVisiting());
        assertFalse(first.isTop());
    }

    @Test
    public void aContactOfARepeatedPhoneIsRefused() throws Exception {
        run("docs/steps-contact-phone-repeat.txt");
        JsonArray contacts = CrmServer.get().table("customerContacts");
        // after Cedar Hotels' seeded contact
        assertEquals(3, contacts.size());
        // Index 2 is the third row, the one the form saved. The size of 3 shows that the refused
        // contact with the repeated phone added no row.
        assertEquals("13900000010", contacts.get(2).getAsJsonObject().get("telephone").getAsString());
        assertTrue(driver.lastTexts.contains("Li Si"));
    }
}
