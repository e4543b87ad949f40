/*
 * Fills the m60_areas table with two level 1 areas and two level 2 areas under Hebei. It opens
 * AddressChooseActivity at root code "0" with no codes preselected and drives it by clicking
 * names, ticking row check boxes and typing in et_search. Each search idles the main looper for
 * 600 ms, so tasks posted that far ahead run before the texts are read. Once tv_confirm is
 * clicked, the chosen areas are read back from DataStore under "address_choose_result", alongside
 * RESULT_OK.
 */
package com.talnodex.customer.page.address_choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.DataStore;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.util.db.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Choosing customer addresses from the area tree, by walking it and by searching it; a name dropped from the chosen bar. */
@RunWith(RobolectricTestRunner.class)
public class AddressChooseActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() {
        DatabaseHelper areas = DatabaseHelper.getInstance(SOSApplication.getAppContext(), SOSApplication.getInstance().areaTableNameString);
        // Hebei and Shanxi sit under "0", the root the screen opens with; Shijiazhuang and
        // Tangshan sit under "11" and appear after Hebei is clicked.
        area(areas, "11", "Hebei", "0", 1);
        area(areas, "1101", "Shijiazhuang", "11", 2);
        area(areas, "1102", "Tangshan", "11", 2);
        area(areas, "12", "Shanxi", "0", 1);
    }

    private static void area(DatabaseHelper db, String code, String name, String parent, int level) {
        ContentValues row = new ContentValues();
        row.put("code", code);
        row.put("name", name);
        row.put("parent_code", parent);
        row.put("levels", level);
        db.insert("m60_areas", null, row);
    }

    /** The check box in the same row as the text. */
    private void check(String name) throws Exception {
        // Climbs from the name's text view to the first ancestor holding either iv_checkbox or
        // iv_check.
        View row = findText(driver.top().getWindow().getDecorView(), name);
        while (row.findViewById(R.id.iv_checkbox) == null && row.findViewById(R.id.iv_check) == null) {
            row = (View) row.getParent();
        }
        // A row with iv_checkbox is ticked through it; otherwise the click goes to the row's
        // rl_root. The "wait" step then refreshes lastTexts.
        View box = row.findViewById(R.id.iv_checkbox) != null ? row.findViewById(R.id.iv_checkbox) : row.findViewById(R.id.rl_root);
        box.performClick();
        driver.step("wait");
    }

    private static View findText(View v, String text) {
        // Matches only a shown TextView with exactly that text, searching children depth first;
        // null means no match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressChooseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Root code "0" is the parent_code of the level 1 rows, so the first level lists Hebei and
        // Shanxi. The empty selected_codes list starts the screen with nothing ticked.
        intent.putExtra("root_code", "0");
        intent.putStringArrayListExtra("selected_codes", new ArrayList<String>());
        RuntimeEnvironment.getApplication().startActivity(intent);
        driver.step("wait");
    }

    @Test
    public void choosesACityInTheTreeAndOneFoundBySearch() throws Exception {
        open();
        assertTrue(driver.lastTexts.contains("Hebei"));
        assertTrue(driver.lastTexts.contains("Shanxi"));
        // Confirm starts disabled; the assert after the Tangshan tick shows that a tick enables
        // it.
        assertFalse(driver.top().findViewById(R.id.tv_confirm).isEnabled());

        driver.step("click \"Hebei\"");
        assertTrue(driver.lastTexts.contains("Tangshan"));
        // the chosen level's crumb stands on screen, on the right of the top level's
        View decor = driver.top().getWindow().getDecorView(), crumb = findText(decor, "Hebei");
        int[] top = new int[2], at = new int[2];
        findText(decor, "全国").getLocationOnScreen(top);
        crumb.getLocationOnScreen(at);
        // The crumb must share the top crumb's y, lie to its right and end within the window. For
        // example, top at x=20 and crumb at x=120 with width 80 in a 720-wide window passes, while
        // a crumb at x=680 would overflow.
        assertTrue(at[1] == top[1] && at[0] > top[0] && at[0] + crumb.getWidth() <= decor.getWidth());
        check("Tangshan");
        assertTrue(driver.top().findViewById(R.id.tv_confirm).isEnabled());

        driver.step("type et_search Shan");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The "wait" after the 600 ms idle reads the texts once the search for "Shan" has run, so
        // Shanxi can be found and ticked.
        driver.step("wait");
        assertTrue(driver.lastTexts.contains("Shanxi"));
        check("Shanxi");

        Activity screen = driver.top();
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The DataStore value is cast to a list of Address2. Its two entries show that both
        // Tangshan from the tree and Shanxi from the search were kept.
        List<Address2> chosen = (List<Address2>) DataStore.getInstance().get("address_choose_result");
        assertEquals(2, chosen.size());
    }

    /** A search made while the result list shows brings up the loading dialog until its matches come. */
    @Test
    public void aSearchShowsTheLoadingDialogUntilItsMatchesCome() throws Exception {
        open();
        driver.step("type et_search Shan");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        driver.step("wait");
        // The dialog count is taken after the first search, so only dialogs shown during the
        // second search raise it.
        int shown = ShadowDialog.getShownDialogs().size();
        driver.step("type et_search Tang");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        driver.step("wait");
        // A higher count and a latest dialog no longer showing mean that the loading dialog
        // appeared and was dismissed before the matches for "Tang" were read.
        assertTrue(ShadowDialog.getShownDialogs().size() > shown);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(driver.lastTexts.contains("Tangshan"));
    }

    /** docs/steps-customer-area-drop.txt: a name dropped from the chosen bar is unticked, so a tap on its box ticks it again. */
    @Test
    public void aNameDroppedFromTheChosenBarIsUnticked() throws Exception {
        open();
        driver.step("click \"Hebei\"");
        check("Shijiazhuang");
        check("Tangshan");
        // dropped from the chosen bar
        findText(driver.top().findViewById(R.id.fl_select_result_fragment_container), "Tangshan").performClick();
        driver.step("wait");
        // The label text with 1 after dropping one of two shows that the chosen bar lost Tangshan.
        assertTrue(driver.lastTexts.contains("queding__d_ 1"));
        check("Tangshan");
        // Reaching 2 again shows the drop also unticked Tangshan in the tree; had it stayed
        // ticked, this check would have unticked it and left 1.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("queding__d_ 2"));
    }
}
