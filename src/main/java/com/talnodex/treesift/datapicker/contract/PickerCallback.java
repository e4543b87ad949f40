package com.talnodex.treesift.datapicker.contract;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 选择器回调接口
 *
 * 定义数据选择器在选择、搜索、异常以及完成等不同场景下的回调通知方法。
 */
public interface PickerCallback {

    /**
     * 数据选择状态改变时调用
     *
     * @param items         选择状态变更的菜单项列表
     * @param isCheckedAll  是否全选
     * @param currentItems  当前已选中的项列表
     */
    void onSelectionChanged(List<MenuItem> items, boolean isCheckedAll, List<MenuItem> currentItems);

    /**
     * 搜索结果返回时调用
     *
     * @param keyword  搜索关键字
     * @param result   搜索匹配的结果列表
     * @param isResult 是否为结果列表的最终展示
     */
    void onSearchResult(String keyword, List<MenuItem> result, boolean isResult);

    /**
     * 出错时调用
     *
     * @param error 异常信息描述字符串
     */
    void onError(String error);

    /**
     * 完成时调用
     */
    void onFinish();

    /**
     * 单个选项状态切换时调用
     *
     * @param item          状态变更的菜单项
     * @param isChecked     是否选中
     * @param selectedItems 相关菜单项列表
     */
    void onItemToggled(MenuItem item, boolean isChecked, List<MenuItem> selectedItems);

    /**
     * 取消时调用
     */
    void onCancel();
}
