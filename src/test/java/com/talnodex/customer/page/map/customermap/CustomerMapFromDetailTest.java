package com.talnodex.customer.page.map.customermap;

import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A customer without a place is marked on the map from its detail: the places around the device
 * are listed and the one tapped becomes the customer's location. */
@RunWith(RobolectricTestRunner.class)
public class CustomerMapFromDetailTest {

    @Test
    public void marksTheCustomerAtAPlaceNearTheDevice() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // the device stands at Tiananmen, the first (chosen) place; Wumen is a nearby place below it
        for (String line : Files.readAllLines(Paths.get("docs/steps-customer-map-place.txt"))) {
            if (line.equals("click \"Wumen\"")) {
                assertTrue(driver.top() instanceof CustomerMapActivity);
                assertTrue(driver.lastTexts.contains("Tiananmen"));
            }
            driver.step(line);
        }
        assertTrue(driver.lastTexts.contains("Wumen | Forbidden City, Beijing"));
    }
}
