/*
 * Logs in through LoginFixture or through typed AppDriver steps, opens the filter on the list tab,
 * makes choices and, after each confirm click, reads the texts to see which seeded customers
 * remain. Some tests change server tables, the device's area database or shared preferences before
 * logging in. tearDown resets the state the tests share: the RxJava error handler, two area rows,
 * the AddressDataManager singleton and the stored address history, so one test's choices do not
 * carry into the next. customers() cuts the first list's names out of the flat text list, and
 * findText locates a shown view by its text for positions and clicks.
 */
package com.talnodex.customer.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.application.SOSApplication;
import com.talnodex.commonfilters.entity.AddressFilterWrap;
import com.talnodex.customer.page.address_choose.AddressDataManager;
import com.talnodex.data.DataStore;
import com.talnodex.driver.AppDriver;
import com.talnodex.driver.LoginFixture;
import com.talnodex.mgm.R;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.util.db.DatabaseHelper;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** After login the customer tab's filter offers the enterprise's customer levels, asked from the
 * server, in rows of three, and the customers' areas, and narrows the list to the level, area or
 * other group chosen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListFilterTest {

    @After
    public void tearDown() {
        // Passing null restores RxJava's default handling of undeliverable errors, in case a run
        // set its own handler.
        RxJavaPlugins.setErrorHandler(null);
        // Deletes only codes 11 and 1101, the rows aChosenAddressNarrowsTheList inserts, so any
        // other area rows stay.
        DatabaseHelper.getInstance(SOSApplication.getAppContext(), SOSApplication.getInstance().areaTableNameString)
                .delete("m60_areas", "code in (?, ?)", new String[]{"11", "1101"});
        // Clearing the static instance means the next test does not get the AddressDataManager
        // this one built.
        ReflectionHelpers.setStaticField(AddressDataManager.class, "instance", null);
        // Removes the choice stored under AddressFilterWrap.HiSTORY_KEY_ADDRESS, so the next
        // filter opens without it.
        DataStore.getInstance().remove(AddressFilterWrap.HiSTORY_KEY_ADDRESS);
    }

    @Test
    public void aChosenLevelNarrowsTheList() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        driver.step("click \"kehu\"");
        driver.step("click \"Filter\"");
        // Gold being listed shows the levels have loaded before Silver is clicked.
        assertTrue(driver.lastTexts.contains("Gold"));
        driver.step("click \"Silver\"");
        driver.step("click \"queding\"");

        // With Silver confirmed, Blue River Foods stays and Acme Tools goes; the second check
        // proves the level was applied to the list, not just shown.
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        assertFalse(driver.lastTexts.contains("Acme Tools"));
    }

    /** The level tags stand three to a row: the fourth, no level, on the row under Gold. */
    @Test
    public void theLevelTagsStandOneRowUnderAnother() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        driver.step("click \"kehu\"");
        driver.step("click \"Filter\"");
        // findText returns only a shown TextView, so a hidden view with the same label cannot
        // supply the position.
        View gold = findText(driver.top().getWindow().getDecorView(), "Gold");
        int[] goldAt = new int[2];
        int[] noneAt = new int[2];
        gold.getLocationOnScreen(goldAt);
        findText(driver.top().getWindow().getDecorView(), "未分类").getLocationOnScreen(noneAt);
        // The no-level tag's top must be at or below Gold's bottom edge. For example, Gold at
        // y=400 with height 60 requires y≥460, which a tag on Gold's row (y=400) fails.
        assertTrue(noneAt[1] >= goldAt[1] + gold.getHeight());
    }

    /** The filter's address entry opens the area tree; the area chosen there narrows the list. */
    @Test
    public void aChosenAddressNarrowsTheList() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // Index 1 of the customers table is taken as Blue River Foods, as the assertions below
        // need. Giving it Hebei and Shijiazhuang makes it the only customer in the area chosen
        // later.
        JsonObject blueRiver = server.table("customers").get(1).getAsJsonObject();
        blueRiver.addProperty("province", "Hebei");
        blueRiver.addProperty("city", "Shijiazhuang");
        // The singleton is reset before the areas are inserted and before the login builds a new
        // one, so the tree is not served by an instance from an earlier test.
        ReflectionHelpers.setStaticField(AddressDataManager.class, "instance", null);
        DatabaseHelper areas = DatabaseHelper.getInstance(SOSApplication.getAppContext(), SOSApplication.getInstance().areaTableNameString);
        // Hebei is a level 1 area under root "0" and Shijiazhuang a level 2 area under "11", so
        // clicking Hebei in the tree lists Shijiazhuang.
        area(areas, "11", "Hebei", "0", 1);
        area(areas, "1101", "Shijiazhuang", "11", 2);
        AppDriver driver = new AppDriver();
        for (String step : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234",
                "click bt_login", "click \"kehu\"", "click \"Filter\"", "click rl_selector", "click \"Hebei\""}) {
            driver.step(step);
        }
        View row = findText(driver.top().getWindow().getDecorView(), "Shijiazhuang");
        // Climbs from the text view through its parents until one holds the row's iv_checkbox. The
        // loop assumes such an ancestor exists within the view tree.
        while (row.findViewById(R.id.iv_checkbox) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_checkbox).performClick();
        // tv_confirm closes the area tree with the tick kept, and the filter's confirm then
        // applies it to the list.
        driver.step("click tv_confirm");
        driver.step("click \"queding\"");

        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        assertFalse(driver.lastTexts.contains("Acme Tools"));
    }

    /** docs/steps-customer-filter-groups.txt: no level, no located address, created today, with
     * and without contacts, each confirmed choice narrowing the list. */
    @Test
    public void theFilterGroupsNarrowTheList() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // Each confirm's texts are copied into a new list, so later steps cannot change a snapshot
        // already taken.
        List<List<String>> lists = new ArrayList<>();
        // The path is relative to the working directory, so the test must run where docs/ sits.
        for (String line : Files.readAllLines(Paths.get("docs/steps-customer-filter-groups.txt"))) {
            driver.step(line);
            if (line.equals("click \"queding\"")) {
                lists.add(new ArrayList<>(driver.lastTexts));
            }
        }
        // The snapshots follow the confirms in file order, so index 0 is the list after the step
        // file's first confirmed choice.
        assertEquals("[Aardvark Supplies]", customers(lists.get(0)));
        assertEquals("[Aardvark Supplies, Acme Tools]", customers(lists.get(1)));
        assertEquals("[Aardvark Supplies]", customers(lists.get(2)));
        assertEquals("[Aardvark Supplies, Cedar Hotels]", customers(lists.get(3)));
        assertEquals("[Acme Tools, Blue River Foods]", customers(lists.get(4)));
    }

    /** An enterprise whose users hold no customer function sees the all-customers tab, whose
     * follower and department groups narrow the list: followed from Support, followed by no one,
     * then of the department Sales. */
    @Test
    public void theDepartmentAndFollowerGroupsNarrowTheList() throws Exception {
        CrmServer server = CrmServer.startForApp();
        JsonArray functions = server.table("functionAuthorities");
        // Walks backwards so that removing index i does not shift the indexes still to visit. With
        // F_CUSTOMER at 2 and 3, removing 3 and then 2 drops both, where a forward walk would skip
        // the second.
        for (int i = functions.size() - 1; i >= 0; i--) {
            if ("F_CUSTOMER".equals(functions.get(i).getAsJsonObject().get("code").getAsString())) {
                functions.remove(i);
            }
        }
        AppDriver driver = new AppDriver();
        List<String> lists = new ArrayList<>();
        for (String step : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234",
                "click bt_login", "click \"kehu\"", "click \"Filter\"", "click rl_selector 1", "click \"Support\"",
                "click btn_confirm", "click \"queding\"", "click \"Filtered\"", "click iv_check_box 1", "click \"queding\"",
                "click \"Filtered\"", "click iv_check_box 1", "click rl_selector 0", "click \"Sales\"", "click btn_confirm",
                "click \"queding\""}) {
            driver.step(step);
            if (step.equals("click \"queding\"")) {
                // Only the names are kept, one bracketed list per confirm, so the joined result
                // can be compared as a single string.
                lists.add(customers(driver.lastTexts));
            }
        }
        // The empty middle list means that after the second confirm none of the four seeded
        // customers stayed in the list.
        assertEquals("[[Cedar Hotels], [], [Acme Tools, Blue River Foods]]", lists.toString());
    }

    /** Another user logged in after a log out gets the custom fields saved on the device for that
     * user (Han Meimei), not those of the user before. */
    @Test
    public void theNextUserGetsTheirOwnCustomFields() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        // The custom field Industry is written into the preferences file named for demo and e2
        // only. commit() writes synchronously, so the value is stored before the filter opens.
        SOSApplication.getAppContext().getSharedPreferences("customer_setting_demo__e2", Context.MODE_PRIVATE).edit()
                .putString("customer_filter_data_custom_options", "[{\"code\":\"f1\",\"desc\":\"Industry\",\"type\":\"3\",\"selections\":[{\"code\":\"s1\",\"desc\":\"Retail\"}]}]").commit();
        driver.step("click \"kehu\"");
        driver.step("click \"Filter\"");
        assertFalse(driver.lastTexts.contains("Industry"));
        // After the log out, the "wait" step lets the screen settle before the second login is
        // typed.
        SessionHelper.logOut(SOSApplication.getAppContext(), null);
        for (String step : new String[]{"wait", "type et_phone_number 13800000002", "type et_password pass5678",
                "click bt_login", "click \"kehu\"", "click \"Filter\""}) {
            driver.step(step);
        }
        // The texts serve as the failure message, so a failing run shows what the filter did list.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Industry"));
    }

    /** The customers' names of the first customer list among the texts (a tab's list ends at the
     * next tab's sort label, "Name", or at the tab bar). */
    private static String customers(List<String> texts) {
        List<String> names = new ArrayList<>();
        // Starts after the first "Name" label; without one, indexOf gives -1 and the sublist
        // starts at 0. For example, [Name, Acme Tools, 138…, Name, Cedar Hotels] yields [Acme
        // Tools].
        for (String text : texts.subList(texts.indexOf("Name") + 1, texts.size())) {
            if (text.equals("Name") || text.equals("shouye")) {
                break;
            } else if (text.matches("Aardvark Supplies|Acme Tools|Blue River Foods|Cedar Hotels")) {
                names.add(text);
            }
        }
        return names.toString();
    }

    /**
     * Inserts one area row: parent_code links it to its parent's code, and levels is its depth in
     * the tree.
     */
    private static void area(DatabaseHelper db, String code, String name, String parent, int level) {
        ContentValues row = new ContentValues();
        row.put("code", code);
        row.put("name", name);
        row.put("parent_code", parent);
        row.put("levels", level);
        db.insert("m60_areas", null, row);
    }

    private static View findText(View v, String text) {
        // A match must be a TextView with exactly that text that is shown, so hidden views with
        // the same text are skipped.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        // Searches depth first in child order. The first shown match wins, and null means the tree
        // has none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
