/*
 * A plain holder that whoever builds the search results fills through its setters; it checks
 * nothing, so the strings may be null and time stays 0 until set.
 */
package com.talnodex.im.model.bean;

/**
 * A message found by the search in a chat: who wrote it (code, name, picture), its text, id and
 * time.
 */
public class SearchRecordItem {

    /**
     * The code identifies the writer; name and image are stored as given and are not derived from
     * it.
     */
    private String code;
    private String name;
    private String content;
    private String msgId;
    private String image;
    /**
     * Kept as given, with no conversion of its unit.
     */
    private long time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
