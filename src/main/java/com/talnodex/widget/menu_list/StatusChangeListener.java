/*
 * Callback that is given each MenuState value MenuListWindow sets, including repeats of the same
 * state.
 */
package com.talnodex.widget.menu_list;

/**
 * 菜单列表的状态改变监听器。
 */
public interface StatusChangeListener {
    void onStateChanged(MenuState status);
}
