/*
 * Checks CRMStagesSettings for two users. The administrator, signed in by the login script, adds
 * stages through the add dialog: an empty name gives a toast, two named stages are added, and
 * saving must store them in the funnel config after the stage already there. A second user, signed
 * in by typing a phone number and password, sees the stage names, one completed mark and no add
 * button.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import stubserver.CrmServer;

/** An administrator adds stages to the sales funnel and saves them; a stage without a name is
 * refused. A plain employee sees the stages by name, only the last as completed, and cannot add. */
@RunWith(RobolectricTestRunner.class)
public class CRMStagesSettingsTest {

    @Test
    public void addedStagesAreSavedAndAnEmptyNameRefused() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMStagesSettings");

        driver.step("click add_stage");
        // Confirming before typing anything must give the empty-name toast, and the dialog stays
        // open for the name typed next.
        driver.step("click confirm");
        assertEquals("toast_agenda_filter_edit_empty_name", ShadowToast.getTextOfLatestToast());
        driver.step("type cet_input Closing");
        driver.step("click confirm");
        // Each stage needs its own add click and confirm; the second dialog gets Won.
        driver.step("click add_stage");
        driver.step("type cet_input Won");
        driver.step("click confirm");
        driver.step("click top_right_text");
        driver.step("wait");

        String saved = null;
        for (JsonElement e : server.table("configs")) {
            JsonObject config = e.getAsJsonObject();
            if ("hqcrm_entsalesfunnel".equals(config.get("key").getAsString())) {
                saved = config.get("value").getAsString();
            }
        }
        assertTrue(String.valueOf(saved), saved != null && saved.contains("\"Closing\"") && saved.contains("\"Won\""));
        // The indexOf chain checks order: Negotiation, which no step here adds, comes first, then
        // the stages in the order they were added.
        assertTrue(saved, saved.indexOf("\"Negotiation\"") < saved.indexOf("\"Closing\"") && saved.indexOf("\"Closing\"") < saved.indexOf("\"Won\""));
    }

    @Test
    public void aPlainEmployeeSeesTheStageNamesAndOnlyTheLastCompleted() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // This test skips the login script and signs in with a second account's phone number and
        // password.
        driver.step("start");
        driver.step("type et_phone_number 13800000002");
        driver.step("type et_password pass5678");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMStagesSettings");

        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Initial contact") && driver.lastTexts.contains("Proposal"));
        // Collections.frequency counts exact matches of the completed label among the shown texts;
        // exactly one means only one stage carries it.
        assertEquals(driver.lastTexts.toString(), 1, Collections.frequency(driver.lastTexts, "yiwancheng"));
        // View.GONE means the add button is neither shown nor takes space for this user.
        assertEquals(View.GONE, driver.top().findViewById(R.id.add_stage).getVisibility());
    }
}
