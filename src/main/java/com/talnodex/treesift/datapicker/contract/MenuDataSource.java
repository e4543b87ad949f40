package com.talnodex.treesift.datapicker.contract;

import android.content.Context;
import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * 菜单数据源接口
 *
 * 提供菜单数据的获取能力，包括项目数量、项目内容、交互回调等。
 */
public interface MenuDataSource {

    /**
     * 获取数据源中菜单项的总数量
     *
     * @return 菜单项总数
     */
    int getCount();

    /**
     * 获取指定索引处的菜单项
     *
     * @param position 菜单项索引
     * @return 该位置的 MenuItem 对象
     */
    MenuItem getItem(int position);

    /**
     * 处理菜单项的点击事件
     *
     * @param view      被点击的视图
     * @param position  菜单项在列表中的索引
     * @param item      被点击的菜单项对象
     */
    void onItemClick(View view, int position, MenuItem item);

    /**
     * 处理菜单项选中状态变更事件
     *
     * @param item      状态变更的菜单项
     * @param position  菜单项在列表中的索引
     * @param isChecked 是否被选中
     */
    void onItemChecked(MenuItem item, int position, boolean isChecked);

    /**
     * 获取当前上下文对象
     *
     * @return Context 上下文
     */
    Context getContext();
}
