/*
 * Searches "Acme" on the project search screen against the stub server and checks the results: the
 * project and customer names that contain it are shown, and a project without it is not.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.CrmServer;

/** The project search finds the projects and the customers whose name holds the text. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSearchActivityTest {

    @Test
    public void findsProjectsAndCustomersByName() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectSearchActivity");
        driver.step("type search_input Acme");
        ((TextView) driver.top().findViewById(R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The screen searches 33 ms after the key, and the presenter shows the answer 500 ms later.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Idling 100 ms covers the 33 ms delay; the 1000 ms real sleep outlasts the 500 ms delay,
        // and "wait" lets the screen show the answer.
        Thread.sleep(1000);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme spare parts"));
        // "Acme Tools" is a customer name, listed beside the two projects, while "Blue River cold
        // store" lacks the text and stays out.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
    }
}
