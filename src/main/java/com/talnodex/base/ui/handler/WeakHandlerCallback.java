package com.talnodex.base.ui.handler;

import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A WeakRef version of {@link MessageCallback}
 */
public class WeakHandlerCallback implements MessageCallback {

    /**
     * A weak reference, so queued messages do not keep the target reachable. Once the target is
     * collected, messages are dropped.
     */
    private final WeakReference<MessageTarget> targetRef;

    WeakHandlerCallback(MessageTarget target) {
        this.targetRef = new WeakReference<>(target);
    }

    @Override
    public boolean shouldHandleMessage(Message msg, BaseView caller) {
        MessageTarget param = targetRef.get();
        // Returns false when the target is gone or no longer alive.
        return param != null && param.isAlive();
    }

    /**
     * Passes the message to the target only if it is still referenced and alive.
     */
    void dispatchMessage(Message msg) {
        MessageTarget param = targetRef.get();
        if (param != null && param.isAlive()) {
            param.handleMessage(msg);
        }
    }
}
