package com.talnodex.entity;

/**
 * One row of a search result: its type, title and description, the highlighted forms of the two
 * where the keyword was found, and the object it stands for.
 */
public class SearchResultItem {

    private final int type;
    private final String title;
    private String description;
    private CharSequence highlightedTitle;
    private CharSequence highlightedDescription;
    private Object data;

    public SearchResultItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CharSequence getHighlightedTitle() {
        return highlightedTitle;
    }

    public void setHighlightedTitle(CharSequence highlightedTitle) {
        this.highlightedTitle = highlightedTitle;
    }

    public CharSequence getHighlightedDescription() {
        return highlightedDescription;
    }

    public void setHighlightedDescription(CharSequence highlightedDescription) {
        this.highlightedDescription = highlightedDescription;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
