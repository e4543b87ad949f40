package com.talnodex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats report amounts and counts for display, and escapes names kept in "#"-separated lists.
 * Amounts show at most two decimals, rounded half up, without trailing zeros: 2.5 shows as "2.5",
 * 1.005 as "1.01" and 3 as "3".
 */
public class NumberFormatUtil {

    private static final String LIST_SEPARATOR = "#";
    private static final String ESCAPED_PERCENT = "%25";
    private static final String ESCAPED_SEPARATOR = "%23";

    public static String format(double value) {
        return format(BigDecimal.valueOf(value));
    }

    public static String format(BigDecimal value) {
        if (value == null) {
            return "0";
        }
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatNumber(double value) {
        return format(value);
    }

    public static String formatDecimal(double value) {
        return format(value);
    }

    public static String formatAmount(double value) {
        return format(value);
    }

    public static String formatMoney(double value) {
        return format(value);
    }

    public static String formatDouble(double value) {
        return format(value);
    }

    /** The value rounded half up to a whole number, e.g. 2.5 gives "3". */
    public static String formatInteger(double value) {
        return BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /** The value rounded half up to two decimals. */
    public static float formatFloat(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /** A name made safe to put in a "#"-separated list ("#" and "%" are escaped). */
    public static String escape(String name) {
        if (name == null) {
            return "";
        }
        return name.replace("%", ESCAPED_PERCENT).replace(LIST_SEPARATOR, ESCAPED_SEPARATOR);
    }

    /** Reverses {@link #escape}. */
    public static String unescape(String name) {
        if (name == null) {
            return "";
        }
        return name.replace(ESCAPED_SEPARATOR, LIST_SEPARATOR).replace(ESCAPED_PERCENT, "%");
    }

    /** A name read back from a "#"-separated list. */
    public static String format(String name) {
        return unescape(name);
    }
}
