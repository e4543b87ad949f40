/*
 * Carries the chooser's settings, read once from the launching Intent's extras by fromIntent, and
 * the extra keys used both to pass those settings in and to return the result. The getters supply
 * fallbacks, so callers never receive a null root path or a null selection list.
 */
package com.talnodex.filechooser.model;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 文件选择器选项，用于对文件选择模块的定制
 *
 * @see FileChooseOptions#fromIntent(Intent)
 */
public class FileChooseOptions {
    public static String ROOTPATHKEY = "ROOTPATHKEY";
    public static String SELECTEDFILESKEYS = "SELECTEDFILESKEYS";
    public static String ISMULTIKEYS = "ISMULTIKEYS";
    public static String LIMITKEY = "LIMITKEY";
    public static String FILESIZELIMIT = "FILESIZELIMIT";
    public static String RESULT = "RESULT";
    public static String REQUESTCODEKEY = "REQUESTCODEKEY";
    /**
     * 默认打开显示的根路径
     */
    private String rootPath;
    /**
     * 已经选中的文件
     */
    private ArrayList<String> selectedFiles;
    /**
     * 是否支持多选
     */
    private boolean isMulti;
    /**
     * 请求码
     */
    private int requestCode;
    /**
     * 单个文件大小限制，达到或超过该限制的文件不支持被选中
     */
    private long fileSizeLimit;
    /**
     * 文件选择个数限制，超过则不得选择
     */
    private int limit;

    public String getRootPath() {
        // A null or empty root falls back to the absolute path of the external storage directory.
        return TextUtils.isEmpty(rootPath) ? Environment.getExternalStorageDirectory().getAbsolutePath() : rootPath;
    }

    public ArrayList<String> getSelectedFiles() {
        // When no list was passed, a fresh empty list is returned on each call, and it is not
        // stored back into the field.
        return selectedFiles == null ? new ArrayList<String>() : selectedFiles;
    }

    public long getFileSizeLimit() {
        return fileSizeLimit;
    }

    public int getLimit() {
        return limit;
    }

    public static FileChooseOptions fromIntent(Intent intent) {
        FileChooseOptions options = new FileChooseOptions();
        options.rootPath = intent.getStringExtra(ROOTPATHKEY);
        options.selectedFiles = intent.getStringArrayListExtra(SELECTEDFILESKEYS);
        options.isMulti = intent.getBooleanExtra(ISMULTIKEYS, true);
        options.requestCode = intent.getIntExtra(REQUESTCODEKEY, 1);
        // Clamped to at least 1: a passed 0 or -5 becomes 1, and a missing extra also gives 1.
        options.limit = Math.max(intent.getIntExtra(LIMITKEY, 1), 1);
        // 200 * 1024 * 1024 is 209715200 bytes, computed as an int and widened to long for the
        // default.
        options.fileSizeLimit = intent.getLongExtra(FILESIZELIMIT, 200 * 1024 * 1024);//default  200M
        return options;
    }
}
