package com.talnodex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copying and removing files and folders. Each operation reports failure by its result instead of
 * throwing.
 */
public class FileUtils {

    /** Copies the file, replacing the target; returns true when the copy is complete. */
    public static boolean copyFile(String sourcePath, String targetPath) {
        return sourcePath != null && targetPath != null && copyFile(new File(sourcePath), new File(targetPath), true);
    }

    /**
     * Copies the file (making the target's folder); an existing target is kept unless overwrite is
     * set. Returns true when the target holds the copy.
     */
    public static boolean copyFile(File source, File target, boolean overwrite) {
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        if (target.exists() && !overwrite) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies the folder's files and sub-folders into the target folder, replacing same-named files. */
    public static boolean copyDirectory(File source, File target) {
        if (source == null || target == null || !source.isDirectory()) {
            return false;
        }
        target.mkdirs();
        boolean complete = true;
        File[] children = source.listFiles();
        if (children != null) {
            for (File child : children) {
                File copy = new File(target, child.getName());
                complete &= child.isDirectory() ? copyDirectory(child, copy) : copyFile(child, copy, true);
            }
        }
        return complete;
    }

    /** Removes everything inside the folder and keeps the folder; true when it is left empty. */
    public static boolean clearDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return false;
        }
        boolean complete = true;
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                complete &= child.isDirectory() ? deleteDirectory(child) : child.delete();
            }
        }
        return complete;
    }

    /** Removes the folder with everything in it; true when nothing is left. */
    public static boolean deleteDirectory(File directory) {
        if (directory == null || !directory.exists()) {
            return true;
        }
        clearDirectory(directory);
        return directory.delete();
    }
}
