package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * A visit route as the route list hands it on and the visit form keeps it: its id and name.
 */
public class VisitRouteEntity implements Serializable {

    public String id;
    public String name;
    public String remark;
}
