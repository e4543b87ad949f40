package com.talnodex.util.cache;

import android.content.Context;

import com.talnodex.application.SOSApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps the last loaded data of a page (a Serializable object) on disk under a key, so the page
 * can show it before new data arrives.
 */
public class CacheUtil {

    private static final String FOLDER = "object_cache";

    public static void save(Serializable data, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The object saved under the key, or null when none is (or it cannot be read). */
    public static Serializable read(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void remove(String key) {
        file(key).delete();
    }

    /** Removes everything saved. */
    public static void clearCache(Context context) {
        File[] files = folder(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File file(String key) {
        return new File(folder(SOSApplication.getAppContext()), String.valueOf(key.hashCode()));
    }

    private static File folder(Context context) {
        File folder = new File(context.getCacheDir(), FOLDER);
        folder.mkdirs();
        return folder;
    }
}
