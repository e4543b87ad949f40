package com.talnodex.sifting.entity;

import java.io.Serializable;

/**
 * One condition of a sifting panel, such as a category, and whether it is selected.
 */
public class SiftingItem implements Serializable {

    private String id;
    private String name;
    private boolean selected;

    public SiftingItem(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
