/*
 * Holds one entry of the home function configuration: a code, a display name, an open flag stored
 * as the string "1" or "0", and an optional tip shown with chart items.
 */
package com.talnodex.hqcrm.home.cards;

import java.io.Serializable;

public class FunctionItem implements Serializable {
    private String functionCode;
    private String functionName;
    private String isOpen;
    private String tips;

    public FunctionItem() {
    }

    public FunctionItem(String code, String name, String isOpen) {
        this.functionCode = code;
        this.functionName = name;
        this.isOpen = isOpen;
    }

    public FunctionItem(String code, String name, String isOpen, String tips) {
        this.functionCode = code;
        this.functionName = name;
        this.isOpen = isOpen;
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    /**
     * Only the exact string "1" counts as open; null or any other value reads as closed.
     */
    public boolean isOpen() {
        return "1".equals(isOpen);
    }

    public void setOpen(boolean open) {
        isOpen = open ? "1" : "0";
    }

    /**
     * Identity rests on functionCode alone, so two items with the same code but different names or
     * flags are equal, and FunctionConfig.merge's contains checks depend on this. Items with a
     * null code fall back to object identity.
     */
    @Override
    public int hashCode() {
        return null != functionCode ? functionCode.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return null != o && null != functionCode && (o instanceof FunctionItem) ? functionCode.equals(((FunctionItem)o).functionCode) : super.equals(o);
    }
}
