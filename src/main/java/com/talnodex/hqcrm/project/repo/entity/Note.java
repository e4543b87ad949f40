/*
 * Holds a status and a description string, with no accessors.
 */
package com.talnodex.hqcrm.project.repo.entity;

public class Note {
    private String status;
    private String des;
}
