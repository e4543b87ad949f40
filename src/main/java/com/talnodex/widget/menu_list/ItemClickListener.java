/*
 * Callback that receives the adapter position of a clicked menu row.
 */
package com.talnodex.widget.menu_list;

/**
 * 菜单列表中的菜单Item被点击了。
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
