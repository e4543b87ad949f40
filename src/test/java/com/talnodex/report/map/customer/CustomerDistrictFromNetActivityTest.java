package com.talnodex.report.map.customer;

import android.content.ContentValues;
import android.widget.Spinner;

import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.util.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomerDistrictFromNetActivityTest {

    @Test
    public void offersTheStoredCustomerLevelsBetweenAllAndUnclassified() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        // A level as the level sync keeps it.
        ContentValues level = new ContentValues();
        level.put("id", "1");
        level.put("code", "A");
        level.put("text", "Key account");
        level.put("order_num", 1);
        level.put("parentCode", "cust_levels");
        DatabaseHelper.getInstance(SOSApplication.getAppContext()).insert("v30_md_ent_dictionary", null, level);

        driver.step("open com.talnodex.report.map.customer.CustomerDistrictFromNetActivity");
        Spinner levels = (Spinner) driver.top().findViewById(R.id.spinner_level);
        assertEquals(3, levels.getAdapter().getCount());
        assertEquals("quanbu", levels.getAdapter().getItem(0));
        assertEquals("Key account", levels.getAdapter().getItem(1));
        assertEquals("weifenlei", levels.getAdapter().getItem(2));
    }
}
