/*
 * Builds CommonFilterActivity with Robolectric from an intent that carries a FilterState of two
 * date filters, clicks a period radio and the confirm button, and reads the result code and result
 * map. The expected range comes from the activity's own static periodRange for the current time.
 * The second test replays a steps file through AppDriver against the stub CRM server. The helpers
 * at the end find radio buttons by their text in the live view tree.
 */
package com.talnodex.commonfilters.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.talnodex.commonfilters.entity.DateFilterData;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.CrmServer;

/**
 * The filter screen shows each date filter as a choice of periods and hands back the chosen
 * period's first and last millisecond per filter; a filter with nothing chosen is left out. A
 * chosen area stands on its row when the filter opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonFilterActivityTest {

    @Test
    public void theChosenPeriodsGoBackAsTimeRanges() {
        // Index 0 with checkedIndex 0 starts with the first period chosen; index 1 with -1 starts
        // with none, which is why key 1 must be missing from the result.
        DateFilterData signed = filter(0, "Signed", 0);
        DateFilterData created = filter(1, "Created", -1);
        FilterState state = new FilterState();
        List<FilterData> data = new ArrayList<FilterData>();
        data.add(signed);
        data.add(created);
        state.setData(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFilterActivity.class);
        intent.putExtra("entity", state);
        // setup() takes the activity through create, start and resume, so its radios exist before
        // they are searched.
        Activity page = Robolectric.buildActivity(CommonFilterActivity.class, intent).setup().get();

        // "Signed": last month instead of this month.
        findRadio(page, "shangyue", 0).performClick();
        page.findViewById(R.id.btn_confirm).performClick();

        assertEquals(1, shadowOf(page).getResultCode());
        Map<Integer, Map<String, Object>> result = (Map<Integer, Map<String, Object>>)
                shadowOf(page).getResultIntent().getSerializableExtra("result");
        assertFalse(result.containsKey(1));
        Map<String, Object> chosen = result.get(0);
        // Tapping shangyue moves the Signed filter from index 0 to index 3, and periodRange is
        // called with that same index.
        assertEquals(3, chosen.get("checkedIndex"));
        long[] lastMonth = CommonFilterActivity.periodRange(3, Calendar.getInstance());
        assertEquals(lastMonth[0], chosen.get("startTimestamp"));
        assertEquals(lastMonth[1], chosen.get("endTimestamp"));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(lastMonth[0]);
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
        Calendar end = Calendar.getInstance();
        // One millisecond past the end lands in the current month, so the end is the last
        // millisecond of the month before: 23:59:59.999 on that month's last day plus 1 gives
        // 00:00:00.000 on the 1st of this month.
        end.setTimeInMillis(lastMonth[1] + 1);
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), end.get(Calendar.MONTH));
    }

    /** docs/steps-project-area-reopen.txt: the projects filter's chosen area reads on its row when the filter opens again (its last steps tap it there). */
    @Test
    public void aChosenAreaStandsOnItsRowWhenTheFilterOpensAgain() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-project-area-reopen.txt"))) {
            driver.step(line);
        }
        // The steps end on the filter screen, and Hangzhou must be among the texts read there.
        assertTrue(driver.top() instanceof CommonFilterActivity);
        assertTrue(driver.lastTexts.contains("Hangzhou"));
    }

    /**
     * Only index, title and checked period are set; the other fields keep their defaults.
     */
    private static DateFilterData filter(int index, String title, int checkedIndex) {
        DateFilterData filter = new DateFilterData();
        filter.setIndex(index);
        filter.setTitle(title);
        filter.setCheckedIndex(checkedIndex);
        return filter;
    }

    /**
     * Returns the match at position group, counted depth-first from the decor view. With two
     * filters showing the same periods, 0 is the first filter drawn. Fewer than group + 1 matches
     * throws IndexOutOfBoundsException.
     */
    private static RadioButton findRadio(Activity page, String text, int group) {
        List<RadioButton> found = new ArrayList<RadioButton>();
        collect(page.getWindow().getDecorView(), text, found);
        return found.get(group);
    }

    private static void collect(android.view.View view, String text, List<RadioButton> found) {
        // contentEquals compares the whole text, so a radio whose label only contains text is not
        // taken.
        if (view instanceof RadioButton && text.contentEquals(((RadioButton) view).getText())) {
            found.add((RadioButton) view);
        }
        // Children are visited in child order, and that order fixes which match is 0.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }
}
