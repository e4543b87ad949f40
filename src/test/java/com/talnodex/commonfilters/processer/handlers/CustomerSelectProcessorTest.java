package com.talnodex.commonfilters.processer.handlers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.BizList.ui.BizListActicity;
import com.talnodex.hqcrm.application.ProductApp;
import com.talnodex.product.provider.ProductProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** The order list's filter screen: the customer picked in the customer filter shows as its value
 * and narrows the list to that customer's orders. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSelectProcessorTest {

    @Test
    public void thePickedCustomerNarrowsTheOrderList() throws Exception {
        CrmServer.startForApp();
        new ProductApp(RuntimeEnvironment.getApplication(), 0, false, 0, 0, (Intent) null) {
            @Override
            protected ProductProvider getProductProvider() {
                return null;
            }
        }.onCreate();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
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
