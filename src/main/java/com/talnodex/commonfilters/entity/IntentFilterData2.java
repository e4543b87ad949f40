/*
 * Serializable data for a filter whose value is picked in another activity: the activity class to
 * launch, extras to pass to it, the label and text shown, and optional ellipsis items for display.
 * IntentFilterView2 stores the picked value and the shown text in result, under the index and
 * under an offset key.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IntentFilterData2 implements FilterData, Serializable {

    private int index;
    private String name;
    private String value;
    private Class clazz;
    /**
     * Each entry becomes an Intent extra when the activity is launched; only Integer, String and
     * other Serializable values are passed.
     */
    private Map params;
    private Map result = new HashMap(); // 需要收集的数据
    private ArrayList<AutoEllipsisTextView.EllipsisItem> ellipsisDatas;

    public Map getResult() {
        return result;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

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

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    public ArrayList<AutoEllipsisTextView.EllipsisItem> getEllipsisDatas() {
        return ellipsisDatas;
    }

    public void setEllipsisDatas(ArrayList<AutoEllipsisTextView.EllipsisItem> ellipsisDatas) {
        this.ellipsisDatas = ellipsisDatas;
    }
}
