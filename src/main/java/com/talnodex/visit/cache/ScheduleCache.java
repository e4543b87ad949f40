package com.talnodex.visit.cache;

import com.talnodex.visit.entity.SearchScheduleResult;

/**
 * Keeps the last schedule search result the server answered, in memory.
 */
public class ScheduleCache {

    private static SearchScheduleResult lastResult;

    public static synchronized void save(SearchScheduleResult result) {
        lastResult = result;
    }
}
