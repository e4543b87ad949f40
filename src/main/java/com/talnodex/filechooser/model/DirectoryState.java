/*
 * Holds one entry of the browsing history: a folder path plus the list's first visible item and
 * its pixel offset, so returning to that folder can put the list back where it was. Equality and
 * hash use only the path, so two states for the same folder compare equal whatever their scroll
 * values are.
 */
package com.talnodex.filechooser.model;

/**
 * <p>
 *  进入某个目录的最后状态，用于处理文件浏览的前进后退操作
 * <p>
 *  记录目录列表最后的滚动位置，每次返回时，列表展示的位置为进入文件夹时的位置
 */
public class DirectoryState {
    /**
     * 某个文件夹目录的路径
     */
    private String path;

    /**
     * 目录列表的滚动距离
     */
    private float offset;

    /**
     * 目录列表列表滚动的健在第几个item
     */
    private int position;

    public String getPath() {
        return path;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DirectoryState that = (DirectoryState) o;

        // Null-safe path comparison: two null paths are equal, and a null path never equals a
        // non-null one.
        return !(path != null ? !path.equals(that.path) : that.path != null);

    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    public DirectoryState(String path, float offset, int position) {
        this.path = path;
        this.offset = offset;
        this.position = position;
    }
}
