/*
 * One structure entry of a plugin description, read through its title and description getters.
 */
package com.talnodex.ent_plugin.detail.model;

public class StructureItem {
    private String title;
    private String description;
    private String icon;
    private String code;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
