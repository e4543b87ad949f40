/*
 * A department or a person in a price list's scope, with type "1" (DEPT) or "2" (EMP).
 * PriceListAdapter joins the names of these items with commas to show a scope.
 */
package com.talnodex.hqcrm.price.model;

import java.io.Serializable;

public class ScopeItem implements Serializable {

    /**
     * Values for the type field: DEPT for a department, EMP for a person.
     */
    public static final String DEPT = "1";
    public static final String EMP = "2";

    private String id;
    private String type;// 1代表部门，2代表人员
    private String code;
    private String name;

    public ScopeItem() {

    }

    /**
     * Leaves id unset; setId supplies it.
     */
    public ScopeItem(String type, String code, String name) {
        this.type = type;
        this.code = code;
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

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

}
