package com.talnodex.util;

/**
 * Adds the page a plugin page was opened from ("customer", "project", "contract") to its URL as
 * the fromPage query parameter.
 */
public class UrlParamUtils {

    private static final String FROM_PAGE = "fromPage";

    /** The URL with "fromPage=value" appended after "?" or "&", as the URL needs; null stays null. */
    public static String appendParam(String url, String fromPage) {
        if (url == null) {
            return null;
        }
        String separator = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + FROM_PAGE + "=" + NumberParser.encode(fromPage);
    }

    public static String addParam(String url, String fromPage) {
        return appendParam(url, fromPage);
    }
}
