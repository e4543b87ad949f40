/*
 * Holds one statistic for display: a drawable resource icon, title, amount and unit text, and a
 * Runnable action. There are no setters, so values come only through the constructor.
 */
package com.talnodex.hqcrm.customer.model;

import android.support.annotation.DrawableRes;

public class StatItem {

    private int icon;

    private String title;

    private String amount;

    private String unit;

    private Runnable action;

    /**
     * Leaves icon at 0 and every other field null.
     */
    public StatItem() {
    }

    public StatItem(@DrawableRes int icon, String title, String amount, String unit, Runnable action) {
        this.icon = icon;
        this.title = title;
        this.amount = amount;
        this.unit = unit;
        this.action = action;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnit() {
        return unit;
    }

    public Runnable getAction() {
        return action;
    }

}
