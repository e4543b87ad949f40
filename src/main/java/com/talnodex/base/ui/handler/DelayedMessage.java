package com.talnodex.base.ui.handler;

/**
 * A message queued on a page handler while the page is being set up; it is delivered to the
 * page's handleMessage after the current callback returns.
 */
public class DelayedMessage {

    public final int what;

    public DelayedMessage(int what) {
        this.what = what;
    }
}
