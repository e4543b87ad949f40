/*
 * Builds a snapshot of one file-system entry for the list. fromFile copies the name, absolute
 * path, modified time, size and an icon from a File, and the presenter and view then set the
 * selected and selectable flags. Items sort directories first, then by case-insensitive name.
 * Equality and hashing use only the absolute path, so an item built again from the same file
 * matches one already in a hash set.
 */
package com.talnodex.filechooser.model;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.mgm.R;
import com.talnodex.work.permission.WorkPermissions;

import java.io.File;
import java.util.Locale;

/**
 * Raw Comparable: compareTo casts its argument, so comparing against anything that is not a
 * FileItem throws ClassCastException.
 */
public class FileItem implements Comparable {
    /**
     * 是否是文件夹
     */
    private boolean isDirectory;

    /**
     * 是否已经选中
     */
    private boolean isSelected;

    /**
     * 最后修改时间,与{@link File#lastModified()}对应
     */
    private long time;

    /**
     * 文件名称，不包含路径
     */
    private String fileName;

    /**
     * 文件路径
     */
    private String path;
    /**
     * 文件对应的图标
     */
    private int iconRes;

    /**
     * 文件的大小
     */
    private long length;

    /**
     * 用于处理超出限制的文件无法被选中
     */
    private boolean canSelected = true;

    /**
     * 文件的uri
     */
    private Uri uri;

    /**
     * 格式化后的文件大小
     */
    private String fileSize;


    @Override
    public int compareTo(@NonNull Object another) {
        return compareWithDirFirst((FileItem) another);
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public long getTime() {
        return time;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public int getIconRes() {
        return iconRes;
    }

    public long getLength() {
        return length;
    }

    public String getFileSize() {
        return fileSize;
    }

    public boolean isCanSelected() {
        return canSelected;
    }

    public Uri getUri() {
        return uri;
    }

    public void setCanSelected(boolean canSelected) {
        this.canSelected = canSelected;
    }

    /**
     * 通过文件对象构建FileItem
     */
    public static FileItem fromFile(File file) {
        FileItem item = new FileItem();
        item.isDirectory = file.isDirectory();
        if (item.isDirectory()) {
            item.iconRes = R.drawable.directory;
        } else {
            item.iconRes = WorkPermissions.getIconRes(file.getPath());
        }
        item.fileName = file.getName();
        item.time = file.lastModified();
        item.path = file.getAbsolutePath();
        // The length is kept twice, once formatted for display and once as raw bytes for size
        // totals and limit checks.
        item.fileSize = FileSizeFormatter.format(file.length());
        item.length = file.length();
        item.uri = Uri.fromFile(file);
        return item;
    }

    /**
     * 如果是目录，都排在前边，然后本身在按照文往文件名称排序
     */
    public int compareWithDirFirst(@NonNull FileItem o) {
        // For two items of the same kind, names are lower-cased before comparing, so "b.txt" sorts
        // after "A.txt". For mixed kinds the directory gets -1 and the file gets 1; for example, a
        // file compared with a folder returns 1, so the file sorts after it.
        if (o.isDirectory() && isDirectory()) {
            return this.fileName.toLowerCase().compareTo(o.getFileName().toLowerCase(Locale.getDefault()));
        } else if (!o.isDirectory() && !isDirectory()) {
            return this.fileName.toLowerCase().compareTo(o.getFileName().toLowerCase(Locale.getDefault()));
        } else if (o.isDirectory() && !isDirectory()) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        FileItem fileItem = (FileItem) o;

        // Identity is the absolute path alone, so items that differ only in selection, time or
        // size are equal; hashCode below agrees with this.
        return path.equals(fileItem.path);

    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
