/*
 * Serializable visit status with string flags; the boolean helpers test for exact codes.
 */
package com.talnodex.visit.entity;

import java.io.Serializable;

public class VisitState implements Serializable {
    private String visitStatus;//上报状态 0待上报 1已上报 2驳回
    private String isComplete;//是否完成
    private String isTemp;
    private String lackReport;//是否缺上报项

    /**
     * Only "1" means a report item is missing; null gives false.
     */
    public boolean isLackReport() {
        return "1".equals(lackReport);
    }

    public String getLackReport() {
        return lackReport;
    }

    /**
     * A null status reads as "0" here. isVisited and isRejected test the raw field, so isPending
     * is true for null, "0" or any value other than "1" and "2".
     */
    public String getVisitStatus() {
        //为空时按待上报处理
        return visitStatus == null ? "0" : visitStatus;
    }

    public String getIsTemp() {
        return isTemp;
    }

    public void setIsTemp(String isTemp) {
        this.isTemp = isTemp;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public boolean isVisited() {
        return "1".equals(visitStatus);
    }

    public boolean isRejected() {
        return "2".equals(visitStatus);
    }

    public boolean isPending() {
        return !isVisited() && !isRejected();
    }
}
