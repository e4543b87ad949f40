/*
 * Logs in by replaying the driver steps listed in docs/steps-login.txt, then walks from the
 * customer tab into the first customer's news. It checks that the news screen shows its title
 * string and the no-data string, both resolved from the app's resources.
 */
package com.talnodex.deprecated._customer.view.impl;

import static org.junit.Assert.assertTrue;

import com.talnodex.StringResolver;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A customer's news: the news search finds none here, so the page says there is nothing. */
@RunWith(RobolectricTestRunner.class)
public class CustomerNewsActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
    }

    @Test
    public void showsTheEmptyStateWhenNoNewsIsFound() throws Exception {
        // Each line of the file is one driver step, and the path is read relative to the directory
        // the tests run from.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // The tab is clicked by its shown label, then the first customer row opens.
        driver.step("click \"kehu\"");
        driver.step("row lv_customer_list 0");
        driver.step("click rl_customer_news");
        assertTrue(driver.top() instanceof CustomerNewsActivity);
        assertTrue(driver.lastTexts.contains(StringResolver.getString(R.string.kehuzixun)));
        assertTrue(driver.lastTexts.contains(StringResolver.getString(R.string.zanwushuju)));
    }
}
