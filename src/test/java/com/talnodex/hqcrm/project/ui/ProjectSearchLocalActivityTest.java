package com.talnodex.hqcrm.project.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.report.ui.ReportDetailListActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The search of a report's project list finds, among the listed projects, those whose name holds
 * the text, and opens one. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSearchLocalActivityTest {

    @After
    public void tearDown() {
        ProjectSearchLocalActivity.setProjects(null);
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void findsAListedProjectAndOpensIt() throws Exception {
        // Both projects name a drill and were created now.
        CrmServer server = CrmServer.startForApp();
        long now = System.currentTimeMillis();
        JsonArray projects = server.table("projects");
        for (int i = 0; i < 2; i++) {
            projects.get(i).getAsJsonObject().add("products", JsonParser.parseString("[{\"key\":\"g1\",\"value\":\"Drill\"}]"));
            projects.get(i).getAsJsonObject().addProperty("createdOn", String.valueOf(now));
        }
        AppDriver driver = new AppDriver();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.report.ui.SaleProductActivity");
        // The drill's project count lists its projects, as a tap on the cell does.
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_PRODUCT, null, "2", "Drill",
                "xiangmushuliang:2", "g1", now - 3600000L, now + 3600000L);
        driver.step("wait");
        driver.step("click btn_search");
        driver.step("type et_search_keyword Blue");
        Thread.sleep(300);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        driver.step("row lv_search_result 0");
        assertEquals(ProjectDetailActivity.class, driver.top().getClass());
        assertEquals("p2", driver.top().getIntent().getStringExtra("PARAM_PROJECTID"));
    }

    /** The search screen made again by the system (a turn) still searches the listed projects. */
    @Test
    public void aRecreatedSearchStillFindsTheListedProjects() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.project.ui.CRMReportProjectsUI type=2 title=Open_projects");
        driver.step("click filter_search");
        // as the system does on a turn
        driver.top().recreate();
        driver.step("wait");
        driver.step("type et_search_keyword Blue");
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
    }
}
