/*
 * Binds the map point picker's views into its activity fields, in the ButterKnife binding style.
 * It routes seven views' clicks to one onClick(View) and the place list's taps to
 * onItemClick(position). unbind clears the fields and listeners exactly once.
 */
package com.talnodex.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.mgm.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The view binding of the map point picker: its views, the clicks of its buttons and the taps on
 * the place list.
 */
public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
    /**
     * Null after unbind; a second unbind then throws.
     */
    protected T target;

    /**
     * Every id here sends its click to target.onClick(View), which tells them apart by the view it
     * receives. Several of these views are also bound as fields below.
     */
    private final int[] clickIds = {R.id.map_change_text, R.id.top_left_text, R.id.top_right_text,
            R.id.map_location, R.id.progress_layout, R.id.btn_city, R.id.et_search};
    /**
     * Kept in step with clickIds, index by index, so unbind can clear each listener.
     */
    private final View[] clickViews = new View[clickIds.length];
    /**
     * Kept only so unbind can remove the item listener.
     */
    private View listView;

    @UiThread
    public MapActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_poi, "field 'mProgressBar'", ProgressBar.class);
        target.mLocIngImg = Utils.findRequiredViewAsType(source, R.id.map_loc_ing, "field 'mLocIngImg'", ImageView.class);
        target.mMapTextView = Utils.findRequiredViewAsType(source, R.id.map_change_text, "field 'mMapTextView'", TextView.class);
        // This lookup fills both the mListView field and the item-tap wiring.
        View view = Utils.findRequiredView(source, R.id.lv_poi, "field 'mListView' and method 'onItemClick'");
        target.mListView = Utils.castView(view, R.id.lv_poi, "field 'mListView'", ListView.class);
        listView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position reaches the activity. For example, a tap on the third row
                // calls onItemClick(2).
                target.onItemClick(p2);
            }
        });
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", LinearLayout.class);
        target.mPoiTips = Utils.findRequiredViewAsType(source, R.id.tv_poi_tips, "field 'mPoiTips'", TextView.class);
        target.mBtnCity = Utils.findRequiredViewAsType(source, R.id.btn_city, "field 'mBtnCity'", Button.class);
        // Each view found here gets its own debounced listener, which filters rapid repeat taps.
        for (int i = 0; i < clickIds.length; i++) {
            // Throws if an id is missing from the layout, so every id in clickIds must exist in
            // it.
            clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onClick'");
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Stops a second unbind from running on released bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mProgressBar = null;
        target.mLocIngImg = null;
        target.mMapTextView = null;
        target.mListView = null;
        target.mProgressLayout = null;
        target.mPoiTips = null;
        target.mBtnCity = null;

        ((AdapterView<?>) listView).setOnItemClickListener(null);
        listView = null;
        // Clears every click listener and slot, mirroring the constructor's loop.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }

        // Cleared last so any later unbind throws at the guard.
        this.target = null;
    }
}
