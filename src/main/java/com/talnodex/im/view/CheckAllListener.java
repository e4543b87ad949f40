/*
 * Callback that sets an all-checked state to the given boolean value.
 */
package com.talnodex.im.view;

public interface CheckAllListener {
    public void setAllChecked(boolean value);
}
