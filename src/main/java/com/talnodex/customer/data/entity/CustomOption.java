/*
 * Describes one configurable option: a string type code matched against the TYPE constants, an
 * optional list of selections, a start and end bound, and a value, each with a getter and setter.
 * Selection state lives in the string isSelected, which starts as "1". setUnselected writes "0" or
 * "1", and isUnselected is true only for "0".
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class CustomOption {

	public static final String TYPE_TEXT = "1";
	public static final String TYPE_NUMBER = "2";
	public static final String TYPE_SINGLE_SELECT = "3";
	/**
	 * The multi-select code is "20", outside the run 1 to 3 used by the other three codes.
	 */
	public static final String TYPE_MULTY_SELECT = "20";
	private String optionCode;
	private String type;
	private List<String> selections;
	private String code;
	private String isSelected = "1";
	private String start;
	private String end;
	private String value;

	public String getOptionCode() {
		return optionCode;
	}

	public void setOptionCode(String optionCode) {
		this.optionCode = optionCode;
	}

	public List<String> getSelections() {
		return selections;
	}

	public void setSelections(List<String> selections) {
		this.selections = selections;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return "CustomOption{" +
				"optionCode='" + optionCode + '\'' +
				", type='" + type + '\'' +
				", selections=" + selections +
				", code='" + code + '\'' +
				", isSelected='" + isSelected + '\'' +
				", start='" + start + '\'' +
				", end='" + end + '\'' +
				", value='" + value + '\'' +
				'}';
	}

	public boolean isUnselected() {
		return "0".equals(isSelected);
	}

	/**
	 * Maps true to "0" and false to "1", the inverse of the field's name, so setUnselected(false)
	 * marks the option as selected.
	 */
	public void setUnselected(boolean unselected) {
		isSelected = unselected ? "0" : "1";
	}
}
