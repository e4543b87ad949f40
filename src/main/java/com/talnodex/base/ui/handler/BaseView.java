package com.talnodex.base.ui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The main-thread handler of a page. It holds its page only weakly and delivers each message to
 * the page's handleMessage while the page is alive; messages for a closed page are dropped.
 */
public class BaseView extends Handler {

    private final WeakHandlerCallback callback;

    public BaseView(MessageTarget target) {
        super(Looper.getMainLooper());
        this.callback = new WeakHandlerCallback(target);
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback.shouldHandleMessage(msg, this)) {
            callback.dispatchMessage(msg);
        }
    }

    /**
     * Queues the message behind the work already posted, so it reaches the page after the
     * current callback (for example onCreate) has finished.
     */
    public void addDelayedMessage(DelayedMessage message) {
        sendEmptyMessage(message.what);
    }
}
