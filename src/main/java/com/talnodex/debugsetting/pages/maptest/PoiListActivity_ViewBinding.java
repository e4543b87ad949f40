/*
 * Connects PoiListActivity to its layout. The constructor finds the map, list and keyword views
 * and writes them into the activity's fields, and sends clicks on four buttons to onViewClicked.
 * Each button view is kept here so that unbind can detach its listener, and unbind undoes both
 * steps.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.mgm.R;

public class PoiListActivity_ViewBinding<T extends PoiListActivity> implements Unbinder {
    protected T target;

    private View baiduMapButton;

    private View gaodeMapButton;

    private View googleMapButton;

    private View searchButton;

    @UiThread
    public PoiListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each Utils.findRequired call throws at once when its id is missing from source, naming
        // the field or method given in the description string. The AsType form also checks the
        // view's class.
        target.mvMap = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mvMap'", MapView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.bt_gaode_map, "method 'onViewClicked'");
        gaodeMapButton = view;
        // All four listeners are DebouncingOnClickListener instances that end in the same
        // onViewClicked, which branches on the view id.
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
        view = Utils.findRequiredView(source, R.id.bt_search, "method 'onViewClicked'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Works only once. target is nulled last, so a second call hits the guard and throws
     * IllegalStateException. A subclass that overrides this must call super.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mvMap = null;
        target.rvList = null;
        target.etKeyword = null;

        gaodeMapButton.setOnClickListener(null);
        gaodeMapButton = null;
        baiduMapButton.setOnClickListener(null);
        baiduMapButton = null;
        googleMapButton.setOnClickListener(null);
        googleMapButton = null;
        searchButton.setOnClickListener(null);
        searchButton = null;

        this.target = null;
    }
}
