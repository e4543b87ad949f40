package com.talnodex.util;

import android.util.Base64;

/**
 * Decodes the Base64 text of chat command messages.
 */
public class Base64Utils {

    /** The bytes of the Base64 text; an empty array for null. */
    public static byte[] decode(String text) {
        return text == null ? new byte[0] : Base64.decode(text, Base64.DEFAULT);
    }
}
