/*
 * Connects a ListenerActivity to the views in its layout. The constructor looks up one map view
 * and five text fields by resource id and stores them straight into the activity's fields. It then
 * finds sixteen buttons and routes every click on them to the activity's single onViewClicked
 * method. unbind reverses this: it clears those activity fields, detaches each click listener and
 * drops its own references, and it may run only once per binding.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.mgm.R;

/**
 * The type parameter lets the same binding write these fields on any subclass of ListenerActivity.
 */
public class ListenerActivity_ViewBinding<T extends ListenerActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value marks the binding as already released,
     * which unbind checks.
     */
    protected T target;

    /**
     * Each button reference is kept here so unbind can detach that button's listener later.
     */
    private View gaodeMapButton;
    private View baiduMapButton;
    private View googleMapButton;
    private View setZoomButton;
    private View animateZoomButton;
    private View setRotateButton;
    private View animateRotateButton;
    private View setOverlookButton;
    private View animateOverlookButton;
    private View setLatitudeButton;
    private View animateLatitudeButton;
    private View setLongitudeButton;
    private View animateLongitudeButton;
    private View setAllButton;
    private View getAllButton;
    private View animateAllButton;

    /**
     * Must run on the main thread after the activity's layout has been inflated under source. Any
     * id missing from that layout makes the lookup throw IllegalStateException, naming the field
     * or method from the description string. A layout change that removes a view therefore fails
     * here, not later through a null field.
     */
    @UiThread
    public ListenerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType also casts to the given class, so the view with id mv_map must
        // really be a MapView, or the lookup fails with an error naming mvMap.
        target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
        // The five text fields are only stored; no listener is attached to them here.
        target.etZoom = Utils.findRequiredViewAsType(source, R.id.et_zoom, "field 'etZoom'", EditText.class);
        target.etRotate = Utils.findRequiredViewAsType(source, R.id.et_rotate, "field 'etRotate'", EditText.class);
        target.etOverlook = Utils.findRequiredViewAsType(source, R.id.et_overlook, "field 'etOverlook'", EditText.class);
        target.etLatitude = Utils.findRequiredViewAsType(source, R.id.et_latitude, "field 'etLatitude'", EditText.class);
        target.etLongitude = Utils.findRequiredViewAsType(source, R.id.et_longitude, "field 'etLongitude'", EditText.class);

        // Buttons are found as plain View because only a click listener is needed; the description
        // names the handler method for the error message.
        gaodeMapButton = Utils.findRequiredView(source, R.id.bt_gaode_map, "method 'onViewClicked'");
        // The debouncing listener drops a click that arrives before the main thread has run again
        // after an earlier one, so a fast double tap calls the handler once.
        gaodeMapButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All sixteen buttons share this handler, so onViewClicked has to tell them apart
                // from the view it is passed. The target used here is the constructor's final
                // parameter, not the field, so clearing the field does not stop this call.
                target.onViewClicked(view);
            }
        });

        baiduMapButton = Utils.findRequiredView(source, R.id.bt_baidu_map, "method 'onViewClicked'");
        baiduMapButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        googleMapButton = Utils.findRequiredView(source, R.id.bt_google_map, "method 'onViewClicked'");
        googleMapButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        setZoomButton = Utils.findRequiredView(source, R.id.bt_set_zoom, "method 'onViewClicked'");
        setZoomButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        animateZoomButton = Utils.findRequiredView(source, R.id.bt_animate_zoom, "method 'onViewClicked'");
        animateZoomButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        setRotateButton = Utils.findRequiredView(source, R.id.bt_set_rotate, "method 'onViewClicked'");
        setRotateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        animateRotateButton = Utils.findRequiredView(source, R.id.bt_animate_rotate, "method 'onViewClicked'");
        animateRotateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        setOverlookButton = Utils.findRequiredView(source, R.id.bt_set_overlook, "method 'onViewClicked'");
        setOverlookButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        animateOverlookButton = Utils.findRequiredView(source, R.id.bt_animate_overlook, "method 'onViewClicked'");
        animateOverlookButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        setLatitudeButton = Utils.findRequiredView(source, R.id.bt_set_latitude, "method 'onViewClicked'");
        setLatitudeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        animateLatitudeButton = Utils.findRequiredView(source, R.id.bt_animate_latitude, "method 'onViewClicked'");
        animateLatitudeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        setLongitudeButton = Utils.findRequiredView(source, R.id.bt_set_longitude, "method 'onViewClicked'");
        setLongitudeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        animateLongitudeButton = Utils.findRequiredView(source, R.id.bt_animate_longitude, "method 'onViewClicked'");
        animateLongitudeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        setAllButton = Utils.findRequiredView(source, R.id.bt_set_all, "method 'onViewClicked'");
        setAllButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        getAllButton = Utils.findRequiredView(source, R.id.bt_get_all, "method 'onViewClicked'");
        getAllButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // Last of the sixteen buttons. Adding a button means a new field, a lookup with its
        // listener here and a matching pair of lines in unbind.
        animateAllButton = Utils.findRequiredView(source, R.id.bt_animate_all, "method 'onViewClicked'");
        animateAllButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this version so these views are released too.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first so the null check and the field clears all use one value.
        T target = this.target;
        // A second call fails loudly instead of passing silently, since the first call already
        // cleared everything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the activity's fields lets it drop its views; activity code that reads them
        // after unbind will see null.
        target.mvMap = null;
        target.etZoom = null;
        target.etRotate = null;
        target.etOverlook = null;
        target.etLatitude = null;
        target.etLongitude = null;

        // Each anonymous listener holds the target, so removing it stops a view that outlives the
        // activity from keeping the activity reachable. The binding's own reference to the button
        // is dropped right after.
        gaodeMapButton.setOnClickListener(null);
        gaodeMapButton = null;
        baiduMapButton.setOnClickListener(null);
        baiduMapButton = null;
        googleMapButton.setOnClickListener(null);
        googleMapButton = null;
        setZoomButton.setOnClickListener(null);
        setZoomButton = null;
        animateZoomButton.setOnClickListener(null);
        animateZoomButton = null;
        setRotateButton.setOnClickListener(null);
        setRotateButton = null;
        animateRotateButton.setOnClickListener(null);
        animateRotateButton = null;
        setOverlookButton.setOnClickListener(null);
        setOverlookButton = null;
        animateOverlookButton.setOnClickListener(null);
        animateOverlookButton = null;
        setLatitudeButton.setOnClickListener(null);
        setLatitudeButton = null;
        animateLatitudeButton.setOnClickListener(null);
        animateLatitudeButton = null;
        setLongitudeButton.setOnClickListener(null);
        setLongitudeButton = null;
        animateLongitudeButton.setOnClickListener(null);
        animateLongitudeButton = null;
        setAllButton.setOnClickListener(null);
        setAllButton = null;
        getAllButton.setOnClickListener(null);
        getAllButton = null;
        animateAllButton.setOnClickListener(null);
        animateAllButton = null;

        // Cleared last, so a later unbind call hits the check above.
        this.target = null;
    }
}
