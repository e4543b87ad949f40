package com.talnodex.schedule.report.view;

import com.talnodex.visit.entity.VisitEntrance;

import java.util.List;

/**
 * 功能描述： 模板 Tab View
 **/
public interface TemplateSelectView extends ReportView {

    void showMessage(String message);

    /**
     * Template tab counterpart of showPlugins, also carrying the requirement text and whether
     * other templates are allowed and whether nothing is to be viewed.
     */
    void showTemplates(String requireText, List<VisitEntrance> templates, boolean allowOtherTemplate, boolean viewNothing);
}
