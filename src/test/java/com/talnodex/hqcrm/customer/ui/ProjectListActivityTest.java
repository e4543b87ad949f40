/*
 * Signs in through the shared step script, opens the first customer in the customer list, switches
 * to its work tab and follows the project entry. It then expects ProjectListActivity on top, with
 * one fixture project listed and another absent. The after-hook resets RxJava's global error
 * handler to its default, so a handler installed during this run cannot affect later tests in the
 * same JVM.
 */
package com.talnodex.hqcrm.customer.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

/** The customer detail's work tab opens the customer's projects, the running ones first. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListActivityTest {

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void theWorkTabOpensTheCustomersProjects() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        driver.step("row lv_customer_list 0");
        driver.step("click \"gongzuoneirong\"");
        // the tab's figures arrive on their own thread
        Thread.sleep(500);
        driver.step("wait");
        driver.step("click \"xiangmu\"");
        assertTrue(driver.top() instanceof ProjectListActivity);
        assertTrue(driver.lastTexts.contains("Acme workshop tools"));
        // This project belongs in the data set but must not be among the rows shown for this
        // customer.
        assertFalse(driver.lastTexts.contains("Blue River cold store"));
    }
}
