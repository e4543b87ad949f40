package com.talnodex.hqcrm.awaitsaleorder.data.entity;

/**
 * One row of the search history list: type 0 is the headline, 1 a saved keyword, 2 the clear
 * button.
 */
public class SearchHistoryItem {

    private int type;
    private String text;

    public SearchHistoryItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
