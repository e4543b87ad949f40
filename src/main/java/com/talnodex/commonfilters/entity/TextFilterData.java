/*
 * Serializable state for a keyword text filter: the title, whether its checkbox is ticked, the
 * typed keyword and a code sent along with the values. TextFilterView reads it when rendering and
 * writes the keyword and the tick back when collecting.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

public class TextFilterData implements FilterData, Serializable {
    private String name;
    /**
     * Used as the key of the outer map built in TextFilterView.collectValues.
     */
    private int index;
    private boolean isSelect;
    private String keyword;
    private String type;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelect;
    }

    public void setSelected(boolean select) {
        isSelect = select;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Never hidden, so the view always renders this filter.
     */
    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
