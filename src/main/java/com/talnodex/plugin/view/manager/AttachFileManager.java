/*
 * Lazily created singleton that owns a "web_attach" root directory for attachment files. The root
 * is chosen once, when the instance is built, and created there if it is missing. Subdirectory and
 * file paths are built as plain strings under that root, and only buildFilePath creates
 * directories. It also maps file names to icon resources and checks whether a path exists.
 */
package com.talnodex.plugin.view.manager;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.permission.PermissionChecker;
import com.talnodex.util.FileIconResolver;

import java.io.File;

public class AttachFileManager {
    File cacheDir = null;

    private AttachFileManager() {
        // Resolved once, when the instance is built; a storage or permission change later does not
        // move the root.
        cacheDir = resolveAttachDir(SOSApplication.getAppContext());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
    public static AttachFileManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * The holder class is initialised on the first getInstance call, and the JVM's class
     * initialisation builds the instance exactly once.
     */
    private static class InstanceHolder {
        private static AttachFileManager instance = new AttachFileManager();
    }

    public int getFileIconRes(String fileName) {

        return FileIconResolver.getIconRes(fileName);
    }


    /**
     * Creates the subdirectory but not the file. For example, parentPath "a" and fileName "b.pdf"
     * give <root>/a/b.pdf.
     */
    public String buildFilePath(String parentPath, String fileName) {
        String dirPath = getCacheSubDir(parentPath);
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirPath + File.separator + fileName;
    }

    /**
     * Builds the path only, with no creation or normalisation; an empty subDir returns the root
     * path with a trailing separator.
     */
    public String getCacheSubDir(String subDir) {
        return cacheDir.getAbsolutePath() + File.separator + subDir;
    }

    public File resolveAttachDir(Context context) {
        String path;
        // 如果外部储存可用
        boolean hasSDCard = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                !Environment.isExternalStorageRemovable());
        boolean hasPermission = PermissionChecker.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File externalFileDir = context.getExternalFilesDir(null);
        // External files are used only when all three conditions hold; otherwise the app's
        // internal files directory holds the root.
        if (hasSDCard && hasPermission && externalFileDir != null) {
            path = externalFileDir.getPath();
        } else {
            path = context.getFilesDir().getPath();
        }
        String cacheDirPath = path + File.separator + "web_attach";
        return new File(cacheDirPath);
    }

    public boolean isFileExists(String path) {
        // A null or empty path counts as not existing, and File is never built for it.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }
}
