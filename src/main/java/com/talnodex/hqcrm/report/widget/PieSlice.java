/*
 * Holds one arc of a chart: its value range within a total, the sweep angle that range covers, and
 * the start and end angles it is drawn at. A slice built by the public constructors has only a
 * range and a sweep. The drawing view then sets its angles, and the package-private copy
 * constructor makes an animated copy whose target is the source's angles. Each stepAnimation call
 * moves the copy's angles 90 degrees toward that target until isAtTarget holds, and the sweep
 * follows the gap between them.
 */
package com.talnodex.hqcrm.report.widget;

import com.talnodex.util.NumberFormatUtil;

public class PieSlice {
    /**
     * 起始点
     */
    private float rangeStart;
    /**
     * 结束点
     */
    private float rangeEnd;
    /**
     * 总数
     */
    private float total;
    private String label;
    private int color;
    private float targetStart;
    private float targetEnd;
    private float currentStart;
    private float currentEnd;
    /**
     * 滑过值
     */
    private float sweep;

    /**
     * Defaults to a 180 degree arc, no label and color 0, which hasColor treats as no color.
     */
    public PieSlice(float rangeStart, float rangeEnd, float total) {
        this(null, 0, rangeStart, rangeEnd, total, 180);
    }

    public PieSlice(float rangeStart, float rangeEnd, float total, int totalArc) {
        this(null, 0, rangeStart, rangeEnd, total, totalArc);
    }

    private PieSlice(String label, int color, float rangeStart, float rangeEnd, float total, int totalArc) {
        // Sweep is the range's share of the total, scaled to totalArc: range 0 to 30 of a total of
        // 120 on 180 degrees gives 45. A total of zero makes the sweep NaN or infinite.
        this.sweep = ((rangeEnd - rangeStart) / total) * totalArc;
        this.label = label;
        this.color = color;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.total = total;
    }

    /**
     * 创建副本
     */
    PieSlice(float start, float end, PieSlice slice) {
        currentStart = start;
        currentEnd = end;
        // Current angles come from the arguments and targets from the source's current angles, so
        // the copy starts where the caller chose and animates to where the source was laid out.
        targetStart = slice.getCurrentStart();
        targetEnd = slice.getCurrentEnd();
        sweep = slice.getSweep();
        label = slice.getLabel();
        color = slice.getColor();
        rangeStart = slice.getRangeStart();
        rangeEnd = slice.getRangeEnd();
        total = slice.getTotal();
    }

    void setCurrentAngles(float currentStart, float currentEnd) {
        this.currentStart = currentStart;
        this.currentEnd = currentEnd;
    }

    boolean hasColor() {
        return color != 0;
    }

    /**
     * Exact comparison works because moveTowards snaps to the target once it is within one step.
     */
    boolean isAtTarget() {
        return Float.compare(currentStart, targetStart) == 0 && Float.compare(currentEnd, targetEnd) == 0;
    }

    void stepAnimation() {
        // Sweep start angle.
        currentStart = moveTowards(currentStart, targetStart, 90);

        // Sweep end angle.
        currentEnd = moveTowards(currentEnd, targetEnd, 90);
        // Adjust sweep.
        sweep = currentEnd - currentStart;
    }

    /**
     * Example: current 180, target 250 and step 90 first give 270; since 250 is within 90 of that,
     * the result snaps to 250.
     */
    private float moveTowards(float current, float target, int step) {
        if (current < target) {
            current += step;
        } else if (current > target) {
            current -= step;
        }

        if (Math.abs(target - current) < step) {
            current = target;
        }

        return current;
    }

    String formatLabel() {
        // Whole ends print without decimals, so 30.0 becomes "30"; other values go through
        // NumberFormatUtil.formatFloat.
        if (Float.compare((rangeEnd % 1), 0) == 0) {
            return String.valueOf((int) rangeEnd);
        }
        return String.valueOf(NumberFormatUtil.formatFloat(rangeEnd));
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    float getSweep() {
        return sweep;
    }

    float getCurrentStart() {
        return currentStart;
    }

    float getCurrentEnd() {
        return currentEnd;
    }

    private float getRangeEnd() {
        return rangeEnd;
    }

    private float getRangeStart() {
        return rangeStart;
    }

    float getTotal() {
        return total;
    }

    /**
     * Only the stored total changes; the sweep was fixed in the constructor and stays as it was.
     */
    void setTotal(float total) {
        this.total = total;
    }
}
