/*
 * Plain data holder for one module record, serialized with Gson as part of the module list. funDiv
 * tells plugin from common modules, and only plugins use icon and mobileUrl.
 */
package com.talnodex.usercenter.module.entity;

public class AppInfo {

    private String funCode;
    private String funName;
    private String funDiv;
    private String pcUrl;
    private String mobileUrl;
    private String icon;

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getFunDiv() {
        return funDiv;
    }

    public void setFunDiv(String funDiv) {
        this.funDiv = funDiv;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * This field has no setter, so toEntity leaves it null.
     */
    public String getMobileUrl() {
        return mobileUrl;
    }
}
