package com.talnodex.lib.authority.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An action (ACCESS, CREATE, UPDATE, ...) the user may take on a function (F_...), as the server
 * sends it, with the departments and employees whose data it reaches. No scopes means the action
 * reaches all data.
 */
public class FunctionAuthority {

    private String code;
    private String name;
    private String action;
    private List<AuthorityItem> scopes;

    public FunctionAuthority() {
    }

    public FunctionAuthority(String code, String action, List<AuthorityItem> scopes) {
        this.code = code;
        this.action = action;
        this.scopes = scopes;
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /** Never null. */
    public List<AuthorityItem> getScopes() {
        return scopes == null ? new ArrayList<AuthorityItem>() : scopes;
    }

    public void setScopes(List<AuthorityItem> scopes) {
        this.scopes = scopes;
    }
}
