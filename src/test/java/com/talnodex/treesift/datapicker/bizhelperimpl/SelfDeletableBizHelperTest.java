package com.talnodex.treesift.datapicker.bizhelperimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.application.ProductApp;
import com.talnodex.hqcrm.settings.ui.EditPublicSeaActivity;
import com.talnodex.product.provider.ProductProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** The pool's manager picker (type 24) answers through its business helper: the picked people come
 * back as the members the pool screen reads, and the screen shows them as its managers. */
@RunWith(RobolectricTestRunner.class)
public class SelfDeletableBizHelperTest {

    @Test
    public void thePickedManagerComesBackAsAMember() throws Exception {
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
        driver.step("open " + EditPublicSeaActivity.class.getName());
        driver.step("click guanliyuan_rl");
        driver.step("type et_search Han");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");

        assertEquals(EditPublicSeaActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
    }
}
