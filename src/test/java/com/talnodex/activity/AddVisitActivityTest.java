/*
 * Drives the app end to end under Robolectric against a stub CRM server that each test starts
 * afresh, and checks both the screens and the rows the server stores. Each test feeds text
 * commands to an AppDriver, either inline or read line by line from step scripts under docs/, and
 * then reads the texts the last step left in driver.lastTexts and the activity on top. A saved
 * schedule is found by noting the size of the server's "schedules" table before the steps and
 * reading the row at that old size afterwards. Failure cases swap one server route for a handler
 * that throws and put the normal routes back in a finally block.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.fragment.VisitFragment;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;
import stubserver.routes.CustomerListRoutes;
import stubserver.routes.WorkProjectRoutes;

/** From the schedule tab's add menu, the schedule form refuses a visit without a customer and a task without a title,
 * and makes a titled task and a visit with the customer picked from the list; a visit's typed description is kept;
 * a new visit's chosen customer, repeat and stop date stand on the rows that pick them; the executor picker keeps the
 * user once; an all-day visit reads all-day on its customer's follow tab; the customer pick lists only the customers
 * whose name holds the searched word. */
@RunWith(RobolectricTestRunner.class)
public class AddVisitActivityTest {

    /**
     * JUnit 4 makes a new test-class instance for every test method, so each test gets a fresh
     * driver and an empty lastTexts.
     */
    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the tables read below start from the stub server's seed data
        // and not from rows saved by an earlier test.
        server = CrmServer.startForApp();
        // Sets the employee code on the shared UserInfo singleton; the project the last test
        // inserts lists this same "e1" among its members.
        UserInfo.getUserInfo().setEmpCode("e1");
    }

    @Test
    public void aVisitAddedFromTheScheduleTabNeedsItsCustomer() throws Exception {
        // The new schedule is appended at index before; for example, with 3 seeded rows it is read
        // back as get(3).
        int before = server.table("schedules").size();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"richeng\"");
        driver.step("click \"zhidaole\"");
        // The schedule tab is a fragment inside the main activity, so its top-right icon is
        // clicked on the VisitFragment's own view, which opens a popup menu.
        for (Fragment tab : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (tab instanceof VisitFragment) {
                tab.getView().findViewById(R.id.iv_top_right).performClick();
            }
        }
        // Robolectric's shadow application keeps the last popup window shown, so its content view
        // is where the new-visit entry can be found and clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_new_visit).performClick();
        // The form opens only after the "wait" step, so checking the top activity earlier would
        // still see the main screen.
        driver.step("wait");
        assertTrue(driver.top() instanceof AddVisitActivity);
        // its rows read their words, not their ids (docs/steps-control-words-new-visit.txt); the
        // stop-repeat row waits for a fixed cycle, the execution date for a route visit
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(Arrays.asList("chongfu", "zhixingren")));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("tingzhichongfu"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("zhixingriqi"));

        // Saving with no customer must show the toast and leave the table size unchanged.
        driver.step("click top_right_text");
        assertEquals("kehubixuxuanze_", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("schedules").size());

        // The customer row opens the pick list, and "row listview 1" chooses its second entry;
        // after returning, the form shows Blue River Foods.
        driver.step("click rl_task_customer");
        assertTrue(driver.top() instanceof NetDataListSelectActivity);
        assertTrue(driver.lastTexts.contains("Cedar Hotels"));
        driver.step("row listview 1");
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        driver.step("click top_right_text");
        assertEquals(before + 1, server.table("schedules").size());
        // The saved visit keeps its customer as the first element of a "customers" array; its
        // "code" must be c2.
        assertEquals("c2", server.table("schedules").get(before).getAsJsonObject().getAsJsonArray("customers")
                .get(0).getAsJsonObject().get("code").getAsString());
        // no description typed: the form's placeholder word is not saved as one
        assertFalse(server.table("schedules").get(before).toString().contains("qingshurumiaoshuxinxi"));
    }

    @Test
    public void aNewVisitsChosenValuesStandOnTheRowsThatPickThem() throws Exception {
        // The path is relative to the working directory; if the script is missing, readAllLines
        // throws and the test errors instead of failing an assertion.
        for (String line : Files.readAllLines(Paths.get("docs/steps-new-visit-rows.txt"))) {
            driver.step(line);
        }
        Activity form = driver.top();
        // Each pair is a value view's id and the id of the row that must be its direct parent.
        int[][] valueRow = {{R.id.tv_customer, R.id.rl_task_customer}, {R.id.tv_repeat, R.id.rl_notice_reportsettings},
                {R.id.tv_end_repeat, R.id.rl_stop_repeat}};
        for (int[] pair : valueRow) {
            TextView value = (TextView) form.findViewById(pair[0]);
            // isShown is true only when the view and all its ancestors are visible and attached,
            // and length() > 0 requires a non-empty text.
            assertTrue(value.isShown() && value.length() > 0);
            assertEquals(pair[1], ((View) value.getParent()).getId());
        }
    }

    @Test
    public void theVisitsCustomerPickListsOnlyTheCustomersHoldingTheSearchedWord() throws Exception {
        // Holds one list of screen texts for each "key " line of the script, in order.
        List<List<String>> searched = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("docs/steps-visit-customer-search.txt"))) {
            driver.step(line);
            if (line.startsWith("key ")) {
                // The texts are copied here, so later steps cannot change this snapshot.
                searched.add(new ArrayList<>(driver.lastTexts));
            }
        }
        // The script must have at least two "key " lines; with fewer, get(1) below throws
        // IndexOutOfBoundsException.
        assertTrue(searched.get(0).toString(), searched.get(0).containsAll(Arrays.asList("Acme Tools", "Cedar Hotels"))
                && !searched.get(0).contains("Blue River Foods"));
        assertTrue(searched.get(1).toString(), searched.get(1).contains("Blue River Foods")
                && !searched.get(1).contains("Acme Tools") && !searched.get(1).contains("Cedar Hotels"));
        assertTrue(driver.top() instanceof AddVisitActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods"));
    }

    @Test
    public void theExecutorPickerConfirmedTwiceKeepsTheUserOnce() throws Exception {
        int before = server.table("schedules").size();
        for (String line : Files.readAllLines(Paths.get("docs/steps-visit-executors-once.txt"))) {
            driver.step(line);
        }
        // Although the picker is confirmed twice, the saved "executors" array must hold a single
        // entry.
        assertEquals(1, server.table("schedules").get(before).getAsJsonObject().getAsJsonArray("executors").size());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Executors: Li Lei"));
    }

    @Test
    public void aVisitsTypedDescriptionIsSavedAndShownInItsDetail() throws Exception {
        int before = server.table("schedules").size();
        for (String line : Files.readAllLines(Paths.get("docs/steps-visit-description.txt"))) {
            driver.step(line);
        }
        // The typed text is stored in the row's "describe" field.
        assertEquals("Bring the spring samples", server.table("schedules").get(before).getAsJsonObject().get("describe").getAsString());
        assertTrue(driver.top() instanceof com.talnodex.visit.activity.VisitDetailActivityNew);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Bring the spring samples"));
    }

    @Test
    public void anAllDayVisitReadsAllDayOnItsCustomersFollowTab() throws Exception {
        for (String line : Files.readAllLines(Paths.get("docs/steps-visit-allday-follow-tab.txt"))) {
            driver.step(line);
        }
        // The follow tab must show the all-day word and no 00:00 time.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("quantian") && !driver.lastTexts.contains("00:00"));
    }

    @Test
    public void aTaskAddedFromTheScheduleTabNeedsItsTitle() throws Exception {
        int before = server.table("schedules").size();
        // Only the shared login script is replayed; the rest of the way to the task form is
        // written out below.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"richeng\"");
        driver.step("click \"zhidaole\"");
        // the manager's schedule tab opens on his subordinates' day: his own shows the new task
        driver.step("click tv_selftitle");
        for (Fragment tab : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (tab instanceof VisitFragment) {
                tab.getView().findViewById(R.id.iv_top_right).performClick();
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_new_task).performClick();
        driver.step("wait");
        assertTrue(driver.top() instanceof AddVisitActivity);
        driver.step("click top_right_text");
        // An empty title must give this toast and save nothing.
        assertEquals("Task namebunengweikong", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("schedules").size());
        driver.step("type cet_title Stock count");
        driver.step("click top_right_text");
        driver.step("wait");
        assertEquals(before + 1, server.table("schedules").size());
        // The task's title is saved in the row's "name" field.
        assertEquals("Stock count", server.table("schedules").get(before).getAsJsonObject().get("name").getAsString());
        assertTrue(driver.lastTexts.contains("Stock count"));
    }

    @Test
    public void theCustomerPickKeepsItsSearchAfterTheNewCustomerScreenIsLeft() throws Exception {
        // Replays the search script only up to the line that would pick Blue River Foods, so the
        // pick list stays open with its search applied.
        for (String line : Files.readAllLines(Paths.get("docs/steps-visit-customer-search.txt"))) {
            if (line.startsWith("click \"Blue River Foods\"")) {
                break;
            }
            driver.step(line);
        }
        // The top-right action must leave the pick list for another screen.
        driver.step("click top_right_text");
        assertFalse(driver.top() instanceof NetDataListSelectActivity);
        // Going back must bring the pick list back with the same filtered result as before.
        driver.step("back");
        assertTrue(driver.top() instanceof NetDataListSelectActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods")
                && !driver.lastTexts.contains("Acme Tools") && !driver.lastTexts.contains("Cedar Hotels"));
    }

    @Test
    public void theCustomerPickShowsNoEarlierCustomersWhenASearchFails() throws Exception {
        // Stops just before the search for "Foods", leaving the earlier, unfiltered customer list
        // on screen.
        for (String line : Files.readAllLines(Paths.get("docs/steps-visit-customer-search.txt"))) {
            if (line.startsWith("type sb_search Foods")) {
                break;
            }
            driver.step(line);
        }
        // From here every customer-list query fails with code "1" and the message "busy".
        server.on("customer2/queryCustomerListByPage.do", req -> {
            throw new CrmServer.Fail("1", "busy");
        });
        try {
            driver.step("type sb_search Foods");
            driver.step("key sb_search search");
        } finally {
            // The normal customer routes are registered again even if one of the steps throws.
            CustomerListRoutes.register(server);
        }
        // After the failed search, a customer that was only on the earlier list must no longer be
        // shown.
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
    }

    @Test
    public void theProjectPickKeepsTheEarlierProjectsWhenTheListFailsToLoad() throws Exception {
        // Adds a project with status 1 whose members include "e1", the code set in setUp, before
        // any step runs.
        server.table("workProjects").add(JsonParser.parseString(
                "{\"id\":\"7\",\"name\":\"Spring Fair\",\"status\":1,\"members\":[\"e1\"]}"));
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"richeng\"");
        driver.step("click \"zhidaole\"");
        driver.step("click iv_top_right");
        driver.step("click \"xinzengbaifang\"");
        driver.step("click rl_select_project");
        // Picks the first entry of the option list, which must be Spring Fair, the project added
        // above.
        driver.step("row visits_option_list 0");
        driver.step("click visits_confirm");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Spring Fair"));

        // Every project pull now fails, so the picker is reopened and confirmed while its list
        // cannot load.
        server.on("project/pull.do", req -> {
            throw new CrmServer.Fail("1", "busy");
        });
        try {
            driver.step("click rl_select_project");
            driver.step("click visits_confirm");
        } finally {
            // Puts the normal project routes back even if a step throws.
            WorkProjectRoutes.register(server);
        }
        assertTrue(driver.top() instanceof AddVisitActivity);
        // The form must still be on top and still show the project chosen before the failure.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Spring Fair"));
    }
}
