/*
 * Maps a file name to a drawable by its lowercased extension, with a generic icon for anything
 * unlisted; resolve gives the same result.
 */
package com.talnodex.util;

import com.talnodex.mgm.R;

import java.util.Locale;

/**
 * The icon of a file in lists and chat, chosen by its name's extension (case ignored).
 */
public class FileIconResolver {

    public static int getIconRes(String fileName) {
        // Locale.US keeps the lowercasing the same whatever the device's language is; a null name
        // falls through to the generic icon.
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.US);
        // The extension is the text after the last dot, so "Plan.v2.PDF" gives "pdf"; a name
        // without a dot, or ending in one, gives "" and the generic icon.
        String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "doc":
            case "docx":
            case "wps":
                return R.drawable.file_icon_word;
            case "xls":
            case "xlsx":
            case "csv":
                return R.drawable.file_icon_excel;
            case "ppt":
            case "pptx":
                return R.drawable.file_icon_ppt;
            case "pdf":
                return R.drawable.file_icon_pdf;
            case "txt":
            case "log":
                return R.drawable.file_icon_txt;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return R.drawable.file_icon_image;
            case "mp3":
            case "amr":
            case "wav":
            case "aac":
            case "m4a":
                return R.drawable.file_icon_audio;
            case "mp4":
            case "3gp":
            case "avi":
            case "mov":
            case "mkv":
                return R.drawable.file_icon_video;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.file_icon_zip;
            // Unknown extensions, including the empty one, land here instead of failing.
            default:
                return R.drawable.file_icon_other;
        }
    }

    public static int resolve(String fileName) {
        return getIconRes(fileName);
    }
}
