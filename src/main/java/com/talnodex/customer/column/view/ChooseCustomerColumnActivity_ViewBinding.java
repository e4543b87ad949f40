/*
 * Binds the activity's title bar and selected-column strip to views found by id in the given root,
 * and clears them again on unbind.
 */
package com.talnodex.customer.column.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.R;

public class ChooseCustomerColumnActivity_ViewBinding<T extends ChooseCustomerColumnActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ChooseCustomerColumnActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has another type; the quoted
        // field name goes into that error message.
        target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
        target.mChoosedColumnListView = Utils.findRequiredViewAsType(source, R.id.choosed_receiver_container, "field 'mChoosedColumnListView'", ChoosedCustomerColumnHorizontalView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarView = null;
        target.mChoosedColumnListView = null;

        this.target = null;
    }
}
