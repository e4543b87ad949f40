/*
 * Menu entry that holds a title, an icon resource id and a Runnable, with no setters. Instances
 * come only from create, since the constructor is private, and nothing here runs the action.
 */
package com.talnodex.deprecated._customernew.entity;

/**
 * 客户菜单项
 */
public class ActionMenuItem {
    private String title;
    private int iconRes;
    private Runnable action;

    public static ActionMenuItem create(String title, int iconRes, Runnable action) {
        return new ActionMenuItem(title, iconRes, action);
    }

    private ActionMenuItem(String title, int iconRes, Runnable action) {
        this.title = title;
        this.iconRes = iconRes;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Runnable getAction() {
        return action;
    }
}
