package com.talnodex.customer.list;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.application.ProductApp;
import com.talnodex.product.provider.ProductProvider;
import com.talnodex.util.db.DatabaseHelper;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** After login the customer tab's filter offers the enterprise's customer levels, asked from the
 * server, and narrows the list to the level chosen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListFilterTest {

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("v30_md_ent_dictionary", "parentCode=?", new String[]{"cust_levels"});
    }

    @Test
    public void aChosenLevelNarrowsTheList() throws Exception {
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
        driver.step("click \"kehu\"");
        driver.step("click \"Filter\"");
        assertTrue(driver.lastTexts.contains("Gold"));
        driver.step("click \"Silver\"");
        driver.step("click \"queding\"");

        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        assertFalse(driver.lastTexts.contains("Acme Tools"));
    }
}
