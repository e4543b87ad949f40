package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;

/** The project list shows amounts of 10000 or more in ten thousands, is sorted by name and filtered
 * by sales stage, by the employee's part in it and by each other group of its filter, and holds the
 * projects the employee's project right reaches; the employee's personal switches are stored. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListFragmentTest {

    @Test
    public void listIsSortedByNameAndFilteredByStage() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"xiangmu\"");
        // the employee's personal switches are stored as the server answers them
        assertEquals("{\"hqcrm_mysalesfunnelswitch\":\"1\"}", new LocalSettingsStore().getSetting("hqcrm_personalconfigswitchs"));
        // 12000 is shown in ten thousands
        assertEquals(driver.lastTexts.toString(), "wanyuan", driver.lastTexts.get(driver.lastTexts.indexOf("1.20") + 1));
        driver.step("click filter_sort");
        driver.step("click \"mingchengpaixu\"");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.indexOf("Acme workshop tools") < driver.lastTexts.indexOf("Blue River cold store"));

        driver.step("click filter_shaixuan");
        driver.step("click \"Proposal\"");
        driver.step("click \"queding\"");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
    }

    @Test
    public void theParticipationFilterKeepsTheProjectsTheEmployeeLeads() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : new String[]{"start", "type et_phone_number 13800000002", "type et_password pass5678", "click bt_login",
                "click \"xiangmu\"", "click filter_shaixuan", "click \"fuzedexiangmu\"", "click \"queding\""}) {
            driver.step(line);
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
    }

    @Test
    public void anEmployeesProjectRightReachesTheProjectsSheLeadsOrJoins() throws Exception {
        CrmServer.startForApp();
        // Han Meimei joins Li Lei's Acme workshop tools; Acme spare parts stays his alone
        ProjectBaseInfoJobsTest.project("p1").getAsJsonArray("members").add(JsonParser.parseString("{\"code\":\"e2\",\"name\":\"Han Meimei\"}"));
        AppDriver driver = ProjectBaseInfoJobsTest.run("docs/steps-project-rights.txt");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River delivery vans"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme spare parts"));
    }

    @Test
    public void eachFilterGroupKeepsTheProjectsThatMatchIt() throws Exception {
        CrmServer.startForApp();
        List<List<String>> lists = listsAfterEachFilter(new AppDriver(), "docs/steps-project-filter-groups.txt");
        assertEquals(Arrays.asList(Arrays.asList("Blue River cold store", "Acme workshop tools", "Blue River delivery vans"), Arrays.asList("Acme workshop tools"), Arrays.asList("Blue River cold store"),
                Arrays.asList("Acme workshop tools", "Acme spare parts"), Arrays.asList("Blue River cold store", "Blue River delivery vans")), lists);
    }

    @Test
    public void theCreationDateGroupKeepsTheProjectCreatedThisMonth() throws Exception {
        CrmServer.startForApp();
        assertEquals(Arrays.asList(Arrays.asList("Harbor crane retrofit")), listsAfterEachFilter(new AppDriver(), "docs/steps-project-filter-times.txt"));
    }

    /** docs/steps-project-period-clear.txt: "qunian" tapped twice, then once, then once again where it stands checked. */
    @Test
    public void aPeriodTappedAgainIsCleared() throws Exception {
        CrmServer.startForApp();
        List<String> whole = Arrays.asList("Harbor crane retrofit", "Blue River cold store", "Acme workshop tools");
        assertEquals(Arrays.asList(whole, Arrays.asList("Blue River cold store", "Acme workshop tools", "Acme spare parts"), whole),
                listsAfterEachFilter(new AppDriver(), "docs/steps-project-period-clear.txt"));
    }

    @Test
    public void theReceiptAndForecastDateGroupsKeepTheProjectsOfTheirDates() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // this month Acme workshop tools is forecast and paid, Blue River cold store paid
        String now = String.valueOf(System.currentTimeMillis());
        ProjectBaseInfoJobsTest.project("p1").getAsJsonObject("forecast").addProperty("payTime", now);
        server.table("receiptRecords").get(0).getAsJsonObject().addProperty("receiptsDate", Long.parseLong(now));
        server.table("receiptRecords").add(JsonParser.parseString("{\"receiptId\":\"22\",\"customerCode\":\"c2\",\"projectId\":\"p2\",\"receiptsPrice\":\"1000\",\"receiptsDate\":" + now + "}"));
        AppDriver driver = new AppDriver();
        for (String line : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234", "click bt_login",
                "click \"richeng\"", "click \"zhidaole\"", "click \"xiangmu\"", "click filter_shaixuan"}) {
            driver.step(line);
        }
        // this month of the third date group (receipts), then of the second (forecasts): the steps
        // reach only the first group's "benyue"
        thisMonth(driver, 2);
        assertEquals(Arrays.asList("Blue River cold store", "Acme workshop tools"), projects(driver.lastTexts));
        driver.step("click filter_shaixuan");
        thisMonth(driver, 1);
        assertEquals(Arrays.asList("Acme workshop tools"), projects(driver.lastTexts));
    }

    @Test
    public void thePeopleGroupKeepsTheProjectsOfThePickedDepartmentsAndPeople() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // without the opportunity function the tab opens on everyone's projects, whose filter offers the people group
        for (int i = server.table("functionAuthorities").size() - 1; i >= 0; i--) {
            if ("F_BUSS_OPPRO".equals(server.table("functionAuthorities").get(i).getAsJsonObject().get("code").getAsString())) {
                server.table("functionAuthorities").remove(i);
            }
        }
        // Wang Fang of Support joins Acme workshop tools, Zhao Qiang Blue River delivery vans
        ProjectBaseInfoJobsTest.project("p1").getAsJsonArray("members").add(JsonParser.parseString("{\"code\":\"e3\",\"name\":\"Wang Fang\"}"));
        ProjectBaseInfoJobsTest.project("104").getAsJsonArray("members").add(JsonParser.parseString("{\"code\":\"e4\",\"name\":\"Zhao Qiang\"}"));
        AppDriver driver = new AppDriver();
        for (String line : new String[]{"start", "type et_phone_number 13800000004", "type et_password pass3456", "click bt_login",
                "click \"richeng\"", "click \"zhidaole\"", "click \"xiangmu\"", "click filter_shaixuan", "click \"bumenrenyuan\"",
                "click \"Support\"", "click \"Zhao Qiang\"", "click btn_confirm", "click \"queding\""}) {
            driver.step(line);
        }
        // the page shown comes first, the user's own page after it
        List<String> shown = driver.lastTexts.subList(0, driver.lastTexts.lastIndexOf("zuixindongtai"));
        assertEquals(Arrays.asList("Acme workshop tools", "Blue River delivery vans"), projects(shown));
    }

    /** A custom option with no selections shows no group, and the next option's pick is sent under
     * that option's own code. */
    @Test
    public void aCustomOptionsPickIsSentUnderItsOwnCode() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // the project list's template (t-project)
        server.table("templates").get(2).getAsJsonObject().add("selectOptions", JsonParser.parseString(
                "[{\"code\":\"opt-notes\",\"desc\":\"Notes\",\"selections\":[]},"
                + "{\"code\":\"opt-region\",\"desc\":\"Region\",\"selections\":[{\"code\":\"north\",\"desc\":\"North\"}]}]"));
        AppDriver driver = new AppDriver();
        for (String line : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234", "click bt_login",
                "click \"richeng\"", "click \"zhidaole\"", "click \"xiangmu\"", "click filter_shaixuan", "click \"North\""}) {
            driver.step(line);
        }
        List<String> filters = new java.util.concurrent.CopyOnWriteArrayList<>();
        server.on("crm/project/list.do", req -> {
            filters.add(req.param("projectFilter"));
            return JsonParser.parseString("{\"records\":[],\"recordCount\":\"0\"}");
        });
        try {
            driver.step("click \"queding\"");
        } finally {
            stubserver.routes.ProjectRoutes.register(server);
        }
        assertTrue(filters.toString(), !filters.isEmpty() && filters.get(0).contains("{\"optionCode\":\"opt-region\",\"selections\":[\"north\"]}"));
    }

    /** docs/steps-project-area-reopen-confirm.txt: no project is in Ningbo, and a reopened filter confirmed untouched keeps it. */
    @Test
    public void aReopenedFilterConfirmedUntouchedKeepsItsArea() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        assertEquals(Arrays.asList(new ArrayList<String>(), new ArrayList<String>()), listsAfterEachFilter(driver, "docs/steps-project-area-reopen-confirm.txt"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Ningbo"));
    }

    /** Runs the step file; the projects listed after each confirmed filter. */
    private static List<List<String>> listsAfterEachFilter(AppDriver driver, String steps) throws Exception {
        List<List<String>> lists = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(steps))) {
            driver.step(line);
            if (line.equals("click \"queding\"")) {
                lists.add(projects(driver.lastTexts));
            }
        }
        return lists;
    }

    /** Picks "this month" of the filter screen's date group (0 creation, 1 forecast, 2 receipts) and confirms. */
    private static void thisMonth(AppDriver driver, int group) throws Exception {
        ArrayList<View> periods = new ArrayList<>();
        driver.top().getWindow().getDecorView().findViewsWithText(periods, "benyue", View.FIND_VIEWS_WITH_TEXT);
        periods.get(group).performClick();
        driver.step("click \"queding\"");
    }

    private static List<String> projects(List<String> texts) {
        List<String> projects = new ArrayList<>(texts);
        projects.retainAll(Arrays.asList("Harbor crane retrofit", "Acme workshop tools", "Acme spare parts", "Blue River cold store", "Blue River delivery vans"));
        return projects;
    }
}
