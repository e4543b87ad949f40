package com.talnodex.lib_map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The map settings of the app's manifest: Google's API key (meta-data com.google.android.geo.API_KEY).
 */
public class MapConfig {

    private static final String GOOGLE_API_KEY = "com.google.android.geo.API_KEY";

    /** The key, or null when the manifest holds none. */
    public static String getApiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(GOOGLE_API_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
