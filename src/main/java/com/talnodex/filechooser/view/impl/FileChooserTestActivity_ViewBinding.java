/*
 * Butter Knife binding for FileChooserTestActivity. The constructor finds resulttv in the source
 * view and puts it in the target's field, and unbind clears that field.
 */
package com.talnodex.filechooser.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Binds the result text of the chooser's test screen.
 */
public class FileChooserTestActivity_ViewBinding<T extends FileChooserTestActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FileChooserTestActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.resulttv = Utils.findRequiredViewAsType(source, R.id.resulttv, "field 'resulttv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works once: the first call drops target, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.resulttv = null;
        this.target = null;
    }
}
