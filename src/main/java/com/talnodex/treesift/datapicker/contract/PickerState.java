package com.talnodex.treesift.datapicker.contract;

import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 选择器状态访问接口
 *
 * 聚合了数据选择器在运行时需要维护和查询的各类状态。
 */
public interface PickerState {

    // ---- 设置接口（状态写入） ----

    /**
     * 设置根级菜单项列表
     *
     * @param items 根级菜单项列表
     */
    void setRootItems(List<MenuItem> items);

    /**
     * 设置源数据列表及已选中项
     *
     * @param items    全部可选数据列表
     * @param selected 已选中项列表
     */
    void setSourceItems(List<MenuItem> items, List<MenuItem> selected);

    /**
     * 恢复选择状态
     *
     * @param items    当前列表项
     * @param selected 选中项
     * @param excluded 排除项
     */
    void restoreSelection(List<MenuItem> items, List<MenuItem> selected, List<MenuItem> excluded);

    /**
     * 根据给定文本获取对应的文本
     *
     * @param text 原始文本
     * @return 对应的文本
     */
    String resolveText(String text);

    /**
     * 设置已选中的菜单项列表
     *
     * @param items 已选中项列表
     */
    void setCheckedItems(List<MenuItem> items);

    // ---- 查询接口（状态读取） ----

    /**
     * 获取当前选中项的 ID 列表
     *
     * @return 已选中项的 ID 列表
     */
    List<String> getSelectedIds();

    /**
     * 获取当前已选中的实体数据列表
     *
     * @return 已选中实体项的 AuthorityItem 列表
     */
    List<AuthorityItem> getSelectedEntities();

    /**
     * 获取当前排除项的 ID 列表
     *
     * @return 已排除项的 ID 列表
     */
    List<String> getExcludedIds();

    /**
     * 获取当前显示的菜单项列表
     *
     * @return 显示的 MenuItem 列表
     */
    List<MenuItem> getDisplayItems();

    /**
     * 获取当前排序方式标识
     *
     * @return 排序键标识字符串
     */
    String getSortKey();

    /**
     * 获取经过过滤后的菜单项列表
     *
     * @return 过滤后的 MenuItem 列表
     */
    List<MenuItem> getFilteredItems();

    /**
     * 获取当前的搜索关键字
     *
     * @return 搜索关键字字符串
     */
    String getKeyword();

    /**
     * 获取选择器的加载中状态标识
     *
     * @return 当加载中返回 true，否则返回 false
     */
    boolean isLoading();

    /**
     * 获取根级菜单项的显示名称
     *
     * @return 根节点名称字符串
     */
    String getRootName();

    /**
     * 获取多选标识
     *
     * @return 当允许多选返回 true，否则返回 false
     */
    boolean isMultiSelect();

    /**
     * 获取单选标识
     *
     * @return 当仅允许单选返回 true，否则返回 false
     */
    boolean isSingleSelect();

    /**
     * 获取根节点可见标识
     *
     * @return 当根节点可见返回 true，否则返回 false
     */
    boolean isRootVisible();

    /**
     * 获取展开全部标识
     *
     * @return 当展开全部子节点返回 true，否则返回 false
     */
    boolean isExpandAll();

    /**
     * 获取搜索框提示文本
     *
     * @return 搜索提示字符串
     */
    String getSearchHint();

    /**
     * 获取选择器的空状态提示文本
     *
     * @return 列表为空时展示的提示字符串
     */
    String getEmptyHint();

    /**
     * 获取选中标识
     *
     * @return 选中时返回 true，否则返回 false
     */
    boolean isChecked();

    /**
     * 获取当前选中项的 MenuItem 列表
     *
     * @return 已选中项列表
     */
    List<MenuItem> getSelectedItems();

    /**
     * 获取自动关闭标识
     *
     * @return 当操作后自动关闭选择器返回 true，否则返回 false
     */
    boolean isAutoClose();

    /**
     * 获取只读标识
     *
     * @return 当选择器为只读模式返回 true，否则返回 false
     */
    boolean isReadOnly();
}
