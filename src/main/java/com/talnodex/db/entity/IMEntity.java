package com.talnodex.db.entity;

/**
 * A secretary or work message as it is kept on the device: its code, category (4 the secretary,
 * 5 work messages), kind (schedule, approval, notice, log, other), title, text, sender, time and
 * whether it was read.
 */
public class IMEntity {

    public static final int CATEGORY_SECRETARY = 4;
    public static final int CATEGORY_WORK = 5;

    private String code;
    private int category;
    private String kind;
    private String title;
    private String content;
    private String senderCode;
    private long timestamp;
    private boolean read;

    public String getCode() {
        return code;
    }

    public int getCategory() {
        return category;
    }

    public String getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSenderCode() {
        return senderCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
