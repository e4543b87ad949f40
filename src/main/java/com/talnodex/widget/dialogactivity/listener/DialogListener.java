package com.talnodex.widget.dialogactivity.listener;

/**
 * The listener a hosted dialog fragment hands its button clicks to; each fragment declares the
 * calls of its own buttons in a sub-interface.
 */
public interface DialogListener {
}
