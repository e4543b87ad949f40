/*
 * Pairs a status string with an info string, both read-only.
 */
package com.talnodex.hqcrm.project.repo.entity;

public class StatusInfo {
    private String info;

    public String getInfo() {
        return info;
    }

    public String getStatus() {
        return status;
    }

    private String status;
}
