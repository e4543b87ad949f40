/*
 * Looks up the titlename view and stores it in the activity's mTitle field; unbind nulls the field
 * and drops the target, and a second call throws.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ContactProjectListActivity_ViewBinding<T extends ContactProjectListActivity> implements Unbinder
{
    protected T target;

    @UiThread
    public ContactProjectListActivity_ViewBinding(T target, View source)
    {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.titlename, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // Stops a repeated unbind from acting on a binding that has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitle = null;

        this.target = null;
    }
}
