/*
 * Shared code, name and type fields for report rows. They are protected, so subclasses such as
 * ProgressRow assign them directly in their constructors, and the setters allow changes after
 * construction.
 */
package com.talnodex.hqcrm.report.model;

public class BaseItem {
    /** 编码 */
    protected String code;
    /** 名称 */
    protected String name;
    /** 类型 */
    protected String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
