package com.talnodex.treesift.datapicker.contract;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 选择器视图接口
 *
 * 定义数据选择器 UI 层的能力，包括列表刷新、加载状态展示以及选择状态控制。
 */
public interface PickerView {

    /**
     * 显示加载状态
     */
    void showLoading();

    /**
     * 是否正在加载更多
     *
     * @return 是否正在加载更多数据
     */
    boolean isLoadingMore();

    /**
     * 隐藏加载状态
     */
    void dismissLoading();

    /**
     * 视图是否已销毁
     *
     * @return 若已销毁返回 true，否则返回 false
     */
    boolean isDestroyed();

    /**
     * 视图是否活跃
     *
     * @return 若视图仍在活动状态返回 true，否则返回 false
     */
    boolean isActive();

    /**
     * 视图是否已附加
     *
     * @return 若已附加返回 true，否则返回 false
     */
    boolean isAttached();

    /**
     * 关闭视图
     */
    void finishView();

    /**
     * 获取全部可选项
     *
     * @return 全部项的列表
     */
    List<MenuItem> getItems();

    /**
     * 获取当前选择的项目
     *
     * @return 当前选择的项
     */
    List<MenuItem> getSelectedItems();

    /**
     * 刷新选择列表
     */
    void refreshList();

    /**
     * 获取可选择的总个数
     *
     * @return 可选择的总个数
     */
    int getItemCount();

    /**
     * 获取已选中的实体列表
     *
     * @return 已选中的 MenuItem 列表
     */
    List<MenuItem> getSelectedEntities();

    /**
     * 获取当前已选中的选项个数
     *
     * @return 已选中的选项个数
     */
    int getSelectedCount();

    /**
     * 是否为多选模式
     *
     * @return 若开启多选模式返回 true，否则返回 false
     */
    boolean isMultiMode();

    /**
     * 是否处于全选状态
     *
     * @return 若为全选返回 true，否则返回 false
     */
    boolean isSelectAll();

    /**
     * 获取搜索文本
     *
     * @return 搜索文本字符串
     */
    String getSearchText();

    /**
     * 是否可编辑
     *
     * @return 若可编辑返回 true，否则返回 false
     */
    boolean isEditable();

    /**
     * 是否显示搜索框
     *
     * @return 若显示搜索框返回 true，否则返回 false
     */
    boolean isSearchVisible();

    /**
     * 确定按钮是否可用
     *
     * @return 若可用返回 true，否则返回 false
     */
    boolean isConfirmEnabled();

    /**
     * 处理选项视图
     *
     * @param view     选项视图
     * @param position 条目位置
     * @param data     选项数据
     */
    void bindItemView(View view, int position, MenuItem data);

    /**
     * 设置选项选中状态
     *
     * @param data      选项数据
     * @param position  条目位置
     * @param isChecked 是否选中
     */
    void setItemChecked(MenuItem data, int position, boolean isChecked);

    /**
     * 显示选项列表
     *
     * @param items 选项列表
     */
    void showItems(List<MenuItem> items);

    /**
     * 显示提示消息
     *
     * @param msg 消息
     */
    void showToast(String msg);

    /**
     * 清除搜索状态
     */
    void clearSearch();

    /**
     * 是否为空
     *
     * @return 若为空返回 true，否则返回 false
     */
    boolean isEmpty();

    /**
     * 获取指定位置的选项
     *
     * @param position 条目位置
     * @return 选项数据
     */
    MenuItem getItemAt(int position);

    /**
     * 获取参数
     *
     * @return 参数 Bundle
     */
    Bundle getArguments();

    /**
     * 滚动到顶部
     */
    void scrollToTop();

    /**
     * 获取提示文本
     *
     * @return 提示文本
     */
    String getHintText();

    /**
     * 设置选项列表及其状态
     *
     * @param items   选项列表
     * @param result  结果标识
     * @param enabled 是否可用
     */
    void setItemsEnabled(List<MenuItem> items, boolean result, boolean enabled);

