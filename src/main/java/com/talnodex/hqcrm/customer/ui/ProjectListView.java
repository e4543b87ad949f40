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
     * 加载中样式切换
     */
    void showLoading(boolean isLoading);

    /**
     * 刷新样式切换
     */
    void showRefresh(boolean isRefresh);

    /**
     * 清除列表结果
     */
    void clearResults();
}
