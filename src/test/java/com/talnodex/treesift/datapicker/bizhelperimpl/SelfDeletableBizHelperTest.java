package com.talnodex.treesift.datapicker.bizhelperimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;
import com.talnodex.driver.LoginFixture;
import com.talnodex.hqcrm.settings.ui.EditPublicSeaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pool's manager picker (type 24) answers through its business helper: the picked people come
 * back as the members the pool screen reads, and the screen shows them as its managers. */
@RunWith(RobolectricTestRunner.class)
public class SelfDeletableBizHelperTest {

    @Test
    public void thePickedManagerComesBackAsAMember() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        driver.step("open " + EditPublicSeaActivity.class.getName());
        driver.step("click guanliyuan_rl");
        driver.step("click \"Sales\"");
        driver.step("type et_search Han");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");

        assertEquals(EditPublicSeaActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
    }
}
