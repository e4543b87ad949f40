/*
 * Binds the agenda screen's views to its fields and routes clicks on the left top text to
 * onLeftTopClick; unbind reverses this by nulling every bound field and detaching the listener,
 * and may run only once per binding.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CRMProjectAllAgendas_ViewBinding<T extends CRMProjectAllAgendas> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener after the target's own field has been cleared.
     */
    private View topLeftTextView;

    @UiThread
    public CRMProjectAllAgendas_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the layout, naming the field in the
        // message.
        target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
        View view;
        view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftTopClick'");
        target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
        topLeftTextView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls onLeftTopClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {

                                        target.onLeftTopClick(p0);
                                    }
                                });
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
        target.agendaFragment = Utils.findRequiredViewAsType(source, R.id.agenda_fragment, "field 'agendaFragment'", FrameLayout.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topBack = null;
        target.topLeftText = null;
        target.topActivityName = null;
        target.topRightText = null;
        target.agendaFragment = null;
        target.constraintLayout = null;

        // Detaching the listener stops the view from keeping the activity reachable through the
        // anonymous listener.
        topLeftTextView.setOnClickListener(null);
        topLeftTextView = null;

        this.target = null;
    }
}
