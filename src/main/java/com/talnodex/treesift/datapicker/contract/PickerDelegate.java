package com.talnodex.treesift.datapicker.contract;

import android.os.Bundle;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 选择器代理接口
 *
 * 允许外部对象在选择器的生命周期中处理自定义事件和业务逻辑。
 */
public interface PickerDelegate {

    /**
     * 选择器创建时调用
     *
     * @param savedInstanceState 状态数据
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * 设置 PickerView 绑定
     *
     * @param view PickerView 视图实例
     */
    void setView(PickerView view);

    /**
     * 选择确认时的回调
     *
     * @param selectedItems 确认选择的数据列表
     */
    void onConfirm(List<MenuItem> selectedItems);
}
