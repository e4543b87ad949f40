/*
 * Immutable holder for an icon, title and content text, built in code through its constructor
 * rather than parsed from JSON.
 */
package com.talnodex.ent_plugin.data.entity;

import android.graphics.drawable.Drawable;

public class NoPluginInfo {

    /**
     * The Drawable appears in toString only through its default string form.
     */
    private Drawable icon;
    private String title;
    private String content;

    public NoPluginInfo(Drawable icon, String title, String content) {
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "NoPluginInfo{" +
                "icon=" + icon +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
