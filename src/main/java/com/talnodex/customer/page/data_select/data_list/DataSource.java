package com.talnodex.customer.page.data_select.data_list;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.page.data_select.SelectItem;

import java.util.List;

/**
 * 数据源
 */

public interface DataSource {
    /**
     * 根据输入的字符串搜索数据，即类似搜索功能
     *
     * @param key      搜索过滤的关键条件
     * @param callback 搜索结果
     */
    void search(String key, DataCallback<List<SelectItem>> callback);
}
