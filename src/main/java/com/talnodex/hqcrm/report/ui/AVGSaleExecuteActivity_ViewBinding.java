/*
 * Binds the switch button and bar view on top of the base class's bindings, and clears both in
 * unbind after the base class unbinds; the target is read into a local first so it is still at
 * hand afterwards.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.BarView;
import com.talnodex.hqcrm.report.widget.SwitchButton;

import com.talnodex.mgm.R;

public class AVGSaleExecuteActivity_ViewBinding<T extends AVGSaleExecuteActivity> extends BaseReportDetailActivity_ViewBinding<T> {
    @UiThread
    public AVGSaleExecuteActivity_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class.
        target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSwitchButton'", SwitchButton.class);
        target.mBarView = Utils.findRequiredViewAsType(source, R.id.bar_view, "field 'mBarView'", BarView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.mSwitchButton = null;
        target.mBarView = null;
    }
}
