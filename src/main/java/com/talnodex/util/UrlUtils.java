package com.talnodex.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Finding web addresses in text.
 */
public class UrlUtils {

    /** Matches a web address such as "https://example.com/a?b=1" or "www.example.com". */
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;
}
