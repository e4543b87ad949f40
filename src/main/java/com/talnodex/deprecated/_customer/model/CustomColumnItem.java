package com.talnodex.deprecated._customer.model;

import java.io.Serializable;

/**
 * A custom field of a contact as the edit form shows it: its title, its content, and its type
 * (0 text typed in, 1 a date chosen with the date picker).
 */
public class CustomColumnItem implements Serializable {

    private String title;
    private String content;
    private int type;

    public CustomColumnItem(String title, String content, int type) {
        this.title = title;
        this.content = content;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }
}
