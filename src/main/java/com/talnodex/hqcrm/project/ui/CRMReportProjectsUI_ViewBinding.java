/*
 * Links a CRMReportProjectsUI's view fields to the views found by id in a source view and routes
 * clicks to its handler methods. The constructor looks up each required view, casts it where a
 * typed field needs it, and attaches debouncing click listeners that call onLeftBackClick,
 * onSortClick or onSearchClick. unbind undoes all of it, nulling every field, detaching the
 * listeners and dropping the target; it can only be called once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class CRMReportProjectsUI_ViewBinding<T extends CRMReportProjectsUI> implements Unbinder
{
    protected T target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the target's
     * fields have been nulled.
     */
    private View viewTopLeftText;
    private View viewFilterSort;
    private View viewArrowSort;
    private View viewFilterSearch;

    @UiThread
    public CRMReportProjectsUI_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView fails when the id is not in the layout, and the quoted text names the
        // field in that failure.
        target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
        view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftBackClick'");
        target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
        viewTopLeftText = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onLeftBackClick(v);
            }
        });
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
        target.filterSettingBack = Utils.findRequiredView(source, R.id.filter_setting_back, "field 'filterSettingBack'");
        target.centerLine = Utils.findRequiredView(source, R.id.center_line, "field 'centerLine'");
        // The sort text and its arrow both call onSortClick, so tapping either one opens or closes
        // the same menu.
        view = Utils.findRequiredView(source, R.id.filter_sort, "field 'filterSort' and method 'onSortClick'");
        target.filterSort = Utils.castView(view, R.id.filter_sort, "field 'filterSort'", TextView.class);
        viewFilterSort = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSortClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.arrow_sort, "field 'arrowSort' and method 'onSortClick'");
        target.arrowSort = Utils.castView(view, R.id.arrow_sort, "field 'arrowSort'", ImageView.class);
        viewArrowSort = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSortClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_search, "field 'filterSearch' and method 'onSearchClick'");
        target.filterSearch = Utils.castView(view, R.id.filter_search, "field 'filterSearch'", TextView.class);
        viewFilterSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onSearchClick(v);
            }
        });
        target.filterSettingLine = Utils.findRequiredView(source, R.id.filter_setting_line, "field 'filterSettingLine'");
        target.projectslist = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'projectslist'", RecyclerView.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        target.sort_zhezhao = Utils.findRequiredView(source, R.id.sort_zhezhao, "field 'sort_zhezhao'");
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        target.mTvRecycleViewDescription = Utils.findRequiredViewAsType(source, R.id.tv_recycleview_description, "field 'mTvRecycleViewDescription'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws instead of failing silently on cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topBack = null;
        target.topLeftText = null;
        target.topActivityName = null;
        target.topRightText = null;
        target.filterSettingBack = null;
        target.centerLine = null;
        target.filterSort = null;
        target.arrowSort = null;
        target.filterSearch = null;
        target.filterSettingLine = null;
        target.projectslist = null;
        target.constraintLayout = null;
        target.sort_zhezhao = null;
        target.emptyView = null;
        target.mTvRecycleViewDescription = null;
        target.swipeToLoadLayout = null;

        // Removing the listeners keeps the views from holding on to the target through the
        // anonymous click handlers.
        viewTopLeftText.setOnClickListener(null);
        viewTopLeftText = null;
        viewFilterSort.setOnClickListener(null);
        viewFilterSort = null;
        viewArrowSort.setOnClickListener(null);
        viewArrowSort = null;
        viewFilterSearch.setOnClickListener(null);
        viewFilterSearch = null;

        // Clearing target marks the binding as used up, which the check at the top of unbind
        // relies on.
        this.target = null;
    }
}
