package com.talnodex.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads numbers out of server text without throwing (blank or malformed text gives the default,
 * 0 unless one is passed), and the small text helpers that go with it: joining codes for a
 * request, URL-encoding values, splitting stored lists.
 */
public class NumberParser {

    /** Separator of the code lists sent to the server in one value. */
    private static final String CODE_SEPARATOR = ",";

    /** Turns one piece of a split text into an element. */
    public interface Mapper<T> {
        T map(String piece);
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    /** The whole number in the text (surrounding blanks ignored), or the default. */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String text) {
        return parseInt(text, 0);
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    /** The long in the text (surrounding blanks ignored), or the default. */
    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongOr(String text, long defaultValue) {
        return parseLong(text, defaultValue);
    }

    public static long toLong(String text) {
        return parseLong(text, 0L);
    }

    public static long parseNumber(String text) {
        return parseLong(text, 0L);
    }

    /** A timestamp in milliseconds sent as text; 0 when it is not a number. */
    public static long parseTimestamp(String text) {
        return parseLong(text, 0L);
    }

    public static double parseDouble(String text) {
        return parseDouble(text, 0.0);
    }

    /** The decimal number in the text (surrounding blanks ignored), or the default. */
    public static double parseDouble(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(String text) {
        return parseDouble(text, 0.0);
    }

    public static double parse(String text) {
        return parseDouble(text, 0.0);
    }

    /**
     * True when both texts are equal, or both are numbers of the same value ("1", " 1" and "1.0"
     * equal "1").
     */
    public static boolean isEqual(String lhs, String rhs) {
        if (lhs == null || rhs == null) {
            return lhs == rhs;
        }
        if (lhs.equals(rhs)) {
            return true;
        }
        try {
            return new BigDecimal(lhs.trim()).compareTo(new BigDecimal(rhs.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** "" for null, else the text itself. */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** The text URL-encoded (UTF-8) for a query value; null gives "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The codes joined by commas into one request value; "" for null or empty. */
    public static String join(Collection<?> codes) {
        StringBuilder builder = new StringBuilder();
        if (codes != null) {
            for (Object code : codes) {
                if (builder.length() > 0) {
                    builder.append(CODE_SEPARATOR);
                }
                builder.append(code);
            }
        }
        return builder.toString();
    }

    public static String fromList(Collection<?> codes) {
        return join(codes);
    }

    /** Names joined by "、" for display; "" for null or empty. */
    public static String format(Collection<?> names) {
        StringBuilder builder = new StringBuilder();
        if (names != null) {
            for (Object name : names) {
                if (builder.length() > 0) {
                    builder.append("、");
                }
                builder.append(name);
            }
        }
        return builder.toString();
    }

    /** The value as text, "" for null. */
    public static String toText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String formatText(Object value) {
        return toText(value);
    }

    /** Splits the text at each separator and maps the non-empty pieces; empty for null. */
    public static <T> List<T> split(String text, String separator, Mapper<T> mapper) {
        List<T> result = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return result;
        }
        for (String piece : text.split(Pattern.quote(separator))) {
            if (!piece.isEmpty()) {
                result.add(mapper.map(piece));
            }
        }
        return result;
    }
}
