package com.talnodex.im.model.entity;

/**
 * A row of the secretary's or the work messages' list: one message. Rows are the same when their
 * messages have the same code, and sort oldest first.
 */
public class IMListItem implements Comparable<IMListItem> {

    private final IMMessage message;

    public IMListItem(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }

    @Override
    public int compareTo(IMListItem other) {
        return Long.compare(message.getTimestamp(), other.message.getTimestamp());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IMListItem && message.getCode().equals(((IMListItem) other).message.getCode());
    }

    @Override
    public int hashCode() {
        return message.getCode().hashCode();
    }
}
