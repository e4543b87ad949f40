/*
 * Tests a chat group's notice board for group g1 through the AppDriver: an empty board, the
 * empty-text toast, sending a notice, the list entry with its author, and the detail screen's
 * confirm button. setUp runs the login script, refreshes the employee data so authors' names can
 * be shown, and closes any dialog left over the main screen. The test then drives everything
 * through text steps.
 */
package com.talnodex.im.view.activity;

import android.app.Dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A chat group's notice: written, listed, opened and confirmed as read. */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // The employee data is refreshed before the notice screens open, so the list can show the
        // author's display name.
        EmployeeManager.getInstance().refresh();
        // a notice the main screen may show over itself is closed first
        Dialog shown = ShadowDialog.getLatestDialog();
        // A dialog can be absent or already closed, so it is dismissed only when one is showing.
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }

    @Test
    public void noticeIsWrittenListedAndConfirmed() throws Exception {
        driver.step("open com.talnodex.im.view.activity.IMGroupNoticeActivity intent_group_id=g1");
        assertTrue(driver.lastTexts.contains("zanwugonggao"));
        // The first tap on the top-right text opens the editor, and later taps on the same id send
        // from it.
        driver.step("click top_right_text");
        // An empty notice is not sent.
        driver.step("click top_right_text");
        assertEquals("bunengweikong", ShadowToast.getTextOfLatestToast());
        driver.step("type et_notice_content Team dinner on Friday at 7");
        driver.step("click top_right_text");
        // A sent notice returns to the notice list, which now shows its text and the sender's
        // name.
        assertTrue(driver.top() instanceof IMGroupNoticeActivity);
        assertTrue(driver.lastTexts.contains("Team dinner on Friday at 7"));
        assertTrue(driver.lastTexts.contains("Li Lei"));

        driver.step("click \"Team dinner on Friday at 7\"");
        assertTrue(driver.top() instanceof IMGroupNoticeDetailActivity);
        assertTrue(driver.lastTexts.contains("Team dinner on Friday at 7"));
        View confirm = driver.top().findViewById(R.id.confirm_receipt);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        // the button waits a few seconds before it can be pressed
        assertFalse(confirm.isEnabled());
        // At most ten wait steps are tried, and the assertion after the loop fails if the button
        // is still disabled.
        for (int i = 0; i < 10 && !confirm.isEnabled(); i++) {
            driver.step("wait");
        }
        assertTrue(confirm.isEnabled());
        driver.step("click confirm_receipt");
        // Once confirmed, the button is hidden and the status view shows instead.
        assertEquals(View.GONE, confirm.getVisibility());
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.status).getVisibility());
    }
}
