package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A secretary (smart) message as it is stored: its type code, the JSON of the message and
 * whether it was read.
 */
public class SmartMessageRecord implements Serializable {

    private String id;
    private int type;
    private String content;
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The message as JSON, in the form SmartMessage.fromJson reads. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
