package com.talnodex.visit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.visit.entity.VisitRouteEntity;
import com.talnodex.visit.fragment.ScheduleListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.CrmServer;

/** Visits are shown, started and ended; the day's visits, the routes and a project's schedules are listed. */
@RunWith(RobolectricTestRunner.class)
public class VisitScreensTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;
    private long today;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        while (server.table("schedules").size() > 0) {
            server.table("schedules").remove(0);
        }
        UserInfo.getUserInfo().setEmpCode("e1");
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        today = noon.getTimeInMillis();
        server.table("schedules").add(schedule("s1", "Visit Acme", "1", today, "e1", "p1"));
        server.table("schedules").add(schedule("s2", "Visit Globex", "1", today + 24L * 3600 * 1000, "e1", "p2"));
        server.table("schedules").add(schedule("s3", "Team meeting", "3", today, "e2", "p1"));
        server.table("visitRoutes").add(JsonParser.parseString("{\"id\":\"r1\",\"name\":\"North loop\",\"remark\":\"Mondays\"}"));
    }

    @After
    public void tearDown() {
        for (int i = 0; i < 3; i++) {
            server.table("schedules").remove(server.table("schedules").size() - 1);
        }
        server.table("visitRoutes").remove(server.table("visitRoutes").size() - 1);
    }

    private static JsonObject schedule(String id, String name, String type, long start, String executor, String projectId) {
        return JsonParser.parseString("{\"scheduleId\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":\"" + type
                + "\",\"startTime\":" + start + ",\"address\":\"1 Main St\",\"state\":{\"code\":\"0\",\"name\":\"Not started\"},"
                + "\"customers\":[{\"code\":\"c1\",\"name\":\"Acme\"}],\"executors\":[{\"empCode\":\"" + executor
                + "\",\"empName\":\"" + executor + "\"}],\"projectId\":\"" + projectId + "\"}").getAsJsonObject();
    }

    @Test
    public void aPlannedVisitIsStartedAndEnded() throws Exception {
        driver.step("open com.talnodex.visit.activity.VisitDetailActivityNew param_key_detailid=s1");
        assertTrue(driver.lastTexts.contains("Visit Acme"));
        assertTrue(driver.lastTexts.contains("Customers: Acme"));
        assertTrue(driver.lastTexts.contains("Start visit"));

        driver.step("click btn_start_visit");
        assertTrue(driver.lastTexts.contains("Visiting"));
        assertTrue(driver.lastTexts.contains("Photo messages"));
        assertEquals(Activity.RESULT_OK, shadowOf(driver.top()).getResultCode());
        assertEquals("exe-s1", server.table("schedules").get(0).getAsJsonObject().get("exeScheduleId").getAsString());

        driver.step("click btn_end_visit");
        assertTrue(driver.lastTexts.contains("Completed"));
        assertFalse(driver.lastTexts.contains("End visit"));
    }

    @Test
    public void aScheduleSentAsJsonByTheDesktopWidgetIsShown() throws Exception {
        driver.step("open com.talnodex.visit.activity.VisitDetailActivityNew param_key_entity="
                + "{\"scheduleId\":\"s3\",\"name\":\"Team\",\"type\":\"3\"}");
        assertTrue(driver.lastTexts.contains("Team meeting"));
        assertFalse(driver.lastTexts.contains("Start visit"));
    }

    @Test
    public void theDaysVisitsAreListedAndOpenTheirDetails() throws Exception {
        driver.step("open com.talnodex.visit.activity.VisitNavigationActivity time=" + today);
        assertTrue(driver.lastTexts.contains("Visit Acme"));
        assertFalse(driver.lastTexts.contains("Visit Globex"));
        assertFalse(driver.lastTexts.contains("Team meeting"));

        driver.step("click tv_next_day");
        assertTrue(driver.lastTexts.contains("Visit Globex"));
        driver.step("row lv_visits 0");
        ListView actions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        actions.performItemClick(actions.getChildAt(1), 1, 1);
        driver.step("wait");
        assertTrue(driver.top() instanceof VisitDetailActivityNew);
        assertTrue(driver.lastTexts.contains("Visit Globex"));
    }

    @Test
    public void aChosenRouteGoesBackAsResultOrOpensTheVisitForm() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VisitRouteListActivity picker = Robolectric.buildActivity(VisitRouteListActivity.class,
                VisitRouteListActivity.newIntent(caller, true)).setup().get();
        ListView list = picker.findViewById(R.id.lv_routes);
        idleUntil(list);
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("r1", ((VisitRouteEntity) shadowOf(picker).getResultIntent().getSerializableExtra("result")).id);

        VisitRouteListActivity browser = Robolectric.buildActivity(VisitRouteListActivity.class,
                VisitRouteListActivity.newIntent(caller, false)).setup().get();
        ListView routes = browser.findViewById(R.id.lv_routes);
        idleUntil(routes);
        routes.performItemClick(null, 0, 0);
        Intent form = shadowOf(browser).getNextStartedActivity();
        assertEquals("com.talnodex.activity.AddVisitActivity", form.getComponent().getClassName());
        assertEquals("North loop", ((VisitRouteEntity) form.getSerializableExtra("visitRoute")).name);
        assertEquals(1, form.getIntExtra("visittype", 0));
    }

    @Test
    public void aProjectsSchedulesAreListedAndOpenWithTheRequestCode() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ScheduleListFragment fragment = ScheduleListFragment.newInstance(1005);
        fragment.setProjectId("p1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.lv_schedules);
        idleUntil(list);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(VisitDetailActivityNew.class.getName(), detail.getComponent().getClassName());
    }

    private static void idleUntil(ListView list) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
