package com.talnodex.im.model.entity;

/**
 * A chat found by the search box: who (uid, name, picture), the text that matched and its time.
 */
public class ChatItem {

    private String uid;
    private String name;
    private String image;
    private String summary;
    private long time;

    public ChatItem(String uid, String name, String image, String summary, long time) {
        this.uid = uid;
        this.name = name;
        this.image = image;
        this.summary = summary;
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSummary() {
        return summary;
    }

    public long getTime() {
        return time;
    }
}
