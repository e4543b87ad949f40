/*
 * Fades each row it is given from fully transparent to opaque, with one ObjectAnimator on the
 * view's alpha property.
 */
package com.talnodex.common.adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades the row in.
 */
public class DefaultAnimatorProvider implements AnimatorProvider {

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }
}
