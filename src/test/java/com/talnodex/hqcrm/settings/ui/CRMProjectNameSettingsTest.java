/*
 * Checks CRMProjectNameSettings after login: saving with nothing typed gives a prompt toast, a
 * typed name is saved to the stub server and to ProjectNameLabels, and the screen shows it when
 * reopened. The second test saves a name holding a dollar sign and expects the enterprise settings
 * screen to show it joined to a fixed suffix.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;

import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The enterprise names its projects; an empty name is refused, a saved one is used from then on. */
@RunWith(RobolectricTestRunner.class)
public class CRMProjectNameSettingsTest {

    @Test
    public void projectNameIsSavedAndAnEmptyOneRefused() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMProjectNameSettings");
        // Saving straight after opening, with nothing typed, must be refused with the prompt
        // toast.
        driver.step("click top_right_text");
        assertEquals("zidingyimingchengtishi", ShadowToast.getTextOfLatestToast());

        driver.step("type et_project_name Deal");
        driver.step("click top_right_text");
        driver.step("wait");
        assertEquals("baocunchenggong", ShadowToast.getTextOfLatestToast());
        // The label holder must give out the new name at once, so other screens can use it without
        // a new sync.
        assertEquals("Deal", ProjectNameLabels.getProjectName());
        // Only the first row of the projectNames table is read, so the save is expected to have
        // written the name there.
        assertEquals("Deal", server.table("projectNames").get(0).getAsJsonObject().get("value").getAsString());

        driver.step("open com.talnodex.hqcrm.settings.ui.CRMProjectNameSettings");
        assertEquals(true, driver.lastTexts.contains("Deal"));
    }

    @Test
    public void aProjectNameWithADollarSignIsShownInTheLabels() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMProjectNameSettings");
        // The dollar sign must come through unchanged into the labels built from the saved name.
        driver.step("type et_project_name US$ Deal");
        driver.step("click top_right_text");
        driver.step("wait");
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMEntSettingsUI");
        // The expected label is the saved name followed directly by the suffix, with no space
        // between.
        assertEquals(driver.lastTexts.toString(), true, driver.lastTexts.contains("US$ Dealfeiyong"));
    }
}
