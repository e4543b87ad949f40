package com.talnodex.widget.popMenu.listener;

/**
 * The pop menu listener under the name some screens use; it is PopMenuSelectListener.
 */
public interface PopMenuListener extends PopMenuSelectListener {
}
