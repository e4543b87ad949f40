/*
 * Binds the activity's views and clicks: the constructor looks up the title text, the right top
 * text and the list in the source view and stores them in the activity's fields. One debouncing
 * listener is shared by the left and right top texts and sends both clicks to the activity's
 * onClick. unbind() clears those fields and both listeners, and a second call throws, so each
 * binding can be released only once.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Binds the top bar and the list of SubAgendaFiltersEditActivity and hands the clicks of the two
 * top bar texts to its onClick.
 */
public class SubAgendaFiltersEditActivity_ViewBinding implements Unbinder {
    private SubAgendaFiltersEditActivity target;
    private View leftText;
    private View rightText;

    @UiThread
    public SubAgendaFiltersEditActivity_ViewBinding(SubAgendaFiltersEditActivity target) {
        // With no source view given, views are looked up in the window's decor view, so the layout
        // must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubAgendaFiltersEditActivity_ViewBinding(final SubAgendaFiltersEditActivity target, View source) {
        this.target = target;
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        // The right text is kept in a field as well as on the activity, so that unbind can remove
        // its listener later.
        rightText = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
        target.topRightText = Utils.castView(rightText, R.id.top_right_text, "field 'topRightText'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // Butter Knife's debouncing listener drops a click that arrives right after another one,
        // so a quick double tap on either text reaches onClick once.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        };
        rightText.setOnClickListener(listener);
        // The left text gets no activity field; it is only looked up so it can share the listener.
        leftText = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
        leftText.setOnClickListener(listener);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubAgendaFiltersEditActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind finds null and throws
        // instead of clearing again.
        this.target = null;
        target.topActivityName = null;
        target.topRightText = null;
        target.recyclerView = null;
        rightText.setOnClickListener(null);
        rightText = null;
        leftText.setOnClickListener(null);
        leftText = null;
    }
}
