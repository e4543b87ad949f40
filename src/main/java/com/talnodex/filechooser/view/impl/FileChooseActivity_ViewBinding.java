/*
 * Fills FileChooseActivity's annotated view fields from a root view and attaches its click
 * handlers, and unbind undoes all of it. The selected, top_left_text and tv_close views call ok,
 * onClick and close through DebouncingOnClickListener. Those three views are kept here so unbind
 * can detach their listeners. Every lookup is required, so a layout missing one of these ids fails
 * at construction with a message that names the field.
 */
package com.talnodex.filechooser.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class FileChooseActivity_ViewBinding<T extends FileChooseActivity> implements Unbinder {
    protected T target;

    private View viewSelected;
    private View viewTopLeftText;
    private View viewTvClose;

    @UiThread
    public FileChooseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.fileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'fileList'", RecyclerView.class);
        // Looked up first as a plain View so that one reference can take the listener and also be
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.selected, "field 'selected' and method 'ok'");
        target.selected = Utils.castView(view, R.id.selected, "field 'selected'", Button.class);
        viewSelected = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ok();
            }
        });
        target.operate = Utils.findRequiredViewAsType(source, R.id.operate, "field 'operate'", RelativeLayout.class);
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
        target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
        viewTopLeftText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.alreadySelect = Utils.findRequiredViewAsType(source, R.id.already_select, "field 'alreadySelect'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'close'");
        target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
        viewTvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to these views.
        target.fileList = null;
        target.selected = null;
        target.operate = null;
        target.topActivityName = null;
        target.topLeftText = null;
        target.alreadySelect = null;
        target.tvClose = null;

        // Listeners are removed through the views kept here, because the target's fields have just
        // been cleared.
        viewSelected.setOnClickListener(null);
        viewSelected = null;
        viewTopLeftText.setOnClickListener(null);
        viewTopLeftText = null;
        viewTvClose.setOnClickListener(null);
        viewTvClose = null;

        this.target = null;
    }
}
