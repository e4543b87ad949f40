/*
 * Serializable data for a two-field text filter: the entered value1 and value2 sit between a left
 * and a right label under one index, and the filter is never hidden.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;

public class InputFilterData implements FilterData, Serializable{
    private int index;

    /**
     * leftStr and rightStr are only labels; InputFilterView shows them, but collectValues never
     * returns them.
     */
    private String leftStr;
    private String value1;
    private String value2;
    private String rightStr;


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

    public String getLeftStr() {
        return leftStr;
    }

    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getRightStr() {
        return rightStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

}
