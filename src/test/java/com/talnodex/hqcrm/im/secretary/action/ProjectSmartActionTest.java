/*
 * Checks that a project card from the secretary opens the project it names and shows a toast
 * instead when that project is gone. The test starts the stub server and the app, then builds card
 * records and clicks them on the top activity. The click finishes in the background, so the test
 * polls the main looper for up to 100 rounds of 50 ms, about five seconds, until the expected
 * intent or toast appears.
 */
package com.talnodex.hqcrm.im.secretary.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talnodex.StringResolver;
import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** A project card of the secretary opens the project it is about, or tells that it is gone. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSmartActionTest {

    @Test
    public void cardOpensAKeptProjectAndTellsOfADeletedOne() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        Activity activity = driver.top();

        // Sleeping between idles gives background work time to post its result; idling then runs
        // that result on the main thread.
        new ProjectSmartAction(record("p2")).onClick(activity);
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(opened);
        assertEquals("com.talnodex.hqcrm.project.ui.ProjectDetailActivity", opened.getComponent().getClassName());
        assertEquals("p2", opened.getStringExtra("PARAM_PROJECTID"));

        // The stub server is expected not to know p404, so this card must take the deleted path.
        new ProjectSmartAction(record("p404")).onClick(activity);
        // The expected text is built from the same string resource and the configured project
        // label, so the check does not depend on how the label is worded.
        String deleted = StringResolver.getString(R.string.gai_yishanchu, new Object[]{ProjectNameLabels.getProjectName()});
        for (int i = 0; i < 100 && !deleted.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(deleted, ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds a card record of type 31 whose JSON content names the project in objectId.
     */
    private static SmartMessageRecord record(String projectId) {
        SmartMessageRecord record = new SmartMessageRecord();
        record.setType(31);
        record.setContent("{\"type\":31,\"objectId\":\"" + projectId + "\"}");
        return record;
    }
}
