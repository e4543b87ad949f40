package com.talnodex.im.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shows a file size in bytes in the largest fitting unit with at most two decimals: 512 gives
 * "512B", 1536 gives "1.5KB", 1048576 gives "1MB". Negative sizes show as "0B".
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(long size) {
        if (size <= 0) {
            return "0B";
        }
        int unit = 0;
        BigDecimal value = BigDecimal.valueOf(size);
        BigDecimal step = BigDecimal.valueOf(1024);
        while (value.compareTo(step) >= 0 && unit < UNITS.length - 1) {
            value = value.divide(step);
            unit++;
        }
        return value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + UNITS[unit];
    }
}
