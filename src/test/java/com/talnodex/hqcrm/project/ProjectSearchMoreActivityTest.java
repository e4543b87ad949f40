/*
 * Checks that the "more" row of a project search opens a screen listing every project whose name
 * holds the typed text, including those past the first rows. The test seeds the stub server first,
 * then drives the app through login, the projects tab and the search box with text steps. It fires
 * the keyboard's search action, lets the delayed search run with settleSearch, taps the "more" row
 * and waits again. It then reads the texts of the new top screen.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.project.ui.ProjectSearchMoreActivity;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.CrmServer;

/** The project search's "more" row lists every project whose name holds the text. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSearchMoreActivityTest {

    @Test
    public void moreListsAllMatchingProjects() throws Exception {
        CrmServer server = CrmServer.startForApp();
        for (int i = 1; i <= 5; i++) {
            // Each clone is a deep copy of the first seeded project, so it keeps all that
            // project's fields; only its id and name change. The five extra "Acme" names give the
            // search enough matches for the group to end in a "more" row.
            JsonObject project = server.table("projects").get(0).getAsJsonObject().deepCopy();
            project.addProperty("projectId", "px" + i);
            project.addProperty("projectName", "Acme line " + i);
            server.table("projects").add(project);
        }
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"xiangmu\"");
        driver.step("click cl_filter_search");
        driver.step("type search_input Acme");
        ((TextView) driver.top().findViewById(R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search answer arrives in stages, so the screen needs settling both after the search
        // key and after the tap on "more".
        settleSearch(driver);
        // the sixth row of the project group is "more"
        driver.step("row swipe_target 6");
        settleSearch(driver);
        assertEquals(ProjectSearchMoreActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme line 5"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme spare parts"));
        // "Blue River cold store" has no "Acme" in its name, so it must be left out.
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
    }

    /** The screens search 33 ms after the key and show the answer 500 ms later. */
    private static void settleSearch(AppDriver driver) throws Exception {
        // Running 100 ms of main-looper time covers the 33 ms delay before the search is sent.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // One real second of sleep covers the 500 ms wait before the answer is shown, along with
        // any work done off the main thread.
        Thread.sleep(1000);
        driver.step("wait");
    }
}
