package com.talnodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Times are formatted and grouped by local calendar day, week and month. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void timesAreFormattedAndCountedByLocalDay() {
        long morning = at(2024, Calendar.MARCH, 5, 0, 10);
        long evening = at(2024, Calendar.MARCH, 5, 23, 50);
        assertEquals("2024-03-05", TimeUtils.formatDate(morning));
        assertEquals("23:50", TimeUtils.formatTime(evening));
        assertEquals("2024-03-05 00:10:00", TimeUtils.formatTimestamp(morning));
        assertEquals(TimeUtils.getDayIndex(morning), TimeUtils.getDayIndex(evening));
        assertEquals(TimeUtils.getDayIndex(morning) + 1, TimeUtils.getDayIndex(at(2024, Calendar.MARCH, 6, 0, 0)));
        assertEquals(at(2024, Calendar.MARCH, 5, 0, 0), TimeUtils.startOfDay(evening));
        assertTrue(TimeUtils.isSameYear(morning, at(2024, Calendar.DECEMBER, 31, 23, 59)));
        assertFalse(TimeUtils.isSameYear(morning, at(2025, Calendar.JANUARY, 1, 0, 0)));
        assertEquals("周二", DensityUtils.formatWeekday(morning));
        assertEquals("", DensityUtils.formatTime("not a time", "yyyy"));
    }

    @Test
    public void weeksRunFromMondayAndRangesEndOnTheirLastMillisecond() {
        Calendar weekStart = Calendar.getInstance();
        weekStart.setTimeInMillis(DisplayUtil.getWeekStart());
        assertEquals(Calendar.MONDAY, weekStart.get(Calendar.DAY_OF_WEEK));
        assertEquals(0, weekStart.get(Calendar.HOUR_OF_DAY));
        assertTrue(DisplayUtil.getWeekStart() <= System.currentTimeMillis());
        assertTrue(System.currentTimeMillis() <= DisplayUtil.getWeekEnd());
        Calendar afterWeek = Calendar.getInstance();
        afterWeek.setTimeInMillis(DisplayUtil.getWeekEnd() + 1);
        assertEquals(Calendar.MONDAY, afterWeek.get(Calendar.DAY_OF_WEEK));
        Calendar afterMonth = Calendar.getInstance();
        afterMonth.setTimeInMillis(DisplayUtil.getMonthEnd() + 1);
        assertEquals(1, afterMonth.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, afterMonth.get(Calendar.HOUR_OF_DAY));
    }
}
