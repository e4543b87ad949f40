/*
 * Drives PublicSeaSettingActivity and EditPublicSeaActivity against the stub server's cluePools
 * table, each test signing in through signedIn. One test renames the second pool and sets its
 * limit, checking the stored name, manager codes and department codes and the read-back; another
 * deselects the manager and expects a refusal with the stored manager unchanged. With
 * publicSeaSetting_type=int:2, a new pool is created without a limit and stored with -1, the
 * manager picker is walked into another department and back, and the department picker shows no
 * people. Tests that need colleagues call EmployeeManager's refresh first.
 */
package com.talnodex.hqcrm.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The public pools are listed; the administrator opens a pool, which is refused without a name,
 * renamed and given a customer number limit; both are read back when it is opened again. A new
 * lead pool whose limit is left as it starts is saved with none. The manager picker opens a
 * department to pick a manager of another department and goes back up; the department picker lists
 * departments alone. */
@RunWith(RobolectricTestRunner.class)
public class EditPublicSeaActivityTest {

    @Test
    public void poolIsRenamedAndAnEmptyNameRefused() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = signedIn();
        // The organization task of the login sync keeps the colleagues on the phone.
        assertTrue(EmployeeManager.getInstance().refresh());
        driver.step("open com.talnodex.hqcrm.settings.ui.PublicSeaSettingActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("East pool") && driver.lastTexts.contains("West pool"));

        driver.step("click \"West pool\"");
        assertEquals(EditPublicSeaActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));

        // A type step with no text empties the name, so the next save meets an empty name and is
        // refused.
        driver.step("type et_customer_name");
        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("qingtianxiexiansuochimingcheng"));
        // back dismisses the refusal, leaving the same edit screen to be changed again.
        driver.step("back");

        driver.step("type et_customer_name South pool");
        driver.step("click shuliangxianzhi_rl");
        driver.step("click num_limit");
        driver.step("type num_value 25");
        // The first save closes the number screen with 25, the second saves the pool.
        driver.step("click top_right_text");
        driver.step("click top_right_text");
        driver.step("wait");
        // Index 1 holds the pool opened as West pool, so the edit replaced its name rather than
        // adding a row.
        JsonObject pool = server.table("cluePools").get(1).getAsJsonObject();
        assertEquals("South pool", pool.get("name").getAsString());
        // Managers and departments were not touched here, so they keep their stored values e2 and
        // d1, d2.
        assertEquals("e2", pool.get("managerCodes").getAsString());
        assertEquals("[\"d1\",\"d2\"]", pool.get("deptCodeArr").toString());

        driver.step("open com.talnodex.hqcrm.settings.ui.PublicSeaSettingActivity");
        driver.step("click \"South pool\"");
        assertEquals(EditPublicSeaActivity.class, driver.top().getClass());
        // Reopening from the list must show the new name and the limit 25 read back from the
        // server.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("South pool") && driver.lastTexts.contains("25"));
    }

    @Test
    public void aPoolWhoseManagersAreAllDeselectedIsRefused() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = signedIn();
        assertTrue(EmployeeManager.getInstance().refresh());
        driver.step("open com.talnodex.hqcrm.settings.ui.PublicSeaSettingActivity");
        driver.step("click \"West pool\"");
        driver.step("click guanliyuan_rl");
        driver.step("click \"Sales\"");
        // Clicking Han Meimei inside the Sales department deselects her, leaving no manager
        // picked.
        driver.step("click \"Han Meimei\"");
        driver.step("click btn_confirm");
        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("qingxuanzeguanliyuan"));
        // The refused save leaves the stored manager code unchanged.
        assertEquals("e2", server.table("cluePools").get(1).getAsJsonObject().get("managerCodes").getAsString());
    }

    @Test
    public void aNewLeadPoolLeftWithoutALimitIsSavedWithNone() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = signedIn();
        // The int: prefix passes the extra as an integer; with type 2 the list holds lead pools
        // and top_right_text starts a new one.
        driver.step("open com.talnodex.hqcrm.settings.ui.PublicSeaSettingActivity publicSeaSetting_type=int:2");
        driver.step("click top_right_text");
        driver.step("type et_customer_name North pool");
        driver.step("click shiyongbumen_rl");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");
        driver.step("click guanliyuan_rl");
        driver.step("row rv_vertical 2");
        driver.step("click btn_confirm");
        driver.step("click top_right_text");
        driver.step("wait");
        // Index 2 means the new pool was appended after the two pools already stored.
        JsonObject pool = server.table("cluePools").get(2).getAsJsonObject();
        assertEquals("North pool", pool.get("name").getAsString());
        // A limit left as it starts is stored as -1.
        assertEquals(-1, pool.get("customerNumber").getAsInt());

        driver.step("click \"North pool\"");
        // The saved pool is opened from the list by name and must show the buxian label for its -1
        // limit.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("buxian"));
    }

    @Test
    public void aManagerOfAnotherDepartmentIsPickedInHerDepartment() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = signedIn();
        driver.step("open com.talnodex.hqcrm.settings.ui.PublicSeaSettingActivity publicSeaSetting_type=int:2");
        driver.step("click top_right_text");
        driver.step("click guanliyuan_rl");
        driver.step("click \"Support\"");
        // Entering Support shows its people and not the people of the level above, such as Zhao
        // Qiang.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Wang Fang") && !driver.lastTexts.contains("Zhao Qiang"));
        driver.step("click \"Wang Fang\"");
        driver.step("back");
        // Going back keeps the pick: the upper level's people show again and the confirm button
        // counts one chosen.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Zhao Qiang") && driver.lastTexts.contains("queding(1)"));
        driver.step("click btn_confirm");
        assertEquals(EditPublicSeaActivity.class, driver.top().getClass());
        // The manager chosen in another department is shown on the edit screen after confirming.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Wang Fang"));
    }

    @Test
    public void theDepartmentPickerListsDepartmentsAlone() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = signedIn();
        driver.step("open com.talnodex.hqcrm.settings.ui.PublicSeaSettingActivity publicSeaSetting_type=int:2");
        driver.step("click top_right_text");
        driver.step("click shiyongbumen_rl");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Sales") && driver.lastTexts.contains("Support"));
        // A person's name missing from the picker shows it lists departments only.
        assertTrue(driver.lastTexts.toString(), !driver.lastTexts.contains("Zhao Qiang"));
    }

    /** A driver that has signed in as the start command's example does. */
    private static AppDriver signedIn() throws Exception {
        AppDriver driver = new AppDriver();
        // Every line of the login script is one driver step; the returned driver stands on
        // whatever screen the script ends on.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        return driver;
    }
}
