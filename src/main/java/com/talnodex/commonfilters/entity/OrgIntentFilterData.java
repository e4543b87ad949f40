/*
 * Holds the settings of an organisation or employee filter: a title, a class, a request code, a
 * scope list and the chosen menu items. hasSelection depends only on selectedOrgEmp. The filter
 * reports itself as never hidden, and its index is set from outside through setIndex.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrgIntentFilterData implements MutexItemData, Serializable {
    private String title;

    private Class clazz;

    private int index;

    private String value;
    /**
     * Starts as an empty list. The getter returns this same list, so callers can fill it in place.
     */
    private List<String> selected = new ArrayList<>();

    private List<AuthorityItem> scopeList;

    private List<MenuItem> selectedOrgEmp;

    private int requestCode;

    // 用户是否已经有选择
    public boolean hasSelection() {
        // Returns false both when the list is null and when it is empty.
        return selectedOrgEmp != null && selectedOrgEmp.size() > 0;
    }

    private Map params;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getSelected() {
        return selected;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public List<AuthorityItem> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<AuthorityItem> scopeList) {
        this.scopeList = scopeList;
    }

    public List<MenuItem> getSelectedOrgEmp() {
        return selectedOrgEmp;
    }

    public void setSelectedOrgEmp(List<MenuItem> selectedOrgEmp) {
        this.selectedOrgEmp = selectedOrgEmp;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
