/*
 * View callbacks that switch multi-select and edit modes, cancel, and refresh.
 */
package com.talnodex.im.view;

public interface GroupDetailView {
    public void setMultiSelect(boolean isMulti);

    public void setEditable(boolean isEdit);

    public void onCancel();

    public void onRefresh();
}
