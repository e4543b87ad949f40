package com.talnodex.template;

import com.talnodex.application.SOSApplication;

import java.io.File;

/**
 * The app's own folders on the external storage (e.g. "chatPic" for the photos taken for a chat).
 */
public class AppDirectory {

    public static File getDir(String name) {
        File dir = new File(SOSApplication.getAppContext().getExternalFilesDir(null), name);
        dir.mkdirs();
        return dir;
    }
}
