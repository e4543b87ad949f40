package com.talnodex.customer.page.detail.workrecord;

import com.talnodex.StringResolver;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterDataImpl;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The filters of a work record list (a time period) and the query state read back from the filter
 * screen's result: the chosen period's index (0 this month, 1 this quarter, 2 this year, ...) as
 * the time type, and its start and end.
 */
public class WorkRecordFilterProvider {

    private static final int TIME_FILTER_INDEX = 0;

    /** The filters to offer; extra (filters of the caller) are put after the time filter. */
    public List<FilterData> buildFilters(List<FilterData> extra) {
        List<FilterData> filters = new ArrayList<>();
        TimeChooseFilterDataImpl time = new TimeChooseFilterDataImpl();
        time.setIndex(TIME_FILTER_INDEX);
        time.setTitle(StringResolver.getString(R.string.shijian));
        filters.add(time);
        if (extra != null) {
            filters.addAll(extra);
        }
        return filters;
    }

    /** The filter state of the result; no period chosen gives a state without filter. */
    public WorkRecordFilter parseFilter(Map model) {
        WorkRecordFilter filter = new WorkRecordFilter();
        Object value = model == null ? null : model.get(TIME_FILTER_INDEX);
        if (value instanceof Map) {
            Map time = (Map) value;
            Object checked = time.get("checkedIndex");
            if (checked != null) {
                filter.setTimeType(String.valueOf(checked));
                filter.setStartTime(String.valueOf(time.get("startTimestamp")));
                filter.setEndTime(String.valueOf(time.get("endTimestamp")));
            }
        }
        return filter;
    }
}
