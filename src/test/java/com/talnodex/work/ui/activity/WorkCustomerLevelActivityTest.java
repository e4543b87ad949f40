/*
 * Opens WorkCustomerManageActivity and picks its first option row to reach
 * WorkCustomerLevelActivity, then checks the level rows against the stub server's customerLevels
 * table. Setup and teardown both clear that table and the local dictionary rows under cust_levels,
 * so no test sees levels stored by an earlier one. One case shows a seeded level on the first
 * opening. Another refuses a save with an empty name, then saves two names after a confirm dialog.
 * The last deletes a level and gives its name to a new row.
 */
package com.talnodex.work.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonParser;
import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.util.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CrmServer;

/** The customer levels are edited from the enterprise's customer settings: the server's levels show at
 * once, empty names are refused, new ones saved. */
@RunWith(RobolectricTestRunner.class)
public class WorkCustomerLevelActivityTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        // Calls tearDown first so both server and local data are empty even if an earlier run left
        // rows behind.
        tearDown();
    }

    @After
    public void tearDown() {
        server.store.remove("customerLevels");
        // Deletes the locally stored dictionary rows whose parentCode is cust_levels.
        DatabaseHelper.getInstance(SOSApplication.getAppContext()).delete("v30_md_ent_dictionary", "parentCode=?", new String[]{"cust_levels"});
    }

    @Test
    public void theFirstOpeningShowsTheServersLevels() throws Exception {
        server.table("customerLevels").add(JsonParser.parseString(
                "{\"id\":\"1\",\"code\":\"A\",\"text\":\"Gold\",\"orderNum\":0}"));
        driver.step("open com.talnodex.work.ui.activity.WorkCustomerManageActivity");
        driver.step("row visits_option_list 0");
        assertTrue(driver.lastTexts.contains("Gold"));
        // One seeded level gives exactly one row in level_layout.
        assertEquals(1, ((LinearLayout) driver.top().findViewById(R.id.level_layout)).getChildCount());
    }

    @Test
    public void newLevelsAreSavedAndAnEmptyNameIsRefused() throws Exception {
        driver.step("open com.talnodex.work.ui.activity.WorkCustomerManageActivity");
        driver.step("row visits_option_list 0");
        WorkCustomerLevelActivity screen = (WorkCustomerLevelActivity) driver.top();
        driver.step("click add_level_layout");
        // Two clicks add two empty rows; only the first is named below, so the second stays empty
        // for the refused save.
        driver.step("click add_level_layout");
        LinearLayout rows = screen.findViewById(R.id.level_layout);
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(0).findViewById(R.id.level_name)).setText("Gold");

        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.contains(screen.getString(R.string.workcustomer_has_empty_name)));
        // The refused save sends nothing to the server table.
        assertEquals(0, server.table("customerLevels").size());
        driver.step("back");

        ((EditText) rows.getChildAt(1).findViewById(R.id.level_name)).setText("Silver");
        // With both names filled in, the save asks for confirmation, and its positive button is
        // pressed on the latest shown dialog.
        driver.step("click top_right_text");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.step("wait");

        // Both rows reach the server, with the first typed name first.
        assertEquals(2, server.table("customerLevels").size());
        assertEquals("Gold", server.table("customerLevels").get(0).getAsJsonObject().get("text").getAsString());
        assertTrue(driver.lastTexts.contains(screen.getString(R.string.workcustomer_save_success)));
        // After saving, the screen still holds the two rows in the order they were typed.
        assertEquals(2, rows.getChildCount());
        assertEquals("Silver", ((EditText) rows.getChildAt(1).findViewById(R.id.level_name)).getText().toString());
    }

    @Test
    public void aDeletedLevelsNameCanBeGivenToANewLevel() throws Exception {
        server.table("customerLevels").add(JsonParser.parseString(
                "{\"id\":\"1\",\"code\":\"X\",\"text\":\"Gold\",\"orderNum\":0}"));
        server.table("customerLevels").add(JsonParser.parseString(
                "{\"id\":\"2\",\"code\":\"Y\",\"text\":\"Silver\",\"orderNum\":1}"));
        driver.step("open com.talnodex.work.ui.activity.WorkCustomerManageActivity");
        driver.step("row visits_option_list 0");
        WorkCustomerLevelActivity screen = (WorkCustomerLevelActivity) driver.top();
        LinearLayout rows = screen.findViewById(R.id.level_layout);
        assertEquals(2, rows.getChildCount());
        // With the two seeded levels left unchanged, the save is refused with the cannot-save
        // text.
        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.contains(screen.getString(R.string.workcustomer_cannot_save)));
        driver.step("back");

        // Deleting the first row removes the level named Gold from the server and leaves one level
        // there.
        rows.getChildAt(0).findViewById(R.id.img_del).performClick();
        driver.step("wait");
        assertTrue(driver.lastTexts.contains(screen.getString(R.string.workcustomer_delete_success)));
        driver.step("back");
        assertEquals(1, server.table("customerLevels").size());

        // The new row becomes the last child and is given the name of the deleted level.
        driver.step("click add_level_layout");
        ((EditText) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.level_name)).setText("Gold");
        driver.step("click top_right_text");
        // No repeated-name text may show, since the only other level left is named Silver.
        assertFalse(driver.lastTexts.contains(screen.getString(R.string.workcustomer_has_repeated_name)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.step("wait");

        assertEquals(2, server.table("customerLevels").size());
        // The new Gold level follows Silver, at index 1 in the server table.
        assertEquals("Gold", server.table("customerLevels").get(1).getAsJsonObject().get("text").getAsString());
    }
}
