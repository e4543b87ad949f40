package com.talnodex.report.module.project;

/**
 * One entry of a chart's legend: its colour and what it stands for.
 */
public class LegendEntry {

    private final int color;
    private final String text;

    public LegendEntry(int color, String text) {
        this.color = color;
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
