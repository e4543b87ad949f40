/*
 * Connects PolylineActivity to its layout. The map view and the three text fields etColor, etWidth
 * and etStyle are looked up and written into the activity's fields, and clicks on ten buttons all
 * go to the activity's single onViewClicked. Every button view is kept in its own field so that
 * unbind can remove its listener later. unbind clears the activity's fields and the listeners,
 * then drops the target, after which this binding cannot be unbound again.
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
 * The constructor writes directly to target's view fields, so those fields must be non-private and
 * visible from this package.
 */
public class PolylineActivity_ViewBinding<T extends PolylineActivity> implements Unbinder {
    protected T target;

    private View gaodeMapButton;

    private View baiduMapButton;

    private View googleMapButton;

    private View colorButton;

    private View widthButton;

    private View styleButton;

    private View startButton;

    private View endButton;

    private View removeButton;

    private View resetButton;

    /**
     * Lookups run in a fixed order, and the first missing id throws. Views found before that point
     * are already assigned to target by then.
     */
    @UiThread
    public PolylineActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType checks the found view against the given class, so a layout that
        // puts a different widget type under one of these ids fails here rather than at first use.
        target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
        target.etColor = Utils.findRequiredViewAsType(source, R.id.et_color, "field 'etColor'", EditText.class);
        target.etWidth = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'etWidth'", EditText.class);
        target.etStyle = Utils.findRequiredViewAsType(source, R.id.et_style, "field 'etStyle'", EditText.class);
        // The local view is reused for every button, and only the stored field keeps the reference
        // that unbind needs.
        view = Utils.findRequiredView(source, R.id.bt_gaode_map, "method 'onViewClicked'");
        gaodeMapButton = view;
        // The ten listeners are identical except for the view they sit on, so onViewClicked must
        // tell the buttons apart with view.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_baidu_map, "method 'onViewClicked'");
        baiduMapButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_google_map, "method 'onViewClicked'");
        googleMapButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_color, "method 'onViewClicked'");
        colorButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_width, "method 'onViewClicked'");
        widthButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_style, "method 'onViewClicked'");
        styleButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_start, "method 'onViewClicked'");
        startButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_end, "method 'onViewClicked'");
        endButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_remove, "method 'onViewClicked'");
        removeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_reset, "method 'onViewClicked'");
        resetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * The target's fields are nulled and every listener is removed before target itself is
     * cleared, because a null target is what makes a second call throw.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mvMap = null;
        target.etColor = null;
        target.etWidth = null;
        target.etStyle = null;

        // Removing each listener drops that anonymous listener's reference to target, so these
        // buttons no longer call into the activity.
        gaodeMapButton.setOnClickListener(null);
        gaodeMapButton = null;
        baiduMapButton.setOnClickListener(null);
        baiduMapButton = null;
        googleMapButton.setOnClickListener(null);
        googleMapButton = null;
        colorButton.setOnClickListener(null);
        colorButton = null;
        widthButton.setOnClickListener(null);
        widthButton = null;
        styleButton.setOnClickListener(null);
        styleButton = null;
        startButton.setOnClickListener(null);
        startButton = null;
        endButton.setOnClickListener(null);
        endButton = null;
        removeButton.setOnClickListener(null);
        removeButton = null;
        resetButton.setOnClickListener(null);
        resetButton = null;

        this.target = null;
    }
}
