/*
 * Checks the screen that shows a change of a project's forecast by periods. The first test saves a
 * one-period forecast of 8000 for p1 the same way MultiforecastDetailActivityTest does. It then
 * reaches the change through the project detail's work list and checks the author, the single
 * period after the change and its total. The second test holds the stub server's answer on a latch
 * until the screen has been destroyed. It then checks that the answer, once released, writes
 * nothing into the closed screen, and it restores the project routes afterwards.
 */
package com.talnodex.hqcrm.project.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.driver.LoginFixture;
import com.talnodex.mgm.R;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.CrmServer;

/** A change of a project's forecast by periods, in the project's work, opens the forecast before
 * and after the change. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSaleChangesDetailTest {

    @After
    public void tearDown() {
        // Resets the global RxJava error handler so that it does not carry into later tests.
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void aForecastChangeOpensTheForecastBeforeAndAfter() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectForeCastMultiActivity intent_project_id=p1");
        driver.step("type input_retamount 8000");
        driver.step("click time_back");
        driver.step("click \"OK\"");
        driver.step("click tv_top_right");
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectDetailActivity PARAM_PROJECTID=p1");
        driver.step("click rl_workmsg");
        driver.step("click \"forecast\"");
        driver.step("wait");
        assertEquals(ProjectSaleChangesDetail.class, driver.top().getClass());
        // who changed it, and the forecast after the change: its one period
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Li Lei"));
        RecyclerView after = driver.top().findViewById(R.id.rv_after);
        assertEquals(1, after.getAdapter().getItemCount());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("zongjine_yuan 8000"));
    }

    /** Left while its change still loads, the closed screen takes no late answer. */
    @Test
    public void aChangeLeftWhileLoadingTakesNoLateAnswer() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // No login runs in this test, so the user's ent code is set by hand before the screen is
        // built.
        UserInfo.getUserInfo().setEntCode("demo");
        final CountDownLatch left = new CountDownLatch(1);
        // The handler blocks the server thread until the latch opens, so no answer can reach the
        // screen before it is destroyed.
        server.on("project/forecast/getForecastDetail.do", req -> {
            left.await();
            // The late answer has a creation time and a creator, so if it were delivered it would
            // have content for the screen's fields.
            return JsonParser.parseString("{\"id\":\"h2\",\"createdOn\":\"1765050000000\",\"created\":{\"code\":\"e1\",\"name\":\"Li Lei\"},\"data\":{}}");
        });
        ActivityController<ProjectSaleChangesDetail> screen;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectSaleChangesDetail.class).putExtra("PARAM_DETAILID", "h2");
            // setup() takes the screen through create, start and resume, so the request is already
            // waiting at the server.
            screen = Robolectric.buildActivity(ProjectSaleChangesDetail.class, intent).setup();
            // The screen is left completely while its request is still held.
            screen.pause().stop().destroy();
            left.countDown();
            // The loop always runs at least 40 rounds of 25 ms (1 s). It keeps going while the
            // server is busy, up to 200 rounds (5 s). After each sleep it idles the main looper,
            // so callbacks posted by the late answer have a chance to run.
            for (int i = 0; i < 40 || (i < 200 && CrmServer.busy()); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // This runs even when setup throws, so the overridden getForecastDetail route never
            // stays in place for later tests.
            stubserver.routes.ProjectRoutes.register(server);
        }
        // tv_time still holds no text, so the answer released after destroy changed nothing on the
        // screen.
        assertEquals("", ((TextView) screen.get().findViewById(R.id.tv_time)).getText().toString());
    }
}
