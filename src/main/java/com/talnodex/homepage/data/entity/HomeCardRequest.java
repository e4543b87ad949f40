package com.talnodex.homepage.data.entity;

import java.util.List;

/**
 * What the home page asks the server for: one item per subscribed card, naming the card's function
 * code, the page and the kind of data wanted. The schedule item also says whether cancelled and
 * completed work is shown ("1" or "0").
 */
public class HomeCardRequest {

    private List<RequestItem> items;

    public List<RequestItem> getItems() {
        return items;
    }

    public void setItems(List<RequestItem> items) {
        this.items = items;
    }

    public static class RequestItem {
        private String functionCode;
        private int pageNo;
        private int dataType;
        private String cancelWorkShown;
        private String completeWorkShown;

        public RequestItem(String functionCode, int pageNo, int dataType) {
            this.functionCode = functionCode;
            this.pageNo = pageNo;
            this.dataType = dataType;
        }

        public String getFunctionCode() {
            return functionCode;
        }

        public void setCancelWorkShown(String cancelWorkShown) {
            this.cancelWorkShown = cancelWorkShown;
        }

        public void setCompleteWorkShown(String completeWorkShown) {
            this.completeWorkShown = completeWorkShown;
        }
    }
}
