package cn.common.format;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats amounts of money: with two decimals and no grouping (so the text parses back as a
 * number), with a given {@link DecimalFormat} pattern, or in units of ten thousand.
 */
public class MoneyFormatter {

    private static final String PLAIN_PATTERN = "0.00";
    private static final double TEN_THOUSAND = 10000d;

    private static DecimalFormat decimalFormat(String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    /** The amount with two decimals, rounded half up: 1234.5 gives "1234.50". */
    public static String format(double amount) {
        return decimalFormat(PLAIN_PATTERN).format(amount);
    }

    public static String format(BigDecimal amount) {
        return amount == null ? format(0d) : decimalFormat(PLAIN_PATTERN).format(amount);
    }

    /** The amount given as text; text that is no number counts as 0. */
    public static String format(String amount) {
        return format(toBigDecimal(amount));
    }

    /** The number formatted with the DecimalFormat pattern, e.g. ",###,##0.00". */
    public static String format(String pattern, Object number) {
        if (number instanceof String) {
            number = toBigDecimal((String) number);
        }
        return decimalFormat(pattern).format(number == null ? BigDecimal.ZERO : number);
    }

    public static String formatMoney(double amount) {
        return format(amount);
    }

    /** The amount in ten thousands with two decimals: "25000" gives "2.50". */
    public static String formatLargeAmount(String amount) {
        return format(toTenThousandUnit(toBigDecimal(amount).doubleValue()));
    }

    public static double toTenThousandUnit(double amount) {
        return amount / TEN_THOUSAND;
    }

    public static double toTenThousand(double amount) {
        return toTenThousandUnit(amount);
    }

    private static BigDecimal toBigDecimal(String amount) {
        try {
            return new BigDecimal(amount.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
