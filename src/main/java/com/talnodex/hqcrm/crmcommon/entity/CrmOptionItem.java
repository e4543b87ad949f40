package com.talnodex.hqcrm.crmcommon.entity;

import java.io.Serializable;

/**
 * One chosen option of a list filter, shown as a removable card: its label, its value (code) and
 * the index of the filter it was chosen in.
 */
public class CrmOptionItem implements Serializable {

    private final String name;
    private final String code;
    private final int index;

    public CrmOptionItem(String name, String code, int index) {
        this.name = name;
        this.code = code;
        this.index = index;
    }

    /** The text shown on the card. */
    public String getLabel() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /** The option's value; the same as getCode(). */
    public String getValue() {
        return code;
    }

    /** The index of the filter the option belongs to. */
    public int getIndex() {
        return index;
    }

    /** The filter index; the same value as getIndex(). */
    public int getType() {
        return index;
    }
}
