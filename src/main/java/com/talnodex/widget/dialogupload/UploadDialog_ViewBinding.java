/*
 * Connects UploadDialog's bound fields and onClick handler to the views of an inflated layout. The
 * constructor looks up each required view by id, casts it where a TextView is expected, stores it
 * in the target's field and attaches a debouncing click listener that forwards to target.onClick.
 * unbind reverses all of this and may run only once.
 */
package com.talnodex.widget.dialogupload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class UploadDialog_ViewBinding<T extends UploadDialog> implements Unbinder {
    /**
     * Cleared in unbind; a null target marks the bindings as already released.
     */
    protected T target;

    /**
     * Kept so unbind can detach the click listeners after the target's fields are nulled.
     */
    private View picSelectView;
    private View fileSelectView;
    private View systemFileView;

    @UiThread
    public UploadDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id, with a message naming the field and method that
        // needed it; castView then fails if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.pic_select, "field 'picSelect' and method 'onClick'");
        target.picSelect = Utils.castView(view, R.id.pic_select, "field 'picSelect'", TextView.class);
        picSelectView = view;
        // Debounced so rapid repeated taps are filtered; all three views forward to the same
        // onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.file_select, "field 'fileSelect' and method 'onClick'");
        target.fileSelect = Utils.castView(view, R.id.file_select, "field 'fileSelect'", TextView.class);
        fileSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.system_file, "field 'systemFile' and method 'onClick'");
        target.systemFile = Utils.castView(view, R.id.system_file, "field 'systemFile'", TextView.class);
        systemFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // line1 is looked up as a plain View, with no cast and no click listener.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T t = target;
        // A second unbind fails here instead of dereferencing views that are already null.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        t.picSelect = null;
        t.fileSelect = null;
        t.systemFile = null;
        t.line1 = null;

        // Removing the listeners stops the views from holding the target through the anonymous
        // listener classes.
        picSelectView.setOnClickListener(null);
        picSelectView = null;
        fileSelectView.setOnClickListener(null);
        fileSelectView = null;
        systemFileView.setOnClickListener(null);
        systemFileView = null;

        this.target = null;
    }
}
