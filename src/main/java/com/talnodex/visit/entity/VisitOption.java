/*
 * Option with an int type, a name and a description, read through getters.
 */
package com.talnodex.visit.entity;

public class VisitOption {
	private int type;
    private String name;
    private String desc;
    
    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

	public int getType() {
		return type;
	}
}
