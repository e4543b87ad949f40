/*
 * Pager adapter that serves fragments from the caller's list, keeping that list rather than a
 * copy. A null list becomes an empty one, giving a count of 0.
 */
package com.talnodex.fromcrm.ui2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnodex.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter<T extends BaseFragment> extends FragmentPagerAdapter {
	private Context context;
	private final List<T> items;

	@Override
	public Fragment getItem(int position) {
		return getItemAt(position);
	}

	public FragmentListPagerAdapter(FragmentManager fm, Context context, List<T> fragments) {
		super(fm);
		this.context = context;

		if (fragments == null) {
			items = new ArrayList<T>();
		} else {
			items = fragments;
		}
	}

	/**
	 * getItem delegates here. Positions outside 0 to size-1 make List.get throw
	 * IndexOutOfBoundsException.
	 */
	public T getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}
}
