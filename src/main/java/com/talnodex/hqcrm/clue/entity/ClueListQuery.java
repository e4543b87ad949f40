/*
 * Request for one page of clues in a pool, combining pool id, sort order, paging and a
 * ClueListFilter. Defaults are pageNo 1, pageSize PAGE_SIZE (30) and orderType 1. The constructor
 * installs an empty filter, so getClueFilter is non-null unless a caller sets null. The filter
 * narrows by follow type, a date range, sources, template id and project option selections added
 * one at a time.
 */
package com.talnodex.hqcrm.clue.entity;

import com.talnodex.hqcrm.project.repo.entity.ProjectOptionSelection;
import com.talnodex.lib.common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for clue list query
 * <p>
 */

public class ClueListQuery {
    private String poolId;

    private int orderType = 1;

    /**
     * Public so callers can compare a returned page size against it.
     */
    public static final int PAGE_SIZE = 30;

    private int pageNo = 1;
    /**
     * No setter exists, so every request built from this class asks for 30 rows.
     */
    private int pageSize = PAGE_SIZE;

    private ClueListFilter clueFilter;

    public ClueListQuery() {
        pageNo = 1;
        setClueFilter(new ClueListFilter());
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public ClueListFilter getClueFilter() {
        return clueFilter;
    }

    public void setClueFilter(ClueListFilter clueFilter) {
        this.clueFilter = clueFilter;
    }

    public static class ClueListFilter {

        private String followType;

        private String beginTime;

        private String endTime;

        private List<String> source;

        private List<ProjectOptionSelection> options;

        private String templateId;

        public void setFollowType(String followType) {
            this.followType = followType;
        }

        public List<String> getSource() {
            return source;
        }

        public void setSource(List<String> source) {
            this.source = source;
        }

        /**
         * Resets both bounds to null together, so the range is removed as a whole.
         */
        public void clearDates() {
            beginTime = null;
            endTime = null;
        }


        /**
         * Expects "begin,end": for example "100,200" sets beginTime "100" and endTime "200". The
         * input must contain a comma because arr[1] is read unconditionally, and parts after a
         * second comma are ignored. Empty input leaves the current bounds unchanged.
         */
        public void setDateRange(String dateRange) {
            if (!StringUtils2.isEmpty(dateRange)) {
                String[] arr = dateRange.split(",");
                beginTime = arr[0];
                endTime = arr[1];
            }
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public List<ProjectOptionSelection> getOptions() {
            return options;
        }

        /**
         * options stays null until the first add, so getOptions can return null. The method is
         * synchronized on the filter, so concurrent adds cannot each create a separate list.
         */
        public synchronized void addOption(ProjectOptionSelection option) {
            if (options == null) {
                options = new ArrayList<>();
            }
            options.add(option);
        }
    }
}
