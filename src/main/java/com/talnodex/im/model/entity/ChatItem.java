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
    private String code;
    private String msgId;

    public ChatItem() {
    }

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

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** The text that matched; the same as the summary. */
    public void setContent(String content) {
        this.summary = content;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The employee code of whom the chat or message is from. */
    public void setCode(String code) {
        this.code = code;
    }

    /** The message that matched, when a single chat's messages are searched. */
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
