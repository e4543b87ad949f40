package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * A visit route as its detail page shows it; a route visit is made for it by its id and name.
 */
public class VisitRouteDetail implements Serializable {

    private String id;
    private String name;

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
}
