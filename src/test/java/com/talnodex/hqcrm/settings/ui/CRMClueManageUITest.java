package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** Lead management leads to the lead pools, the lead follow-up limit and the lead protection rule. */
@RunWith(RobolectricTestRunner.class)
public class CRMClueManageUITest {

    @Test
    public void leadSettingsOpenFromLeadManagement() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMClueManageUI");

        driver.step("click tv_clue_pool_setting");
        assertEquals(PublicSeaSettingActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("xiansuochishezhi") && driver.lastTexts.contains("East pool"));
        driver.step("click top_right_text");
        assertEquals(EditPublicSeaActivity.class, driver.top().getClass());
        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("qingtianxiexiansuochimingcheng"));
        driver.step("back");
        driver.step("back");
        driver.step("back");

        driver.step("click tv_clue_limit");
        assertEquals(CustomerFollowLimitActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("xiansuogenjinshangxianshezhi"));
        driver.step("back");

        driver.step("click tv_clue_protect_rules");
        assertEquals(CustomerProtectDaysActivity.class, driver.top().getClass());
    }
}
