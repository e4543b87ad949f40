/*
 * Connects a PreviewUrlCardView to the views in its inflated layout. The constructor looks up each
 * required child by id, stores it in the target's fields and wires two click listeners to the
 * target's handler methods. unbind reverses this by clearing the fields and listeners, and it may
 * be called only once.
 */
package com.talnodex.im.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PreviewUrlCardView_ViewBinding<T extends PreviewUrlCardView> implements Unbinder {
    protected T target;

    private View cardContainerClickView;

    private View containerClickView;

    @UiThread
    public PreviewUrlCardView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from source, and the quoted text names the field
        // or method in that error.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTextView'", TextView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.pb_loading, "field 'loadingView'");
        target.failLayoutView = Utils.findRequiredView(source, R.id.fail_layout, "field 'failLayoutView'");
        View view;
        // The card container is both a stored field and a click source, so it is also kept here
        // for unbind to detach its listener.
        target.cardContainerView = view = Utils.findRequiredView(source, R.id.card_container, "field 'cardContainerView' and method 'clickCardContainerView'");
        cardContainerClickView = view;
        // The debouncing listener drops repeat taps that arrive before the previous one is
        // handled, so one double tap does not run clickCardContainerView twice.
        cardContainerClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCardContainerView(v);
            }
        });
        // The outer container is not stored on the target; it only forwards clicks to
        // clickContainer.
        containerClickView = Utils.findRequiredView(source, R.id.container, "method 'clickContainer'");
        containerClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickContainer(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageView = null;
        target.titleTextView = null;
        target.contentTextView = null;
        target.loadingView = null;
        target.failLayoutView = null;
        target.cardContainerView = null;

        cardContainerClickView.setOnClickListener(null);
        cardContainerClickView = null;

        containerClickView.setOnClickListener(null);
        containerClickView = null;

        this.target = null;
    }
}
