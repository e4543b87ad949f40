/*
 * Request for clue lists split by ownership, holding sort order, paging and an optional
 * ClueQueryFilter. The static factories myClueFilter and subordinateClueFilter each return a fresh
 * filter whose clueType is "1" or "2". The caller then attaches it with setClueFilter, because
 * clueFilter starts null, unlike in ClueListQuery. The filter further narrows by date range,
 * sources, subordinate employee and department codes, template id and project options.
 */
package com.talnodex.hqcrm.clue.entity;

import com.talnodex.hqcrm.project.repo.entity.ProjectOptionSelection;
import com.talnodex.lib.common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * class for query
 * <p>
 */

public class ClueQuery {
    private String uid;

    private int orderType = 1;

    private int pageNo = 1;

    /**
     * No setter exists, so page size is fixed at 30.
     */
    private int pageSize = 30;

    private static final String CLUE_TYPE_MY = "1";

    private static final String CLUE_TYPE_SUBORDINATE = "2";

    /**
     * Null until setClueFilter is called, so getClueFilter can return null.
     */
    private ClueQueryFilter clueFilter;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public ClueQueryFilter getClueFilter() {
        return clueFilter;
    }

    public void setClueFilter(ClueQueryFilter clueFilter) {
        this.clueFilter = clueFilter;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Returns a new filter on each call, with only clueType set; callers add other criteria to it
     * before setting it on a query.
     */
    public static ClueQueryFilter myClueFilter() {
        ClueQueryFilter clueQueryFilter = new ClueQueryFilter();
        clueQueryFilter.setClueType(CLUE_TYPE_MY);
        return clueQueryFilter;
    }

    /**
     * Same as myClueFilter, but selects subordinates' clues with clueType "2".
     */
    public static ClueQueryFilter subordinateClueFilter() {
        ClueQueryFilter clueQueryFilter = new ClueQueryFilter();
        clueQueryFilter.setClueType(CLUE_TYPE_SUBORDINATE);
        return clueQueryFilter;
    }

    /**
     * subEmpCode and subDeptCode carry the employee and department codes used to narrow a
     * subordinate query.
     */
    public static class ClueQueryFilter {

        private String beginTime;

        private String endTime;

        private String clueType;

        private List<String> source;

        private List<String> subEmpCode;

        private List<String> subDeptCode;

        private List<ProjectOptionSelection> options;

        private String templateId;

        public List<String> getSubDeptCode() {
            return subDeptCode;
        }

        public void setSubDeptCode(List<String> subDeptCode) {
            this.subDeptCode = subDeptCode;
        }

        public List<String> getSubEmpCode() {
            return subEmpCode;
        }

        public void setSubEmpCode(List<String> subEmpCode) {
            this.subEmpCode = subEmpCode;
        }

        public List<String> getSource() {
            return source;
        }

        public void setSource(List<String> source) {
            this.source = source;
        }

        public void setClueType(String clueType) {
            this.clueType = clueType;
        }

        public void clearDates() {
            beginTime = null;
            endTime = null;
        }

        /**
         * Requires "begin,end" with a comma, since arr[1] is read unconditionally. For example
         * "100,200" gives "100" and "200". Empty input keeps the existing bounds.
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
         * Creates the list lazily under the filter's lock, so options is null until the first add
         * and concurrent first adds share one list.
         */
        public synchronized void addOption(ProjectOptionSelection option) {
            if (options == null) {
                options = new ArrayList<>();
            }
            options.add(option);
        }
    }
}
