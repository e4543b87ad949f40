package com.talnodex.im.view;

/**
 * The state of a group notice as its detail screen shows it.
 */
public interface NoticeStateView {

    /** A request to the server ended, however it ended. */
    void onRequestDone();

    /** Whether the user has already confirmed reading the notice. */
    void onReadStatus(boolean confirmed);

    /** Whether the notice was deleted (on the server or on the device). */
    void onDeleteStatus(boolean deleted);
}
