/*
 * Starts from a host screen opened against the stub server and launches the location report with
 * hand-built visit records, then reads its text views. One case gives only a start, one passes the
 * under-way flag with a start 90 seconds back and checks that the clock freezes after back, and
 * one goes from login through a visit check and a template result to the report opened from the
 * visit page.
 */
package com.talnodex.visit.locationreport;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.customer.data.entity.CustomerDetail;

import com.talnodex.dao.PointInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.customer.CustomerVisitHelper;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.entity.ScheduleVisitLocInfo;
import com.talnodex.visit.entity.ScheduleVisitRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The visit location report shows a finished visit's length, and marks a visit not yet ended. */
@RunWith(RobolectricTestRunner.class)
public class VisitLocationReportActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and screen stack.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity");
    }

    @Test
    public void aVisitNotEndedShowsNoEnd() throws Exception {
        ScheduleVisitRecord record = new ScheduleVisitRecord();
        record.setStartLocInfo(location(1_000_000L));
        // The record has a start but no end; with the flag false and a zero start time the report
        // shows 00:00 and the not-ended text.
        VisitLocationReportActivity.start(driver.top(), record, null, false, 0L);
        driver.step("wait");

        assertEquals("00:00", text(R.id.time_tv));
        assertEquals("jieshu_shangweijieshu", text(R.id.end_visit_tv));
    }

    /** The clock of a visit under way stops once its report is left. */
    @Test
    public void theClockOfAVisitUnderWayStopsWhenItsReportIsLeft() throws Exception {
        // The start time lies 90,000 ms before now, so a clock still running has moved past zero
        // by the time it is read.
        VisitLocationReportActivity.start(driver.top(), new ScheduleVisitRecord(), null, true, TimeUtils.getCurrentTime() - 90_000L);
        driver.step("wait");
        TextView clock = driver.top().findViewById(R.id.time_tv);
        driver.step("back");
        // The text is taken right after leaving; if the clock kept ticking, the following wait
        // would change it and the comparison would fail.
        String left = clock.getText().toString();
        driver.step("wait");
        assertEquals(left, clock.getText().toString());
    }

    @Test
    public void theVisitPageOpensTheReportOfItsVisit() throws Exception {
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("location 31.23 121.47");
        CustomerVisitHelper helper = new CustomerVisitHelper(driver.top());
        CustomerDetail customer = new CustomerDetail();
        customer.setCode("C1");
        customer.setName("Acme");
        customer.setHasLocAddress("1");
        helper.setCustomerDetail(customer);
        helper.startVisitCheck();
        driver.step("wait");
        ScheduleEntity visit = new ScheduleEntity();
        visit.setType("1");
        ScheduleVisitRecord record = new ScheduleVisitRecord();
        record.setStartLocInfo(location(1_000_000L));
        // The end lies (85 × 60 + 7) × 1000 = 5,107,000 ms after the start, 85 minutes and 7
        // seconds, which the report shows as 01:25 with the seconds dropped.
        record.setEndLocInfo(location(1_000_000L + (85 * 60 + 7) * 1000L));
        visit.setVisitRecord(record);
        // The template result carries a visit of type 1 holding that record, which the visit page
        // then uses for its report.
        helper.handleTemplateResult(new Intent().putExtra("templateId", "visit").putExtra("scheduleEntity", visit));
        driver.step("wait");
        driver.step("js biz.util.visitLocationReport");

        assertEquals(VisitLocationReportActivity.class, driver.top().getClass());
        assertEquals("01:25", text(R.id.time_tv));
    }

    private String text(int id) {
        return ((TextView) driver.top().findViewById(id)).getText().toString();
    }

    /**
     * Builds a location entry at the given time in milliseconds with an empty point, which is all
     * the report needs from it.
     */
    private static ScheduleVisitLocInfo location(long time) {
        ScheduleVisitLocInfo info = new ScheduleVisitLocInfo();
        info.setTime(time);
        info.setPointInfo(new PointInfo());
        return info;
    }
}
