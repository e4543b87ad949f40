/*
 * Connects a SmartMessageBirthdayView to its layout. The constructor assigns the three view fields
 * from the source view and routes clicks on goto_detail to target.onClick through a
 * DebouncingOnClickListener. unbind reverses this by nulling the fields and the listener, and
 * because target is then null, a second unbind throws IllegalStateException.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.smartmessage.view.widget.horizontal_multiple_header_view.HorizontalMultipleHeaderView;
import com.talnodex.mgm.R;

public class SmartMessageBirthdayView_ViewBinding<T extends SmartMessageBirthdayView> implements Unbinder {
    protected T target;

    private View gotoDetailView;

    @UiThread
    public SmartMessageBirthdayView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
        // missing or the view has a different type.
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTextView'", TextView.class);
        target.descTextView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descTextView'", TextView.class);
        target.horizontalMultipleHeaderView = Utils.findRequiredViewAsType(source, R.id.birthday_desc_container, "field 'horizontalMultipleHeaderView'", HorizontalMultipleHeaderView.class);

        view = Utils.findRequiredView(source, R.id.goto_detail, "method 'onClick'");
        this.gotoDetailView = view;
        // The debouncing listener drops a repeat click that arrives before its reset runs, so a
        // quick double tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.dateTextView = null;
        target.descTextView = null;
        target.horizontalMultipleHeaderView = null;

        // Removing the listener also drops the anonymous class's reference to the target.
        this.gotoDetailView.setOnClickListener(null);
        this.gotoDetailView = null;

        this.target = null;
    }
}
