package com.talnodex.lib.common.utils;

/**
 * Encodes a password (or a request signature) before it is stored or sent: the MD5 digest of the
 * text as 32 lower-case hex digits. The raw password is never kept.
 */
public class PasswordEncoder extends StringUtils {

    public static String encode(String password) {
        return hash(password);
    }
}
