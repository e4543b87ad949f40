/*
 * Logs in by replaying the steps in docs/steps-login.txt through AppDriver against the stub
 * server, then opens the approval list's filter and its type row. It checks the listed templates,
 * the empty view for a search that matches nothing, a narrowed search, and the TemplateEntity that
 * is handed back under "Template" in the result intent.
 */
package com.talnodex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The approval filter's type row offers the approval templates, headed by "all"; a search that
 * matches none shows the empty view; choosing one hands it back to the filter.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectTemplateFilterTypeActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void offersTheApprovalTemplatesAndHandsBackTheChosenOne() throws Exception {
        CrmServer.startForApp();
        // The path is relative to the directory the tests run from; each line is one driver step,
        // run in file order.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"shenpi\"");
        driver.step("click tv_filter");
        driver.step("click \"shenpileixing\"");
        // Lets pending work finish, so the template list is shown before its texts are read.
        driver.step("wait");
        assertTrue(driver.top() instanceof SelectTemplateFilterTypeActivity);
        assertTrue(driver.lastTexts.contains("全部"));
        assertTrue(driver.lastTexts.contains("Leave"));

        driver.step("type search_group_name nothing-like-it");
        // ll_start_layout is the view shown when no template matches the search.
        assertEquals(View.VISIBLE, driver.top().findViewById(com.talnodex.mgm.R.id.ll_start_layout).getVisibility());

        driver.step("type search_group_name Le");
        // A search that matches a template drops the heading entry, so only matches remain.
        assertFalse(driver.lastTexts.contains("全部"));
        SelectTemplateFilterTypeActivity page = (SelectTemplateFilterTypeActivity) driver.top();
        // type_rb is clicked in the narrowed list, where Leave is the match.
        driver.step("click type_rb");
        assertTrue(page.isFinishing());
        TemplateEntity chosen = (TemplateEntity) shadowOf(page).getResultIntent().getSerializableExtra("Template");
        assertEquals("Leave", chosen.getTemplateName());
        // The list's texts are passed as the failure message, so a miss shows what was on screen.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Leave"));
    }
}
