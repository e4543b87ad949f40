package com.talnodex.treesift.datapicker.contract;

import android.os.Bundle;

import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 选择器配置接口
 *
 * 定义数据选择器的可配置项，包括标题、选中数据、过滤模式、
 * 交互行为和显示选项等。
 */
public interface PickerOptions {

    /**
     * 设置选择器标题
     *
     * @param title 选择器的标题字符串
     */
    void setTitle(String title);

    /**
     * 获取标题
     *
     * @return 标题
     */
    String getTitle();

    /**
     * 设置菜单项
     *
     * @param item 菜单项数据
     */
    void setItems(List<MenuItem> item);

    /**
     * 设置部门列表
     *
     * @param departments 部门列表
     */
    void setDepartments(List<AuthorityItem> departments);

    /**
     * 获取已选部门列表
     *
     * @return 已选部门列表
     */
    List<AuthorityItem> getSelectedDepartments();

    /**
     * 设置选中项 ID
     *
     * @param ids 要选中的项目 ID 列表
     */
    void setSelectedIds(List<String> ids);

    /**
     * 获取选中项 ID
     *
     * @return 选中项 ID
     */
    List<String> getSelectedIds();

    /**
     * 设置默认已选项
     *
     * @param defaultItems 默认已选菜单项列表
     */
    void setDefaultItems(List<MenuItem> defaultItems);

    /**
     * 获取默认已选项列表
     *
     * @return 默认已选列表
     */
    List<MenuItem> getDefaultItems();

    /**
     * 获取菜单项列表
     *
     * @return 菜单项列表
     */
    List<MenuItem> getItems();

    /**
     * 设置筛选关键词
     *
     * @param searchKey 筛选关键词
     */
    void setSearchKey(String searchKey);

    /**
     * 获取筛选关键词
     *
     * @return 筛选关键词
     */
    String getSearchKey();

    /**
     * 设置过滤键
     *
     * @param filterKey 筛选键标识
     */
    void setFilterKey(String filterKey);

    /**
     * 获取过滤键
     *
     * @return 过滤键
     */
    String getFilterKey();

    /**
     * 设置提示文本
     *
     * @param hint 提示文本字符串
     */
    void setHint(String hint);

    /**
     * 获取提示文本
     *
     * @return 提示文本字符串
     */
    String getHint();

    /**
     * 获取子标题
     *
     * @return 子标题字符串
     */
    String getSubtitle();

    /**
     * 设置子标题
     *
     * @param subtitle 子标题字符串
     */
    void setSubtitle(String subtitle);

    /**
     * 设置是否启用勾选
     *
     * @param enable 是否启用
     */
    void setEnableCheck(boolean enable);

    /**
     * 判断是否启用勾选
     *
     * @return 是否启用
     */
    boolean isEnableCheck();

    /**
     * 设置排除项的 ID 列表
     *
     * @param excludedIds 要排除的菜单项 ID 列表
     */
    void setExcludedIds(List<String> excludedIds);

    /**
     * 获取排除项 ID
     *
     * @return 排除项 ID 列表
     */
    List<String> getExcludedIds();

    /**
     * 设置单选模式
     *
     * @param singleSelect 是否启用单选模式
     */
    void setSingleSelect(boolean singleSelect);

    /**
     * 判断是否单选模式
     *
     * @return   是否单选模式
     */
    boolean isSingleSelect();

    /**
     * 设置可选择的根节点
     *
     * @param canSelectRoot 是否允许选择根节点
     */
    void setCanSelectRoot(boolean canSelectRoot);

    /**
     * 判断是否可选根
     *
     * @return      是否可选根
     */
    boolean isCanSelectRoot();

    /**
     * 设置自动关闭
     *
     * @param autoClose 是否自动关闭选择器
     */
    void setAutoClose(boolean autoClose);

    /**
     * 判断是否自动关闭
     *
     * @return     是否自动关闭
     */
    boolean isAutoClose();

    /**
     * 设置最大数量限制
     *
     * @param maxCount 最大选择数量限制
     */
    void setMaxCount(int maxCount);

    /**
     * 设置最小数量限制
     *
     * @param minCount 最小选择数量限制
     */
    void setMinCount(int minCount);

    /**
     * 设置允许空状态
     *
     * @param allowEmpty 是否允许空状态
     */
    void setAllowEmpty(boolean allowEmpty);

    /**
     * 判断是否允许空状态
     *
     * @return     是否允许空状态
     */
    boolean isAllowEmpty();

    /**
     * 设置有序模式
     *
     * @param ordered 是否启用有序模式
     */
    void setOrdered(boolean ordered);

    /**
     * 判断是否有序模式
     *
     * @return          是否有序模式
     */
    boolean isOrdered();

    /**
     * 设置可加载更多
     *
     * @param loadable 是否可加载更多数据
     */
    void setLoadable(boolean loadable);

    /**
     * 判断是否可加载
     *
     * @return     是否可加载更多
     */
    boolean isLoadable();

    /**
     * 设置可搜索
     *
     * @param searchable 是否可搜索
     */
    void setSearchable(boolean searchable);

    /**
     * 设置展开所有子节点
     *
     * @param expandAll 是否展开所有子节点
     */
    void setExpandAll(boolean expandAll);

    /**
     * 判断是否展开所有
     *
     * @return         是否展开所有子节点
     */
    boolean isExpandAll();

    /**
     * 设置显示分割线
     *
     * @param show 是否显示分割线
     */
    void setShowDivider(boolean show);

    /**
     * 获取显示分割线
     *
     * @return         是否显示分割线
     */
    boolean isShowDivider();

    /**
     * 设置只读模式
     *
     * @param readOnly 是否启用只读模式
     */
    void setReadOnly(boolean readOnly);

    /**
     * 判断是否只读
     *
     * @return          是否只读
     */
    boolean isReadOnly();

    /**
     * 设置仅显示模式
     *
     * @param displayOnly 是否仅显示模式
     */
    void setDisplayOnly(boolean displayOnly);

    /**
     * 判断是否仅显示
     *
     * @return          是否仅显示
     */
    boolean isDisplayOnly();

    /**
     * 设置确认按钮文本
     *
     * @param text 确认按钮显示的文本字符串
     */
    void setConfirmText(String text);

    /**
     * 获取确认文本
     *
     * @return     确认文本
     */
    String getConfirmText();

    /**
     * 清除全部配置
     */
    public void clearAll();

    /**
     * 判断根节点是否可见
     *
     * @return        是否可见
     */
    boolean isRootVisible();

    /**
     * 获取附加信息
     *
     * @return        附加信息
     */
    Bundle getExtras();

    /**
     * 设置是否显示数量
     *
     * @param showCount 是否显示数量
     */
    void setShowCount(boolean showCount);

    /**
     * 判断是否显示数量
     *
     * @return         是否显示数量
     */
    boolean isShowCount();

    /**
     * 判断是否已修改
     *
     * @return        是否已修改
     */
    boolean isDirty();

    /**
     * 设置是否已修改
     *
     * @param dirty 是否已修改
     */
    void setDirty(boolean dirty);

    /**
     * The options as the extras of the picker's Intent.
     */
    Bundle toBundle();

    /**
     * The options as the extras of the picker's Intent; the same as toBundle().
     */
    default Bundle toPickerConfig() {
        return toBundle();
    }
}
