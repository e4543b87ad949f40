/*
 * Connects ChooseOrderAcitivty's view fields and handlers to the inflated layout. The constructor
 * looks up each required id under source, casts it to the field's type and stores it on target.
 * For the three clickable views and the search field it also keeps the view and attaches a
 * listener that forwards to onClick or searchFocusChanged. unbind undoes all of this in turn: it
 * nulls the fields, detaches the listeners, and finally clears target so that a second call fails.
 */
package com.talnodex.hqcrm.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class ChooseOrderAcitivty_ViewBinding<T extends ChooseOrderAcitivty> implements Unbinder {
    /**
     * Set while bound, and null once unbind has run.
     */
    protected T target;

    /**
     * These views are kept only so unbind can remove the listeners attached to them.
     */
    private View viewTopLeft;
    private View viewTopRight;
    private View viewSearchEditText;
    private View viewDelete;

    @UiThread
    public ChooseOrderAcitivty_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type makes binding fail with a message naming the
        // field and handler.
        view = Utils.findRequiredView(source, R.id.tv_top_left, "field 'tvTopLeft' and method 'onClick'");
        target.tvTopLeft = Utils.castView(view, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
        viewTopLeft = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_top_right, "field 'tvTopRight' and method 'onClick'");
        target.tvTopRight = Utils.castView(view, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
        viewTopRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTopName = Utils.findRequiredViewAsType(source, R.id.tv_top_name, "field 'tvTopName'", TextView.class);
        target.rlManager = Utils.findRequiredViewAsType(source, R.id.rl_manager, "field 'rlManager'", RelativeLayout.class);
        target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
        target.searchEditIcon = Utils.findRequiredViewAsType(source, R.id.search_edit_icon, "field 'searchEditIcon'", ImageView.class);
        // The same view is both stored in searchEditText and given the focus listener.
        view = Utils.findRequiredView(source, R.id.search_edit_text, "field 'searchEditText' and method 'searchFocusChanged'");
        target.searchEditText = Utils.castView(view, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
        viewSearchEditText = view;
        // Focus changes go straight to the activity, with no debouncing.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.searchFocusChanged(hasFocus);
            }
        });
        target.searchTextCenter = Utils.findRequiredViewAsType(source, R.id.search_text_center, "field 'searchTextCenter'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imSearch = Utils.findRequiredViewAsType(source, R.id.im_search, "field 'imSearch'", RelativeLayout.class);
        target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipeRefreshHeaderLayout.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here, because target was cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTopLeft = null;
        target.tvTopRight = null;
        target.tvTopName = null;
        target.rlManager = null;
        target.topContainer = null;
        target.searchEditIcon = null;
        target.searchEditText = null;
        target.searchTextCenter = null;
        target.ivDelete = null;
        target.imSearch = null;
        target.swipeRefreshHeader = null;
        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
        target.emptyView = null;

        // Removing the listeners stops the views from keeping the activity alive through the
        // anonymous classes, which capture target.
        viewTopLeft.setOnClickListener(null);
        viewTopLeft = null;
        viewTopRight.setOnClickListener(null);
        viewTopRight = null;
        viewSearchEditText.setOnFocusChangeListener(null);
        viewSearchEditText = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;

        // Cleared last, so a failure partway through leaves target set.
        this.target = null;
    }
}
