/*
 * Seeds the stub server with one schedule of type 1 starting at noon today whose routeInfo names a
 * route. The test then logs in with the steps from the login step file and opens the work tab. It
 * expects both the visit's name and the route's name among the texts shown.
 */
package com.talnodex.homepage.homepagelist;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

/** A visit of today that belongs to a visit route shows on the work tab under the route's name. */
@RunWith(RobolectricTestRunner.class)
public class RouteVisitCardTest {

    /**
     * Resets RxJava's global error handler after the test, so a handler set while the app ran does
     * not reach later tests in the same process.
     */
    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void aRouteVisitShowsItsRoute() throws Exception {
        CrmServer server = CrmServer.startForApp();
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        server.table("schedules").add(JsonParser.parseString("{\"scheduleId\":\"r1\",\"name\":\"Visit Acme on the loop\",\"type\":\"1\","
                + "\"startTime\":" + noon.getTimeInMillis() + ",\"state\":{\"code\":\"0\",\"name\":\"s0\"},"
                + "\"executors\":[{\"empCode\":\"e1\",\"empName\":\"Li Lei\"}],\"routeInfo\":{\"id\":\"route1\",\"name\":\"North loop\","
                + "\"orderType\":\"1\",\"orderNo\":\"2\",\"lockOrder\":\"1\",\"isLock\":\"1\"}}"));
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"gongzuotai\"");
        // The message carries all texts shown, so a failure tells what the card displayed instead.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Visit Acme on the loop"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("North loop"));
    }
}
