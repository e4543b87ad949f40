package com.talnodex.richnotification;

/**
 * One action button of a rich notification: its id and its text.
 */
public class RichNotificationItem {

    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
