/*
 * Holds one menu row's title and a mutable highlight flag. The adapter reads both when it binds a
 * row and flips the flag in selectItem, so the flag is the only record of which row is selected.
 */
package com.talnodex.widget.menu_list;

/**
 * 菜单的Item。
 */
public class MenuItem {

    /** 菜单的标题 */
    private String title;

    /** 是否是被高亮的 */
    private boolean isHighlighted;

    public MenuItem(String String, boolean isHighlighted) {
        this.title = String;
        this.isHighlighted = isHighlighted;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.isHighlighted = highlighted;
    }

    @Override
    public String toString() {
        return "Menu{" +
            "menu='" + title + '\'' +
            ", isHighlighted=" + isHighlighted +
            '}';
    }
}
