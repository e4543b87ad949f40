package com.talnodex.widget.popMenu.base;

import com.talnodex.widget.popMenu.listener.PopMenuSelectListener;

/**
 * The view of a pop menu style, which tells the listener what is chosen in it.
 */
public interface PopMenuView {
    void setPopMenuViewOnSelectListener(PopMenuSelectListener listener);
}
