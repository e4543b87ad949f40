package com.talnodex.lib.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version as the user sees it (versionName).
 */
public class VersionUtil {

    /** The installed version name, e.g. "5.2.0"; "" when the package cannot be read. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        return getVersion(context);
    }
}
