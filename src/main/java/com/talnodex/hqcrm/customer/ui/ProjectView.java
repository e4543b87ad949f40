package com.talnodex.hqcrm.customer.ui;

import com.talnodex.fromcrm.binding.PagedListView;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.lib.common.view.BaseView2;

/**
 * 项目列表视图接口
 */
public interface ProjectView extends PagedListView<ProjectInfo>, BaseView2 {

}
