package com.talnodex.util;

/**
 * The app's stored settings under the name some pages use; the work is done by
 * {@link PreferenceUtil}.
 */
public class SettingsUtil extends PreferenceUtil {
}
