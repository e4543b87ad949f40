/*
 * Exercises the goal screens against the stub server, each test starting from two goals seeded for
 * employee e1 for the current month. Each test signs in as the employee or as the enterprise
 * owner, then stores e1 in the local employee table. It then drives the goal list, detail,
 * add/edit, break-down and period picker screens through AppDriver steps. The break-down tests
 * also seed a department goal and launch GoalResolveActivity directly. Outcomes are checked on
 * screen texts, toasts, result codes and the rows the stub server stored.
 */
package com.talnodex.hqcrm.goal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.db.entity.Employee;
import com.google.gson.Gson;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.hqcrm.goal.entity.GoalDetail;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.CrmServer;

/**
 * The goal list shows the signed-in employee's goals of this month with how far they are reached,
 * a goal's detail shows both the amount and the order goal, adding or editing a goal refuses a
 * target below its assessment and stores a valid one, and breaking a department's goal down gives its
 * members their share (not below its assessment, and asking first while part of the goal is
 * not shared out). Only the enterprise's owner adds goals: the goal added shows in the owner's
 * list, opens, edits and breaks down to the enterprise's departments.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalJobsTest {

    /**
     * One driver per test instance; JUnit creates a new instance for each test, so screen state
     * does not carry across tests.
     */
    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void startServer() throws Exception {
        // Kept so tests can read back the goal rows that the screens submit.
        server = CrmServer.startForApp();
        Calendar now = Calendar.getInstance();
        // Calendar months are zero-based, hence +1; %02d pads to two digits, so the sixth month is
        // written as 06 after the four-digit year.
        String month = String.format("%d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        // Goal 1 is an amount goal with 50000 of 100000 completed (50.0%); goal 2 is an order goal
        // with 12 of 20 (60.0%).
        server.table("goals").add(goal(1, 0, month, 100000, 80000, 50000));
        server.table("goals").add(goal(2, 1, month, 20, 15, 12));
    }

    /**
     * Signs in through the login fields, then saves e1 under org d1 in the local employee table so
     * lookups by employee code resolve to its name.
     */
    private void logIn(String phone, String password) throws Exception {
        driver.step("start");
        driver.step("type et_phone_number " + phone);
        driver.step("type et_password " + password);
        driver.step("click bt_login");
        // the employee as the organisation sync keeps it on the phone
        Employee me = new Employee();
        me.setCode("e1");
        me.setName("Li Lei");
        me.setOrgCode("d1");
        EmployeeManager.getEmployeeDao().save(me);
    }

    /** The enterprise's owner (at its root) sets the enterprise's goals. */
    private void logInAsOwner() throws Exception {
        logIn("13800000004", "pass3456");
    }

    @Test
    public void listAndDetailShowHowFarTheGoalsAreReached() throws Exception {
        logIn("13800000001", "pass1234");
        driver.step("open com.talnodex.hqcrm.goal.ui.GoalListActivity");
        // 50.0% comes from 50000/100000 for the amount goal and 60.0% from 12/20 for the order
        // goal.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("50.0%"));
        assertTrue(driver.lastTexts.contains("60.0%"));
        // only the owner adds goals
        assertEquals(View.GONE, driver.top().findViewById(R.id.top_right_iv).getVisibility());

        driver.step("row list 0");
        assertTrue(driver.top() instanceof GoalDetailActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Li Lei"));
        // Amounts show divided by ten thousand with two decimals: 50000 and 100000 read 5.00 and
        // 10.00.
        assertTrue(driver.lastTexts.contains("5.00wanyuan / 10.00wanyuan"));
        assertTrue(driver.lastTexts.contains("12dan / 20dan"));
    }

    @Test
    public void addRefusesATargetBelowTheAssessment() throws Exception {
        logInAsOwner();
        driver.step("open com.talnodex.hqcrm.goal.ui.GoalListActivity");
        driver.step("click top_right_iv");
        Activity add = driver.top();
        assertTrue(add instanceof GoalAddEditActivity);

        driver.step("type et_total 500");
        driver.step("type et_assess 600");
        driver.step("click top_right_text");
        // The add screen is still on top, so the save with assessment 600 above target 500 was
        // refused.
        assertTrue(driver.top() == add);
        assertEquals("goal_add_amount_target_error goal_add_total goal_add_total", ShadowToast.getTextOfLatestToast());

        // 400 is now below the 500 target, so the save goes through and the screen finishes with
        // RESULT_OK.
        driver.step("type et_assess 400");
        driver.step("click top_right_text");
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject stored = null;
        // Picks the stored row by its 500 target; if several match, the last one wins.
        for (JsonElement e : server.table("goals")) {
            if (e.getAsJsonObject().get("targetAmount").getAsDouble() == 500) {
                stored = e.getAsJsonObject();
            }
        }
        assertEquals(400, stored.get("assessmentAmount").getAsDouble(), 0);
        // Type 0 is the amount kind, as with goal 1, whose detail shows amounts rather than
        // orders.
        assertEquals(0, stored.get("goalType").getAsInt());
    }

    @Test
    public void breakDownSharesADepartmentGoalOutToItsMembers() throws Exception {
        Activity resolve = openSupportGoalBreakDown();
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Wang Fang"));

        // Assessment 50 above target 40 is refused like the add screen's case, leaving the
        // break-down on top.
        driver.step("type et_target 40");
        driver.step("type et_assess 50");
        driver.step("click top_right_text");
        assertTrue(driver.top() == resolve);
        assertEquals("goal_add_order_target_error goal_add_total goal_add_total", ShadowToast.getTextOfLatestToast());

        // Target 100 with the assessment of 50 still typed now passes the check.
        driver.step("type et_target 100");
        driver.step("click top_right_text");
        // 200 of the department's 300 are not shared out yet: the screen asks before submitting
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("goal_resolve_dialog_content"));
        // Confirming the dialog submits the partial break-down anyway.
        driver.step("click \"goal_resolve_btn_resolve\"");
        assertTrue(resolve.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(resolve).getResultCode());
        JsonObject shared = null;
        for (JsonElement e : server.table("goals")) {
            // The member's share is found by its objectId e3.
            if ("e3".equals(e.getAsJsonObject().get("objectId").getAsString())) {
                shared = e.getAsJsonObject();
            }
        }
        assertEquals(100, shared.get("targetAmount").getAsDouble(), 0);
        assertEquals(50, shared.get("assessmentAmount").getAsDouble(), 0);
    }

    @Test
    public void aDigitReplacedInsideABreakDownTargetStaysWhereItIsTyped() throws Exception {
        openSupportGoalBreakDown();
        driver.step("type et_target 10002");
        // the user deletes the first digit, as a keyboard does at the cursor, and types 3 there
        EditText target = driver.top().findViewById(R.id.et_target);
        // With the cursor after the first digit, deleting range 0 to 1 leaves 0002 with the cursor
        // at 0. Inserting 3 at the cursor gives 30002 only if the wait left the cursor there.
        target.setSelection(1);
        target.getText().delete(0, 1);
        driver.step("wait");
        target.getText().insert(target.getSelectionStart(), "3");
        driver.step("wait");
        assertEquals("30002", target.getText().toString());
    }

    /** Signs the manager in and opens the break-down of Support's goal for this month: 300, of which 200 are not shared out. */
    private Activity openSupportGoalBreakDown() throws Exception {
        Calendar now = Calendar.getInstance();
        String month = String.format("%d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        // Target 300 with assessment 200 and nothing completed; the owner fields are then switched
        // from employee e1 to department d2.
        JsonObject deptGoal = goal(3, 0, month, 300, 200, 0);
        deptGoal.addProperty("objectId", "d2");
        // objectType 0 marks a department owner, where goal() defaults to 1 for employee e1.
        deptGoal.addProperty("objectType", 0);
        deptGoal.addProperty("objectName", "Support");
        server.table("goals").add(deptGoal);
        GoalDetail detail = new GoalDetail();
        detail.setOrgCode("d2");
        detail.setOrgName("Support");
        detail.setObjectType(0);
        detail.setGoalDateType(2);
        detail.setGoalDate(month);
        // The amount part is parsed from the same JSON as the seeded row, so the screen starts
        // with the server's figures.
        detail.setAmountDetail(new Gson().fromJson(deptGoal, SingleGoal.class));

        logIn("13800000001", "pass1234");
        driver.step("open com.talnodex.hqcrm.goal.ui.GoalListActivity");
        // Launched straight from the goal list with request code 102, so the break-down's result
        // goes back to that list activity.
        GoalResolveActivity.startForResult(driver.top(), detail, 102);
        driver.step("wait");
        return driver.top();
    }

    @Test
    public void theOwnerAddsAnEnterpriseGoalThatShowsOpensEditsAndBreaksDown() throws Exception {
        logInAsOwner();
        driver.step("click \"target\"");
        driver.step("click top_right_iv");
        driver.step("type et_total 250000");
        driver.step("type et_assess 200000");
        driver.step("click top_right_text");
        assertTrue(driver.top() instanceof GoalListActivity);
        // the item's line is formatted with the goal's target
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("goal_item_amount_content 250,000"));
        driver.step("row list 0");
        assertTrue(driver.top() instanceof GoalDetailActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Demo Trading Co."));
        // Nothing is completed yet, and 250000 reads 25.00 in ten-thousands.
        assertTrue(driver.lastTexts.contains("0yuan / 25.00wanyuan"));

        // only the enterprise's goal shows its edit button
        driver.step("click top_right_text");
        assertTrue(driver.top() instanceof GoalAddEditActivity);
        // The edit form opens filled with the current target.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("250,000"));
        driver.step("type et_total 300000");
        driver.step("click top_right_text");
        // After saving 300000 the detail reads 30.00.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("0yuan / 30.00wanyuan"));

        driver.step("click btn_resolve");
        assertTrue(driver.top() instanceof GoalResolveActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Sales"));
        // The whole 300000 goes to the department, so the assertion below expects the flow back on
        // the detail with no confirm step.
        driver.step("type et_target 300000");
        driver.step("type et_assess 200000");
        driver.step("click top_right_text");
        // the detail lists the department with its share
        assertTrue(driver.top() instanceof GoalDetailActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Sales"));
    }

    /**
     * Builds a goal row as the stub server holds it: monthly (goalDateType 2) for the given
     * year-and-month string, owned by employee e1 (objectType 1), with an empty goalDetails array.
     * Callers override the owner fields for department goals.
     */
    private static JsonObject goal(long id, int goalType, String month, double target, double assessment, double completed) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("goalType", goalType);
        g.addProperty("goalDateType", 2);
        g.addProperty("goalDate", month);
        g.addProperty("objectId", "e1");
        g.addProperty("objectType", 1);
        g.addProperty("objectName", "Li Lei");
        g.addProperty("targetAmount", target);
        g.addProperty("assessmentAmount", assessment);
        g.addProperty("completedAmount", completed);
        g.add("goalDetails", new JsonArray());
        return g;
    }

    @Test
    public void thePeriodPickerOffersNoMonthBeforeThisOne() throws Exception {
        logInAsOwner();
        driver.step("open com.talnodex.hqcrm.goal.ui.GoalListActivity");
        driver.step("click top_right_iv");
        driver.step("click btn_date");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GoalDatePickerDialog);
        Calendar now = Calendar.getInstance();
        NumberPicker month = dialog.findViewById(R.id.month);
        NumberPicker year = dialog.findViewById(R.id.year);
        // The picker's month minimum is compared with the raw zero-based Calendar.MONTH, while the
        // label checked below adds 1.
        assertEquals(now.get(Calendar.MONTH), month.getMinValue());
        assertEquals(now.get(Calendar.YEAR), year.getMinValue());

        // Confirms the picker's starting values; the add screen then shows the period as
        // year-dash-month with a one-based month.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains(
                String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)));
    }

    @Test
    public void thePeriodPickerStartsAtTheYearAndMonthItIsGiven() throws Exception {
        logInAsOwner();
        driver.step("open com.talnodex.hqcrm.goal.ui.GoalListActivity");
        // Builds the dialog directly and reads its picker, expecting the year 2020 and month 5
        // passed in to come back unchanged.
        GoalDatePicker picker = new GoalDatePickerDialog(driver.top(), 3, null, 2020, 5, 2).getDatePicker();
        assertEquals(2020, picker.getYear());
        assertEquals(5, picker.getMonth());
    }
}
