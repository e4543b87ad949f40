package com.talnodex.im.send.data.entity;

import java.util.List;

/**
 * Several chat messages forwarded together as one record: its title and the messages.
 */
public class MessageGroup {

    private String title;
    private List<MessageInfo> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MessageInfo> getContent() {
        return content;
    }

    public void setContent(List<MessageInfo> content) {
        this.content = content;
    }
}
