/*
 * Holds four independent boolean flags, each with its own getter and setter and no logic tying
 * them together; toString prints all four. Every flag starts false, so a new instance reports that
 * nothing is needed until a setter turns a flag on.
 */
package com.talnodex.customer.data.entity;

public class CustomerCreateConfig {
	private boolean isNeedCustomerLevel;
	private boolean isNeedMapLocation;
	private boolean isNeedAddress;
	private boolean isNeedNoteAddress;

	public boolean isNeedCustomerLevel() {
		return isNeedCustomerLevel;
	}

	public void setNeedCustomerLevel(boolean needCustomerLevel) {
		isNeedCustomerLevel = needCustomerLevel;
	}

	public boolean isNeedMapLocation() {
		return isNeedMapLocation;
	}

	public void setNeedMapLocation(boolean needMapLocation) {
		isNeedMapLocation = needMapLocation;
	}

	public boolean isNeedAddress() {
		return isNeedAddress;
	}

	public void setNeedAddress(boolean needAddress) {
		isNeedAddress = needAddress;
	}

	public boolean isNeedNoteAddress() {
		return isNeedNoteAddress;
	}

	public void setNeedNoteAddress(boolean needNoteAddress) {
		isNeedNoteAddress = needNoteAddress;
	}

	@Override
	public String toString() {
		return "CustomerCreateConfig{" +
				"isNeedCustomerLevel=" + isNeedCustomerLevel +
				", isNeedMapLocation=" + isNeedMapLocation +
				", isNeedAddress=" + isNeedAddress +
				", isNeedNoteAddress=" + isNeedNoteAddress +
				'}';
	}
}
