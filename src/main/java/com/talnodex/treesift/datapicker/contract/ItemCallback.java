package com.talnodex.treesift.datapicker.contract;

import android.content.Context;
import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * 选项回调接口
 *
 * 定义选择器选项在交互过程中的回调以及状态查询能力。
 */
public interface ItemCallback {

    /**
     * 选项点击回调
     *
     * @param view     被点击的 View 视图
     * @param position 选项在列表中的位置
     * @param data     该选项所对应的数据对象
     */
    void onItemClick(View view, int position, MenuItem data);

    /**
     * 选项长按回调
     *
     * @param view      被长按的 View 视图
     * @param position  选项在列表中的位置
     * @param data      该选项所对应的数据对象
     * @param selected  选中状态
     */
    void onItemLongClick(View view, int position, MenuItem data, boolean selected);

    /**
     * 获取指定位置的选项
     *
     * @param position 选项位置
     * @return 选项数据
     */
    MenuItem getItemAt(int position);

    /**
     * 判断是否可用
     *
     * @return 是否可用
     */
    boolean isEnabled();

    /**
     * 判断是否为最后一项
     *
     * @return 是否为最后一项
     */
    boolean isLast();

    /**
     * 判断是否为第一项
     *
     * @return 是否为第一项
     */
    boolean isFirst();

    /**
     * 判断是否包含子项
     *
     * @return 是否包含子项
     */
    boolean hasChildren();

    /**
     * 判断当前选项的展开状态
     *
     * @return 是否处于展开状态
     */
    boolean isExpanded();

    /**
     * 判断是否禁用
     *
     * @return 是否禁用
     */
    boolean isDisabled();

    /**
     * 判断是否选中
     *
     * @return 是否选中
     */
    boolean isSelected();

    /**
     * 获取层级
     *
     * @return 层级
     */
    int getLevel();

    /**
     * 获取上下文对象
     *
     * @return Context 上下文
     */
    Context getContext();
}
