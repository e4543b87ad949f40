package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A sales project as the project calls of the server send it. status 1 means a running project
 * and 2 an archived one. viewType and featured only mark how a list shows the row.
 */
public class ProjectEntity implements Serializable {

    private String id;
    private String name;
    private int status;
    private transient int viewType;
    private transient boolean featured;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }
}
