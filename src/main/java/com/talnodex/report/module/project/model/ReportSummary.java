/*
 * Serializable summary of schedule reporting figures, readable only through getters. It holds
 * overall totals (planned, reported, unfinished, and a plan percentage) and then four categories
 * (visits, work tasks, meetings, training), each with the same four fields: a plan count, a
 * reported count, a have-report count and a plan percentage. No setters or constructor are
 * declared here, so every value stays at its default unless assigned elsewhere.
 */
package com.talnodex.report.module.project.model;

import java.io.Serializable;

public class ReportSummary implements Serializable{

    /**
     * Unlike the other fields, this one has no getter in this class.
     */
    private String timeDesc;

    private int totalPlanCount;

    private int totalHaveReportCount;

    private int notFinishCount;

    /**
     * Percentages are floats; nothing here fixes whether they run from 0 to 1 or from 0 to 100.
     */
    private float schedulePlanPercent;

    /**
     * Visit category: plan count, reported count, have-report count and plan percentage, in that
     * order; the next three categories repeat this pattern.
     */
    private int visitPlanCount;

    private int visitReportedCount;

    private int visitHaveReportCount;

    private float visitPlanPercent;

    /**
     * Work task category, laid out the same way as the visit fields.
     */
    private int workTaskPlanCount;

    private int workTaskReportedCount;

    private int workTaskHaveReportCount;

    private float workTaskPlanPercent;

    /**
     * Meeting category, same four-field layout.
     */
    private int meetingPlanCount;

    private int meetingReportedCount;

    private int meetingHaveReportCount;

    private float meetingPlanPercent;

    /**
     * Training category, same four-field layout.
     */
    private int trainingPlanCount;

    private int trainingReportedCount;

    private int trainingHaveReportCount;

    private float trainingPlanPercent;

    public int getTotalPlanCount() {
        return totalPlanCount;
    }

    public int getTotalHaveReportCount() {
        return totalHaveReportCount;
    }

    public int getNotFinishCount() {
        return notFinishCount;
    }

    public float getSchedulePlanPercent() {
        return schedulePlanPercent;
    }

    public int getVisitPlanCount() {
        return visitPlanCount;
    }

    public int getVisitReportedCount() {
        return visitReportedCount;
    }

    public int getVisitHaveReportCount() {
        return visitHaveReportCount;
    }

    public float getVisitPlanPercent() {
        return visitPlanPercent;
    }

    public int getWorkTaskPlanCount() {
        return workTaskPlanCount;
    }

    public int getWorkTaskReportedCount() {
        return workTaskReportedCount;
    }

    public int getWorkTaskHaveReportCount() {
        return workTaskHaveReportCount;
    }

    public float getWorkTaskPlanPercent() {
        return workTaskPlanPercent;
    }

    public int getMeetingPlanCount() {
        return meetingPlanCount;
    }

    public int getMeetingReportedCount() {
        return meetingReportedCount;
    }

    public int getMeetingHaveReportCount() {
        return meetingHaveReportCount;
    }

    public float getMeetingPlanPercent() {
        return meetingPlanPercent;
    }

    public int getTrainingPlanCount() {
        return trainingPlanCount;
    }

    public int getTrainingReportedCount() {
        return trainingReportedCount;
    }

    public int getTrainingHaveReportCount() {
        return trainingHaveReportCount;
    }

    public float getTrainingPlanPercent() {
        return trainingPlanPercent;
    }
}
