/*
 * Wraps one form field: it keeps the field's configuration, the layout to inflate and the
 * LinearLayout that hosts it. render inflates the layout once and later re-adds the same view.
 * Visibility comes from the configuration or from an expanded flag the caller sets.
 */
package com.talnodex.schedule.add.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 表单，表单里的每个选择逻辑
 * 
 */
public class ScheduleSettingView {
	private LinearLayout container;
	private Context context;
	private ScheduleSettingItem scheduleSettingItem;
	private int layoutId;
	private String settingKey;
	private boolean isPlaceHolder;
	private boolean isExpanded;

	private View targetView;// 整个被添加进linearlayout中的元素
	
	public int getLayoutId() {
		return layoutId;
	}

	/**
	 * With no configuration the field is always shown; otherwise "1" in isDefault or isShow shows
	 * it, so isShow "0" with isDefault "1" is still visible.
	 */
	public boolean isVisible() {
		if (scheduleSettingItem == null) {
			return true;
		}
		return "1".equals(scheduleSettingItem.getIsDefault()) || "1".equals(scheduleSettingItem.getIsShow());
	}

	/**
	 * No configuration means optional; "1" in defaultNotnull or isNotnull means required.
	 */
	public boolean isRequired() {
		if (scheduleSettingItem == null) {
			return false;
		}
		return "1".equals(scheduleSettingItem.getDefaultNotnull())
				|| "1".equals(scheduleSettingItem.getIsNotnull());
	}

	/**
	 * 设置成已展开
	 * 
	 * @param isExpanded
	 *            true 表示展开了
	 */
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * @return the scheduleSettingItem
	 */
	public ScheduleSettingItem getScheduleSettingItem() {
		return scheduleSettingItem;
	}

	/**
	 * @return the settingKey
	 */
	public String getSettingKey() {
		return settingKey;
	}

	public ScheduleSettingView(Context context, int layoutId,
			LinearLayout container, ScheduleSettingItem scheduleSettingItem,
			String settingKey) {
		this.context = context;
		this.layoutId = layoutId;
		this.container = container;
		this.scheduleSettingItem = scheduleSettingItem;
		this.settingKey = settingKey;
	}

	/**
	 * The first call inflates the layout; later calls remove and re-add the same view, which moves
	 * it to the end of the container, so the order of render calls fixes the on-screen order.
	 */
	public void render() {
		if(targetView == null){
			targetView = View.inflate(context, layoutId, null);
		}
		else{
			container.removeView(targetView);
		}
		container.addView(targetView);
		// GONE frees the field's space; setExpanded(true) shows a hidden field, but only from the
		// next render on.
		targetView.setVisibility(isVisible() || isExpanded ? View.VISIBLE : View.GONE);
	}

	public View getTargetView() {
		return targetView;
	}
}
