package com.talnodex.lib.common.utils;

import java.io.File;

/**
 * File operations of the attachment pages.
 */
public class FileOpener {

    /**
     * Deletes the file, or the folder with everything in it; returns true when nothing is left at
     * the path.
     */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
