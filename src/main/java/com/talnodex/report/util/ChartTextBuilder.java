package com.talnodex.report.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds the text of one figure of a report card: the value with its unit in the given colour and
 * size, its trend arrow, and the label on the next line.
 */
public class ChartTextBuilder {

    /**
     * @param type  "percent" adds % to the value; any other type shows the value as it is
     * @param trend "1" adds an up arrow, "-1" a down arrow
     * @param valueSize size of the value in dp
     * @param nameSize  size of the label in dp
     */
    public static CharSequence build(String name, String value, String unit, String type, String trend,
                                     int color, int valueSize, int nameSize) {
        String valueText = (TextUtils.isEmpty(value) ? "0" : value) + (unit == null ? "" : unit);
        if (TextUtils.equals("percent", type)) {
            valueText += "%";
        }
        if (TextUtils.equals("1", trend)) {
            valueText += "↑";
        } else if (TextUtils.equals("-1", trend)) {
            valueText += "↓";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(valueText);
        builder.setSpan(new ForegroundColorSpan(color), 0, valueText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(valueSize, true), 0, valueText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("\n");
        int start = builder.length();
        builder.append(name == null ? "" : name);
        builder.setSpan(new AbsoluteSizeSpan(nameSize, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
