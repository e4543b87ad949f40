/*
 * Serializable filter choice with display fields (name, label, icon) and a checked flag. Identity
 * rests only on type and value, so lookups in sets and lists ignore name, label, icon and check
 * state.
 */
package com.talnodex.deprecated._customernew.entity;

import java.io.Serializable;

public class FilterItem implements Serializable {

    private String name;

    private String value;

    private String type;

    private int icon;
    
    private boolean isCheck;
    
    private String label;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
    
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sums the two string hashes, which matches equals. Type and value must be non-null here and
     * on the other item in equals. Example: two items with type "area" and value "1" but different
     * names hash and compare equal.
     */
    public int hashCode() {
    	return this.type.hashCode() + this.value.hashCode();
    }
    
    public boolean equals(Object o) {
		if (!(o instanceof FilterItem)) {
			return false;
		}
		FilterItem item = (FilterItem) o;
		
		if(item.getType().equals(this.type) && item.getValue().equals(this.value)) {
			return true;
		} else {
			return false;
		}
	}
}
