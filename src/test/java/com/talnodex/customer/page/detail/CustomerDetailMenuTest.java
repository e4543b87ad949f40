package com.talnodex.customer.page.detail;

import static org.junit.Assert.assertTrue;

import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The customer detail's menu, opened from the customer tab, edits the customer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailMenuTest {

    @Test
    public void theMenuOpensTheCustomerForEditing() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        driver.step("row lv_customer_list 0");
        driver.step("click iv_top_right");
        assertTrue(driver.lastTexts.contains("bianjikehu"));
        assertTrue(driver.lastTexts.contains("shanchukehu"));

        driver.step("row menu 0");
        assertTrue(driver.top() instanceof CustomerCreateOrUpdateActivity);
        assertTrue(driver.lastTexts.contains("Acme Tools"));
    }
}
