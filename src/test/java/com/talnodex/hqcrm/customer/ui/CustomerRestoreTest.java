/*
 * Drives the customer detail screen in restore mode against the stub CRM server. A limit rule for
 * employee e1 is seeded first, and the user signs in from the shared step script. Customer c3 is
 * then launched with the restore extra and an employee is picked twice through the search. The
 * first pick, from the "Li" search, must be refused and leave c3's follow-up codes at e3. The
 * second, from the "Han" search, must show the success toast and move them to e2.
 */
package com.talnodex.hqcrm.customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A customer opened for restore goes back to a picked employee; one at the customer limit is
 * refused with the exceed-limit dialog. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRestoreTest {

    @Test
    public void restoresToAPickedEmployeeUnlessOverTheLimit() throws Exception {
        // The stub server must be running before its limits table is seeded and before the app
        // signs in.
        CrmServer.startForApp();
        // Li Lei (e1) may follow two customers and follows two already
        CrmServer.get().table("takenLimits").add(JsonParser.parseString(
                "{\"type\":\"0\",\"groups\":[{\"applyEmp\":[\"e1\"],\"applyDept\":[],\"limit\":2}]}"));
        AppDriver driver = new AppDriver();
        // Replays the shared login script one step per line, so the app is signed in before the
        // detail screen is launched.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class);
        // The intent is started from the application context rather than from an activity, so
        // Android requires the new-task flag here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("customer_code", "c3");
        // The restore extra switches the detail screen into restore mode; its marker text is
        // checked once the wait step has let the screen settle.
        intent.putExtra("restore", true);
        RuntimeEnvironment.getApplication().startActivity(intent);
        driver.step("wait");
        assertTrue(driver.lastTexts.contains("huifu"));
        driver.step("click tv_recovery");
        driver.step("type et_search Li");
        // Picks the first row of the employee search results for the text typed.
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");
        assertTrue(driver.lastTexts.contains("customer_exceed_limit"));
        assertTrue(driver.lastTexts.contains("Li Lei"));
        // Row index 2 of the customers table is read as c3. The check after the second pick reuses
        // this same object, so it only sees e2 if the server edits that row in place.
        JsonObject customer = CrmServer.get().table("customers").get(2).getAsJsonObject();
        assertEquals("[\"e3\"]", customer.getAsJsonArray("followUpCodes").toString());

        // Leaves the refusal so a second employee can be searched and picked.
        driver.step("back");
        driver.step("type et_search Han");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");
        assertEquals("huifuchenggong", ShadowToast.getTextOfLatestToast());
        assertEquals("[\"e2\"]", customer.getAsJsonArray("followUpCodes").toString());
    }
}
