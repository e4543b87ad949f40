/*
 * Binds HomeSettingActivity's three RecyclerViews and routes taps on its back and save views to
 * the activity's onClick. The two clickable views are kept here so unbind can remove their
 * listeners. unbind works only once; a second call throws.
 */
package com.talnodex.hqcrm.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class HomeSettingActivity_ViewBinding<T extends HomeSettingActivity> implements Unbinder {
    protected T target;

    private View backView;
    private View saveView;

    @UiThread
    public HomeSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;


        target.rvSettingReport = Utils.findRequiredViewAsType(source, R.id.rv_setting_report, "field 'rvSettingReport'", RecyclerView.class);
        target.rvSettingApp = Utils.findRequiredViewAsType(source, R.id.rv_setting_app, "field 'rvSettingApp'", RecyclerView.class);
        target.rvSettingCard = Utils.findRequiredViewAsType(source, R.id.rv_setting_card, "field 'rvSettingCard'", RecyclerView.class);
        View view;
        // The back and save views are not stored on the activity; only their click listeners are
        // bound, and rapid repeat taps are debounced.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Throwing instead of silently returning makes a double unbind visible.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // RecyclerView fields are cleared before the click listeners are removed, and target is
        // nulled last so a later unbind fails the already-cleared check.
        target.rvSettingReport = null;
        target.rvSettingApp = null;
        target.rvSettingCard = null;

        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;

        this.target = null;
    }
}
