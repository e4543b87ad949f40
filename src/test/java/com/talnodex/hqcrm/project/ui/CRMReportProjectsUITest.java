package com.talnodex.hqcrm.project.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** A report's project list shows the open projects of its row, and its search finds a listed one. */
@RunWith(RobolectricTestRunner.class)
public class CRMReportProjectsUITest {

    private static AppDriver signedIn() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        return driver;
    }

    @Test
    public void listsTheRowsOpenProjectsAndSearchesThem() throws Exception {
        AppDriver driver = signedIn();
        // the employee row of Li Lei: his open project, not the closed one nor his colleague's
        driver.step("open com.talnodex.hqcrm.project.ui.CRMReportProjectsUI type=1 code=e1");
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertFalse(driver.lastTexts.contains("Acme spare parts"));
        assertFalse(driver.lastTexts.contains("Blue River cold store"));

        driver.step("click filter_search");
        driver.step("type et_search_keyword workshop");
        driver.step("wait");
        driver.step("row lv_search_result 0");
        assertEquals(ProjectDetailActivity.class, driver.top().getClass());
        assertEquals("p1", driver.top().getIntent().getStringExtra("PARAM_PROJECTID"));
    }

    @Test
    public void showsTheCompanysOpenProjectsOneUnderAnother() throws Exception {
        AppDriver driver = signedIn();
        driver.step("open com.talnodex.hqcrm.project.ui.CRMReportProjectsUI type=2");
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        // each row as tall as its content: the second row starts under the first, on the screen
        RecyclerView list = driver.top().findViewById(R.id.swipe_target);
        assertTrue(list.getChildCount() > 1);
        assertTrue(list.getChildAt(1).getTop() >= list.getChildAt(0).getBottom());
        assertTrue(list.getChildAt(1).getTop() < list.getHeight());
    }
}
