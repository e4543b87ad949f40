package com.talnodex.hqcrm.customer.ui;

import com.talnodex.hqcrm.project.repo.entity.ProjectBrief;
import com.talnodex.lib.common.view.BaseView2;

import java.util.List;

/**
 * 项目列表显示接口
 */
public interface ProjectListView extends BaseView2 {
    /**
     * 展示项目列表
     * @param projects 项目列表数据
     */
    void showProjects(List<ProjectBrief> projects);

    /**
     * 新建按钮显示切换
     */
    void showCreateButton(boolean visible);

    /**
     * 刷新样式切换
     */
    void showRefresh(boolean isRefresh);

    /**
     * 清除列表结果
     */
    void clearResults();
}
