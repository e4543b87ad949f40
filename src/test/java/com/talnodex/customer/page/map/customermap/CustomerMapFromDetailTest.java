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
 * are listed and the one picked becomes the customer's location. */
@RunWith(RobolectricTestRunner.class)
public class CustomerMapFromDetailTest {

    @Test
    public void marksTheCustomerAtAPlaceNearTheDevice() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("location 39.9092 116.3974 Tiananmen East Chang'an Avenue, Beijing");
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        driver.step("row lv_customer_list 0");
        driver.step("click map_location_container");
        driver.step("wait");
        assertTrue(driver.top() instanceof CustomerMapActivity);
        assertTrue(driver.lastTexts.contains("Tiananmen"));

        driver.step("row rv_list 0");
        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.contains("Tiananmen | East Chang'an Avenue, Beijing"));
    }
}
