/*
 * Logs in by replaying each line of docs/steps-login.txt through AppDriver, with the path taken
 * relative to the working directory of the test run. It then opens the contacts screen, switches
 * to the department view, and checks that the data picker is now on top. Searching "Han", picking
 * the first row and confirming must lead to ContactInfoActivity showing that colleague's name.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import static org.junit.Assert.assertTrue;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The contacts by department (picker type 12, through BizHelperFactory): a picked colleague opens their contact page. */
@RunWith(RobolectricTestRunner.class)
public class OrgBizHelperTest {

    @Test
    public void aPickedColleagueOpensTheirContactPage() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // Each file line becomes one driver step, so the file must use the same step syntax as the
        // literals below.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open com.talnodex.activity.ContactActivity");
        driver.step("click show_by_dept");
        assertTrue(driver.top() instanceof ListAndSearchDataPickerActivity);
        driver.step("type et_search Han");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");
        // On failure the message names whichever activity is on top.
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof ContactInfoActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
    }
}
