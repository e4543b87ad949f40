package com.talnodex.google;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether Google's services can be used on this device: the Google Play services app is installed.
 */
public class GoogleServiceChecker {

    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
