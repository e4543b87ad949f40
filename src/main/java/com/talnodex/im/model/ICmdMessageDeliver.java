package com.talnodex.im.model;

/**
 * Receives the IM command events the message parser hands on to the product (the injection graph
 * binds the product's handler).
 */
public interface ICmdMessageDeliver {

    void onImEvent(int event, String sender, String content);
}
