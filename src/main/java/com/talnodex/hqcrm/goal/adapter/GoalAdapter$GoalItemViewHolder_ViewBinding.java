/*
 * Binds a goal list row's views and later releases them. The constructor looks up each required
 * child view by id inside the row and stores it in the holder's fields, then reads two label
 * widths from dimension resources. unbind nulls the view fields and drops the target, and it may
 * run only once.
 */
package com.talnodex.hqcrm.goal.adapter;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoalAdapter$GoalItemViewHolder_ViewBinding<T extends GoalAdapter.GoalItemViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public GoalAdapter$GoalItemViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing from the layout and names the field in the
		// message, so no field is left null.
		target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
		target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
		target.llLabel = Utils.findRequiredView(source, R.id.ll_label, "field 'llLabel'");
		target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
		target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
		target.tvOrderReach = Utils.findRequiredViewAsType(source, R.id.tv_order_reach, "field 'tvOrderReach'", TextView.class);
		target.tvAmountReach = Utils.findRequiredViewAsType(source, R.id.tv_amount_reach, "field 'tvAmountReach'", TextView.class);
		target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);
		target.tvListLabel = Utils.findRequiredViewAsType(source, R.id.tv_list_label, "field 'tvListLabel'", TextView.class);
		target.guideline3 = Utils.findRequiredViewAsType(source, R.id.guideline3, "field 'guideline3'", Guideline.class);

		// The two widths are plain ints, so unbind leaves them set.
		Resources res = source.getResources();
		target.currentWidth = res.getDimensionPixelSize(R.dimen.goal_list_label_current_width);
		target.otherWidth = res.getDimensionPixelSize(R.dimen.goal_list_label_other_width);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind call fails here because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvDate = null;
		target.tvType = null;
		target.llLabel = null;
		target.tvOrder = null;
		target.tvAmount = null;
		target.tvOrderReach = null;
		target.tvAmountReach = null;
		target.ivNew = null;
		target.tvListLabel = null;
		target.guideline3 = null;

		this.target = null;
	}
}
