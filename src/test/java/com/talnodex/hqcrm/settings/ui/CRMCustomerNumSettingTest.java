package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The customer number limit refuses an empty or zero limit and hands back a valid one. */
@RunWith(RobolectricTestRunner.class)
public class CRMCustomerNumSettingTest {

    @Test
    public void limitMustBeAPositiveNumber() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMCustomerNumSetting customerNumber=0");
        Activity page = driver.top();

        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("please_input_number"));
        dismissDialog();

        driver.step("type num_value 0");
        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("shuliangxianzhi_desc"));
        dismissDialog();
        assertFalse(page.isFinishing());

        driver.step("type num_value 12");
        driver.step("click top_right_text");
        assertTrue(page.isFinishing());
        assertEquals(3, shadowOf(page).getResultCode());
        assertEquals("12", shadowOf(page).getResultIntent().getStringExtra("customerNumber"));
    }

    private static void dismissDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
