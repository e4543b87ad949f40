package com.talnodex.base.ui.handler;

import android.os.Message;

/**
 * Represents an obj that will handle msg.
 */
public interface MessageTarget {

    /**
     * Checked before every dispatch. False means the message is dropped.
     */
    boolean isAlive();

    void handleMessage(Message msg);

}
