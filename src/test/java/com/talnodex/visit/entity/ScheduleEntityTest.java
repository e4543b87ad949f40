package com.talnodex.visit.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** A schedule's progress follows its state code; the time checks follow its times. */
public class ScheduleEntityTest {

    private static ScheduleEntity parse(String json) {
        return new Gson().fromJson(json, ScheduleEntity.class);
    }

    @Test
    public void progressFollowsTheStateCode() {
        ScheduleEntity visiting = parse("{\"type\":\"1\",\"state\":{\"code\":\"1\"}}");
        assertTrue(visiting.isVisit() && visiting.isVisiting() && visiting.isOngoing());
        assertTrue(visiting.isEditable());

        ScheduleEntity completed = parse("{\"state\":{\"code\":\"2\"}}");
        assertTrue(completed.isCompleted() && completed.isVisitEnded());
        assertFalse(completed.isEditable());

        assertTrue(parse("{\"state\":{\"code\":\"3\"}}").isCanceled());
        assertTrue(parse("{\"state\":{\"code\":\"4\"}}").isHaveReport());
        assertTrue(parse("{\"state\":{\"code\":\"5\"}}").isVisited());
        assertTrue(parse("{\"state\":{\"code\":\"0\"}}").isTimeExpired());

        // An unknown or missing state shows no status.
        assertTrue(parse("{\"state\":{\"code\":\"9\"}}").isStatusHidden());
        assertTrue(parse("{}").isUnknown());
        // A disabled schedule can no longer be reported on.
        assertFalse(parse("{\"isDisabled\":\"1\",\"state\":{\"code\":\"0\"}}").isEditable());
    }

    @Test
    public void timeChecksFollowTheTimes() {
        long now = System.currentTimeMillis();
        ScheduleEntity later = parse("{\"startTime\":" + (now + 3600000L) + ",\"endTime\":" + (now + 7200000L)
                + ",\"isAllday\":\"1\",\"lackReport\":\"1\"}");
        assertTrue(later.hasTimeRange());
        assertTrue(later.isNotStartedYet() && later.isFutureSchedule());
        assertEquals("1", later.getAllDayFlag());
        assertTrue(later.isMissedReport());

        ScheduleEntity started = parse("{\"startTime\":" + (now - 60000L) + "}");
        assertFalse(started.hasTimeRange());
        assertFalse(started.isNotStartedYet());
    }
}
