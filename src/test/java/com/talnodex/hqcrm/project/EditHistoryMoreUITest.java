/*
 * Opens the project edit-history screen through AppDriver and, in one test, builds it directly
 * with Robolectric. For project p1 the swipe_target RecyclerView must hold two changes, and a
 * missing project id must give a toast and no list texts. For p3 the list must be empty with no
 * toast at all. A screen destroyed while its first page is still loading must end with an empty
 * list; that test swaps in a blocking history route and registers the project routes again in
 * finally.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.project.ui.EditHistoryMoreUI;
import com.talnodex.mgm.R;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** A project's edit history lists its changes; without a project it says the project is missing. */
@RunWith(RobolectricTestRunner.class)
public class EditHistoryMoreUITest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void historyShowsTheProjectsChangesAndNoProjectIsAnError() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.EditHistoryMoreUI PARAM_PROJECTID=p1");
        // Newest first; both changes are in the list.
        assertTrue(driver.lastTexts.contains("Sales stage changed"));
        // The adapter's item count, not the visible texts, shows that both changes arrived.
        RecyclerView list = driver.top().findViewById(R.id.swipe_target);
        assertEquals(2, list.getAdapter().getItemCount());

        // Opened with no PARAM_PROJECTID extra at all.
        driver.step("open com.talnodex.hqcrm.project.ui.EditHistoryMoreUI");
        assertEquals("xiangmubunengweikong", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.lastTexts.contains("Sales stage changed"));
    }

    /** A project without changes has an empty history, and no error. */
    @Test
    public void aProjectWithoutChangesHasAnEmptyHistory() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.EditHistoryMoreUI PARAM_PROJECTID=p3");
        RecyclerView list = driver.top().findViewById(R.id.swipe_target);
        assertEquals(0, list.getAdapter().getItemCount());
        // A null latest toast means no toast was shown anywhere in this test.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** Left while its first page still loads, the closed screen's list takes no late page. */
    @Test
    public void historyLeftWhileLoadingTakesNoLatePage() throws Exception {
        CrmServer server = CrmServer.get();
        final CountDownLatch left = new CountDownLatch(1);
        // The handler blocks on the latch, so the reply cannot come back until the screen has been
        // destroyed.
        server.on("crm/project/history.do", req -> {
            left.await();
            return JsonParser.parseString("{\"records\":[{\"id\":\"h1\",\"title\":\"Project created\",\"time\":1765000000000}],\"recordCount\":\"1\"}");
        });
        ActivityController<EditHistoryMoreUI> screen;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditHistoryMoreUI.class).putExtra("PARAM_PROJECTID", "p1");
            // setup() runs create, start and resume, which sends the first history request.
            screen = Robolectric.buildActivity(EditHistoryMoreUI.class, intent).setup();
            // Torn down while that request is still blocked in the server handler.
            screen.pause().stop().destroy();
            // Releases the blocked reply only after the destroy.
            left.countDown();
            // Waits at least 40 rounds of 25 ms (about one second), and up to 200 rounds (about
            // five seconds) while CrmServer reports work in flight. Each round idles the main
            // looper, so any late callback posted there runs before the check.
            for (int i = 0; i < 40 || (i < 200 && CrmServer.busy()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Runs even if the loop throws, so the blocking handler is not what later requests in
            // this process meet.
            stubserver.routes.ProjectRoutes.register(server);
        }
        RecyclerView list = screen.get().findViewById(R.id.swipe_target);
        // Zero items: the page that arrived after the destroy did not reach the closed screen's
        // list.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
