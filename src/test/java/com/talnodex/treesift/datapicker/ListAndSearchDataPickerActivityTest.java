/*
 * Opens ListAndSearchDataPickerActivity in two ways. One is direct, with extras from a
 * DataPickerBuilder bundle of three department rows and "d3" preselected. The other goes through
 * AppDriver after LoginFixture.logIn, with the builder's type and provider set before the driver's
 * open step. Results are read as the serializable list under RESULT_KEY in the activity's result
 * intent and compared code by code, in order. Two tests instead open the project bridge screen and
 * count how often one name appears in driver.lastTexts.
 */
package com.talnodex.treesift.datapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talnodex.customer.utils.CustomerRestoreBizInterpolater;
import com.talnodex.driver.AppDriver;
import com.talnodex.driver.LoginFixture;
import com.talnodex.mgm.R;
import com.talnodex.plugin.entity.OrgTreeResult;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;

/** The data picker built by DataPickerBuilder: search narrows the given rows, confirm answers the
 * picks with the ones already picked. */
@RunWith(RobolectricTestRunner.class)
public class ListAndSearchDataPickerActivityTest {

    /**
     * Each row is a MenuItem holding a display name and a code; only "d3" is listed as already
     * selected.
     */
    private ListAndSearchDataPickerActivity open() {
        List<MenuItem> items = new ArrayList<>(Arrays.asList(
                new MenuItem(false, "Sales East", "d1", null),
                new MenuItem(false, "Sales West", "d2", null),
                new MenuItem(false, "Support", "d3", null)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListAndSearchDataPickerActivity.class);
        intent.putExtras(DataPickerBuilder.create().setPageTitle("Departments").setItems(items)
                .setSelectedIds(Arrays.asList("d3")).build().toBundle());
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist before any click.
        return Robolectric.buildActivity(ListAndSearchDataPickerActivity.class, intent).setup().get();
    }

    private void clickRow(ListAndSearchDataPickerActivity activity, int position) {
        // Robolectric performs no layout pass by itself. Without measure and layout the
        // RecyclerView binds no view holders, and findViewHolderForAdapterPosition returns null.
        // The 1000 by 2000 bounds leave room for every row.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_vertical);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void searchedAndCheckedRowsComeBackOnConfirm() {
        ListAndSearchDataPickerActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_search)).setText("Sales");
        // The "Sales" search leaves d1 and d2, so positions 0 and 1 refer to the filtered list,
        // not the original three rows.
        clickRow(activity, 0);
        clickRow(activity, 1);
        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<OrgTreeResult> picked = (List<OrgTreeResult>) shadowOf(activity).getResultIntent()
                .getSerializableExtra(ListAndSearchDataPickerActivity.RESULT_KEY);
        List<String> codes = new ArrayList<>();
        for (OrgTreeResult item : picked) {
            codes.add(item.getCode());
        }
        // Worked order: preselected d3 comes first, then d1 and d2 in the order they were clicked.
        // DataPickerHelper's static selection holds the same three.
        assertEquals(Arrays.asList("d3", "d1", "d2"), codes);
        assertEquals(3, DataPickerHelper.getSelectedItems().size());
    }

    /** As the customer detail's restore opens it: the business step takes the pick and restores
     * the customer to the people picked; a refused restore is shown and the picker stays. */
    @Test
    public void theOpenersBusinessStepTakesTheConfirmedPick() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        // The built picker is not kept: the open step below starts the activity with only a
        // customerCode extra, so the type 103 and provider set here must still be in place when
        // the picker reads them.
        DataPickerBuilder.create().setType(103).setProvider(new CustomerRestoreBizInterpolater());
        driver.step("open " + ListAndSearchDataPickerActivity.class.getName() + " customerCode=c404");
        // "row rv_vertical 1" clicks the second row of the picker's list.
        driver.step("row rv_vertical 1");
        driver.step("click btn_confirm");
        // For customer c404 the stub server refuses the restore; the expected toast text is shown
        // and the picker stays on top.
        assertEquals("return_erro", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof ListAndSearchDataPickerActivity);

        DataPickerBuilder.create().setType(103).setProvider(new CustomerRestoreBizInterpolater());
        driver.step("open " + ListAndSearchDataPickerActivity.class.getName() + " customerCode=c3");
        ListAndSearchDataPickerActivity picker = (ListAndSearchDataPickerActivity) driver.top();
        driver.step("row rv_vertical 1");
        driver.step("click btn_confirm");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Index 2 of the customers table is customer c3. Its followUpCodes must become exactly the
        // picked person, e2.
        JsonObject restored = CrmServer.get().table("customers").get(2).getAsJsonObject();
        assertEquals("c3", restored.get("code").getAsString());
        assertEquals("[\"e2\"]", restored.get("followUpCodes").toString());
    }

    /** In a picker of people that opens departments, a name typed at the top finds a colleague of
     * another department, who is then picked. */
    @Test
    public void searchFindsPeopleOfOtherDepartments() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        // The open step passes extras as name=value pairs: ROOT_ID is "-1", and SHOW_DEPARTMENT is
        // given the boolean true through the "boolean:" prefix.
        driver.step("open " + ListAndSearchDataPickerActivity.class.getName() + " ROOT_ID=-1 SHOW_DEPARTMENT=boolean:true");
        ListAndSearchDataPickerActivity picker = (ListAndSearchDataPickerActivity) driver.top();
        driver.step("type et_search Wang");
        // A quoted name clicks the row showing that text; the result must hold that one person,
        // code e3, and nobody else.
        driver.step("click \"Wang Fang\"");
        driver.step("click btn_confirm");
        List<OrgTreeResult> picked = (List<OrgTreeResult>) shadowOf(picker).getResultIntent()
                .getSerializableExtra(ListAndSearchDataPickerActivity.RESULT_KEY);
        assertEquals("e3", picked.get(0).getCode());
        assertEquals(1, picked.size());
    }

    /** A project's bridge pick, whose user is also the customer's follower, the director and a member, lists him once. */
    @Test
    public void theBridgePickListsEachPersonOnce() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectBridgeToPickActivity projectId=p1 customerId=c1");
        driver.step("wait");
        // frequency counts how often the name occurs among the shown texts; the message prints
        // every text when the count is not 1.
        assertEquals(driver.lastTexts.toString(), 1, java.util.Collections.frequency(driver.lastTexts, "Li Lei"));
    }

    /** The bridge pick offers a follower of the customer who is neither the user nor on the project, once. */
    @Test
    public void theBridgePickOffersTheCustomersFollower() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        // Adds e2 to the first customer's followers before the screen opens, so the pick list is
        // built from the changed row.
        CrmServer.get().table("customers").get(0).getAsJsonObject().getAsJsonArray("followUpCodes").add("e2");
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectBridgeToPickActivity projectId=p1 customerId=c1");
        driver.step("wait");
        assertEquals(driver.lastTexts.toString(), 1, java.util.Collections.frequency(driver.lastTexts, "Han Meimei"));
    }

    @Test
    public void theCloseLeavesThePicker() {
        ListAndSearchDataPickerActivity activity = open();
        // tv_close finishes the activity; no result is checked.
        activity.findViewById(R.id.tv_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
