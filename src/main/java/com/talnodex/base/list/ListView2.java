package com.talnodex.base.list;

import com.talnodex.fromcrm.binding.PagedListView;
import com.talnodex.lib.common.view.BaseView2;

/**
 * 列表页二级接口
 */
public interface ListView2<T> extends PagedListView, BaseView2 {




}
