/*
 * Drives the partner-role settings screen with a signed-in AppDriver and checks what a save writes
 * to the stub server's partnerRoles table. Each test starts its own server, signs in by replaying
 * a step file, opens the role list from partner management and saves with the top-right text. One
 * test appends a named row and a blank row; the other renames the first existing row.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.StringResolver;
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

/** An administrator adds partner roles from partner management; a role left without a name is not saved. */
@RunWith(RobolectricTestRunner.class)
public class PartnerRoleActivityTest {

    @Test
    public void addedRoleIsSavedAndABlankOneIsDropped() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = signedIn();
        driver.step("open com.talnodex.hqcrm.settings.ui.PartnerManageActivity");
        driver.step("click partner_role_setting_layout");
        driver.step("wait");
        // The list must already show an existing role before rows are appended; passing lastTexts
        // as the message prints the screen's texts if this fails.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Installer"));

        driver.step("click add_category");
        RecyclerView rows = driver.top().findViewById(R.id.recycler_view);
        ((EditText) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.name)).setText("Reseller");
        // A second add with nothing typed leaves a blank row, which the save must drop.
        driver.step("click add_category");
        driver.step("click top_right_text");
        driver.step("wait");

        assertEquals(StringResolver.getString(R.string.shezhichenggong), ShadowToast.getTextOfLatestToast());
        JsonArray roles = server.table("partnerRoles");
        JsonObject added = null;
        // Counts rows with a non-empty value; the equality with the table size below shows no
        // blank row was stored.
        int named = 0;
        for (JsonElement e : roles) {
            JsonObject role = e.getAsJsonObject();
            if ("Reseller".equals(role.get("value").getAsString())) {
                added = role;
            }
            named += role.get("value").getAsString().isEmpty() ? 0 : 1;
        }
        assertEquals(roles.size(), named);
        // The saved role carries index 2, placing it after the rows at 0 and 1.
        assertEquals(2, added.get("index").getAsInt());
    }

    @Test
    public void anEarlierRoleIsRenamed() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = signedIn();
        driver.step("open com.talnodex.hqcrm.settings.ui.PartnerManageActivity");
        driver.step("click partner_role_setting_layout");
        // The step targets the name field of row 0, so the first existing role is renamed in place
        // and no row is added.
        driver.step("type name 0 Wholesaler");
        driver.step("click top_right_text");
        driver.step("wait");
        JsonArray roles = server.table("partnerRoles");
        assertEquals("Wholesaler", roles.get(0).getAsJsonObject().get("value").getAsString());
        // The second row keeps its value and position, so the rename touched only row 0.
        assertEquals("Installer", roles.get(1).getAsJsonObject().get("value").getAsString());
    }

    /** A driver that has signed in as the start command's example does. */
    private static AppDriver signedIn() throws Exception {
        AppDriver driver = new AppDriver();
        // Each line of the step file is one driver step, replayed in file order.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        return driver;
    }
}
