package com.talnodex.im.message_history.view;

import java.util.List;

/**
 * A screen that shows a list of past chat messages.
 */
public interface MessageHistoryView<T> {

    void showMessages(List<T> messages);
}
