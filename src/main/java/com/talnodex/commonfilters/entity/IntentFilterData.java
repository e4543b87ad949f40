/*
 * Filter entry holding a display name, a display value, an index and a raw result map. It is never
 * hidden. The map is created once per instance and returned by reference, so callers fill and
 * clear it in place and every holder sees the same entries.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IntentFilterData implements FilterData, Serializable {

    private String name;
    private String value;
    private int index;
    private Map result = new HashMap();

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

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Map getResult() {
        return result;
    }
}
