package com.talnodex.im.video_list.model;

/**
 * A video of the phone's media store as the video picker shows it: its path, title, length in
 * milliseconds, size in bytes and, once made, the path of its thumbnail.
 */
public class VideoItem {

    private int id;
    private String title;
    private String path;
    private int duration;
    private int size;
    private String thumbnailPath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
