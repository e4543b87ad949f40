package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.visit.VisitNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** The schedule form refuses a visit without a customer and a task without a title, and makes a titled task. */
@RunWith(RobolectricTestRunner.class)
public class AddVisitActivityTest {

    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        VisitInjection.install();
        UserInfo.getUserInfo().setEmpCode("e1");
    }

    @Test
    public void aTaskIsMadeOnceItHasATitle() throws Exception {
        int before = server.table("schedules").size();
        driver.step("open com.talnodex.schedule.add.AddOrEditScheduleActivity");
        driver.step("click top_right_text");
        assertEquals("kehubixuxuanze_", ShadowToast.getTextOfLatestToast());

        VisitNavigator.openAddSchedule(driver.top(), 2, 0);
        driver.step("wait");
        assertTrue(driver.top() instanceof AddOrEditScheduleActivity);
        driver.step("click top_right_text");
        assertEquals("Task namebunengweikong", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.table("schedules").size());

        driver.step("type cet_title Quarterly review");
        driver.step("click top_right_text");
        assertEquals(before + 1, server.table("schedules").size());
        JsonObject task = server.table("schedules").get(before).getAsJsonObject();
        assertEquals("Quarterly review", task.get("name").getAsString());
        assertEquals("2", task.get("type").getAsString());
        assertEquals("e1", task.getAsJsonArray("executors").get(0).getAsJsonObject().get("empCode").getAsString());
    }
}