    /**
     * 获取标题栏文字
     *
     * @return 标题栏文字
     */
    String getToolbarTitle();

    /**
     * 替换选项列表
     *
     * @param items 选项列表
     */
    void replaceItems(List<MenuItem> items);

    /**
     * 添加选项
     *
     * @param items 选项列表
     */
    void addItems(List<MenuItem> items);

    /**
     * 移除指定位置的选项
     *
     * @param item     选项数据
     * @param position 条目位置
     */
    void removeItemAt(MenuItem item, int position);

    /**
     * 移除选项
     *
     * @param items 选项列表
     */
    void removeItems(List<MenuItem> items);

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    Context getHostContext();

    /**
     * 获取 FragmentManager
     *
     * @return FragmentManager
     */
    FragmentManager getPickerFragmentManager();

    /**
     * 重置视图
     */
    void resetView();

    /**
     * 是否处于搜索模式
     *
     * @return 若处于搜索模式返回 true，否则返回 false
     */
    boolean isSearchMode();

    /**
     * 是否可勾选
     *
     * @return 若可勾选返回 true，否则返回 false
     */
    boolean isCheckable();

    /**
     * 是否只读
     *
     * @return 若只读返回 true，否则返回 false
     */
    boolean isReadOnly();

    /**
     * 是否自动关闭
     *
     * @return 若自动关闭返回 true，否则返回 false
     */
    boolean isAutoClose();

    /**
     * 根节点是否可选
     *
     * @return 若可选返回 true，否则返回 false
     */
    boolean isRootSelectable();

    /**
     * 获取标题
     *
     * @return 标题
     */
    String getTitle();

    /**
     * 获取确定按钮文本
     *
     * @return 确定按钮文本
     */
    String getConfirmText();

    /**
     * 获取参数值
     *
     * @param key 参数键名
     * @return 参数值
     */
    String getParam(String key);

    /**
     * 在指定位置添加选项
     *
     * @param item     选项数据
     * @param position 条目位置
     */
    void addItemAt(MenuItem item, int position);

    /**
     * 设置选项选择状态
     *
     * @param item     选项数据
     * @param selected 是否选中
     * @param position 条目位置
     */
    void setItemSelected(MenuItem item, boolean selected, int position);

    /**
     * 切换选项选择状态
     *
     * @param item     选项数据
     * @param selected 是否选中
     * @param items    相关选项列表
     */
    void toggleItem(MenuItem item, boolean selected, List<MenuItem> items);

    /**
     * 显示选项列表及已选项
     *
     * @param items    选项列表
     * @param selected 已选项列表
     */
    void showItemsWithSelected(List<MenuItem> items, List<MenuItem> selected);

    /**
     * 显示选项列表、已选项及全部项
     *
     * @param items    选项列表
     * @param selected 已选项列表
     * @param all      全部项列表
     */
    void showAllItems(List<MenuItem> items, List<MenuItem> selected, List<MenuItem> all);

    /**
     * 更新选择状态
     *
     * @param items       选项列表
     * @param isSelectAll 是否全选
     * @param current     当前选项列表
     */
    void updateSelection(List<MenuItem> items, boolean isSelectAll, List<MenuItem> current);

    /**
     * 选中部门时是否同时选中其下的成员
     *
     * @return 若展开成员返回 true，否则返回 false
     */
    boolean isChildExpanding();

    /**
     * 获取选中后发送的方式（发送页面的类型）
     *
     * @return 发送类型
     */
    int getSendType();

    /**
     * 获取固定成员（不可取消的已选项）
     *
     * @return 固定成员列表
     */
    List<MenuItem> getFixedItems();

    /**
     * 获取打开选择器时原有的成员
     *
     * @return 原有成员列表
     */
    List<MenuItem> getOriginalItems();
}
