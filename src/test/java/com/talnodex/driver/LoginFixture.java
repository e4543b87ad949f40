package com.talnodex.driver;

import android.content.Intent;

import com.talnodex.hqcrm.application.ProductApp;
import com.talnodex.product.provider.ProductProvider;

import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** Logs the seeded employee in over the server stand-in, with the product's own modules set up
 * again without a product type (so the main screen has no CRM home page). */
public final class LoginFixture {

    private LoginFixture() {
    }

    public static AppDriver logIn() throws Exception {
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
        return driver;
    }
}
