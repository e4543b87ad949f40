package com.talnodex.userdefined.upgrade;

import android.text.TextUtils;

/**
 * Compares version names such as "3.12.1" part by part as numbers; a missing part counts as 0.
 */
public class VersionCompare {

    /**
     * Whether version is newer than base; false when either is empty or not made of numbers.
     */
    public static boolean isNewerVersion(String version, String base) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(base)) {
            return false;
        }
        String[] parts = version.trim().split("\\.");
        String[] baseParts = base.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(parts.length, baseParts.length); i++) {
                long part = i < parts.length ? Long.parseLong(parts[i]) : 0;
                long basePart = i < baseParts.length ? Long.parseLong(baseParts[i]) : 0;
                if (part != basePart) {
                    return part > basePart;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
