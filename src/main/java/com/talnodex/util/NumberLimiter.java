package com.talnodex.util;

import android.text.Editable;

/**
 * Keeps a number being typed to a number of decimal places: digits typed past the limit are
 * removed, and with a limit of 0 the decimal point itself is.
 */
public class NumberLimiter {

    public static void limitDecimals(Editable text, int decimals) {
        if (text == null) {
            return;
        }
        int point = text.toString().indexOf('.');
        if (point < 0) {
            return;
        }
        int end = decimals <= 0 ? point : point + 1 + decimals;
        if (text.length() > end) {
            text.delete(end, text.length());
        }
    }

    public static void limitDecimal(Editable text, int decimals) {
        limitDecimals(text, decimals);
    }
}
