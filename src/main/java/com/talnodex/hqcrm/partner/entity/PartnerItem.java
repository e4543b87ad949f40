/*
 * A candidate entry returned by the candidate searches, with code and name, whether it is already
 * referenced, and a selected flag set through setSelected.
 */
package com.talnodex.hqcrm.partner.entity;

import java.io.Serializable;

public class PartnerItem implements Serializable {
    private String isRef;
    private Long code;
    private String name;
    /**
     * 是否已经被选择了
     */
    private boolean selected;

    public boolean isReferenced() {
        // Referenced only when isRef is exactly "1".
        return "1".equals(isRef);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Long getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
