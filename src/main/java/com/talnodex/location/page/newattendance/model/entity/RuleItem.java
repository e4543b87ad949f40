package com.talnodex.location.page.newattendance.model.entity;

import java.io.Serializable;

/**
 * One line of the user's attendance rule as the server sends it: what it is about (a shift, the
 * sign places, the sign range ...) and its content.
 */
public class RuleItem implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
