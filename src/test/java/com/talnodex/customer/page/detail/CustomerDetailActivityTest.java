/*
 * Drives the app through scripted steps against a stub CRM server to check the customer detail,
 * mostly opened from the work tab's card. Each test starts a fresh server with
 * CrmServer.startForApp and may seed or change its tables before the driver is built. It then logs
 * in by replaying the lines of docs/steps-login.txt and taps through the screens. Results are read
 * back from the server's tables, the local database, the top activity or the texts the driver saw
 * last, so server changes made by taps are checked in the stub's tables rather than on screen.
 */
package com.talnodex.customer.page.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.util.db.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;
import stubserver.routes.PublicSeaRoutes;

/** A followed customer's name on the work tab's card opens that customer's detail: its base
 * information, its schedules to come and its work records. Its star pins the customer, its menu
 * stops following it, its new-visit button opens the schedule form for it, and its news tab shows
 * the customers nearby and marks the customer's place. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {

    @After
    public void tearDown() {
        // Clears any global RxJava error handler left by a test, since RxJavaPlugins is
        // process-wide and would otherwise carry it into the next test.
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void theFollowedCustomersCardOpensTheDetail() throws Exception {
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        // The schedule runs from now to an hour later (3600 * 1000 ms) and lists c1, Acme Tools,
        // among its customers, so it belongs to that customer's detail.
        server.table("schedules").add(JsonParser.parseString("{\"scheduleId\":\"h9\",\"name\":\"Show the new drills\",\"type\":\"2\","
                + "\"startTime\":" + now + ",\"endTime\":" + (now + 3600 * 1000) + ",\"state\":{\"code\":\"0\",\"name\":\"s0\"},"
                + "\"customers\":[{\"code\":\"c1\",\"name\":\"Acme Tools\"}],\"executors\":[{\"empCode\":\"e1\",\"empName\":\"Li Lei\"}]}"));
        // A work record tied to Acme Tools through customerCode c1.
        server.table("customerRecords").add(JsonParser.parseString(
                "{\"customerCode\":\"c1\",\"title\":\"Call\",\"content\":\"Called about the spring order\",\"type\":\"1\"}"));
        AppDriver driver = new AppDriver();
        openAcme(driver);
        // The card's name must leave this package's CustomerDetailActivity on top.
        assertTrue(driver.top() instanceof CustomerDetailActivity);
        assertTrue(driver.lastTexts.contains("Acme Tools"));
        // its schedules to come and its work records
        assertTrue(driver.lastTexts.contains("Show the new drills"));
        assertTrue(driver.lastTexts.contains("Called about the spring order"));
    }

    @Test
    public void theMenuStopsFollowingTheCustomer() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        openAcme(driver);
        // The top-right icon opens the menu, and its row 1 is the one that stops following.
        driver.step("click iv_top_right");
        driver.step("row menu 1");
        JsonObject acme = server.table("customers").get(0).getAsJsonObject();
        assertEquals("Acme Tools", acme.get("name").getAsString());
        // Customer 0 on the server is Acme Tools, and after the tap its followUpCodes array is
        // empty.
        assertEquals(0, acme.getAsJsonArray("followUpCodes").size());
    }

    @Test
    public void anUnfollowTheServerRefusesKeepsTheCustomerFollowedOnTheDevice() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        openAcme(driver);
        ContentValues followed = new ContentValues();
        // A local follower row for Acme Tools that must outlive the refused request.
        followed.put("id", "e1c1");
        DatabaseHelper database = DatabaseHelper.getInstance(SOSApplication.getAppContext());
        database.insert("v30_ref_customer_employee", null, followed);
        // Makes the unfollow request fail with code 1 and message busy.
        server.on("customer/editCustomerFollowUpEmployee.do", req -> {
            throw new CrmServer.Fail("1", "busy");
        });
        try {
            driver.step("click iv_top_right");
            driver.step("row menu 1");
        } finally {
            // Runs even if a step throws, putting the public-sea routes back so the failing
            // handler above does not stay installed.
            PublicSeaRoutes.register(server);
        }
        // Exactly one row with id e1c1 must remain.
        Cursor row = database.query("v30_ref_customer_employee", null, "id=?", new String[]{"e1c1"}, null, null, null);
        assertEquals(1, row.getCount());
        row.close();
    }

    @Test
    public void theStarPinsTheCustomer() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        openAcme(driver);
        // Acme Tools is seeded starred (the card shows it): the star unpins it, a second tap pins it again
        driver.step("click iv_top");
        // Customer 0 is Acme Tools: the first tap sets its isTop to 0 and the second back to 1,
        // after which the star view is selected.
        assertEquals("0", server.table("customers").get(0).getAsJsonObject().get("isTop").getAsString());
        driver.step("click iv_top");
        assertEquals("1", server.table("customers").get(0).getAsJsonObject().get("isTop").getAsString());
        assertTrue(driver.top().findViewById(R.id.iv_top).isSelected());
    }

    @Test
    public void theCustomersTabDetailsStarUnpinsAStarredCustomer() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // Blue River Foods is seeded starred: its detail from the customers tab shows the star on, a tap takes it off
        driver.step("click \"kehu\"");
        driver.step("click \"Blue River Foods\"");
        driver.step("click iv_top");
        // Customer 1 on the server is Blue River Foods.
        assertEquals("0", server.table("customers").get(1).getAsJsonObject().get("isTop").getAsString());
    }

    @Test
    public void aNewVisitOfTheCustomerOpensTheScheduleForm() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        openAcme(driver);
        driver.step("click tv_work");
        assertTrue(driver.top() instanceof AddOrEditScheduleActivity);
        // The form comes filled with the customer it was opened from.
        assertTrue(driver.lastTexts.contains("Acme Tools"));
    }

    @Test
    public void theNewsTabShowsTheCustomersNearby() throws Exception {
        CrmServer server = CrmServer.startForApp();
        JsonObject acme = server.table("customers").get(0).getAsJsonObject();
        // Acme's place is set through hasLocAddress and the loc fields, while Blue River's uses
        // plain latitude and longitude.
        acme.addProperty("hasLocAddress", "1");
        acme.addProperty("locLatitude", "31.2304");
        acme.addProperty("locLongitude", "121.4737");
        JsonObject blueRiver = server.table("customers").get(1).getAsJsonObject();
        blueRiver.addProperty("latitude", "31.2320");
        blueRiver.addProperty("longitude", "121.4750");
        AppDriver driver = new AppDriver();
        openAcme(driver);
        driver.step("click \"gengduozixun\"");
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        // The two points are about 0.0016 degrees apart in latitude (about 178 m) and 0.0013 in
        // longitude (about 124 m at this latitude), about 217 m in a straight line, which the row
        // shows as 217m.
        assertTrue(driver.lastTexts.contains("217m"));
        // a nearby customer opens its own detail
        driver.step("click \"Blue River Foods\"");
        // The nearby row opens the hqcrm package's CustomerDetailActivity, not this package's,
        // with c2 as its customer_code extra.
        assertTrue(driver.top() instanceof com.talnodex.hqcrm.customer.ui.CustomerDetailActivity);
        assertEquals("c2", driver.top().getIntent().getStringExtra("customer_code"));
    }

    @Test
    public void recoveryTappedWhenTheCustomerDidNotLoadTellsSo() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // a pool customer opened for recovery whose detail fails to load
        driver.step("open " + CustomerDetailActivity.class.getName() + " code=c404 restore=boolean:true");
        // The activity was opened directly with code c404 and a boolean restore extra of true, and
        // tapping tv_recovery must show the text wufahuoqukehuxinxi.
        driver.step("click tv_recovery");
        assertTrue(driver.lastTexts.contains("wufahuoqukehuxinxi"));
    }

    @Test
    public void theNewsTabMarksTheCustomersPlace() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // Fixes the device at 39.9092, 116.3974 with that address before any screen opens.
        driver.step("location 39.9092 116.3974 Tiananmen East Chang'an Avenue, Beijing");
        openAcme(driver);
        driver.step("click \"gengduozixun\"");
        driver.step("click tv_add_location");
        driver.step("wait");
        // Row 0 of the listed places is picked and top_right_text saves it.
        driver.step("row rv_list 0");
        driver.step("click top_right_text");
        JsonObject acme = server.table("customers").get(0).getAsJsonObject();
        // A tolerance of 0.05 degrees accepts any listed place near the fix; the device's own
        // 39.9092 is only 0.0092 from 39.9.
        assertEquals(39.9, Double.parseDouble(acme.get("locLatitude").getAsString()), 0.05);
        assertEquals(116.4, Double.parseDouble(acme.get("locLongitude").getAsString()), 0.05);
        // The saved description joins the place's name and address with a vertical bar.
        assertEquals("Tiananmen | East Chang'an Avenue, Beijing", acme.get("locDesc").getAsString());
    }

    /** Logs in and opens Acme Tools (which the user follows) from the work tab's card. */
    private static void openAcme(AppDriver driver) throws Exception {
        // Paths.get resolves against the working directory, so tests must run where
        // docs/steps-login.txt can be found.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // The work tab is reached through the text gongzuotai, and Acme Tools is tapped on its
        // card.
        driver.step("click \"gongzuotai\"");
        driver.step("click \"Acme Tools\"");
    }
}
