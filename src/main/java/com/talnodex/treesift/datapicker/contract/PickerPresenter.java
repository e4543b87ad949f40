package com.talnodex.treesift.datapicker.contract;

import android.os.Bundle;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 选择器表示器接口
 *
 * 提供数据选择器的业务逻辑控制，继承 PickerState 以暴露状态，
 * 并通过 setCallback 引入外部回调。
 */
public interface PickerPresenter extends PickerState {

    /**
     * 选择器启动
     */
    void onStart();

    /**
     * 根据 Bundle 处理状态
     *
     * @param outState 状态 Bundle 对象
     */
    void restoreState(Bundle outState);

    /**
     * 设置回调接口
     *
     * @param callback 回调接口实现
     */
    void setCallback(PickerCallback callback);

    /**
     * 切换菜单数据的选择状态
     *
     * @param item       切换选中状态的菜单项
     * @param isSelected 是否选中
     * @param allItems   相关菜单项列表
     */
    void toggleItem(MenuItem item, boolean isSelected, List<MenuItem> allItems);

    /**
     * 按关键字搜索
     *
     * @param keyword 搜索关键字
     */
    void search(String keyword);

    /**
     * 应用搜索过滤条件
     *
     * @param keyword        搜索关键字
     * @param items          菜单项列表
     * @param searchRoot     是否在根级也应用搜索
     */
    void applySearch(String keyword, List<MenuItem> items, boolean searchRoot);

    /**
     * 应用选中状态的变更
     *
     * @param newSelected 新的选中项列表
     * @param isSelectAll 是否全选
     * @param currentItems 当前可选项列表
     */
    void applySelection(List<MenuItem> newSelected, boolean isSelectAll, List<MenuItem> currentItems);

    /**
     * 加载数据
     */
    void onLoad();

    /**
     * 是否可加载更多
     *
     * @return 是否可加载更多
     */
    boolean canLoadMore();

    /**
     * 获取加载提示文本
     *
     * @return 加载时提示文字
     */
    String getLoadingText();

    // ---- PickerState 接口方法（状态查询） ----

    /**
     * 判断单选模式
     *
     * @return 是否单选
     */
    @Override
    boolean isSingleSelect();

    /**
     * 根节点是否显示
     *
     * @return 根节点是否显示
     */
    @Override
    boolean isRootVisible();

    /**
     * 获取搜索提示文字
     *
     * @return 搜索提示
     */
    @Override
    String getSearchHint();

    /**
     * 获取可编辑标识
     *
     * @return 是否可编辑
     */
    boolean isEditable();

    /**
     * 获取可搜索标识
     *
     * @return 是否可搜索
     */
    boolean isSearchable();

    /**
     * 判断是否显示空视图
     *
     * @return 是否显示空视图
     */
    boolean isEmptyVisible();

    /**
     * 获取脏数据标识
     *
     * @return 是否为脏数据
     */
    boolean isDirty();

    /**
     * 判断是否准备就绪
     *
     * @return 是否准备就绪
     */
    boolean isReady();

    /**
     * 判断是否全选
     *
     * @return 是否全选
     */
    boolean isAllSelected();
}
