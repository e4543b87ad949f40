package com.talnodex.report;

import android.content.ContentValues;

import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.report.map.customer.CustomerDistrictFromNetActivity;
import com.talnodex.util.db.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The customer total report counts the customers of each level and opens a level's district map. */
@RunWith(RobolectricTestRunner.class)
public class CustomLevelPieActivityTest {

    @Test
    public void countsTheCustomersOfEachLevelAndOpensTheMapOfOne() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        // A level as the level sync keeps it; one of the three customers is of level A.
        ContentValues level = new ContentValues();
        level.put("id", "1");
        level.put("code", "A");
        level.put("text", "Key account");
        level.put("order_num", 1);
        level.put("parentCode", "cust_levels");
        DatabaseHelper.getInstance(SOSApplication.getAppContext()).insert("v30_md_ent_dictionary", null, level);

        driver.step("open com.talnodex.report.CustomLevelPieActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("quanbu 3"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Key account 1"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("weifenlei 0"));
        driver.step("click \"Key account 1\"");
        assertEquals(CustomerDistrictFromNetActivity.class, driver.top().getClass());
        // The map's level choice stands on that level.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Key account"));
    }

    @org.junit.After
    public void dropLevels() {
        DatabaseHelper.getInstance(SOSApplication.getAppContext()).delete("v30_md_ent_dictionary", "parentCode=?", new String[]{"cust_levels"});
    }
}
