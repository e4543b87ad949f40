/*
 * Connects the activity's annotated view fields and its onClick handler to the inflated layout.
 * The constructor looks up each required view by id, assigns the typed fields, and attaches a
 * debouncing click listener to six of them that forwards to target.onClick. Save, reset and
 * do-batch-set get a listener but no field. unbind reverses all of this: it nulls the fields,
 * detaches the listeners and drops the target. A second call throws.
 */
package com.talnodex.ent_plugin.page.scope_setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.page_status.HPageStatusLayout;

public class PluginScopeSettingActivity_ViewBinding<T extends PluginScopeSettingActivity> implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * The clickable views are kept here so unbind can remove their listeners, including views the
     * activity has no field for.
     */
    private View viewTvBack;
    private View viewTvCancel;
    private View viewTvBatchSet;
    private View viewTvSave;
    private View viewTvReset;
    private View viewTvDoBatchSet;

    @UiThread
    public PluginScopeSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the id is
        // absent from the layout, so a missing view fails at bind time rather than on first use.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        viewTvBack = view;
        // ButterKnife's debouncing listener drops further clicks that arrive before the main
        // thread's next turn, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The list and the status layout are only looked up and type-checked; they get no click
        // listener.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.pslStatus = Utils.findRequiredViewAsType(source, R.id.psl_status, "field 'pslStatus'", HPageStatusLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_batch_set, "field 'tvBatchSet' and method 'onClick'");
        target.tvBatchSet = Utils.castView(view, R.id.tv_batch_set, "field 'tvBatchSet'", TextView.class);
        viewTvBatchSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llBatchSetBar = Utils.findRequiredViewAsType(source, R.id.ll_batch_set_bar, "field 'llBatchSetBar'", LinearLayout.class);
        // Only a method binding exists for this id, so the view is not kept on the target, only
        // here.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
        viewTvReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_do_batch_set, "method 'onClick'");
        viewTvDoBatchSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after everything has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBack = null;
        target.tvCancel = null;
        target.rvList = null;
        target.pslStatus = null;
        target.tvBatchSet = null;
        target.llBatchSetBar = null;

        // Listeners are removed before the references are dropped, so the detached views no longer
        // call into the activity.
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvBatchSet.setOnClickListener(null);
        viewTvBatchSet = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
        viewTvReset.setOnClickListener(null);
        viewTvReset = null;
        viewTvDoBatchSet.setOnClickListener(null);
        viewTvDoBatchSet = null;

        // Clearing the target last marks this binding as used up.
        this.target = null;
    }
}
