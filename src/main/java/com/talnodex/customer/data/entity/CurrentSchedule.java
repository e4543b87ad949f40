/*
 * Holds a titled list of schedule entries. Gson fills items from the key item rather than items,
 * and hasData is kept as a string that isHasData reports as true only when it equals "1", so null
 * or "0" both mean no data.
 */
package com.talnodex.customer.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.List;

public class CurrentSchedule {

	private String title;
	private String hasData;
	@SerializedName("item")
	private List<ScheduleEntity> items;

	public String getTitle() {
		return title;
	}

	public List<ScheduleEntity> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "CurrentSchedule{" +
				"title='" + title + '\'' +
				", hasData='" + hasData + '\'' +
				", items=" + items +
				'}';
	}

	public boolean isHasData() {
		return "1".equals(hasData);
	}
}
