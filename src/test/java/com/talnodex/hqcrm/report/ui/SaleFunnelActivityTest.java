package com.talnodex.hqcrm.report.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.report.view.FormView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaleFunnelActivityTest {

    @Test
    public void showsEachDepartmentsOpenProjectsPerStage() throws Exception {
        createdOn(CrmServer.startForApp(), System.currentTimeMillis(), System.currentTimeMillis());
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        driver.step("open com.talnodex.hqcrm.report.ui.SaleFunnelActivity");
        FormView left = (FormView) driver.top().findViewById(R.id.leftTitle);
        FormView table = (FormView) driver.top().findViewById(R.id.myTable);
        // The open projects: Sales has one in the first stage and two in the second; the closed
        // one is not counted. Support has none.
        assertEquals("[[Total], [Sales], [Support]]", left.getData().toString());
        // Amount in ten thousands / number of projects, per stage.
        assertEquals("[1.2/1dan, 3.96/2dan, 0/0dan]", table.getData().get(0).toString());
        assertEquals("[1.2/1dan, 3.96/2dan, 0/0dan]", table.getData().get(1).toString());
        assertEquals("[0/0dan, 0/0dan, 0/0dan]", table.getData().get(2).toString());

        // A stage cell of a department lists its projects in that stage, as a tap on it does.
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_COMMON_PROJECT,
                "d1", "0", "Sales", "Proposal", 0L, System.currentTimeMillis(), "s2", null, 1, "F_REPORT_SALE_FUNNEL");
        driver.step("wait");
        assertEquals(ReportDetailListActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
    }

    /** The period picked in the filter: the projects created in it, Acme workshop tools this month, the Blue River ones last year. */
    @Test
    public void countsTheProjectsCreatedInThePeriodPicked() throws Exception {
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        createdOn(CrmServer.startForApp(), System.currentTimeMillis(), yearAgo.getTimeInMillis());
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.report.ui.SaleFunnelActivity");
        assertEquals("[1.2/1dan, 0/0dan, 0/0dan]", ((FormView) driver.top().findViewById(R.id.myTable)).getData().get(0).toString());

        driver.step("click tv_top_right");
        driver.step("click \"qunian\"");
        driver.step("click btn_confirm");
        assertEquals("[0/0dan, 3.96/2dan, 0/0dan]", ((FormView) driver.top().findViewById(R.id.myTable)).getData().get(0).toString());
    }

    /** docs/steps-funnel-cell-period.txt: last year's Proposal cell lists the year-old Blue River projects, not today's. */
    @Test
    public void aStageCellListsTheProjectsOfItsPeriod() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-funnel-cell-period.txt"))) {
            driver.step(line);
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River delivery vans"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Quay lighting upgrade"));
    }

    /** Offline, a pull for the next page of a stage cell's projects keeps the page shown. */
    @Test
    public void anOfflinePullForTheNextPageKeepsTheProjectsShown() throws Exception {
        CrmServer server = CrmServer.startForApp();
        createdOn(server, System.currentTimeMillis(), System.currentTimeMillis());
        // a hundred more Sales projects in Proposal, 102 in all: more than a page
        for (JsonElement p : server.table("projects").deepCopy()) {
            for (int i = 0; "Blue River cold store".equals(p.getAsJsonObject().get("projectName").getAsString()) && i < 100; i++) {
                JsonObject copy = p.getAsJsonObject().deepCopy();
                copy.addProperty("projectId", "pp" + i);
                server.table("projects").add(copy);
            }
        }
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        ReportDetailListActivity.start(driver.top(), ReportDetailListActivity.ReportSource.FROM_COMMON_PROJECT,
                "d1", "0", "Sales", "Proposal", 0L, System.currentTimeMillis(), "s2", null, 1, "F_REPORT_SALE_FUNNEL");
        driver.step("wait");
        RecyclerView rows = (RecyclerView) driver.top().findViewById(R.id.swipe_target);
        assertEquals(102, rows.getAdapter().getItemCount());

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((ReportDetailListActivity) driver.top()).onLoadMore();
        driver.step("wait");
        assertEquals(102, rows.getAdapter().getItemCount());
    }

    /** Acme workshop tools (p1) created at the first time, the other projects at the second. */
    static void createdOn(CrmServer server, long acme, long others) {
        for (JsonElement p : server.table("projects")) {
            p.getAsJsonObject().addProperty("createdOn", "p1".equals(p.getAsJsonObject().get("projectId").getAsString()) ? acme : others);
        }
    }
}
