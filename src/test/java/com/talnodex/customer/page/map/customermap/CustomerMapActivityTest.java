package com.talnodex.customer.page.map.customermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.talnodex.StringResolver;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The customer map when the device gives no position: it says so, and its search opens on a city. */
@RunWith(RobolectricTestRunner.class)
public class CustomerMapActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
    }

    @Test
    public void withoutAPositionItSaysSoAndSearchesTheDefaultCity() throws Exception {
        // the device gives no fix: the page says the locating failed and offers a retry
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        driver.step("row lv_customer_list 0");
        driver.step("click map_location_container");
        assertTrue(driver.top() instanceof CustomerMapActivity);
        for (int i = 0; i < 30 && !driver.lastTexts.contains(StringResolver.getString(R.string.dingweishibai)); i++) {
            driver.step("wait");
        }
        assertTrue(driver.lastTexts.contains(StringResolver.getString(R.string.dingweishibai)));
        driver.step("click \"" + StringResolver.getString(R.string.quxiao) + "\"");
        // the search then opens on the city the page falls back to
        driver.step("click et_search");
        assertEquals("com.talnodex.customer.page.map.map_search.CustomerPoiSearchActivity", driver.top().getClass().getName());
        assertTrue(driver.lastTexts.contains("北京"));
    }
}
