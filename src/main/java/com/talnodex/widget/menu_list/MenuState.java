package com.talnodex.widget.menu_list;

/**
 * 菜单列表的显示状态。
 */
public enum MenuState {

    /** 初始状态 */
    INIT,

    /** 正在向下展开 */
    OPENING,

    /** 已经拉下 */
    SHOWING,

    /** 正在向上收起 */
    DISMISSING
}
