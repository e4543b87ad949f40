package com.talnodex.util;

/**
 * Reads numbers out of server text without throwing: blank or malformed text gives 0.
 */
public class IntParser {

    /** The whole number in the text (surrounding blanks ignored), 0 when there is none. */
    public static int parse(String text) {
        return NumberParser.parseInt(text, 0);
    }

    public static int parseInt(String text) {
        return NumberParser.parseInt(text, 0);
    }

    /** The decimal number in the text, 0 when there is none. */
    public static double parseDouble(String text) {
        return NumberParser.parseDouble(text, 0.0);
    }
}
