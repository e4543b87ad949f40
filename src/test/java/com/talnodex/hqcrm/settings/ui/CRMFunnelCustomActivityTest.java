/*
 * Opens the funnel settings after the scripted login, follows the first funnel label into
 * CRMFunnelCustomActivity, and checks both the refusal of an empty name and the saving of a new
 * one. The saved name is looked up in the stub server's configs table under the sales funnel key.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

import stubserver.CrmServer;

/** An administrator renames the sales funnel from the funnel settings; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class CRMFunnelCustomActivityTest {

    @Test
    public void funnelNameIsSavedAndAnEmptyOneRefused() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMFunnelSettings");
        driver.step("click funnel1_label");
        assertEquals(CRMFunnelCustomActivity.class, driver.top().getClass());

        ((EditText) driver.top().findViewById(R.id.ed_funnel_name)).setText("");
        driver.step("click top_right_text");
        assertEquals("qingshuruloudoumingcheng", ShadowToast.getTextOfLatestToast());

        driver.step("type ed_funnel_name Pipeline");
        driver.step("click top_right_text");
        // The wait step lets the save request finish before the toast and the server table are
        // read.
        driver.step("wait");
        assertEquals("baocunchenggong", ShadowToast.getTextOfLatestToast());
        // Stays null if no funnel entry is stored, which String.valueOf turns into the message
        // "null" below.
        String saved = null;
        for (JsonElement e : server.table("configs")) {
            JsonObject config = e.getAsJsonObject();
            if ("hqcrm_entsalesfunnel".equals(config.get("key").getAsString())) {
                saved = config.get("value").getAsString();
            }
        }
        // The quotes make the name match as a whole JSON string value, not as part of a longer
        // word.
        assertTrue(String.valueOf(saved), saved != null && saved.contains("\"Pipeline\""));
    }
}
