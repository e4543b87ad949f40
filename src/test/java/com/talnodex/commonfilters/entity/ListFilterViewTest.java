/*
 * Exercises the schedule screen's custom filters, kept by NewFiltersPresenter and
 * VisitFilterLoader under key 1, through the filter, edit and picker screens. These are built
 * directly with Robolectric, and each picker result is fed back by hand with receiveResult. Work
 * that runs on the background executor is flushed by waiting for a no-op task and then idling the
 * main looper. Options are found by walking the view tree for views tagged with a list item,
 * matched by label prefix. The customer-level test instead replays a step script against the stub
 * server.
 */
package com.talnodex.commonfilters.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.commonfilters.FiltersInjection;
import com.talnodex.commonfilters.ui.CommonFilterActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.visit.activity.SubAgendaFiltersActivity;
import com.talnodex.visit.activity.SubAgendaFiltersEditActivity;
import com.talnodex.visit.customer.ScheduleFilterFactory;
import com.talnodex.visit.data.VisitFilterLoader;
import com.talnodex.visit.presenter.NewFiltersPresenter;
import com.talnodex.widget.popMenu.entity.MenuItem;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.CrmServer;

/**
 * The schedule filter screen shows the saved custom filters as options; its setting button opens
 * the edit screen, where a filter's range is picked anew, an empty name is refused and the renamed
 * filters are saved; the options are rebuilt from them, "add custom" saves people picked and named
 * as a new one, and the checked one goes back under the filter's index. People picked for the schedule and a custom filter exclude each other.
 * The customer category group of the projects and awaiting-sale filters lists the customer levels.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFilterViewTest {

    @After
    public void clearFilters() {
        // Saved filters under key 1 persist between tests, so they are reset to an empty list
        // along with the static picker selection.
        VisitFilterLoader.saveFilters(1, new JSONArray());
        DataPickerHelper.clearSelection();
    }

    @Test
    public void savedFiltersAreEditedAndPicked() throws Exception {
        // save adds a named filter with its range of codes; getFilters(1) reads them back in saved
        // order.
        NewFiltersPresenter store = new NewFiltersPresenter();
        store.save("Sales", Arrays.asList("E1", "E2"));
        store.save("Support", Arrays.asList("D1"));
        assertTrue(store.isNameUsed("Sales"));

        FilterState state = new FilterState();
        // The custom filters of the schedule screen's advanced filter (its people picker needs the
        // product's injection graph, which the tests' application lacks).
        ScheduleFilterData advanced = (ScheduleFilterData) ScheduleFilterFactory.createFilterList(true).get(2);
        // Only the setting-list part of the advanced filter is shown, which lists the saved
        // filters as options.
        state.setData(new ArrayList<FilterData>(Arrays.asList(advanced.getWithSettingListFilterData())));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFilterActivity.class);
        intent.putExtra("entity", state);
        // setup() creates, starts and resumes the screen, so its options exist before the first
        // find.
        Activity filters = Robolectric.buildActivity(CommonFilterActivity.class, intent).setup().get();
        // find matches by prefix, so a default option whose label carries a suffix still counts
        // once.
        assertTrue(find(filters, "Sales").size() == 1);
        assertTrue(find(filters, "Support").size() == 1);

        filters.findViewById(R.id.setting).performClick();
        Intent editIntent = shadowOf(filters).getNextStartedActivityForResult().intent;
        assertEquals(SubAgendaFiltersEditActivity.class.getName(), editIntent.getComponent().getClassName());
        // visible() attaches the window, so the edit rows are inflated and can be collected by id.
        Activity edit = Robolectric.buildActivity(SubAgendaFiltersEditActivity.class, editIntent).setup().visible().get();
        List<View> names = new ArrayList<View>();
        collectById(edit.getWindow().getDecorView(), R.id.et_name, names);
        // The second name field belongs to the second saved filter, "Support".
        EditText second = (EditText) names.get(1);

        // The range of "Sales" is picked anew: the picker opens with its people checked.
        List<View> ranges = new ArrayList<View>();
        collectById(edit.getWindow().getDecorView(), R.id.btn_range, ranges);
        // The first range button belongs to "Sales", so the picker is asked to start with E1 and
        // E2 checked.
        ranges.get(0).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("E1", "E2"), pick.getSerializableExtra("SELECTED_IDS"));
        // The picked rows go through the static picker selection, not the result intent, which is
        // why an empty Intent is passed back.
        DataPickerHelper.setSelectedItems(Arrays.asList(new MenuItem(true, "Emp 3", "E3", null)));
        shadowOf(edit).receiveResult(pick, 1002, new Intent());
        // The new range is handled off the main thread; after the background task has run, idling
        // the main looper delivers what it posted back.
        waitForBackground();
        shadowOf(Looper.getMainLooper()).idle();

        second.setText("");
        edit.findViewById(R.id.top_right_text).performClick();
        // An empty name keeps the edit screen open and shows the empty-name toast.
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.toast_agenda_filter_edit_empty_name), ShadowToast.getTextOfLatestToast());

        // Lets the toast and other pending main-thread work settle before the retry.
        shadowOf(Looper.getMainLooper()).idle();
        second.setText("Service");
        edit.findViewById(R.id.top_right_text).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertFalse(store.isNameUsed("Support"));
        assertTrue(store.isNameUsed("Service"));
        // Saving renamed "Support" to "Service" and gave "Sales" the picked range, E3 in place of
        // E1 and E2.
        assertEquals(Arrays.asList("E3"), store.getFilters(1).get(0).getRange());

        // Handing RESULT_OK back to the filter screen makes it reload its options from the store.
        shadowOf(filters).receiveResult(editIntent, Activity.RESULT_OK, null);
        waitForBackground();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> service = find(filters, "Service");
        assertEquals(1, service.size());
        assertTrue(find(filters, "Support").isEmpty());

        // "Add custom": people picked and named become a new option; an empty name is refused.
        find(filters, filters.getString(R.string.tianjiazidingyi)).get(0).performClick();
        Intent create = shadowOf(filters).getNextStartedActivityForResult().intent;
        // The picker is built directly, so the create intent is copied and given two rows, E4 and
        // E5, to pick from.
        Intent pickerIntent = new Intent(create).putExtra("ITEMS", new ArrayList<MenuItem>(Arrays.asList(
                new MenuItem(false, "Emp 4", "E4", null), new MenuItem(false, "Emp 5", "E5", null))));
        ListAndSearchDataPickerActivity picker = Robolectric.buildActivity(ListAndSearchDataPickerActivity.class, pickerIntent).setup().get();
        clickRow(picker, 0);
        clickRow(picker, 1);
        picker.findViewById(R.id.btn_confirm).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the name dialog with an empty name leaves the picker open.
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(picker.isFinishing());
        ((EditText) nameDialog.findViewById(R.id.et_name)).setText("Key accounts");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A named pick ends the picker with result code 1001, which is forwarded to the filter
        // screen as it is.
        assertEquals(1001, shadowOf(picker).getResultCode());
        shadowOf(filters).receiveResult(create, 1001, shadowOf(picker).getResultIntent());
        waitForBackground();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, find(filters, "Key accounts").size());
        // The new filter is stored third, after "Sales" and "Service", with both picked codes as
        // its range.
        assertEquals(Arrays.asList("E4", "E5"), store.getFilters(1).get(2).getRange());

        service = find(filters, "Service");
        service.get(0).performClick();
        filters.findViewById(R.id.btn_confirm).performClick();
        Map<Integer, Object> result = (Map<Integer, Object>) shadowOf(filters).getResultIntent().getSerializableExtra("result");
        // The checked custom option comes back under key 3 as a list of list items.
        List<ListFilterData2.ListItem> picked = (List<ListFilterData2.ListItem>) result.get(3);
        assertEquals(1, picked.size());
        assertEquals("Service", picked.get(0).name);
    }

    /** docs/steps-customer-category-levels.txt: the customer category group of the projects and awaiting-sale filters lists the customer levels. */
    @Test
    public void theCustomerCategoryGroupListsTheCustomerLevels() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-customer-category-levels.txt"))) {
            driver.step(line);
            // Only after a step whose text contains "shaixuan" does the screen show the customer
            // category group; its label is followed by the three level names in order.
            if (line.contains("shaixuan")) {
                int group = driver.lastTexts.indexOf("kehufenlei");
                assertEquals(Arrays.asList("Gold", "Silver", "Bronze"), driver.lastTexts.subList(group + 1, group + 4));
            }
        }
    }

    @Test
    public void peopleAndCustomFiltersExcludeEachOther() {
        // The organisation row's picker needs ProcessorCache injected, so the one-module graph is
        // installed first.
        FiltersInjection.install();
        NewFiltersPresenter store = new NewFiltersPresenter();
        store.save("Sales", Arrays.asList("E1", "E2"));
        store.save("Support", Arrays.asList("D1"));
        FilterState state = new FilterState();
        // The whole advanced filter is shown this time, including its organisation row, not only
        // the setting list.
        state.setData(new ArrayList<FilterData>(Arrays.asList(ScheduleFilterFactory.createFilterList(true).get(2))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFilterActivity.class);
        intent.putExtra("entity", state);
        Activity filters = Robolectric.buildActivity(CommonFilterActivity.class, intent).setup().get();
        // "Sales" starts out checked when the screen opens.
        assertTrue(((ListFilterData2.ListItem) find(filters, "Sales").get(0).getTag()).isChecked);

        // People picked in the organisation row clear the default custom filter.
        filters.findViewById(R.id.choose).performClick();
        Intent pick = shadowOf(filters).getNextStartedActivityForResult().intent;
        DataPickerHelper.setSelectedItems(Arrays.asList(new MenuItem(true, "Emp 1", "E1", null),
                new MenuItem(true, "Emp 2", "E2", null)));
        // Request code 1000 is the organisation row's pick; the picked names come back through the
        // static selection and show joined by commas.
        shadowOf(filters).receiveResult(pick, 1000, new Intent());
        assertEquals("Emp 1,Emp 2", ((TextView) filters.findViewById(R.id.value)).getText().toString());
        assertFalse(((ListFilterData2.ListItem) find(filters, "Sales").get(0).getTag()).isChecked);

        // A custom filter chosen afterwards clears the people again.
        find(filters, "Support").get(0).performClick();
        // Checking a custom filter empties the people row's shown value.
        assertEquals("", ((TextView) filters.findViewById(R.id.value)).getText().toString());
        filters.findViewById(R.id.btn_confirm).performClick();
        Map<Integer, Object> result = (Map<Integer, Object>) shadowOf(filters).getResultIntent().getSerializableExtra("result");
        // Key 2 carries the people, now an empty list, and key 3 the custom filter.
        assertTrue(((List) result.get(2)).isEmpty());
        assertEquals("Support", ((List<ListFilterData2.ListItem>) result.get(3)).get(0).name);
    }

    @Test
    public void aFilterIsMadeTheDefaultWhenNoneIsTheDefaultYet() throws Exception {
        // Neither saved filter is the default ("0"), so the edit screen starts with no default
        // set.
        VisitFilterLoader.saveFilters(1, new JSONArray("[{\"code\":1,\"name\":\"Sales\",\"isDefault\":\"0\",\"items\":[\"E1\"]},"
                + "{\"code\":2,\"name\":\"Support\",\"isDefault\":\"0\",\"items\":[\"D1\"]}]"));
        Activity edit = Robolectric.buildActivity(SubAgendaFiltersEditActivity.class).setup().visible().get();
        List<View> defaults = new ArrayList<View>();
        collectById(edit.getWindow().getDecorView(), R.id.ib_default, defaults);

        // The second default button marks "Support" as the default.
        defaults.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.top_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh presenter reads from storage, so this checks what was saved rather than the
        // screen's state.
        List<SubAgendaFiltersActivity.AgendaFilterItem> saved = new NewFiltersPresenter().getFilters(1);
        assertFalse(saved.get(0).isDefault());
        assertTrue(saved.get(1).isDefault());
    }

    /**
     * Checks the row at a position in the picker's list; the list is measured and laid out first
     * because without a layout pass the RecyclerView has no view holder for the position.
     */
    private static void clickRow(Activity picker, int position) {
        RecyclerView rows = (RecyclerView) picker.findViewById(R.id.rv_vertical);
        rows.measure(0, 0);
        // A 1000 by 2000 area gives room for the rows these tests use.
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Submits an empty task to the shared background executor and blocks until it has run.
     */
    private static void waitForBackground() throws Exception {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    /** The option views whose label is the name (the default one carries a suffix). */
    private static List<View> find(Activity page, String name) {
        List<View> found = new ArrayList<View>();
        findOptions(page.getWindow().getDecorView(), name, found);
        return found;
    }

    /**
     * An option is a tagged ViewGroup whose first child is its label TextView; the walk goes on
     * into every child even after a match.
     */
    private static void findOptions(View view, String name, List<View> found) {
        if (view.getTag() instanceof ListFilterData2.ListItem && view instanceof ViewGroup) {
            CharSequence text = ((TextView) ((ViewGroup) view).getChildAt(0)).getText();
            if (text.toString().startsWith(name)) {
                found.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findOptions(((ViewGroup) view).getChildAt(i), name, found);
            }
        }
    }

    /**
     * Collects every view with the id, in depth-first order from the given root, so a list's rows
     * come out in screen order.
     */
    private static void collectById(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectById(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
