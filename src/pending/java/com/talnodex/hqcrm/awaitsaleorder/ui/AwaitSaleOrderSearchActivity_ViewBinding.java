/*
 * Connects AwaitSaleOrderSearchActivity's search-screen fields to views under a root and routes
 * editor actions, focus changes and cancel clicks to the activity's methods. The constructor looks
 * up each required view, assigns it to the matching field and keeps references to the two views
 * that get listeners. unbind nulls the fields, removes those listeners and clears the target, so
 * the activity's views and handlers are released together.
 */
package com.talnodex.hqcrm.awaitsaleorder.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class AwaitSaleOrderSearchActivity_ViewBinding<T extends AwaitSaleOrderSearchActivity> implements Unbinder {
    protected T target;

    /**
     * Kept separately so unbind can detach the listeners after the target's fields have already
     * been nulled.
     */
    private View searchInputView;
    private View cancelView;

    @UiThread
    public AwaitSaleOrderSearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // One lookup serves the field and both listeners; the description string names all three
        // for the error message.
        view = Utils.findRequiredView(source, R.id.edSearchInput, "field 'edSearchInput', method 'onEditorAction', and method 'OnFocusChange'");
        // Throws if the view found is not an EditText.
        target.edSearchInput = Utils.castView(view, R.id.edSearchInput, "field 'edSearchInput'", EditText.class);
        searchInputView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // Returns the activity's own result, so the activity decides whether the editor
                // action counts as handled.
                return target.onEditorAction(p0, p1, p2);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.OnFocusChange(p0, p1);
            }
        });
        target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rvSearchHistory, "field 'rvSearchHistory'", RecyclerView.class);
        target.defaultView = Utils.findRequiredViewAsType(source, R.id.default_view, "field 'defaultView'", LinearLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        target.rvSearchDetail = Utils.findRequiredViewAsType(source, R.id.rvSearchDetail, "field 'rvSearchDetail'", RecyclerView.class);
        target.tvSearchPro = Utils.findRequiredViewAsType(source, R.id.tvSearchPro, "field 'tvSearchPro'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
        cancelView = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // double tap on cancel reaches the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The activity's handler takes no view argument, so the tapped view is not passed
                // on.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Clearing the target at the end makes any second unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.edSearchInput = null;
        target.rvSearchHistory = null;
        target.defaultView = null;
        target.emptyView = null;
        target.rvSearchDetail = null;
        target.tvSearchPro = null;

        ((TextView) searchInputView).setOnEditorActionListener(null);
        // Listeners are removed from the kept views so they no longer call into the activity after
        // unbinding.
        searchInputView.setOnFocusChangeListener(null);
        searchInputView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        this.target = null;
    }
}
