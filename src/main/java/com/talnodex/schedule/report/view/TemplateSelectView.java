package com.talnodex.schedule.report.view;

import com.talnodex.visit.entity.VisitEntrance;

import java.util.List;

/**
 * 功能描述： 模板 Tab View
 **/
public interface TemplateSelectView extends ReportView {

    void showMessage(String message);

    /**
     * Template tab counterpart of showPlugins, also carrying a content string and editable flag.
     */
    void showTemplates(String content, List<VisitEntrance> templates, boolean editable, boolean isAll);
}
