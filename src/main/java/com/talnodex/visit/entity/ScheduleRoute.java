package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * The route a route-visit schedule belongs to: the route's id and name and the id of the route's
 * run (instance) the schedule was made for.
 */
public class ScheduleRoute implements Serializable {

    private String routeId;
    private String instanceId;
    private String name;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
