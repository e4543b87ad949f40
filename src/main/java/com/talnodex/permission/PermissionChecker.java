/*
 * Reports whether the app holds one runtime permission by comparing the support library's
 * self-check with PERMISSION_GRANTED; for several at once, PermissionRequester.hasPermissions does
 * the same in a loop.
 */
package com.talnodex.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app holds a runtime permission.
 */
public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
