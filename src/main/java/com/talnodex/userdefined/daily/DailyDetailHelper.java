package com.talnodex.userdefined.daily;

import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.plugin.jsbridge.param.ParamLogPaging;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily logs in the order the log list last showed them, so that a log's page can turn to the
 * next (newer to older) or previous log.
 */
public class DailyDetailHelper {

    private static final List<TemplateDetail> details = new ArrayList<>();

    /**
     * Keeps the logs the list shows, in its order.
     */
    public static synchronized void setDetails(List<TemplateDetail> list) {
        details.clear();
        if (list != null) {
            details.addAll(list);
        }
    }

    /**
     * The log after (next page) or before (previous page) the one with the paging's detail id;
     * null when that log is not in the list or is the last in that direction.
     */
    public static synchronized TemplateDetail findDetailByPaging(ParamLogPaging paging) {
        for (int i = 0; i < details.size(); i++) {
            if (paging.detailId.equals(details.get(i).getDetailId())) {
                int target = paging.isNextPage() ? i + 1 : paging.isPrevPage() ? i - 1 : -1;
                return target >= 0 && target < details.size() ? details.get(target) : null;
            }
        }
        return null;
    }
}
