package com.talnodex.im.model.message;

import com.talnodex.im.model.entity.IMListItem;

/**
 * A row of the work messages' list (see IMListItem).
 */
public class MessageItem extends IMListItem {

    public MessageItem(ImMessage message) {
        super(message);
    }

    @Override
    public ImMessage getMessage() {
        return (ImMessage) super.getMessage();
    }
}
