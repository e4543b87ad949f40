package com.talnodex.visit.locationreport;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.talnodex.dao.PointInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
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

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity");
    }

    @Test
    public void aFinishedVisitShowsItsLength() throws Exception {
        ScheduleVisitRecord record = new ScheduleVisitRecord();
        record.setStartLocInfo(location(1_000_000L));
        record.setEndLocInfo(location(1_000_000L + (85 * 60 + 7) * 1000L));
        VisitLocationReportActivity.start(driver.top(), record, null, false, 0L);
        driver.step("wait");

        assertEquals("01:25", text(R.id.time_tv));
    }

    @Test
    public void aVisitNotEndedShowsNoEnd() throws Exception {
        ScheduleVisitRecord record = new ScheduleVisitRecord();
        record.setStartLocInfo(location(1_000_000L));
        VisitLocationReportActivity.start(driver.top(), record, null, false, 0L);
        driver.step("wait");

        assertEquals("00:00", text(R.id.time_tv));
        assertEquals("jieshu_shangweijieshu", text(R.id.end_visit_tv));
    }

    private String text(int id) {
        return ((TextView) driver.top().findViewById(id)).getText().toString();
    }

    private static ScheduleVisitLocInfo location(long time) {
        ScheduleVisitLocInfo info = new ScheduleVisitLocInfo();
        info.setTime(time);
        info.setPointInfo(new PointInfo());
        return info;
    }
}
