package com.talnodex.report;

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
        // The manager's F_CUSTOMER_ALL subscribes the report tab to the customer total of all
        // categories. The login sync keeps the enterprise's levels; one of the five customers is of level A (Gold).
        driver.step("click \"baobiao\"");
        driver.step("click \"zhidaole\"");
        driver.step("click \"kehuzongliangtongji(全部)\"");
        assertEquals(CustomLevelPieActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("全部 5"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Gold 1"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Silver 2"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("weifenlei 0"));
        driver.step("click \"Gold 1\"");
        assertEquals(CustomerDistrictFromNetActivity.class, driver.top().getClass());
        // The map's level choice stands on that level.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Gold"));
    }

    @org.junit.After
    public void dropLevels() {
        DatabaseHelper.getInstance(SOSApplication.getAppContext()).delete("v30_md_ent_dictionary", "parentCode=?", new String[]{"cust_levels"});
    }
}
