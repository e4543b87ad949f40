/*
 * Connects ProjectSaleChangesDetail's annotated fields to views found under a root view and routes
 * clicks on top_left_text to onLeftTopClick. The constructor looks up each id and assigns it to
 * the target. A missing view or a view of the wrong type throws at that point, not later. unbind
 * clears every field and the listener, and it can be called only once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectSaleChangesDetail_ViewBinding<T extends ProjectSaleChangesDetail> implements Unbinder {
	protected T target;

	/**
	 * Kept so unbind can remove the click listener it installed.
	 */
	private View viewTopLeftText;

	@UiThread
	public ProjectSaleChangesDetail_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
		// Looked up once here, then used both for the field and for the click listener.
		view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftTopClick'");
		target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
		viewTopLeftText = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
		// onLeftTopClick only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onLeftTopClick(v);
			}
		});
		target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
		target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
		target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
		target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A cleared target marks the binding as already released, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.topBack = null;
		target.topLeftText = null;
		target.topActivityName = null;
		target.topRightText = null;
		target.ivHeader = null;
		target.tvName = null;
		target.tvTime = null;
		target.constraintLayout = null;

		// Removing the listener stops a later click from reaching the target after unbind.
		viewTopLeftText.setOnClickListener(null);
		viewTopLeftText = null;

		this.target = null;
	}
}
