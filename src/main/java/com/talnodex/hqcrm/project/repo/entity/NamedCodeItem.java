/*
 * Holds one item with an id, a name, a code and a count; only id and name have setters, while code
 * and count have getters only.
 */
package com.talnodex.hqcrm.project.repo.entity;

public class NamedCodeItem {
    private String id;
    private String name;
    private String code;
    private int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns just the name, or null when no name has been set.
     */
    @Override
    public String toString() {
        return name;
    }
}
