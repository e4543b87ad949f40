package com.talnodex.base.ui.handler;

import android.os.Message;

/**
 * Decides, before a page handler delivers a message, whether its target should still receive it.
 */
public interface MessageCallback {

    boolean shouldHandleMessage(Message msg, BaseView caller);

}
