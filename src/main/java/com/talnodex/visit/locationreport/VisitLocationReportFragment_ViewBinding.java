/*
 * Wires VisitLocationReportFragment to its layout. The constructor looks up swichMapIcon and the
 * map view by id into the fragment's fields. It also attaches debouncing click listeners to the
 * location button and the two zoom buttons, each forwarding to onViewClicked. unbind reverses all
 * of this and may run only once per instance.
 */
package com.talnodex.visit.locationreport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.R;

public class VisitLocationReportFragment_ViewBinding<T extends VisitLocationReportFragment> implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    protected T target;

    private View locationView;
    private View zoomOutView;
    private View zoomInView;

    @UiThread
    public VisitLocationReportFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A required-view lookup fails at once if the layout lacks the id, and the quoted text
        // names the field or method in the error.
        target.swichMapIcon = Utils.findRequiredViewAsType(source, R.id.iv_switch_map, "field 'swichMapIcon'", SwichMapIcon.class);
        target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
        // The three button views are kept so that unbind can remove their listeners.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_location, "method 'onViewClicked'");
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_zoom_out, "method 'onViewClicked'");
        zoomOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_zoom_in, "method 'onViewClicked'");
        zoomInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swichMapIcon = null;
        target.mvMap = null;

        locationView.setOnClickListener(null);
        locationView = null;
        zoomOutView.setOnClickListener(null);
        zoomOutView = null;
        zoomInView.setOnClickListener(null);
        zoomInView = null;

        this.target = null;
    }
}
