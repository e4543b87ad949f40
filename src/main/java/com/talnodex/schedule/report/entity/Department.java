/*
 * Holds department fields with no setter or constructor; only code, name and deptName can be read,
 * through getters.
 */
package com.talnodex.schedule.report.entity;

public class Department{
	 
	 private String name; 
	 private String code;
	 private String name_py;
	 private String parent_code;
	 private int id;
	 private String parent_name;
	 private String deptName;
 
	
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public String getDeptName() {
		return deptName;
	}
	
	
}
