/*
 * Opens ColumnSettingActivity as a system administrator, with a JSON array of column settings in
 * the columnArr extra. It reads back the columnList list that the result intent holds after
 * onBackPressed. COLUMNS has four entries; the one with the unrecognized key is left out, so three
 * columns remain: name, customer and remind, in that order. Tests click row checkboxes reached
 * through the RecyclerView's view holders, and one test binds a holder to another position.
 */
package com.talnodex.visit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.visit.entity.VisitColumn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.CrmServer;

/** The visit form's columns: which show by default and which are required; required implies shown. */
@RunWith(RobolectricTestRunner.class)
public class ColumnSettingActivityTest {

    /**
     * Each element is an object with one column key and 0/1 flags. customer is hidden and not
     * required, and remind is shown but not required; the "unknown" entry has no matching column.
     */
    private static final String COLUMNS = "[{\"name\":{\"isDefault\":1,\"isShow\":1,\"defaultNotnull\":1}},"
            + "{\"customer\":{\"isShow\":0,\"isNotnull\":0,\"defaultNotnullShow\":1}},"
            + "{\"unknown\":{\"isShow\":1}},"
            + "{\"remind\":{\"isShow\":1,\"isNotnull\":0,\"defaultNotnullShow\":0}}]";

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        UserInfo.getUserInfo().setIsSysAdmin("1");
    }

    private Activity open(String columns) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnSettingActivity.class);
        // NEW_TASK is needed because the activity is started from the application context; the
        // wait lets it come to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("columnArr", columns);
        RuntimeEnvironment.getApplication().startActivity(intent);
        driver.step("wait");
        return driver.top();
    }

    private CheckBox box(Activity screen, int row, int id) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the row index
        // must be one currently on screen.
        return (CheckBox) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void requiringAColumnShowsItAndTheChoiceGoesBack() throws Exception {
        Activity screen = open(COLUMNS);
        assertTrue(driver.lastTexts.contains("richengmingcheng"));
        assertTrue(driver.lastTexts.contains("kehu"));
        assertTrue(driver.lastTexts.contains("tixing"));

        // Row 1 is customer, whose isShow 0 leaves the shown box unchecked.
        CheckBox shown = box(screen, 1, R.id.default_cb);
        assertFalse(shown.isChecked());
        // Ticking required also ticks shown, because a required column has to be visible.
        box(screen, 1, R.id.request_cb).performClick();
        assertTrue(shown.isChecked());

        screen.onBackPressed();
        List<VisitColumn> result = (List<VisitColumn>) shadowOf(screen).getResultIntent().getSerializableExtra("columnList");
        // Three columns come back: the unrecognized entry is not among them.
        assertEquals(3, result.size());
        assertEquals("customer", result.get(1).getColumnKey());
        assertTrue(result.get(1).isShow());
        assertTrue(result.get(1).isNotnull());
        // remind was left alone, so it is still not required.
        assertFalse(result.get(2).isNotnull());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aBrokenListKeepsTheColumnsReadBeforeTheFault() throws Exception {
        // The second element is a number, not an object; reading stops there, and the place column
        // read before it is still returned.
        Activity screen = open("[{\"place\":{\"isShow\":1}}, 5]");
        screen.onBackPressed();
        List<VisitColumn> result = (List<VisitColumn>) shadowOf(screen).getResultIntent().getSerializableExtra("columnList");
        assertEquals(1, result.size());
        assertEquals("place", result.get(0).getColumnKey());
    }

    /** A row drawn again for another column leaves the column it showed before as it was. */
    @SuppressWarnings("unchecked")
    @Test
    public void aRowDrawnForAnotherColumnKeepsTheFormerColumn() throws Exception {
        Activity screen = open(COLUMNS);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // the customer's row, not shown, is reused for the reminder, which is shown
        list.getAdapter().onBindViewHolder(list.findViewHolderForAdapterPosition(1), 2);

        screen.onBackPressed();
        List<VisitColumn> result = (List<VisitColumn>) shadowOf(screen).getResultIntent().getSerializableExtra("columnList");
        assertEquals("customer", result.get(1).getColumnKey());
        assertFalse(result.get(1).isShow());
        assertTrue(result.get(2).isShow());
    }
}
