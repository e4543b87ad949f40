/*
 * Supplies the first character and sort letter that SortLettered requires, read straight from
 * public fields that callers can write directly or through setFirstChar and setSortLetter. The
 * other fields, including name_py, are read-only here, and lastupdateon has no accessor at all.
 */
package com.talnodex.customer.data.entity;

import com.talnodex.base.SortLettered;

public class CustomerSortItem implements SortLettered {

	public String sortLetter;
	public char firstChar;
	public String name_py;
	private String id;
	private String name;
	private String telephone;
	private String customerCode;
	private String customerName;

	private String lastupdateon;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	@Override
	public char getFirstChar() {
		return firstChar;
	}

	public void setFirstChar(char firstChar) {
		this.firstChar = firstChar;
	}

	@Override
	public String getSortLetter() {
		return sortLetter;
	}

	public String getNamePy() {
		return name_py;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}


}
