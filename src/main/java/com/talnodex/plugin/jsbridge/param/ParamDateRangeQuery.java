/*
 * Holds an employee code and a start and end time for a date-range query, nested under params.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

public class ParamDateRangeQuery extends ParamBase{
    public DateRangeParams params;

    @Override
    public boolean isValid() {
        // Short-circuit order matters: the null check on params comes first, so the field reads
        // below never throw. Ordering of startTime and endTime is not checked.
        return params != null
                && !TextUtils.isEmpty(params.empCode)
                && !TextUtils.isEmpty(params.startTime)
                && !TextUtils.isEmpty(params.endTime);
    }

    public static class DateRangeParams {
        public String startTime;
        public String endTime;
        public String empCode;
    }
}
