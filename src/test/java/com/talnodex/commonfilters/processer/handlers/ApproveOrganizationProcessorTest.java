/*
 * Adds two approvals from different senders to the stub server, logs in and opens the approvals
 * screen, where both are listed. It then picks one sender in the filter's organisation row and
 * checks that only that sender's approval stays. The instance helper builds each approval as JSON
 * by string concatenation.
 */
package com.talnodex.commonfilters.processer.handlers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

/** The approvals list's filter narrows the list to the senders picked in its organisation row,
 * whose names then show as the row's value. */
@RunWith(RobolectricTestRunner.class)
public class ApproveOrganizationProcessorTest {

    @After
    public void tearDown() {
        // Resets RxJava's global error handler, so the next test starts with RxJava's default.
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void thePickedSendersApprovalsAreListed() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // Senders e2 and e3 each own one approval, so filtering by either one leaves exactly one
        // row.
        server.table("examines").add(instance("x1", "e2", "Han Meimei", "Contract approval"));
        server.table("examines").add(instance("x2", "e3", "Wang Fang", "Discount approval"));
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.home.ui.CrmApproveActivity");
        // Before filtering, the e3 approval is listed.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Discount approval"));

        driver.step("click tv_filter");
        driver.step("click \"faqirenyuan\"");
        driver.step("type et_search Han");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");
        // After picking, the organisation row shows the sender's name.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        driver.step("click btn_confirm");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Contract approval"));
        // Only e2's approval is left after the filter screen is confirmed.
        assertFalse(driver.lastTexts.contains("Discount approval"));
    }

    /**
     * Values are pasted into the JSON text unescaped, so arguments must not contain quotes or
     * backslashes.
     */
    private static JsonObject instance(String detailId, String sender, String senderName, String name) {
        return JsonParser.parseString("{\"detailId\":\"" + detailId + "\",\"templateId\":\"t-examine\",\"templateType\":\"3\","
                + "\"status\":\"0\",\"empCode\":\"" + sender + "\",\"empName\":\"" + senderName + "\",\"approver\":\"e1\","
                + "\"createTime\":\"1700000000000\",\"summary\":{\"template\":{\"name\":\"" + name + "\"},\"view\":{\"forms\":[]}}}").getAsJsonObject();
    }
}
