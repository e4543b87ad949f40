/*
 * Pairs a name with a code; only getters exist, so nothing in this class assigns either field.
 */
package com.talnodex.hqcrm.settings.model;

public class OrgEntity {

    private String name;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    private String code;
}
