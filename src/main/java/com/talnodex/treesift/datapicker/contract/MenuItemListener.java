package com.talnodex.treesift.datapicker.contract;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * 菜单项监听器接口
 *
 * 定义树形菜单在交互过程中的回调事件，包括点击、选中、复选框变更和长按等，
 * 同时提供操作权限查询能力。
 */
public interface MenuItemListener {

    // ---- 事件回调 ----

    /**
     * 菜单项被点击时触发
     *
     * @param itemView 被点击的菜单项视图
     * @param position 菜单项在列表中的位置索引
     * @param item     被点击的菜单项数据对象
     */
    void onItemClick(View itemView, int position, MenuItem item);

    /**
     * 菜单项被选中时触发
     *
     * @param item     被选中的菜单项数据对象
     * @param position 菜单项在列表中的位置索引
     */
    void onItemSelected(MenuItem item, int position);

    /**
     * 菜单项复选框状态变更时触发
     *
     * @param item    状态发生变化的菜单项数据对象
     * @param position 菜单项在列表中的位置索引
     * @param isChecked 是否选中
     */
    void onItemCheckChanged(MenuItem item, int position, boolean isChecked);

    /**
     * 菜单项被长按时触发
     *
     * @param itemView 被长按的菜单项视图
     * @param position 菜单项在列表中的位置索引
     * @param item     被长按的菜单项数据对象
     */
    void onItemLongClick(View itemView, int position, MenuItem item);

    // ---- 权限查询 ----

    /**
     * 是否启用根编辑能力
     *
     * @return true 表示允许，false 则禁用
     */
    boolean isRootEnabled();

    /**
     * 是否启用新增操作
     *
     * @return true 表示允许新增菜单项，false 则禁用
     */
    boolean isAddEnabled();

    /**
     * 是否启用删除操作
     *
     * @return true 表示允许删除菜单项，false 则禁用
     */
    boolean isDeleteEnabled();

    /**
     * 是否启用编辑操作
     *
     * @return true 表示允许编辑菜单项，false 则禁用
     */
    boolean isEditEnabled();

    /**
     * 是否启用移动操作
     *
     * @return true 表示允许移动菜单项，false 则禁用
     */
    boolean isMoveEnabled();

    /**
     * 是否启用排序操作
     *
     * @return true 表示允许排序菜单项，false 则禁用
     */
    boolean isSortEnabled();

    /**
     * 是否启用导出操作
     *
     * @return true 表示允许导出菜单项，false 则禁用
     */
    boolean isExportEnabled();
}
