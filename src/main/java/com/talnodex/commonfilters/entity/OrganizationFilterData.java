/*
 * Serializable holder for an organization-scope filter: titles, a type, authority scope items, a
 * value string, and lists of selected and directly linked department entries. Its accessors only
 * store and return fields, toString prints them all, and isHidden returns false, so the filter is
 * always shown.
 */
package com.talnodex.commonfilters.entity;

import com.talnodex.lib.authority.data.entity.AuthorityItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrganizationFilterData implements FilterData, Serializable {
    /**
     * String constants offered for the type field; nothing in this class compares type against
     * them.
     */
    public final static String SCHEDULE = "schedule";
    public final static String PROJECT = "project";//项目
    public final static String CUSTOMER = "customer";//客户
    public final static String CRMPROJECT = "CRMPROJECT";
    /**
     * Defaults to true until setShowDepts changes it.
     */
    private boolean showDepts = true;
    /**
     * Raw map with a setter but no getter; besides the setter it is read only by toString.
     */
    private Map params;

    private int index;

    private String type;

    private String upTitle;

    private List<AuthorityItem> scopeList;

    private String title;

    private String value;

    /**
     * Starts empty and has no setter, so callers fill it by mutating the list returned from
     * getDirectlyDepts.
     */
    private List<String> directlyDepts = new ArrayList<String>();

    /**
     * Starts as an empty list, but setSelected replaces the reference outright, with whatever list
     * is passed in.
     */
    private List<String> selected = new ArrayList<String>();

    private Class clazz;

    public boolean isShowDepts() {
        return showDepts;
    }

    public void setShowDepts(boolean showDepts) {
        this.showDepts = showDepts;
    }

    public List<AuthorityItem> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<AuthorityItem> scopeList) {
        this.scopeList = scopeList;
    }

    public String getUpTitle() {
        return upTitle;
    }

    public void setUpTitle(String upTitle) {
        this.upTitle = upTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getSelected() {
        return selected;
    }

    public void setSelected(List<String> selected) {
        this.selected = selected;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getDirectlyDepts() {
        return directlyDepts;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Includes params and clazz, which no getter here exposes.
        return "OrganizationIntentData{" +
                "params=" + params +
                ", index=" + index +
                ", type='" + type + '\'' +
                ", upTitle='" + upTitle + '\'' +
                ", scopeList=" + scopeList +
                ", title='" + title + '\'' +
                ", value='" + value + '\'' +
                ", directlyDepts=" + directlyDepts +
                ", selected=" + selected +
                ", clazz=" + clazz +
                '}';
    }
}
