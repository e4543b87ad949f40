package com.talnodex.deprecated._customernew.entity;

import java.io.Serializable;

/**
 * One choice of a filter list (an employee, a department, a schedule type, a saved label): its
 * type (the filter it belongs to) and code, its name and the name of its category, and whether
 * it is chosen. As a tag it is keyed by its type and carries its code as the value.
 */
public class CustomerFilterItem implements Serializable {

    private String type;
    private String code;
    private String name;
    private String categoryName;
    private boolean selected;
    private int iconRes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** An icon drawn in place of the check mark; 0 for none. */
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getKey() {
        return type;
    }

    public String getValue() {
        return code;
    }
}
