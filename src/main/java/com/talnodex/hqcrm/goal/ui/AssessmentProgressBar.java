/*
 * Progress bar that swaps its track drawable and thumb by where progress falls against two
 * thresholds, and draws a marker drawable at each threshold's place on the track. The constructor
 * reads the markers and thresholds from styled attributes with resource fallbacks, then binds the
 * alternate drawables. setValues stores the thresholds and sets max before progress, and onDraw
 * places the markers as fractions of max.
 */
package com.talnodex.hqcrm.goal.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.talnodex.mgm.R;
import com.talnodex.mgm.R2;

public class AssessmentProgressBar extends ProgressBar {
    @BindDrawable(R.drawable.goal_progress_bar)
    Drawable mProgress;
    @BindDrawable(R.drawable.goal_progress_target_bar)
    Drawable mTargetProgress;
    @BindDrawable(R.drawable.goal_progress_assess_bar)
    Drawable mAssessProgress;

    @BindDrawable(R.drawable.goal_seek_thumb)
    Drawable mRedIndicator;
    @BindDrawable(R.drawable.goal_seek_thumb_yellow)
    Drawable mYellowIndicator;
    @BindDrawable(R.drawable.goal_seek_thumb_green)
    Drawable mGreenIndicator;

    @BindColor(R.color.goal_under_assess)
    int red;
    @BindColor(R.color.goal_under_target)
    int yellow;
    @BindColor(R.color.goal_up_target)
    int blue;

    private Drawable indicator;
    private Drawable targetIndicator;
    private Drawable assessIndicator;

    private int targetThreshold, assessThreshold;


    public AssessmentProgressBar(Context context) {
        this(context, null);
    }

    public AssessmentProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute indexes 0, 1 and 2 give the thumb and the two markers, each falling back to a
     * built-in drawable when unset; indexes 5 and 6 give the thresholds, defaulting to 0.
     */
    public AssessmentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R2.styleable.AssessmentProgressBar,
                defStyleAttr, 0);

        if (null != typedArray) {
            indicator = typedArray.getDrawable(0);
            if (null == indicator) {
                indicator = ContextCompat.getDrawable(context, R.drawable.goal_seek_thumb);
            }
            targetIndicator = typedArray.getDrawable(1);
            if (null == targetIndicator) {
                targetIndicator = ContextCompat.getDrawable(context, R.drawable.goal_target_indicator);
            }
            assessIndicator = typedArray.getDrawable(2);
            if (null == assessIndicator) {
                assessIndicator = ContextCompat.getDrawable(context, R.drawable.goal_assess_indicator);
            }
            targetThreshold = typedArray.getInt(5, 0);
            assessThreshold = typedArray.getInt(6, 0);
            typedArray.recycle();
        }

        // Fills the drawable and colour fields that setProgress switches between; until this runs
        // they are null.
        ButterKnife.bind(this);
        // Widens the right padding by half the indicator width. drawMarker leaves both paddings
        // out of the track when it places markers.
        setPadding(getPaddingLeft(),
                getPaddingTop(),
                getPaddingRight() + indicator.getIntrinsicWidth() / 2,
                getPaddingBottom());
    }

    /**
     * Below assessThreshold picks the red thumb and base track, below targetThreshold the yellow
     * thumb and assess track, otherwise the green thumb and target track. E.g. with assess 40 and
     * target 80, progress 30, 60 and 90 give red, yellow and green.
     */
    @Override
    public synchronized void setProgress(int progress) {
        if (progress < assessThreshold) {
            indicator = mRedIndicator;
            setProgressDrawable(mProgress);
        } else if (progress < targetThreshold) {
            indicator = mYellowIndicator;
            setProgressDrawable(mAssessProgress);
        } else {
            indicator = mGreenIndicator;
            setProgressDrawable(mTargetProgress);
        }
        super.setProgress(progress);
    }

    /**
     * Markers are drawn over the bar, target first and assess second, so the assess marker lies on
     * top where they meet; a max of 0 skips them to avoid dividing by zero.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != indicator) {
            int currentProgress = getMax();
            if (0 != currentProgress) {
                drawMarker(canvas, targetThreshold, currentProgress, targetIndicator);

                drawMarker(canvas, assessThreshold, currentProgress, assessIndicator);
            }
        }
    }

    private void drawMarker(Canvas canvas, int threshold, int currentProgress, Drawable indicator) {
        if (null != indicator) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // 1.0 forces floating-point division; integer division would truncate every threshold
            // below the maximum to 0. E.g. track width 400, threshold 30 and max 120 place the
            // marker 100 px past the left padding.
            int trackWidth = width - getPaddingLeft() - getPaddingRight();
            int px = getPaddingLeft() + (int) (trackWidth * (1.0 * threshold / currentProgress));
            // Shifts the marker left by half its width so it is centred on the threshold position;
            // save and restore keep the translate from leaking into later drawing.
            int offset = px - indicator.getIntrinsicWidth() / 2;
            indicator.setBounds(0, 0, indicator.getIntrinsicWidth(), height);
            canvas.save();
            canvas.translate(offset, 0);
            indicator.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Thresholds are stored first because setProgress compares against them, and max is set before
     * progress so the new progress is not clamped to the old max. E.g. total 0 and current 0
     * become max 1 and progress 1, a full bar.
     */
    public void setValues(int totalProgress, int currentProgress, int targetThreshold, int assessThreshold) {
        this.targetThreshold = targetThreshold;
        this.assessThreshold = assessThreshold;

        // Without a positive total the bar falls back to a maximum of 1
        if (totalProgress <= 0) {
            totalProgress = 1;
            if (currentProgress <= 0) {
                currentProgress = 1;
            }
        }

        setMax(totalProgress);
        setProgress(currentProgress);
    }
}
