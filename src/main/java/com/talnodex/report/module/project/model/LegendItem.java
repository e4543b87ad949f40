/*
 * Legend entry for one chart item: two text labels, a total count, a sub-count, a report count, a
 * percentage and a color, all fixed by the constructor and read through getters.
 */
package com.talnodex.report.module.project.model;

/**
 * 图表中子项的图例文字及颜色
 *
 */
public class LegendItem {
    private float percent; //百分比
    private String text1;//文字1
    private String text2;//文字2
    private int countSum;// 如 总日程 /份汇报/人
    private int count;// 如 未完成 /份未汇报/人
    private int countOfReport;
    private int color;//颜色

    /**
     * Stores arguments as given without checks; the argument order (counts, then percent, then
     * color) differs from the field order, so check positions when calling.
     */
    public LegendItem(String text1, String text2, int countSum, int count, int countOfReport, float percent, int color) {
        this.text1 = text1;
        this.text2 = text2;
        this.countSum = countSum;
        this.count = count;
        this.countOfReport = countOfReport;
        this.percent = percent;
        this.color = color;
    }

    public float getPercent() {
        return percent;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public int getCountSum() {
        return countSum;
    }

    public int getColor() {
        return color;
    }

    public int getCountOfReport() {
        return countOfReport;
    }
}
