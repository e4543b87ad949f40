package com.talnodex.filechooser.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.talnodex.filechooser.model.FileChooseOptions;
import com.talnodex.filechooser.view.impl.FileChooseActivity;

import java.util.ArrayList;

/**
 * Opens FileChooseActivity for a result. The extras are the keys FileChooseOptions.fromIntent
 * reads; the chosen paths come back under FileChooseOptions.RESULT.
 */
public class FileChooserLauncher {

    /** The size limit of one file when the caller names none: 200 MB. */
    private static final long DEFAULT_FILE_SIZE_LIMIT = 200 * 1024 * 1024;

    public static void start(Activity activity, String rootPath, ArrayList<String> selectedFiles, boolean isMulti,
                             int limit, long fileSizeLimit, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, rootPath, selectedFiles, isMulti, limit, fileSizeLimit,
                requestCode), requestCode);
    }

    public static void start(Fragment fragment, String rootPath, ArrayList<String> selectedFiles, boolean isMulti,
                             int limit, long fileSizeLimit, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getContext(), rootPath, selectedFiles, isMulti, limit,
                fileSizeLimit, requestCode), requestCode);
    }

    /** Multiple choice from the storage root, with the default size limit. */
    public static void start(Activity activity, ArrayList<String> selectedFiles, int limit, int requestCode) {
        start(activity, null, selectedFiles, true, limit, DEFAULT_FILE_SIZE_LIMIT, requestCode);
    }

    /** Multiple choice from the storage root, with the default size limit. */
    public static void start(Fragment fragment, ArrayList<String> selectedFiles, int limit, int requestCode) {
        start(fragment, null, selectedFiles, true, limit, DEFAULT_FILE_SIZE_LIMIT, requestCode);
    }

    private static Intent buildIntent(Context context, String rootPath, ArrayList<String> selectedFiles,
                                      boolean isMulti, int limit, long fileSizeLimit, int requestCode) {
        Intent intent = new Intent(context, FileChooseActivity.class);
        intent.putExtra(FileChooseOptions.ROOTPATHKEY, rootPath);
        intent.putStringArrayListExtra(FileChooseOptions.SELECTEDFILESKEYS, selectedFiles);
        intent.putExtra(FileChooseOptions.ISMULTIKEYS, isMulti);
        intent.putExtra(FileChooseOptions.LIMITKEY, limit);
        intent.putExtra(FileChooseOptions.FILESIZELIMIT, fileSizeLimit);
        intent.putExtra(FileChooseOptions.REQUESTCODEKEY, requestCode);
        return intent;
    }
}
