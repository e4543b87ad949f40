/*
 * Drives the nearby-customer screen against the stub CRM server through the app driver. Each test
 * starts the server, installs the customer injection and sets the user's employee code. The
 * listing test then fakes the device's last known GPS fix and rewrites the coordinates of seeded
 * customers before the screen opens. The tests check the texts shown and the schedule rows the
 * server records. The helpers read seeded customers by position in the server's "customers" table,
 * so that table must hold at least three rows.
 */
package com.talnodex.customer.page.nearby_customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.talnodex.customer.CustomerInjection;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.visit.activity.VisitDetailActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** A temporary visit lists the customers near the user, nearest first, and visits the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class NearbyCustomerActivityTest {

    /**
     * JUnit builds a new test instance for each test, so every test starts with its own driver.
     */
    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        CustomerInjection.install();
        UserInfo.getUserInfo().setEmpCode("e1");
    }

    @Test
    public void theNearbyCustomersAreListedAndOneIsVisited() throws Exception {
        locateAt(51.5000, -0.1200);
        place(0, "51.5100", "-0.1200");   // about 1.1 km away
        place(1, "51.5010", "-0.1200");   // about 110 m away
        place(2, "52.5000", "-0.1200");   // over 100 km away
        // Counting the schedules first lets the assertions read the new row at index before,
        // whatever the server was seeded with.
        int before = server.table("schedules").size();

        driver.step("open com.talnodex.customer.page.nearby_customer.NearbyCustomerActivity");
        String nearest = name(1);
        // An indexOf of -1 for a missing name would still be smaller than customer 0's index, so
        // the >= 0 guard is what makes the nearer customer (about 110 m) required on screen and
        // above the 1.1 km one.
        int nearestAt = driver.lastTexts.indexOf(nearest);
        assertTrue(nearestAt >= 0 && nearestAt < driver.lastTexts.indexOf(name(0)));
        // Customer 2 lies one degree of latitude north, roughly 111 km, and must not be listed at
        // all.
        assertTrue(!driver.lastTexts.contains(name(2)));

        // The first row holds the nearest customer; tapping it must add one schedule flagged "1"
        // as a temporary visit for customer 1's code and bring up the visit detail screen.
        driver.step("row lv_nearby_customers 0");
        assertEquals(before + 1, server.table("schedules").size());
        JsonObject visit = server.table("schedules").get(before).getAsJsonObject();
        assertEquals("1", visit.get("isTempVisit").getAsString());
        assertEquals(code(1), visit.getAsJsonArray("customers").get(0).getAsJsonObject().get("code").getAsString());
        assertTrue(driver.top() instanceof VisitDetailActivityNew);
    }

    @Test
    public void withoutALocationNothingIsSearched() throws Exception {
        driver.step("open com.talnodex.customer.page.nearby_customer.NearbyCustomerActivity");
        // No last known location is set here, so the screen must show that message text.
        assertTrue(driver.lastTexts.contains("dingweishibai_qingshaohouzaishi"));
    }

    /**
     * Robolectric's shadow LocationManager hands this fix out as the GPS provider's last known
     * location; setTime gives it a current timestamp.
     */
    private static void locateAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Coordinates are written as strings into the server's JSON row in place, so the row at index
     * must already exist.
     */
    private void place(int index, String latitude, String longitude) {
        JsonObject customer = server.table("customers").get(index).getAsJsonObject();
        customer.addProperty("latitude", latitude);
        customer.addProperty("longitude", longitude);
    }

    private String name(int index) {
        return server.table("customers").get(index).getAsJsonObject().get("name").getAsString();
    }

    private String code(int index) {
        return server.table("customers").get(index).getAsJsonObject().get("code").getAsString();
    }
}
