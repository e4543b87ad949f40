/*
 * Runs the price list screens against the stub server through the app driver. Each test opens a
 * screen or logs in, performs taps and text entry, and checks the texts the driver collected, the
 * top activity, toasts, or the server's tables. Customer levels and areas are written straight
 * into the app's SQLite databases where a test needs them. The customer levels are removed after
 * each test so they do not reach later tests in the same JVM.
 */
package com.talnodex.hqcrm.price.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.util.db.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/**
 * The price list jobs: the manager's lists and a list's products, renaming a list (an empty name
 * is refused), searching by name, copying a list into a new one, and choosing the customer types
 * (at least one) and areas a list applies to, a new list's rows following deletes and picks, and a
 * new list saved with its scope.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceListJobsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own driver and its own
     * collected texts.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so each test starts against a freshly started stub server.
        CrmServer.startForApp();
    }

    /**
     * Deletes every dictionary row under cust_levels after each test.
     * customTypeSelectNeedsOneTypeAndShowsTheChoice also calls it first, so that only its own two
     * levels are shown.
     */
    @org.junit.After
    public void dropLevels() {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("v30_md_ent_dictionary", "parentCode=?", new String[]{"cust_levels"});
    }

    @Test
    public void managerListsDetailShowsProductsAndEditRenames() throws Exception {
        driver.step("open com.talnodex.hqcrm.price.ui.PriceListMgrActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Standard prices 2026"));
        assertTrue(driver.lastTexts.contains("Dealer prices"));

        // Row 0 of the manager list opens search, as searchFindsListsByName shows, so row 1 is the
        // first price list.
        driver.step("row swipe_target 1");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Cordless drill"));
        assertTrue(driver.lastTexts.contains("85.50"));

        driver.step("click tv_top_right");
        // Typing with no text empties the name field, so confirm must refuse with the name-error
        // toast and stay on the form.
        driver.step("type et_name");
        driver.step("click tv_confirm");
        assertTrue(driver.top() instanceof PriceListNewOrEditActivity);
        assertEquals("price_list_name_error", ShadowToast.getTextOfLatestToast());

        // A valid name saves and returns to the details screen, which shows the new name.
        driver.step("type et_name Standard prices 2027");
        driver.step("click tv_confirm");
        assertTrue(driver.top() instanceof PriceListDetailsActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Standard prices 2027"));

        // Going back shows that the manager list also picks up the rename, and that the old name
        // is gone.
        driver.step("back");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Standard prices 2027"));
        assertFalse(driver.lastTexts.contains("Standard prices 2026"));
    }

    @Test
    public void searchFindsListsByName() throws Exception {
        driver.step("open com.talnodex.hqcrm.price.ui.PriceListMgrActivity");
        driver.step("row swipe_target 0");
        assertTrue(driver.top() instanceof PriceListSearchActivity);

        search("Dealer");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Dealer prices"));
        assertFalse(driver.lastTexts.contains("Standard prices 2026"));

        // Tapping the first search result opens that list's details, where its 280.00 price is
        // shown.
        driver.step("row search_result_list 0");
        assertTrue(driver.top() instanceof PriceListDetailsActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("280.00"));
    }

    @Test
    public void copyMakesANewListFromAnOldOne() throws Exception {
        driver.step("open com.talnodex.hqcrm.price.ui.PriceListMgrActivity");
        // The copy screen is started directly with the value 20, instead of through the manager
        // screen's menu.
        PriceListCopyActivity.startCopy(driver.top(), 20);
        driver.step("wait");
        // The copy screen is expected to show this product-count text for the list being copied.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("2个产品"));

        // ivSelected chooses the list to copy, and tv_top_right moves on to a new-list form
        // already filled with that list's products.
        driver.step("click ivSelected");
        driver.step("click tv_top_right");
        assertTrue(driver.top() instanceof PriceListNewOrEditActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Cordless drill"));

        driver.step("type et_name Standard prices north");
        driver.step("click tv_confirm");
        // Saving the copy returns to the manager list, which shows the new list next to the
        // original.
        assertTrue(driver.top() instanceof PriceListMgrActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Standard prices north"));
        assertTrue(driver.lastTexts.contains("Standard prices 2026"));
    }

    @Test
    public void customTypeSelectNeedsOneTypeAndShowsTheChoice() throws Exception {
        SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // only this test's levels: an earlier login's sync in this JVM keeps the server's levels too
        dropLevels();
        // Two levels with order 0 and 1 under cust_levels are what the type picker lists.
        db.execSQL("INSERT INTO v30_md_ent_dictionary (code, text, order_num, parentCode) VALUES ('L1', 'Key account', 0, 'cust_levels')");
        db.execSQL("INSERT INTO v30_md_ent_dictionary (code, text, order_num, parentCode) VALUES ('L2', 'Retail', 1, 'cust_levels')");

        driver.step("open com.talnodex.hqcrm.price.ui.PriceListNewOrEditActivity");
        driver.step("click tv_custom_type");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Key account"));
        assertTrue(driver.lastTexts.contains("Retail"));

        // Confirming with no type checked must show the toast and keep the picker open.
        driver.step("click tv_confirm");
        assertTrue(driver.top() instanceof CustomTypeSelectActivity);
        assertEquals("qingxuanzekehufenlei", ShadowToast.getTextOfLatestToast());

        checkRow(R.id.rv_custom_type, 2, R.id.ivSelect);
        driver.step("click tv_confirm");
        assertTrue(driver.top() instanceof PriceListNewOrEditActivity);
        assertEquals("Retail", ((TextView) driver.top().findViewById(R.id.tv_custom_type)).getText().toString());
    }

    @Test
    public void areaChooseShowsTheChosenArea() throws Exception {
        // Areas live in the separate areas.db database. OR REPLACE lets the rows be written even
        // when rows with the same key already exist from an earlier test or sync.
        SQLiteDatabase db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "areas.db").getWritableDatabase();
        db.execSQL("INSERT OR REPLACE INTO m60_areas (CODE, NAME, PARENT_CODE, LEVELS) VALUES ('11', 'Beijing', '0', 2)");
        db.execSQL("INSERT OR REPLACE INTO m60_areas (CODE, NAME, PARENT_CODE, LEVELS) VALUES ('31', 'Shanghai', '0', 2)");

        driver.step("open com.talnodex.hqcrm.price.ui.PriceListNewOrEditActivity");
        driver.step("click tv_custom_area");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Shanghai"));
        // nothing chosen yet: the confirm button is off
        assertFalse(driver.top().findViewById(R.id.btn_sift_confirm).isEnabled());

        checkRow(R.id.vertical_recyclerview, 1, R.id.cb_select);
        driver.step("click btn_sift_confirm");
        assertTrue(driver.top() instanceof PriceListNewOrEditActivity);
        assertEquals("Beijing", ((TextView) driver.top().findViewById(R.id.tv_custom_area)).getText().toString());
    }

    /** The login sync fills the area table; a province's city is chosen for a new list. */
    @Test
    public void aNewListTakesACityOfTheSyncedAreas() throws Exception {
        // Logs in, opens the price lists from the menu entry, adds a new list and opens its area
        // picker, whose provinces come from the login sync.
        for (String step : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234",
                "click bt_login", "click \"jiagebiao\"", "click iv_top_right", "click \"price_list_add\"",
                "click tv_custom_area"}) {
            driver.step(step);
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Hebei"));
        // Tapping a province lists its cities, such as Ningbo, and tapping Hangzhou then chooses
        // that city.
        driver.step("click \"Zhejiang\"");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Ningbo"));
        driver.step("click \"Hangzhou\"");
        driver.step("click btn_sift_confirm");
        assertEquals("Hangzhou", ((TextView) driver.top().findViewById(R.id.tv_custom_area)).getText().toString());
    }

    /** Every city of a province, checked on the province's level, stays the list's areas. */
    @Test
    public void aNewListKeepsEveryCityOfAProvince() throws Exception {
        for (String step : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234",
                "click bt_login", "click \"jiagebiao\"", "click iv_top_right", "click \"price_list_add\"",
                "click tv_custom_area", "click \"Zhejiang\"", "click \"Hangzhou\"", "click \"Ningbo\"",
                "click btn_sift_confirm"}) {
            driver.step(step);
        }
        // Both cities chosen under the province are kept, joined by a comma with no space, in the
        // order they were tapped.
        assertEquals("Hangzhou,Ningbo", ((TextView) driver.top().findViewById(R.id.tv_custom_area)).getText().toString());
    }

    /** A new list's deleted row leaves the form; a category picked at once adds each of its products. */
    @Test
    public void aNewListDropsADeletedRowAndTakesAWholeCategory() throws Exception {
        // Adds products through the category picker, confirms, and then deletes the form's row 1,
        // which must remove Tool case.
        for (String step : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234",
                "click bt_login", "click \"jiagebiao\"", "click iv_top_right", "click \"price_list_add\"",
                "click tv_add_product", "row child_type_recyclerView 1", "row child_type_recyclerView 1",
                "row child_type_recyclerView 2", "click btn_sift_confirm", "click iv_delete 1"}) {
            driver.step(step);
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Cordless drill"));
        assertFalse(driver.lastTexts.contains("Tool case"));

        // the category's "select all" row
        for (String step : new String[]{"click tv_add_product", "row child_type_recyclerView 1",
                "row child_type_recyclerView 0", "click btn_sift_confirm"}) {
            driver.step(step);
        }
        // Cordless drill appears twice: once from the first pick and once from the category's
        // select-all row.
        assertEquals(driver.lastTexts.toString(), 2, java.util.Collections.frequency(driver.lastTexts, "Cordless drill"));
        // Acting on position 4 of the form's list is expected to bring the category's Tool case
        // into the collected texts.
        driver.step("row rv_price_list 4");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Tool case"));
    }

    /** A new list is saved only with its scope, chosen from its scope row. */
    @Test
    public void aNewListIsSavedWithItsScope() throws Exception {
        // The steps come from a script file, which the test expects to end back on the manager
        // list with the list it saved.
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-price-list-new.txt"))) {
            driver.step(line);
        }
        assertTrue(driver.top() instanceof PriceListMgrActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Spring prices"));
        com.google.gson.JsonArray lists = CrmServer.get().table("priceLists");
        // The list added last on the server must carry a scope naming Sales.
        assertTrue(lists.get(lists.size() - 1).getAsJsonObject().get("scopeList").toString().contains("Sales"));
    }

    /**
     * Clicks a check view inside a list row directly. findViewHolderForAdapterPosition is null for
     * a row that is not laid out, so the index must be on screen.
     */
    private void checkRow(int listId, int index, int checkId) throws Exception {
        RecyclerView list = (RecyclerView) driver.top().findViewById(listId);
        list.findViewHolderForAdapterPosition(index).itemView.findViewById(checkId).performClick();
        driver.step("wait");
    }

    /**
     * Sets the keyword and fires the keyboard's search action on the field, then waits for the
     * results.
     */
    private void search(String keyword) throws Exception {
        TextView edit = (TextView) driver.top().findViewById(R.id.search_edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.step("wait");
    }
}
