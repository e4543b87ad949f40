/*
 * One employee following a clue; of its code and name, only the name is readable.
 */
package com.talnodex.hqcrm.clue.entity;

/**
 * The clue's follower
 * <p>
 */

public class ClueFollower {

    private String empCode;

    private String empName;

    public ClueFollower() {
    }

    public String getEmpName() {
        return empName;
    }
}
