package com.talnodex.entity;

import java.io.Serializable;

/**
 * A checkable item of a pick list: its code, its name and whether it is checked.
 */
public class ItemModel implements Serializable {

    private String code;
    private String name;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
