package com.talnodex.commonfilters.processer.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;
import com.talnodex.driver.LoginFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lead conversion report's filter screen: the lead source picked in the source list shows as
 * the filter's value and the report counts only the leads of that source. */
@RunWith(RobolectricTestRunner.class)
public class ClueSelectProcessorTest {

    @Test
    public void thePickedSourceNarrowsTheReport() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        driver.step("open com.talnodex.hqcrm.report.ui.ClueConvertActivity");
        assertEquals("1", total(driver));
        driver.step("click tv_top_right");
        driver.step("click \"xiansuolaiyuan\"");
        driver.step("wait");
        driver.step("row rv_select 2");
        driver.step("click tv_top_right");
        assertTrue(driver.lastTexts.contains("Website"));
        driver.step("click btn_confirm");

        assertEquals("0", total(driver));
    }

    private static String total(AppDriver driver) {
        return driver.lastTexts.get(driver.lastTexts.indexOf("xiansuozongshu") + 1);
    }
}
