/*
 * Contract for the activity that hosts the picker. Set-up calls wire in the view, presenter,
 * panel, helper and adapter. Data calls push item lists and selections into the display, and query
 * calls read items, counts and keyboard state back. Only declarations appear here, so call order
 * and behaviour are left to implementations.
 */
package com.talnodex.treesift.datapicker.contract;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talnodex.treesift.datapicker.PickerHelper;
import com.talnodex.treesift.datapicker.PickerListAdapter;
import com.talnodex.treesift.datapicker.PickerPanel;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * Picker Activity 宿主接口
 */
public interface PickerActivityHost {

    // ==================== 初始化 ====================

    void initView(); // 初始化视图

    void bindView(View view); // 绑定视图

    void setPresenter(PickerView presenter); // 绑定选择器视图

    void setPickerView(PickerPanel view); // 绑定选择器面板

    void setBizHelper(PickerHelper helper); // 绑定助手

    void setAdapter(PickerListAdapter adapter); // 绑定适配器

    // ==================== 数据操作 ====================

    void setItems(List<MenuItem> items); // 设置items

    void setItemsAndSelected(List<MenuItem> items, List<MenuItem> added); // 设置items和已选项

    void setAllItems(List<MenuItem> items, List<MenuItem> selected, List<MenuItem> all); // 设置items和已选项和全选项

    /**
     * pos is the MenuItem itself and position its index; the two booleans are passed through as
     * named.
     */
    void selectItem(MenuItem pos, int position, boolean removeFirst, boolean isLast); // 选中选项

    void addSelected(List<MenuItem> items); // 添加选项到已选列表

    void refreshItems(List<MenuItem> items,boolean result,boolean localResult); // 刷新选项集合

    void showKeyboard(); // 显示键盘

    void hideKeyboard(); // 隐藏键盘

    void refreshView(); // 刷新视图

    // ==================== 数据查询 ====================

    List<MenuItem> getItems();
    List<MenuItem> getSelectedItems();
    MenuItem getItemAt(int index);
    int getItemCount();
    int getTotalCount();
    int getSelectedCount();

    void resumeView();

    InputMethodManager getInputMethodManager();

    boolean isKeyboardShown();
}
