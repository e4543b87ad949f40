package com.talnodex.treesift.datapicker.contract;

/**
 * 选择器列表项标记接口
 */
public interface PickerItem {

}
