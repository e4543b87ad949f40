/*
 * Connects a DataListHolder to its row views. The constructor finds the name text view and the
 * root layout in the source view by id and stores them in the holder's fields. unbind clears those
 * fields and the stored target, and a second call throws because the target is already null.
 */
package com.talnodex.customer.contact.selectcustomer.datasearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class DataSearchAdapter$DataListHolder_ViewBinding<T extends DataSearchAdapter.DataListHolder> implements Unbinder {
    protected T target;

    @UiThread
    public DataSearchAdapter$DataListHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.llRootView = null;

        this.target = null;
    }
}
