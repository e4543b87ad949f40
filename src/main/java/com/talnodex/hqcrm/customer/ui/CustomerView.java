package com.talnodex.hqcrm.customer.ui;

import com.talnodex.fromcrm.binding.PagedListView;
import com.talnodex.hqcrm.customer.model.ProjectItem;
import com.talnodex.lib.common.view.BaseView2;

/**
 * 客户列表视图接口
 */
public interface CustomerView extends PagedListView<ProjectItem>, BaseView2 {

}
