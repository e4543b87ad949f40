package com.talnodex.lib.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Null-safe text helpers. {@link StringUtil}, {@link StringUtils2} and {@link PasswordEncoder} are
 * the same helpers under the names other pages use.
 */
public class StringUtils {

    /** True for null and for "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True when both are null, both are texts with the same characters, or both are equal values
     * (e.g. two numbers).
     */
    public static boolean isEqual(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }
        if (lhs == null || rhs == null) {
            return false;
        }
        if (lhs instanceof CharSequence && rhs instanceof CharSequence) {
            return lhs.toString().contentEquals((CharSequence) rhs);
        }
        return lhs.equals(rhs);
    }

    /** The text of the value, "" for null. */
    public static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String toStringSafe(Object value) {
        return valueOf(value);
    }

    public static String toLogString(Object value) {
        return valueOf(value);
    }

    /** The number of characters, 0 for null. */
    public static int length(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    /** True when the text contains the keyword; a null text or keyword matches nothing. */
    public static boolean matches(String text, String keyword) {
        return text != null && keyword != null && text.contains(keyword);
    }

    /** The MD5 digest of the UTF-8 text as 32 lower-case hex digits; "" for null. */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
