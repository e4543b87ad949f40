/*
 * Holds a piece of content text together with an int type code, with a getter and a setter for
 * each.
 */
package com.talnodex.ent_plugin.detail.model;

public class ContentItem {
    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
