package com.talnodex.treesift.datapicker.contract;

import android.view.View;

/**
 * 树形适配器接口
 *
 * 定义树形结构数据的适配能力，负责数据源绑定、
 * ViewHolder 创建以及 ViewHolder 数据绑定。
 *
 * @param <T> 选择器中每个选项的数据类型
 */
public interface TreeAdapter<T> {

    /**
     * 设置数据源
     *
     * @param dataSource 菜单数据源提供方
     */
    void setDataSource(MenuDataSource dataSource);

    /**
     * 绑定 ViewHolder 视图数据
     *
     * @param picker   选择器视图实例
     * @param item     ViewHolder 实例
     * @param index    选项下标
     * @param data     待填充数据
     */
    void bindHolder(PickerView picker, PickerItem item, int index, T data);

    /**
     * 创建 ViewHolder 实例
     *
     * @param viewGroup 创建 ViewHolder 的根View
     * @return 构建完成的 ViewHolder
     */
    PickerItem createHolder(View viewGroup);

    /**
     * 获取视图类型
     *
     * @param position 选项下标
     * @return 该下标的选项所使用的布局标识
     */
    int getItemViewType(int position);

    /**
     * 获取数据总数
     *
     * @return 当前选项的总个数
     */
    int getItemCount();
}
