package com.talnodex.adapter;

import android.content.Context;

import com.talnodex.im.model.message.MessageItem;

import java.util.List;

/**
 * The rows of the work messages' list (see IMSecAdapter).
 */
public class MessageAdapter extends IMSecAdapter {

    public MessageAdapter(Context context, List<MessageItem> items, int layoutId, boolean showSender) {
        super(context, items, layoutId, showSender);
    }
}
