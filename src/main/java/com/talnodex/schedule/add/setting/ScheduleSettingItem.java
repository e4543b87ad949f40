/*
 * Holds one form field's configuration as string flags for shown, required, and their defaults,
 * plus the schedule type; ScheduleSettingView and NotNullMarkHelper treat only the exact string
 * "1" as true.
 */
package com.talnodex.schedule.add.setting;

/**
 * 日程表单配置信息.
 */
public class ScheduleSettingItem {
	/**
	 * 是必填的 may be "1"
	 */
	private String isNotnull;
	/**
	 * 是显示的 may be "1"
	 */
	private String isShow;

	/**
	 * 默认的必填与否 "1", "0"
	 */
	private String defaultNotnull;

	/**
	 * 默认的显示与否 "1", "0"
	 */
	private String defaultNotnullShow;
	
	/**
	 * Read by ScheduleSettingView.isVisible, where "1" shows the field even when isShow is not
	 * "1".
	 */
	private String isDefault;
	
	private int scheduleType;
	
	public String getDefaultNotnull() {
		return defaultNotnull;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public String getIsNotnull() {
		return isNotnull;
	}

	public void setIsNotnull(String isNotnull) {
		this.isNotnull = isNotnull;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public void setScheduleType(int scheduleType) {
		this.scheduleType = scheduleType;
	}
}
