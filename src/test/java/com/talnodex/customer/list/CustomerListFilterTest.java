package com.talnodex.customer.list;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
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

/** The customer tab's filter offers the enterprise's customer levels and narrows the list to the
 * level chosen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListFilterTest {

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("v30_md_ent_dictionary", "parentCode=? and code in (?, ?)", new String[]{"cust_levels", "A", "B"});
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
        level("A", "Gold", 1);
        level("B", "Silver", 2);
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

    /** A customer level as the level settings keep it on the device. */
    private static void level(String code, String name, int order) {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("text", name);
        values.put("order_num", order);
        values.put("parentCode", "cust_levels");
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("v30_md_ent_dictionary", null, values);
    }
}
