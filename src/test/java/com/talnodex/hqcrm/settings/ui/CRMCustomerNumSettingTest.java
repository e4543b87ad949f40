/*
 * Logs in through the steps in docs/steps-login.txt, opens the customer number limit screen with a
 * starting limit, and drives it as a user would. Each test starts its own stub server and driver,
 * so no login state carries between them; refusals arrive in dialogs that dismissDialog closes
 * before the next attempt, and top reads a view's vertical screen position for the layout check.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The customer number limit refuses an empty or zero limit and hands back a valid one; the chosen
 * option shows its mark beside it. */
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
        // the save and the two options read their words
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(java.util.Arrays.asList("baocun", "buxian", "zidingyi")));

        // With the field still empty, saving must raise the please_input_number prompt rather than
        // finish the page.
        driver.step("click \"baocun\"");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("please_input_number"));
        // Closes the prompt so the following steps act on the page itself.
        dismissDialog();

        driver.step("type num_value 0");
        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("shuliangxianzhi_desc"));
        dismissDialog();
        // A zero limit is refused: the page stays open after the message.
        assertFalse(page.isFinishing());

        driver.step("type num_value 12");
        driver.step("click top_right_text");
        assertTrue(page.isFinishing());
        // A valid limit finishes the page with result code 3 and the typed text, as a string,
        // under customerNumber.
        assertEquals(3, shadowOf(page).getResultCode());
        assertEquals("12", shadowOf(page).getResultIntent().getStringExtra("customerNumber"));
    }

    @Test
    public void aLimitTooLargeForANumberIsRefused() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMCustomerNumSetting customerNumber=0");
        // Eleven digits pass the 2147483647 ceiling of a Java int, and the screen must answer with
        // the same message it gives for zero.
        driver.step("type num_value 99999999999");
        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("shuliangxianzhi_desc"));
    }

    @Test
    public void theChosenOptionShowsItsMark() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        // The int: prefix hands the extra over as the int -1, which must open the page with the
        // unlimited option marked.
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMCustomerNumSetting customerNumber=int:-1");
        ImageView unlimit = (ImageView) driver.top().findViewById(R.id.iv_unlimit);
        assertTrue(unlimit.isShown() && unlimit.getDrawable() != null);
        driver.step("click num_limit");
        ImageView limit = (ImageView) driver.top().findViewById(R.id.iv_limit);
        // Choosing the limited option moves the mark: its own mark appears and the unlimited one
        // hides.
        assertTrue(limit.isShown() && limit.getDrawable() != null && !unlimit.isShown());
        // at the height of its option's word
        assertEquals(top(driver.top().findViewById(R.id.num_limit)), top(limit), limit.getHeight());
    }

    /**
     * Index 1 of the array filled by getLocationOnScreen is the vertical position; the assertion
     * above lets the two tops differ by up to the mark's height.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /**
     * getLatestDialog is null when no dialog has shown yet, so the dismissal is guarded.
     */
    private static void dismissDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
