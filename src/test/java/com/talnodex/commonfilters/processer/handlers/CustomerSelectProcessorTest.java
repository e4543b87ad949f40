package com.talnodex.commonfilters.processer.handlers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;
import com.talnodex.driver.LoginFixture;
import com.talnodex.hqcrm.BizList.ui.BizListActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order list's filter screen: the customer picked in the customer filter shows as its value
 * and narrows the list to that customer's orders. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSelectProcessorTest {

    @Test
    public void thePickedCustomerNarrowsTheOrderList() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        // as the home tab's order card opens it
        BizListActicity.start(driver.top(), 1);
        driver.step("wait");
        assertTrue(driver.lastTexts.contains("DD-2026-001"));

        driver.step("click btn_filter");
        driver.step("click \"suoshukehu\"");
        driver.step("row lv_customers 1");
        driver.step("click \"OK\"");
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        driver.step("click btn_confirm");

        assertFalse(driver.lastTexts.contains("DD-2026-001"));
    }
}
