/*
 * Drives the comment screen through AppDriver text steps against the stub CRM server. Sending
 * empty text is refused with a toast and keeps the screen. Sending typed text finishes the screen
 * with result code 16, the text and an empty ids list. Reopening the screen shows the text again.
 */
package com.talnodex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** A comment is written and handed back to the screen that asked for it; the text is kept as a draft. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * Each step is a text command; the test reads the foremost activity with top() and the texts
     * on screen with lastTexts after a step.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void anEmptyCommentIsRefusedAndAWrittenOneIsHandedBackAndKept() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.plugin.CommentActivity");
        Activity page = driver.top();
        driver.step("click bt_send");
        assertEquals("pinglunneirongweikong", ShadowToast.getTextOfLatestToast());
        // This is an identity check: the same activity is still on top, so the refusal neither
        // finished nor replaced it.
        assertTrue(driver.top() == page);

        driver.step("type edit Visit went well, send the quote");
        driver.step("click bt_send");
        assertTrue(page.isFinishing());
        assertEquals(16, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("Visit went well, send the quote", result.getStringExtra("content"));
        // No ids were chosen, so the list comes back empty and not null.
        assertTrue(result.getStringArrayListExtra("ids").isEmpty());

        // A fresh screen shows the text that was sent, so the draft outlives the finished
        // activity.
        driver.step("open com.talnodex.plugin.CommentActivity");
        assertTrue(driver.lastTexts.contains("Visit went well, send the quote"));
    }
}
