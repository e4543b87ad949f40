package com.talnodex.treesift.datapicker.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * 菜单适配器接口
 *
 * 定义菜单项列表的适配器契约，包括视图类型获取、ViewHolder 创建和数据绑定。
 */
public interface MenuAdapter {

    /**
     * 获取指定位置项目的视图类型
     *
     * @param position 项目在列表中的位置索引
     * @return 视图类型标识
     */
    int getViewType(int position);

    /**
     * 创建 ViewHolder
     *
     * @param view       用于创建 ViewHolder 的 View 对象
     * @param viewType   视图类型标识
     * @param parent     父容器
     * @return 创建好的 ViewHolder 对象
     */
    RecyclerView.ViewHolder onCreateViewHolder(View view, int viewType, ViewGroup parent);

    /**
     * 将菜单项数据绑定到 ViewHolder 视图
     *
     * @param viewHolder  要绑定的 ViewHolder
     * @param position    项目在列表中的位置索引
     * @param viewType    视图类型标识
     * @param item        要绑定的菜单项数据
     */
    void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType, MenuItem item);

    /**
     * 设置数据源
     *
     * @param dataSource 数据源对象
     */
    void setDataSource(MenuDataSource dataSource);
}
