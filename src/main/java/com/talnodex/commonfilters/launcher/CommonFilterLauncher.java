/*
 * Opens CommonFilterActivity with a filter list and passes its answer back to a FilterListener. A
 * bind method stores the list and type in a fresh FilterState, along with the listener and either
 * an Activity or a Fragment. start or startForResult then launches the screen from whichever was
 * bound. handleResult, called from onActivityResult, stores the returned state and forwards the
 * result map. The index of an area filter backed by AreaChooseActivity is recorded at bind time,
 * so its result can be taken from that activity's cache.
 */
package com.talnodex.commonfilters.launcher;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.ui.CommonFilterActivity;
import com.talnodex.commonfilters.ui.FilterListener;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;
import java.util.Map;

public class CommonFilterLauncher {
	private Activity activity;
	private Fragment fragment;
	private FilterState filterEntity;
	private FilterListener listener;
	/**
	 * Filter index (from FilterData.getIndex, not the list position) of the area filter, or -1
	 * when there is none.
	 */
	private int areaFilterIndex = -1;
	
	public void bindActivity(Activity activity, List<FilterData> filterDatas, String type) {
		// All four bind methods reject a null or empty list or an empty type with the same
		// exception, before changing any field.
		if (null == filterDatas || filterDatas.isEmpty() || TextUtils.isEmpty(type)) {
			throw new IllegalArgumentException("参数不能为空");
		}
		
		resolveAreaFilter(filterDatas);

		// Cast, so the activity must implement FilterListener or this throws ClassCastException.
		this.listener = (FilterListener) activity;
		this.activity = activity;
		// A new FilterState per bind drops any state kept from earlier results.
		this.filterEntity = new FilterState();
		this.filterEntity.setScrollY(0);
		this.filterEntity.setData(filterDatas);
		this.filterEntity.setType(type);
	}
	
	public void bindFragmentWithListener(Fragment fragment, FilterListener listener, List<FilterData> filterDatas, String type) {
		
		if (null == filterDatas || filterDatas.isEmpty() || TextUtils.isEmpty(type)) {
			throw new IllegalArgumentException("参数不能为空");
		}

		resolveAreaFilter(filterDatas);

		this.listener = listener;
		this.fragment = fragment;
		this.filterEntity = new FilterState();
		this.filterEntity.setScrollY(0);
		this.filterEntity.setData(filterDatas);
		this.filterEntity.setType(type);
	}
	
	public void bindActivityWithListener(Activity activity, FilterListener listener, List<FilterData> filterDatas, String type) {
		if (null == filterDatas || filterDatas.isEmpty() || TextUtils.isEmpty(type)) {
			throw new IllegalArgumentException("参数不能为空");
		}
		
		resolveAreaFilter(filterDatas);

		this.listener = listener;
		this.activity = activity;
		this.filterEntity = new FilterState();
		this.filterEntity.setScrollY(0);
		this.filterEntity.setData(filterDatas);
		this.filterEntity.setType(type);
	}
	
	public void bindFragment(Fragment fragment, List<FilterData> filterDatas, String type) {
		if (null == filterDatas || filterDatas.isEmpty() || TextUtils.isEmpty(type)) {
			throw new IllegalArgumentException("参数不能为空");
		}
		
		resolveAreaFilter(filterDatas);

		this.listener = (FilterListener) fragment;
		this.fragment = fragment;
		this.filterEntity = new FilterState();
		this.filterEntity.setScrollY(0);
		this.filterEntity.setData(filterDatas);
		this.filterEntity.setType(type);
	}

	/**
	 * 找到地区筛选项，记下它的位置并清掉 AreaChooseActivity 的缓存
	 */
	private void resolveAreaFilter(List<FilterData> filterDatas) {
		// Reset first, so rebinding without an area filter doesn't keep an old index. Only the
		// first match counts, and its cache is cleared so cached picks from an earlier session are
		// dropped.
		areaFilterIndex = -1;
		for (FilterData filterData : filterDatas) {
			if (filterData instanceof IntentFilterData2 && ((IntentFilterData2) filterData).getClazz().equals(AreaChooseActivity.class)) {
				areaFilterIndex = filterData.getIndex();
				AreaChooseActivity.clearCache();
				break;
			}
		}
	}
	
	public void start() {
		// Binding an activity and then a fragment on one launcher leaves both set, because
		// rebinding never clears a field; that case is rejected here.
		if(fragment != null && activity != null) {
			throw new IllegalArgumentException("CommonFilter 参数设置错误");
		}

		Intent intent = new Intent();
		intent.putExtra("entity", filterEntity);

		if(fragment == null) {
			intent.setClass(activity, CommonFilterActivity.class);
			// Uses the fixed request code 1; overridePendingTransition(0, 0) turns off the open
			// animation.
			activity.startActivityForResult(intent, 1);
			activity.overridePendingTransition(0, 0);
		} else {
			// From a fragment, the Intent is built with its host activity and the result is
			// delivered to the fragment.
			intent.setClass(fragment.getActivity(), CommonFilterActivity.class);
			fragment.startActivityForResult(intent, 1);
			fragment.getActivity().overridePendingTransition(0, 0);	
		}
	}
	
	public void startForResult(int reqCode) {
		if(fragment != null && activity != null) {
			throw new IllegalArgumentException("CommonFilter 参数设置错误");
		}

		Intent intent = new Intent();
		intent.putExtra("entity", filterEntity);

		if(fragment == null) {
			intent.setClass(activity, CommonFilterActivity.class);
			activity.startActivityForResult(intent, reqCode);
			activity.overridePendingTransition(0, 0);
		} else {
			intent.setClass(fragment.getActivity(), CommonFilterActivity.class);
			fragment.startActivityForResult(intent, reqCode);
			fragment.getActivity().overridePendingTransition(0, 0);	
		}
	}
	
	/**
	 * 在onActivityResult()中调用
	 */
	public void handleResult(int reqCode, int resultCode, Intent resultIntent) {
		if (null == resultIntent) {
			return;
		}

		// Result code 2 only restores the returned FilterState; code 1 also carries the result map
		// and notifies the listener; any other code is ignored.
		if(resultCode == 2) {
			filterEntity = (FilterState) resultIntent.getSerializableExtra("entity");
		} else if(resultCode == 1) {
			Map<Integer, List<? extends Object>> result = (Map<Integer, List<? extends Object>>) resultIntent.getSerializableExtra("result");
			//如果包含地区筛选
			if (areaFilterIndex != -1 && result.get(areaFilterIndex) != null && result.get(areaFilterIndex).isEmpty()) {
				// The area entry is replaced by the items cached in AreaChooseActivity, so the
				// listener gets those instead of what the filter screen returned. Items put back
				// on a reopened filter, not chosen again, are kept.
				result.remove(areaFilterIndex);
				List<MenuItem> cachedItems = AreaChooseActivity.getCachedItems();
				// For example, area index 2 with an empty list in the result becomes 2 mapped to
				// AreaChooseActivity.getCachedItems(); a non-empty list is left as returned.
				result.put(areaFilterIndex, cachedItems);
			}
			// State is replaced before notifying, so the listener already sees the updated
			// getFilterEntity.
			filterEntity = (FilterState) resultIntent.getSerializableExtra("entity");

			//返回值
			if (listener != null) {
				listener.onFilterChanged(result);
			}
		}
	}
	
	public FilterState getFilterEntity() {
		return filterEntity;
	}
}
