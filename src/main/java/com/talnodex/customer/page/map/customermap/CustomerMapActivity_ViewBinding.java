/*
 * Connects the activity's view fields to the layout and routes clicks on four views to the
 * activity's single onClick. The constructor finds each required view by id, assigns it to the
 * target, and keeps the clickable views so unbind can detach their listeners. unbind then sets
 * every field it assigned to null, and it may be called only once.
 */
package com.talnodex.customer.page.map.customermap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.lib_map.MapView;
import com.talnodex.map.widget.SwichMapIcon;
import com.talnodex.mgm.R;
import com.ray.lib.layout.LayerRelativeLayout;

public class CustomerMapActivity_ViewBinding<T extends CustomerMapActivity> implements Unbinder {
    protected T target;

    private View viewTopRightText;
    private View viewTopLeftText;
    private View viewMapLocation;
    private View viewEtSearch;

    @UiThread
    public CustomerMapActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the quoted field when the id is
        // missing from the layout or the view has another type, so a layout change shows up at
        // bind time.
        target.ivLocating = Utils.findRequiredViewAsType(source, R.id.map_loc_ing, "field 'ivLocating'", ImageView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.mvMapView = Utils.findRequiredViewAsType(source, R.id.mv_map_view, "field 'mvMapView'", MapView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'tvTitle'", TextView.class);
        // The confirm view is both a field and a click target, so it is found once and then cast,
        // rather than looked up twice.
        view = Utils.findRequiredView(source, R.id.top_right_text, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.top_right_text, "field 'tvConfirm'", TextView.class);
        viewTopRightText = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has
        // finished dispatching, so a quick double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.swichMapIcon = Utils.findRequiredViewAsType(source, R.id.iv_switch_map, "field 'swichMapIcon'", SwichMapIcon.class);
        target.lrlContainer = Utils.findRequiredViewAsType(source, R.id.lrl_container, "field 'lrlContainer'", LayerRelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
        viewTopLeftText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.map_location, "method 'onClick'");
        viewMapLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_search, "method 'onClick'");
        viewEtSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivLocating = null;
        target.rvList = null;
        target.mvMapView = null;
        target.tvTitle = null;
        target.tvConfirm = null;
        target.swichMapIcon = null;
        target.lrlContainer = null;

        // Listeners are detached and references dropped, so neither the views nor the activity
        // stay reachable through this binding.
        viewTopRightText.setOnClickListener(null);
        viewTopRightText = null;
        viewTopLeftText.setOnClickListener(null);
        viewTopLeftText = null;
        viewMapLocation.setOnClickListener(null);
        viewMapLocation = null;
        viewEtSearch.setOnClickListener(null);
        viewEtSearch = null;

        this.target = null;
    }
}
