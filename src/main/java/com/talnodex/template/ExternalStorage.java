package com.talnodex.template;

import android.os.Environment;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.settings.SettingsHelper;

/** Whether photos can be kept on the external storage, and whether the user wants their location on them. */
public class ExternalStorage {

    /** The setting that puts the location on the photos the user takes. */
    public static final String KEY_PHOTO_LOCATION = "PHOTO_LOCATION";

    /** Whether the external storage is mounted for reading and writing. */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isEnabled() {
        return isAvailable();
    }

    public static boolean isPhotoLocationEnabled() {
        return SettingsHelper.getInstance(SOSApplication.getAppContext()).getBoolean(KEY_PHOTO_LOCATION);
    }
}
