package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.FunnelView;

import com.talnodex.mgm.R;

/**
 * Adds the funnel view to the bindings made by BaseReportDetailActivity_ViewBinding. It is bound
 * after the base fields and cleared after the base unbind.
 */
public class ContactActivity_ViewBinding<T extends ContactActivity> extends BaseReportDetailActivity_ViewBinding<T> {
    @UiThread
    public ContactActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mFunnelView = Utils.findRequiredViewAsType(source, R.id.funnel_view, "field 'mFunnelView'", FunnelView.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind, which may clear this.target and would otherwise leave nothing
        // to null below.
        T target = this.target;

        super.unbind();

        target.mFunnelView = null;
    }
}
