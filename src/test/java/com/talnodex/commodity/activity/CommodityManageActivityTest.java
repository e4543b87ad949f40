package com.talnodex.commodity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The commodity settings lead to the sorted list of units, tags or brands. */
@RunWith(RobolectricTestRunner.class)
public class CommodityManageActivityTest {

    @Test
    public void theUnitRowOpensTheUnitList() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.commodity.activity.CommodityManageActivity");
        assertTrue(driver.lastTexts.contains("shangpinbiaoqianguanli"));

        driver.step("click \"jiliangdanweiguanli\"");

        assertEquals(SortedTagManageActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.contains("shangpindanwei"));
        assertTrue(driver.lastTexts.contains("danweimingcheng"));
    }
}
