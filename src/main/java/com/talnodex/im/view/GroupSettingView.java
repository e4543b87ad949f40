/*
 * View callbacks that set a check-all state and reload.
 */
package com.talnodex.im.view;

public interface GroupSettingView {
    public void setCheckAll(boolean value);

    public void onReload();
}
