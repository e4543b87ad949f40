/*
 * Holds an optional title and an edit flag kept as a String. isValid accepts any instance, even
 * one whose fields are all null.
 */
package com.talnodex.plugin.jsbridge.param;

/**
 * 类描述：Edit参数实体
 */
public class EditParams extends ParamBase {

    private String title;
    private String isEdit;

    public String getTitle() {
        return title;
    }

    public String getIsEdit() {
        return isEdit;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
