/*
 * Wires BarCodeSettingActivity to its layout: the constructor looks up each required view under
 * the given root, stores it in the activity's field, and routes clicks on the top-left, top-right
 * and select-all views to target.onClick. unbind reverses this by clearing the fields and
 * listeners. It then drops the target, so a second unbind throws. Each lookup names the field it
 * fills, and a missing or wrongly typed view fails at construction rather than later.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BarCodeSettingActivity_ViewBinding<T extends BarCodeSettingActivity> implements Unbinder {
    /**
     * Set to null by unbind; unbind uses that null to detect a second call.
     */
    protected T target;

    /**
     * These keep the views that have listeners, so unbind can remove the listeners after the
     * target's fields are already cleared.
     */
    private android.view.View topLeftView;
    private android.view.View topRightView;
    private android.view.View selectAllView;

    @UiThread public BarCodeSettingActivity_ViewBinding(final T target, View view) {
        this.target = target;

        View view1;
        // Clickable views are found as plain Views first so a listener can be attached, then cast
        // for the field. The message names both the field and the method so a missing id is easy
        // to trace.
        view1 = Utils.findRequiredView(view, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
        target.topLeftText = Utils.castView(view1, R.id.top_left_text, "field 'topLeftText'", TextView.class);
        topLeftView = view1;
        // ButterKnife's debouncing listener collapses rapid repeat taps into one call to doClick.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view1 = Utils.findRequiredView(view, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
        target.topRightText = Utils.castView(view1, R.id.top_right_text, "field 'topRightText'", TextView.class);
        topRightView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Views with no click binding are looked up and cast in one step.
        target.topActivityName = Utils.findRequiredViewAsType(view, R.id.top_activity_name, "field 'topActivityName'",
            TextView.class);
        target.topContainer =
            Utils.findRequiredViewAsType(view, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
        target.tvSingleCode = Utils.findRequiredViewAsType(view, R.id.tv_single_code, "field 'tvSingleCode'", TextView.class);
        target.etSingleBar = Utils.findRequiredViewAsType(view, R.id.et_single_bar, "field 'etSingleBar'", EditText.class);
        target.llSingleBarCode =
            Utils.findRequiredViewAsType(view, R.id.ll_single_bar_code, "field 'llSingleBarCode'", LinearLayout.class);
        view1 = Utils.findRequiredView(view, R.id.cb_select_all, "field 'cbSelectAll' and method 'onClick'");
        target.cbSelectAll = Utils.castView(view1, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
        selectAllView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rvBarCodes = Utils.findRequiredViewAsType(view, R.id.rv_bar_codes, "field 'rvBarCodes'", RecyclerView.class);
        target.llMultiBarCode =
            Utils.findRequiredViewAsType(view, R.id.ll_multi_bar_code, "field 'llMultiBarCode'", LinearLayout.class);
    }

    @CallSuper @Override public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise meet the already-nulled view
        // references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topLeftText = null;
        target.topRightText = null;
        target.topActivityName = null;
        target.topContainer = null;
        target.tvSingleCode = null;
        target.etSingleBar = null;
        target.llSingleBarCode = null;
        target.cbSelectAll = null;
        target.rvBarCodes = null;
        target.llMultiBarCode = null;

        // Removing the listeners means the views no longer hold references back to the activity
        // through the anonymous classes.
        topLeftView.setOnClickListener(null);
        topLeftView = null;
        topRightView.setOnClickListener(null);
        topRightView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;

        this.target = null;
    }
}
