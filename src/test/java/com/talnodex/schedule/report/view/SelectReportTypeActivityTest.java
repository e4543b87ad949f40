/*
 * Covers the report-type screen shown when a visit starts without a schedule. The first two tests
 * log in, set a location and call startVisitCheck for a customer flagged as having a located
 * address, then read the screen. The last two open the screen directly with templateType=visit and
 * follow a plugin entry. Rows added to the server's scheduleSettings table decide the visit
 * templates, plugins and statement the screen shows. tearDown puts RxJava's global error handler
 * back to its default for later tests.
 */
package com.talnodex.schedule.report.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonParser;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.driver.AppDriver;
import com.talnodex.visit.customer.CustomerVisitHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

/** Starting a visit of a customer with no schedule asks for its report type among the visit
 * templates; the templates the enterprise assigns to visits come first, and one is chosen there. */
@RunWith(RobolectricTestRunner.class)
public class SelectReportTypeActivityTest {

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void aNewVisitAsksForItsReportType() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("location 31.23 121.47");
        CustomerDetail customer = new CustomerDetail();
        customer.setCode("C1");
        customer.setName("Acme");
        customer.setHasLocAddress("1");
        CustomerVisitHelper helper = new CustomerVisitHelper(driver.top());
        helper.setCustomerDetail(customer);
        helper.startVisitCheck();
        // The wait lets the check's pending work finish before the top screen is read.
        driver.step("wait");

        assertEquals(SelectReportTypeActivity.class, driver.top().getClass());
        // With no scheduleSettings row, the visit template is found by opening the full template
        // list.
        driver.step("click \"quanburichengmoban\"");
        assertTrue(driver.lastTexts.contains("Visit"));
    }

    @Test
    public void theTemplatesAssignedToVisitsComeFirstAndOneIsChosen() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // type 1 stands for visits in this test. The factor of type t is a template whose desc
        // becomes its row text.
        server.table("scheduleSettings").add(JsonParser.parseString("{\"type\":\"1\",\"statement\":"
                + "\"Report on the price list\",\"allowOtherTemplate\":\"1\",\"viewNothing\":\"0\",\"factors\":"
                + "[{\"id\":\"t-visit\",\"name\":\"Visit\",\"type\":\"t\",\"desc\":\"Every visit\"}]}"));
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("location 31.23 121.47");
        CustomerDetail customer = new CustomerDetail();
        customer.setCode("C1");
        customer.setName("Acme");
        customer.setHasLocAddress("1");
        CustomerVisitHelper helper = new CustomerVisitHelper(driver.top());
        helper.setCustomerDetail(customer);
        helper.startVisitCheck();
        driver.step("wait");

        // The screen is kept because it finishes on the click, and its result stays readable
        // through its shadow.
        SelectReportTypeActivity screen = (SelectReportTypeActivity) driver.top();
        assertTrue(driver.lastTexts.contains("Report on the price list"));
        assertTrue(driver.lastTexts.contains("Every visit"));
        driver.step("click \"Every visit\"");
        assertTrue(screen.isFinishing());
        // Choosing the template finishes the screen with the template's id in the result's
        // templateId extra.
        assertEquals("t-visit", shadowOf(screen).getResultIntent().getStringExtra("templateId"));
    }

    @Test
    public void anAssignedPluginOpensItsPageWithoutASchedule() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // A factor of type p is a plugin: its entranceName labels the row, and its mobileUrl is
        // the page the click opens.
        server.table("scheduleSettings").add(JsonParser.parseString("{\"type\":\"1\",\"allowOtherTemplate\":\"1\","
                + "\"viewNothing\":\"0\",\"factors\":[{\"id\":\"s1\",\"name\":\"Visit Planner\",\"type\":\"p\","
                + "\"entranceName\":\"Plan visit\",\"mobileUrl\":\"https://plugins.northwind.example/visit-planner/plan.html\"}]}"));
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open com.talnodex.schedule.report.view.SelectReportTypeActivity templateType=visit");
        driver.step("click \"Plan visit\"");
        // The opened page gets ft=2 appended to the plugin's URL as a query parameter.
        assertEquals("https://plugins.northwind.example/visit-planner/plan.html?ft=2",
                driver.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void anInstalledPluginOpensItsPageWithoutASchedule() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open com.talnodex.schedule.report.view.SelectReportTypeActivity templateType=visit");
        driver.step("click \"quanbuchajiangongneng\"");
        // Without settings, the plugin is found in the full plugin list, labelled by its name
        // after a prefix.
        driver.step("click \"chajian_Visit Planner\"");
        // The same URL as the assigned plugin, so both paths reach one page.
        assertEquals("https://plugins.northwind.example/visit-planner/plan.html?ft=2",
                driver.top().getIntent().getStringExtra("url"));
    }
}
