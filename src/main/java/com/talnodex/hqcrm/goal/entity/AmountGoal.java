/*
 * Contract shared by SingleGoal and its nested ProductGoal: nullable target and assessment amounts
 * with zero-defaulted and text views, a title, totals, and an edit flag callers can clear.
 */
package com.talnodex.hqcrm.goal.entity;

public interface AmountGoal {
    Double getTargetAmount();

    void setTargetAmount(Double targetAmount);

    Double getAssessmentAmount();

    void setAssessmentAmount(Double assessmentAmount);

    int getGoalType();

    String getTitle();

    String getTargetText();

    boolean isEdited();

    void resetEdited();

    double getAssessmentValue();

    double getTargetValue();

    String getAssessmentText();

    Double getTargetTotalAmount();

    Double getAssessmentTotalAmount();
}
