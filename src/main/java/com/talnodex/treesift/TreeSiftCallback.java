package com.talnodex.treesift;

import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;

/**
 * The screen that hosts a tree sift: it lends its input method manager to the parts that hide
 * the keyboard.
 */
public interface TreeSiftCallback {

    @NonNull
    InputMethodManager getInputMethodManager();
}
