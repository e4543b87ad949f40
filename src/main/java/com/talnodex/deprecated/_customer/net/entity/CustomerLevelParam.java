package com.talnodex.deprecated._customer.net.entity;

/**
 * The query of the customer search by name: the text the name must contain.
 */
public class CustomerLevelParam {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
