/*
 * Connects ProjectSaleOrderListActivity's annotated fields to views found under a root view and
 * routes clicks on top_left_text to onLeftClick. Each lookup throws at construction if the view is
 * missing or has the wrong type. unbind nulls the fields, detaches the listener and blocks a
 * second call.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectSaleOrderListActivity_ViewBinding<T extends ProjectSaleOrderListActivity> implements Unbinder {
	protected T target;

	/**
	 * Kept so unbind can detach the click listener.
	 */
	private View viewTopLeftText;

	@UiThread
	public ProjectSaleOrderListActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
		view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftClick'");
		target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
		viewTopLeftText = view;
		// The debouncing listener ignores rapid repeat taps, so finish is requested once per tap
		// burst.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onLeftClick();
			}
		});
		target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
		target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
		target.saleorderList = Utils.findRequiredViewAsType(source, R.id.saleorder_list, "field 'saleorderList'", RecyclerView.class);
		target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran, so a repeat call fails fast.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.topBack = null;
		target.topLeftText = null;
		target.topActivityName = null;
		target.topRightText = null;
		target.saleorderList = null;
		target.constraintLayout = null;

		// The listener is cleared before the target reference is dropped, so no click reaches a
		// released activity.
		viewTopLeftText.setOnClickListener(null);
		viewTopLeftText = null;

		this.target = null;
	}
}
