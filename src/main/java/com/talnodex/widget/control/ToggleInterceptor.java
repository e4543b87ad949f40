package com.talnodex.widget.control;

/**
 * Asked before a switch toggles; returning false keeps the switch as it is.
 */
public interface ToggleInterceptor {
    boolean intercept(boolean newChecked);
}
