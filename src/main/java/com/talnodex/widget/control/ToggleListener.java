package com.talnodex.widget.control;

/**
 * Told the new state of a switch after it changed.
 */
public interface ToggleListener {
    void onToggle(boolean checked);
}
