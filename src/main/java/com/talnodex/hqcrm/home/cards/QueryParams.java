/*
 * Wraps a list of query parameters. Each one names a record type with the page number and page
 * size to fetch, plus optional isRevoke and isComplete filters set after construction.
 */
package com.talnodex.hqcrm.home.cards;

import java.util.List;

public class QueryParams {

    private List<QueryParam> paramArr;

    public List<QueryParam> getParams() {
        return paramArr;
    }

    public void setParams(List<QueryParam> params) {
        this.paramArr = params;
    }

    public static class QueryParam {

        private String isRevoke;
        private String type;
        private String isComplete;

        private int pageNo;
        private int pageSize;

        /**
         * The isRevoke and isComplete filters stay null unless their setters are called.
         */
        public QueryParam(String type, int pageNo, int pageSize) {
            this.type = type;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }

        public void setIsRevoke(String isRevoke) {
            this.isRevoke = isRevoke;
        }

        public void setIsComplete(String isComplete) {
            this.isComplete = isComplete;
        }
    }
}
