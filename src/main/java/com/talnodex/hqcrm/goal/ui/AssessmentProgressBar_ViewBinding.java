/*
 * Loads the progress bar's six drawables and three colours from resources through the given
 * context and writes them into the bar's fields; unbind only drops the held reference.
 */
package com.talnodex.hqcrm.goal.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class AssessmentProgressBar_ViewBinding<T extends AssessmentProgressBar> implements Unbinder {
    protected T target;

    @Deprecated
    @UiThread
    public AssessmentProgressBar_ViewBinding(T target, View source) {
        // Takes the context from the source view and forwards to the context constructor.
        this(target, source.getContext());
    }

    @UiThread
    public AssessmentProgressBar_ViewBinding(T target, Context context) {
        this.target = target;

        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        // Each field gets the drawable named in its matching annotation on the bar.
        target.mProgress = ContextCompat.getDrawable(context, R.drawable.goal_progress_bar);
        target.mTargetProgress = ContextCompat.getDrawable(context, R.drawable.goal_progress_target_bar);
        target.mAssessProgress = ContextCompat.getDrawable(context, R.drawable.goal_progress_assess_bar);
        target.mRedIndicator = ContextCompat.getDrawable(context, R.drawable.goal_seek_thumb);
        target.mYellowIndicator = ContextCompat.getDrawable(context, R.drawable.goal_seek_thumb_yellow);
        target.mGreenIndicator = ContextCompat.getDrawable(context, R.drawable.goal_seek_thumb_green);
        target.red = ContextCompat.getColor(context, R.color.goal_under_assess);
        target.yellow = ContextCompat.getColor(context, R.color.goal_under_target);
        target.blue = ContextCompat.getColor(context, R.color.goal_up_target);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first already cleared target; the fields already
        // loaded stay on the bar.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
