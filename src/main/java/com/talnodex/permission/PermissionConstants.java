/*
 * Groups runtime permission names into arrays by feature, so that one array can be passed whole to
 * PermissionRequester.request or hasPermissions.
 */
package com.talnodex.permission;

import android.Manifest;

/**
 * The runtime permissions the app asks for, grouped by the feature that needs them.
 */
public final class PermissionConstants {

    /**
     * Both storage permissions sit in one array, so a single request asks for reading and writing
     * together.
     */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    public static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS};

    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};

    public static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private PermissionConstants() {
    }
}
