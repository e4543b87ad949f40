/*
 * Serializable settings for one visit form column: its name and key plus five int flags. Each flag
 * is read as a boolean by an is- method that tests for exactly 1, so 0, 2 or any other value reads
 * as false.
 */
package com.talnodex.visit.entity;

import java.io.Serializable;

public class VisitColumn implements Serializable {

    private String columnName;
    private int defaultNotnull;//默认为非空 1：是；0：否
    private int defaultNotnullShow;//默认为非空是否可以修改 1：是；0：否
    private int isDefault;//默认必显 1：是；0：否
    private int isShow;//是否显示 1：是；0：否
    private int isNotnull;//不能为空 1：是；0：否
    private String columnKey;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getDefaultNotnull() {
        return defaultNotnull;
    }

    public int getDefaultNotnullShow() {
        return defaultNotnullShow;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getIsShow() {
        return isShow;
    }

    /**
     * The three default flags have no setters, so only isShow and isNotnull can be changed after
     * the object is built.
     */
    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsNotnull() {
        return isNotnull;
    }

    public void setIsNotnull(int isNotnull) {
        this.isNotnull = isNotnull;
    }

    public String getColumnKey() {
        return columnKey;
    }

    public void setColumnKey(String columnKey) {
        this.columnKey = columnKey;
    }


    public boolean isDefaultNotnull() {
        return getDefaultNotnull() == 1;
    }

    public boolean isDefaultNotnullShow() {
        return getDefaultNotnullShow() == 1;
    }

    public boolean isDefault() {
        return getIsDefault() == 1;
    }

    public boolean isShow() {
        return getIsShow() == 1;
    }

    public boolean isNotnull() {
        return getIsNotnull() == 1;
    }
}
