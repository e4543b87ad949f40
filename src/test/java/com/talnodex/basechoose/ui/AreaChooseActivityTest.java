/*
 * Seeds the area table with two provinces and two cities of one of them, then opens the area
 * picker. Confirm stays disabled while nothing is chosen. Tapping a province lists its cities, and
 * chosen cities appear both in the tree and in the chosen strip. Confirming finishes with result
 * code 1 and leaves both city codes in the picker's static cache.
 */
package com.talnodex.basechoose.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;

import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.util.db.DatabaseHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The area tree from the area database: walk into a province, choose cities (both shown in the chosen strip), confirm. */
@RunWith(RobolectricTestRunner.class)
public class AreaChooseActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        // Opened on the table name the application holds for areas, so the rows land where the
        // picker reads them.
        DatabaseHelper areas = DatabaseHelper.getInstance(SOSApplication.getAppContext(), SOSApplication.getInstance().areaTableNameString);
        area(areas, "11", "Hebei", "0", 1);
        area(areas, "1101", "Shijiazhuang", "11", 2);
        area(areas, "1102", "Tangshan", "11", 2);
        area(areas, "12", "Shanxi", "0", 1);
        // Both are static calls, so the key and the cache outlive one activity; they are reset
        // here before the screen opens so the test starts from no cached choice.
        AreaChooseActivity.setCurrentKey("customerFilter");
        AreaChooseActivity.clearCache();
    }

    /**
     * Writes one area row. In this seed, parent "0" with level 1 marks a province, and cities have
     * level 2 and the province code as parent, e.g. 1101 under 11.
     */
    private static void area(DatabaseHelper db, String code, String name, String parent, int level) {
        ContentValues row = new ContentValues();
        row.put("code", code);
        row.put("name", name);
        row.put("parent_code", parent);
        row.put("levels", level);
        db.insert("m60_areas", null, row);
    }

    @Test
    public void choosingTwoCitiesOfAProvinceConfirmsThemAndNothingChosenCannotConfirm() throws Exception {
        driver.step("open com.talnodex.basechoose.ui.AreaChooseActivity");
        assertTrue(driver.lastTexts.contains("Hebei"));
        assertTrue(driver.lastTexts.contains("Shanxi"));
        assertFalse(driver.top().findViewById(R.id.btn_sift_confirm).isEnabled());

        driver.step("click \"Hebei\"");
        assertTrue(driver.lastTexts.contains("Shijiazhuang"));
        assertTrue(driver.lastTexts.contains("Tangshan"));

        driver.step("click \"Shijiazhuang\"");
        driver.step("click \"Tangshan\"");
        assertTrue(driver.top().findViewById(R.id.btn_sift_confirm).isEnabled());
        // the chosen strip shows both beside the tree's rows
        assertEquals(2, Collections.frequency(driver.lastTexts, "Shijiazhuang"));
        assertEquals(2, Collections.frequency(driver.lastTexts, "Tangshan"));

        AreaChooseActivity screen = (AreaChooseActivity) driver.top();
        screen.findViewById(R.id.btn_sift_confirm).performClick();
        assertTrue(screen.isFinishing());
        // 1 equals Activity.RESULT_FIRST_USER; RESULT_OK would be -1.
        assertEquals(1, shadowOf(screen).getResultCode());
        List<MenuItem> chosen = AreaChooseActivity.getCachedItems();
        assertEquals(2, chosen.size());
        // 1101 then 1102 matches both the tap order and the code order, so this check does not
        // tell those two orders apart.
        assertEquals("1101", chosen.get(0).getCode());
        assertEquals("1102", chosen.get(1).getCode());
    }
}
