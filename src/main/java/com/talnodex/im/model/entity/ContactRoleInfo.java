package com.talnodex.im.model.entity;

import java.io.Serializable;

/**
 * A role a contact can have (e.g. decision maker), with its code and name; a role that comes
 * with the contact's position can't be taken away.
 */
public class ContactRoleInfo implements Serializable {

    private String code;
    private String name;
    private boolean removable = true;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isRemovable() {
        return removable;
    }
}
