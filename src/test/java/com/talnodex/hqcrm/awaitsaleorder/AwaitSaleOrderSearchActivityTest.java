/*
 * Searches the projects awaiting a sale order by typing into the search field and firing the
 * search editor action. It then runs the main looper, sleeps and waits through the driver before
 * reading results. One test opens a found customer's project list. The other adds six copies of
 * the first project so the project group overflows, and its more row opens the full search list.
 * Projects added to the stub server are recorded and taken out again after each test.
 */
package com.talnodex.hqcrm.awaitsaleorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.awaitsaleorder.ui.AwaitSaleOrderTargetSearchActivity;
import com.talnodex.hqcrm.awaitsaleorder.ui.CustomerProjectListActivity;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.CrmServer;

/** The search of the projects awaiting a sale order finds projects and customers by name; a
 * customer found opens the customer's projects, and more projects than the group shows open the
 * whole list. */
@RunWith(RobolectricTestRunner.class)
public class AwaitSaleOrderSearchActivityTest {

    /**
     * Projects a test adds to the server, kept so tearDown can take them out of the table again.
     */
    private final List<JsonObject> added = new ArrayList<>();

    @After
    public void tearDown() {
        for (JsonObject project : added) {
            CrmServer.get().table("projects").remove(project);
        }
    }

    @Test
    public void aCustomerFoundOpensItsProjects() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.hqcrm.awaitsaleorder.ui.AwaitSaleOrderActivity");
        driver.step("click llSearch");
        driver.step("type ed_search_input Acme");
        ((TextView) driver.top().findViewById(R.id.ed_search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After the search action, the main looper is run, the thread sleeps a second and the
        // driver waits, giving the search request time to answer and its result time to be drawn
        // before the texts are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(1000);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        // The customer row is clicked by its name, and the list it opens must show both of that
        // customer's projects named below.
        driver.step("click \"Acme Tools\"");
        assertEquals(CustomerProjectListActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme spare parts"));
    }

    @Test
    public void moreProjectsFoundOpenTheFullProjectList() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // six more open projects of Acme without an order
        for (int i = 1; i <= 6; i++) {
            // Each copy starts as a deep copy of the first project and gets a new id and name, so
            // it keeps that project's customer and state and matches the same search.
            JsonObject project = server.table("projects").get(0).getAsJsonObject().deepCopy();
            project.addProperty("projectId", "p1" + i);
            project.addProperty("projectName", "Acme branch " + i);
            server.table("projects").add(project);
            added.add(project);
        }
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.hqcrm.awaitsaleorder.ui.AwaitSaleOrderActivity");
        driver.step("click llSearch");
        driver.step("type ed_search_input Acme");
        ((TextView) driver.top().findViewById(R.id.ed_search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(1000);
        driver.step("wait");
        // the projects' group shows five of them and, below, its "more"
        RecyclerView results = driver.top().findViewById(R.id.swipe_target);
        // Position 6 is expected to hold the more row; scrolling there makes the recycler bind it,
        // so its view holder can be found and its name view clicked.
        results.scrollToPosition(6);
        driver.step("wait");
        results.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tvName).performClick();
        Thread.sleep(1000);
        driver.step("wait");
        assertEquals(AwaitSaleOrderTargetSearchActivity.class, driver.top().getClass());
        RecyclerView all = driver.top().findViewById(R.id.swipe_target);
        // the title row and all seven projects
        assertEquals(8, all.getAdapter().getItemCount());
    }
}
