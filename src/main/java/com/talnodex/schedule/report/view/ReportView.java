package com.talnodex.schedule.report.view;

import com.talnodex.visit.entity.ScheduleEntity;

/**
 * Shared contract for the report tabs: reloading the list, posting the chosen template, taking
 * the schedule and marking a template as used.
 */
public interface ReportView {

    void reloadList();

    void postChosenTemplate();

    void setSchedule(ScheduleEntity schedule);

    void markTemplateUsed(String templateId, boolean close);
}
