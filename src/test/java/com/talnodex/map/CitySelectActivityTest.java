/*
 * Fills the area table with one province and three of its cities before each test, then drives
 * CitySelectActivity. The list shows the cities under their initials, a search keeps only matching
 * names, and clicking a city sets the result the calling screen receives.
 */
package com.talnodex.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;

import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.util.db.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cities of the area table are listed by initial, found by name, and the chosen one goes back. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        DatabaseHelper areas = DatabaseHelper.getInstance(SOSApplication.getAppContext(), SOSApplication.getInstance().areaTableNameString);
        // Hebei is a level-1 row with parent 0, and the three cities are level-2 rows under code
        // 11. Only the level-2 rows are expected in the list.
        area(areas, "11", "Hebei", "0", 1);
        area(areas, "1101", "Shijiazhuang", "11", 2);
        area(areas, "1102", "Tangshan", "11", 2);
        area(areas, "1103", "Baoding", "11", 2);
    }

    private static void area(DatabaseHelper db, String code, String name, String parent, int level) {
        ContentValues row = new ContentValues();
        row.put("code", code);
        row.put("name", name);
        row.put("parent_code", parent);
        row.put("levels", level);
        db.insert("m60_areas", null, row);
    }

    @Test
    public void aCityFoundByNameGoesBack() throws Exception {
        driver.step("open com.talnodex.map.CitySelectActivity");
        assertTrue(driver.lastTexts.contains("Shijiazhuang"));
        assertTrue(driver.lastTexts.contains("Baoding"));
        assertFalse(driver.lastTexts.contains("Hebei"));
        // T is the index letter expected for Tangshan's initial.
        assertTrue(driver.lastTexts.contains("T"));

        // "Xian" matches none of the rows, so the cities are expected to drop from the list.
        driver.step("type et_search Xian");
        assertFalse(driver.lastTexts.contains("Tangshan"));
        assertFalse(driver.lastTexts.contains("Baoding"));

        driver.step("type et_search Tang");
        assertFalse(driver.lastTexts.contains("Baoding"));
        // The page is kept before the click because the click finishes it, and its result is read
        // afterwards from its shadow.
        Activity page = driver.top();
        driver.step("click \"Tangshan\"");

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Tangshan", shadowOf(page).getResultIntent().getStringExtra("key_city"));
    }
}
