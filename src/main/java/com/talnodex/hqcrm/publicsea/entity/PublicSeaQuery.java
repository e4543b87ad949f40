/*
 * Carries the parameters of a public sea list request: pool id, order type, page index and size, a
 * filter object and search text. The no-argument constructor sets order type 0 and installs an
 * empty filter, so getClueFilter returns non-null unless setClueFilter is later given null. The
 * search constructor chains to it and then raises the page size.
 */
package com.talnodex.hqcrm.publicsea.entity;

import com.talnodex.hqcrm.project.repo.entity.SortAndFilterParam;

import java.util.List;

public class PublicSeaQuery {

    /**
     * Default page size for normal list pages; the search constructor replaces it with 100.
     */
    public static final int PAGE_SIZE = 30;
    private String cluePoolId;
    private int orderType;
    /**
     * Pages are counted from 1.
     */
    private int pageIndex = 1;
    private int pageSize = PAGE_SIZE;
    private PublicSeaFilter clueFilter;
    private String searchText;

    /**
     * Calls this() first so the default order and the empty filter are in place, then changes the
     * page size from 30 to 100 for search results.
     */
    public PublicSeaQuery(String searchText, String cluePoolId) {
        this();
        this.searchText = searchText;
        this.pageSize = 100;

        this.cluePoolId = cluePoolId;
    }

    public void setCluePoolId(String cluePoolId) {
        this.cluePoolId = cluePoolId;
    }

    public PublicSeaQuery() {
        setOrderType(0);
        setClueFilter(new PublicSeaFilter());
    }

    /**
     * Filter criteria sent inside the query; every field starts as null until a setter fills it.
     */
    public static class PublicSeaFilter {

        private List<String> customerLevelKeyArr;
        private List<SortAndFilterParam.CustomerArea> customerAreaArr;
        private List<String> industryKeyArr;
        private List<String> productKeyArr;
        private String followDepth;
        private String clueStatus;

        public List<String> getIndustryKeyArr() {
            return industryKeyArr;
        }

        public void setIndustryKeyArr(List<String> industryKeyArr) {
            this.industryKeyArr = industryKeyArr;
        }

        public String getClueStatus() {
            return clueStatus;
        }

        public void setClueStatus(String clueStatus) {
            this.clueStatus = clueStatus;
        }

        public String getFollowDepth() {
            return followDepth;
        }

        public void setFollowDepth(String followDepth) {
            this.followDepth = followDepth;
        }

        public List<String> getCustomerLevelKeyArr() {
            return customerLevelKeyArr;
        }

        public void setCustomerLevelKeyArr(List<String> customerLevelKeyArr) {
            this.customerLevelKeyArr = customerLevelKeyArr;
        }

        public List<SortAndFilterParam.CustomerArea> getCustomerAreaArr() {
            return customerAreaArr;
        }

        public void setCustomerAreaArr(List<SortAndFilterParam.CustomerArea> customerAreaArr) {
            this.customerAreaArr = customerAreaArr;
        }

        public List<String> getProductKeyArr() {
            return productKeyArr;
        }

        public void setProductKeyArr(List<String> productKeyArr) {
            this.productKeyArr = productKeyArr;
        }

    }

    /**
     * Customer area type that adds a code on top of the base area fields.
     */
    public static class CustomerAreaParam extends SortAndFilterParam.CustomerArea {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public PublicSeaFilter getClueFilter() {
        return clueFilter;
    }

    public void setClueFilter(PublicSeaFilter clueFilter) {
        this.clueFilter = clueFilter;
    }
}
