package com.talnodex.common.adapter.animation;

import android.animation.Animator;
import android.view.View;

/**
 * The animations a list row plays when it first comes into view.
 */
public interface AnimatorProvider {

    Animator[] getAnimators(View view);
}
