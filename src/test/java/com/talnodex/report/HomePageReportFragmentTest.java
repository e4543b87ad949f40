package com.talnodex.report;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.homepage.data.repository.SubscriptionRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertTrue;

/** The work tab's report card shows the figures the server counts for the user. */
@RunWith(RobolectricTestRunner.class)
public class HomePageReportFragmentTest {

    @After
    public void forgetTheSubscriptions() {
        SubscriptionRepository.getInstance().clearCache();
    }

    @Test
    public void theCustomerCardShowsTheUsersCustomerCounts() throws Exception {
        CrmServer server = CrmServer.startForApp();
        SubscriptionRepository.getInstance().clearCache();
        server.table("homeSettings").add(JsonParser.parseString("{\"empCode\":\"e1\",\"modules\":[],\"cards\":[],"
                + "\"reports\":[{\"code\":\"F_CUSTOMER_ALL\",\"name\":\"F_CUSTOMER_ALL\",\"funDiv\":\"1\",\"isValid\":\"1\","
                + "\"index\":0,\"isSelected\":true}]}"));

        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.activity.MainFragmentActivity fragmentTag=HomePageFragment");
        // e1 follows two of the three customers; two belong to e1's department.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Customers"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("3"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("2\nfollowed by me"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("2\nmy department"));
    }
}
